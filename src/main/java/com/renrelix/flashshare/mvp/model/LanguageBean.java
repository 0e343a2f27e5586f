/*
 * Language list entry: a name plus a choose flag that starts as false.
 */
package com.renrelix.flashshare.mvp.model;

public class LanguageBean {

    private String name;
    private boolean choose;

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
