/*
 * Single-method callback that passes one int index.
 */
package com.renrelix.flashshare.listener;

public interface IndexListener {

    void onIndex(int index);
}
