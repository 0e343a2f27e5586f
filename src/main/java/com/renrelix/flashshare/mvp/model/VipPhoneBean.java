/*
 * Holds two lists of PhoneDataBean, register and vip, each stored and returned by reference. A
 * list never set reads as null, and changes made to a returned list show here too.
 */
package com.renrelix.flashshare.mvp.model;

import java.util.List;

public class VipPhoneBean {
    private List<PhoneDataBean> register;
    private List<PhoneDataBean> vip;

    public List<PhoneDataBean> getRegister() {
        return this.register;
    }

    public List<PhoneDataBean> getVip() {
        return this.vip;
    }

    public void setRegister(List<PhoneDataBean> register) {
        this.register = register;
    }

    public void setVip(List<PhoneDataBean> vip) {
        this.vip = vip;
    }


}
