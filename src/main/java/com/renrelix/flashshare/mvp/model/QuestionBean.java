/*
 * Holds two lists of TopBean, top and other, and one TelBean tel, each stored by reference.
 */
package com.renrelix.flashshare.mvp.model;

import java.util.List;

public class QuestionBean {

    /**
     * top and other share the element type but are separate lists; either stays null until set.
     */
    private List<TopBean> other;
    private TelBean tel;
    private List<TopBean> top;

    public List<TopBean> getOther() {
        return other;
    }

    public TelBean getTel() {
        return tel;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public void setOther(List<TopBean> other) {
        this.other = other;
    }

    public void setTel(TelBean tel) {
        this.tel = tel;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }
}
