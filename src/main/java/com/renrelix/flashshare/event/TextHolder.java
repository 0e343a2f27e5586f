/*
 * Wraps one String fixed at construction, with no setter to replace it.
 */
package com.renrelix.flashshare.event;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return (text);
    }

}
