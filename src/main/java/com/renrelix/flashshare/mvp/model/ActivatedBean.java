/*
 * Plain holder for four strings (thumb, nickname, createdAt, expireDay) with matching getters and
 * setters. Nothing is parsed or checked, so createdAt and expireDay stay raw text, and any field
 * that is never set reads null.
 */
package com.renrelix.flashshare.mvp.model;

public class ActivatedBean {

    private String thumb;
    private String nickname;
    private String createdAt;
    private String expireDay;

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpireDay() {
        return expireDay;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpireDay(String expireDay) {
        this.expireDay = expireDay;
    }
}
