/*
 * Wraps one String label set once in the constructor; a null argument is stored and returned
 * unchanged.
 */
package com.renrelix.flashshare.event;

public class LabelHolder {

    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return (label);
    }

}
