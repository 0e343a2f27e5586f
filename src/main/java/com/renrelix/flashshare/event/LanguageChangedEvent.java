/*
 * Holds no fields, so an instance carries meaning only through its class.
 */
package com.renrelix.flashshare.event;

public class LanguageChangedEvent {

    public LanguageChangedEvent() {
    }

}
