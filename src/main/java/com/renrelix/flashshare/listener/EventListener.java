/*
 * Callback for a per-item event (number, id, position) and a done signal.
 */
package com.renrelix.flashshare.listener;

public interface EventListener {

    void onEvent(String number, String id, int position);

    void onDone();
}
