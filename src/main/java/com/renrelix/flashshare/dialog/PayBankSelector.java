/*
 * Connects a BankChooseDialog back to a PaymentDialog: the picked position becomes the payment
 * dialog's selectedBank, and its masked number appears in the given hint view.
 */
package com.renrelix.flashshare.dialog;

import android.widget.TextView;

import com.renrelix.flashshare.listener.EventListener;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.AppUtils;

class PayBankSelector implements EventListener {
    final PaymentDialog payDialog;
    final TextView numberView;
    PayBankSelector(PaymentDialog payDialog, TextView numberView){
        this.payDialog = payDialog;
        this.numberView = numberView;
    }

    /**
     * Only position is used. The number is read again from payDialog.bankList, so that list must
     * match the one shown in the chooser.
     */
    @Override
    public void onEvent(String number, String id, int position) {
        payDialog.selectedBank = position;
        numberView.setText(AppUtils.maskBankCard(
                payDialog.bankList.get(payDialog.selectedBank).getNumber()));
    }

    @Override
    public void onDone() {

    }
}
