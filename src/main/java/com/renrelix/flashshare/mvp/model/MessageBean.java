/*
 * Plain holder for one message: id, title, content, createdAt, extend and unread, all kept as
 * strings with getters and setters. Nothing is parsed, so createdAt is raw text.
 */
package com.renrelix.flashshare.mvp.model;

public class MessageBean {

    private String id;
    private String title;
    private String content;
    private String createdAt;
    private String extend;
    /**
     * A String rather than a boolean, so callers must compare its text to tell read from unread,
     * and null means the field was never set.
     */
    private String unread;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExtend() {
        return extend;
    }

    public String getUnread() {
        return unread;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
