/*
 * Pairs a boolean fixed at construction with a text that starts null and can be set later through
 * setText.
 */
package com.renrelix.flashshare.event;

public class TextFlagHolder {

    private String text;

    private boolean enabled;

    public TextFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return (text);
    }

    public boolean getEnabled() {
        return (enabled);
    }

    public void setText(String text) {
        this.text = text;
    }

}
