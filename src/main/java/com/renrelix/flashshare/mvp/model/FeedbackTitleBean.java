/*
 * Holds one title in three language variants (en, es and zh); nothing here picks which of them is
 * shown.
 */
package com.renrelix.flashshare.mvp.model;

public class FeedbackTitleBean {

    private String en;
    private String es;
    private String zh;

    public String getEn() {
        return en;
    }

    public String getEs() {
        return es;
    }

    public String getZh() {
        return zh;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
