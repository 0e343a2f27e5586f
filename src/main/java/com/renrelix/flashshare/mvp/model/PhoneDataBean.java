/*
 * Holds a name and tel string plus three boolean flags with declared defaults.
 */
package com.renrelix.flashshare.mvp.model;

public class PhoneDataBean {

    private String name; //名称
    private String tel; //电话
    /**
     * A new instance starts with isPhone true and both other flags false, so only flags that
     * differ from these defaults need setting.
     */
    private boolean isPhone=true; //是否是电话或邮箱
    private boolean noVip=false; //是否是非vip
    private boolean noFlash=false;  //是否是非会员

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public boolean isNoFlash() {
        return noFlash;
    }

    public boolean isNoVip() {
        return noVip;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoFlash(boolean noFlash) {
        this.noFlash = noFlash;
    }

    public void setNoVip(boolean noVip) {
        this.noVip = noVip;
    }

    /**
     * Named setPhone though the field is isPhone, so the JavaBeans property is phone.
     */
    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
