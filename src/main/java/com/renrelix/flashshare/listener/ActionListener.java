/*
 * Callback with two events: start KYC, or report a chosen card's id.
 */
package com.renrelix.flashshare.listener;

public interface ActionListener {

    void onStartKyc();

    void onCardSelected(String id);
}
