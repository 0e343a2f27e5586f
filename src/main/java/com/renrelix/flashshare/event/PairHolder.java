/*
 * Holds two Strings set once; the constructor overwrites the "" defaults, so null arguments come
 * back as null.
 */
package com.renrelix.flashshare.event;

public class PairHolder {

    private String first = "";

    private String second = "";

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
