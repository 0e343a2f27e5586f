/*
 * Groups AreaBean lists under the keys en and zh, and keeps a separate rec list of bare ListBean
 * entries.
 */
package com.renrelix.flashshare.mvp.model;

import java.util.List;

public class CityAreaBean {

    private List<AreaBean> en;
    /**
     * Entries here carry no AreaBean title; all three lists are stored by reference and stay null
     * until set.
     */
    private List<AreaBean.ListBean> rec;

    private List<AreaBean> zh;

    public List<AreaBean> getEn() {
        return en;
    }

    public List<AreaBean.ListBean> getRec() {
        return rec;
    }

    public List<AreaBean> getZh() {
        return zh;
    }

    public void setEn(List<AreaBean> en) {
        this.en = en;
    }

    public void setRec(List<AreaBean.ListBean> rec) {
        this.rec = rec;
    }

    public void setZh(List<AreaBean> zh) {
        this.zh = zh;
    }
}
