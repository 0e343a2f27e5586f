/*
 * Carries one record of five int values, two text values and a ContentBean, each exposed through a
 * getter and setter that only read or write the field. The int fields start at 0 and the others
 * start at null. Nothing checks or derives one value from another, so an explicit 0 and a value
 * never set look the same.
 */
package com.renrelix.flashshare.mvp.model;

public class TopBean {

    private int id;
    private String createdAt;
    private String icon;
    private int hot;
    /**
     * The content object is held by reference, so getContent returns the very object passed to
     * setContent, and later changes to it show through this bean.
     */
    private ContentBean content;
    private int method;
    /**
     * useful and useless are separate ints with their own setters, and nothing here keeps them
     * related.
     */
    private int useful;
    private int useless;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getUseful() {
        return useful;
    }

    public void setUseful(int useful) {
        this.useful = useful;
    }

    public int getUseless() {
        return useless;
    }

    public void setUseless(int useless) {
        this.useless = useless;
    }
}
