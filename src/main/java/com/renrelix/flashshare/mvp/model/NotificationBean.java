/*
 * Plain holder for one notification: id, link and createdAt as strings, plus a nested ContentBean
 * for the body.
 */
package com.renrelix.flashshare.mvp.model;

public class NotificationBean {

    private String id;
    private String link;
    private String createdAt;
    /**
     * ContentBean comes from this same package; the field stays null until setContent is called.
     */
    private ContentBean content;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }
}
