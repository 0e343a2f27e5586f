/*
 * Holds three QuestionContentBean values side by side, one per language key, with plain getters
 * and setters.
 */
package com.renrelix.flashshare.mvp.model;

public class ContentBean {


    private QuestionContentBean en; //英文
    private QuestionContentBean es;  //西班牙
    private QuestionContentBean zh;  //中文

    public QuestionContentBean getEn() {
        return en;
    }

    public QuestionContentBean getEs() {
        return es;
    }

    public QuestionContentBean getZh() {
        return zh;
    }

    /**
     * Setters accept null and store the reference as given, so a language that was never set reads
     * back as null.
     */
    public void setEn(QuestionContentBean en) {
        this.en = en;
    }

    public void setEs(QuestionContentBean es) {
        this.es = es;
    }

    public void setZh(QuestionContentBean zh) {
        this.zh = zh;
    }
}
