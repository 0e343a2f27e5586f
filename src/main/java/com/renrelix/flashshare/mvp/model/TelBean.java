/*
 * Holds four text values, each read and written through a plain getter and setter with no checks,
 * so a value never set reads as null.
 */
package com.renrelix.flashshare.mvp.model;

/**
 * Built through the implicit no-argument constructor and filled one field at a time.
 */
public class TelBean {
    private String om_tel;
    private String tel;
    private String testflight;
    private String tm_tel;


    public String getOm_tel() {
        return this.om_tel;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTestflight() {
        return this.testflight;
    }

    public String getTm_tel() {
        return this.tm_tel;
    }

    public void setOm_tel(String om_tel) {
        this.om_tel = om_tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTestflight(String testflight) {
        this.testflight = testflight;
    }

    public void setTm_tel(String tm_tel) {
        this.tm_tel = tm_tel;
    }
}
