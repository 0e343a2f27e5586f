/*
 * Single-method callback that passes one string message.
 */
package com.renrelix.flashshare.listener;

public interface MessageListener {

    void onMessage(String message);
}
