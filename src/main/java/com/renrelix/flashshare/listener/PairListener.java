/*
 * Callback that passes two related strings together in one call.
 */
package com.renrelix.flashshare.listener;

public interface PairListener {

    void onPair(String first, String second);
}
