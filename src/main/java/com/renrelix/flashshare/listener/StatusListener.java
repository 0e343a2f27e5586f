/*
 * Callback that passes a link type code together with its value string.
 */
package com.renrelix.flashshare.listener;

public interface StatusListener {

    void onStatus(int linkType, String linkValue);
}
