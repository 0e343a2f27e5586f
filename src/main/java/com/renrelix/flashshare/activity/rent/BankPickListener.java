/*
 * Listener for a bank card picker: when a card is chosen, it stores the index on the activity and
 * shows that card's masked number in numberView.
 */
package com.renrelix.flashshare.activity.rent;

import android.widget.TextView;

import com.renrelix.flashshare.listener.EventListener;
import com.renrelix.flashshare.utils.AppUtils;

class BankPickListener implements EventListener {
    final ChoosePayTypeActivity activity;
    final TextView numberView;

    BankPickListener(ChoosePayTypeActivity activity, TextView numberView) {
        this.activity = activity;
        this.numberView = numberView;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onEvent(String label, String value, int selectedCardIndex) {
        activity.selectedCardIndex = selectedCardIndex;
        // The number is read back through activity.selectedCardIndex, so the picker's index must
        // fall within bankCards.
        numberView.setText(AppUtils.maskBankCard(activity.bankCards.get(activity.selectedCardIndex).getNumber()));
    }
}
