/*
 * Holds one feedback record's id, title object, int status and two timestamps kept as text, plus a
 * local selection flag.
 */
package com.renrelix.flashshare.mvp.model;

public class FeedbackBean {

    private String id;
    private FeedbackTitleBean title;
    /**
     * An int, so an unset status reads as 0 rather than null.
     */
    private int status;
    private String createdAt;
    private String updatedAt;

    private boolean isChoose; //是否被选择



    /**
     * The accessor pair is isChoose/setChoose, so the JavaBeans property name is choose; the flag
     * starts false and no other field depends on it.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getId() {
        return id;
    }

    public FeedbackTitleBean getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(FeedbackTitleBean title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
