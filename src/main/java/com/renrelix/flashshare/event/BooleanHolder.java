/*
 * Wraps one boolean that is set in the constructor and has no setter, so it stays fixed.
 */
package com.renrelix.flashshare.event;

public class BooleanHolder {

    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return (enabled);
    }

}
