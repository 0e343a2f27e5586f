/*
 * Callback that carries a type code, an id and an autoPayment int.
 */
package com.renrelix.flashshare.listener;

public interface ResultListener {

    void onResult(int type, String id, int autoPayment);
}
