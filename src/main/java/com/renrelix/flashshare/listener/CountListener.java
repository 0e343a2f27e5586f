/*
 * Callback that reports the list position of an order to delete.
 */
package com.renrelix.flashshare.listener;

public interface CountListener {

    void onDeleteOrder(int position);
}
