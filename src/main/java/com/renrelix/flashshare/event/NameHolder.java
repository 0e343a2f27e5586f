/*
 * Wraps one String name, which only the constructor assigns.
 */
package com.renrelix.flashshare.event;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return (name);
    }

}
