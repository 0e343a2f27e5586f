// Stand-in for Google Pay's client (a vendor's app): not ready and cancelled unless a test's own call says otherwise.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static volatile boolean readyToPay;
    private static volatile String handedPaymentData;

    /** For tests and tries: whether Google Pay can pay on this device from now on (default false). */
    public static void handReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /** For tests: the PaymentData JSON the user confirms in the next Google Pay sheet only; later sheets are cancelled again. */
    public static void handPaymentData(String paymentDataJson) {
        handedPaymentData = paymentDataJson;
    }

    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    /** The Google Pay sheet's answer: the handed payment, else a failed task (ApiException, CANCELED). */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json;
        synchronized (PaymentsClient.class) {
            json = handedPaymentData;
            handedPaymentData = null;
        }
        if (json == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(PaymentData.fromJson(json));
    }
}
