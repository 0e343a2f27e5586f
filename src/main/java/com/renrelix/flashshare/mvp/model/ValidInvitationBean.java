/*
 * Plain holder for one invitation row: thumb, nickname, createdAt and amount, all as strings.
 */
package com.renrelix.flashshare.mvp.model;

public class ValidInvitationBean {

    private String thumb;
    private String nickname;
    private String createdAt;
    /**
     * Kept as text, so any sum or number formatting has to parse it first.
     */
    private String amount;

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getAmount() {
        return amount;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
