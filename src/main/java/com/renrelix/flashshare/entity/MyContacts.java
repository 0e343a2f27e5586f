/*
 * Holds one contact as a name, a telephone number and an area code, and implements Serializable so
 * it can be stored or passed as a Java-serialized object.
 */
package com.renrelix.flashshare.entity;

import java.io.Serializable;

public class MyContacts implements Serializable {

    private String name;
    private String tel;
    private String area_code;

    public String getArea_code() {
        return area_code;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
