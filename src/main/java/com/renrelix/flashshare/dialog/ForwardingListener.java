/*
 * Relays EventListener callbacks into a WithdrawDialog. An event stores its layer as the dialog's
 * selected index and refreshes the bank. onDone fires the optional KYC callback, then dismisses.
 */
package com.renrelix.flashshare.dialog;

import com.renrelix.flashshare.listener.EventListener;

class ForwardingListener implements EventListener {

    final WithdrawDialog owner;

    ForwardingListener(WithdrawDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(String key, String value, int layer) {
        owner.selectedIndex = layer;
        owner.updateSelectedBank();
    }

    @Override
    public void onDone() {
        if (owner.callback != null) {
            owner.callback.onStartKyc();
        }
        owner.dismiss();
    }
}
