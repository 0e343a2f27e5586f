/*
 * Has no fields or behaviour, so only its type conveys anything.
 */
package com.renrelix.flashshare.event;

public class PhoneChangedEvent {

    public PhoneChangedEvent() {
    }

}
