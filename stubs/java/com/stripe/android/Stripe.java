// Stand-in for Stripe's client (a server): an Alipay confirmation is paid only when the Alipay SDK answers paid.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.util.Map;

public class Stripe {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API key to make a Stripe API request.");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: You are using a secret key instead of a publishable one.");
        }
    }

    /** Runs the authenticator off the main thread, then answers on the main looper: Succeeded for "9000", Canceled for "6001", else RequiresPaymentMethod. */
    public void confirmAlipayPayment(ConfirmPaymentIntentParams params, AlipayAuthenticator authenticator,
                                     ApiResultCallback<PaymentIntentResult> callback) {
        new Thread(() -> {
            try {
                Map<String, String> answer = authenticator.onAuthenticationRequest(params.alipayPayload());
                String status = answer == null ? null : answer.get("resultStatus");
                StripeIntent.Status intentStatus = "9000".equals(status) ? StripeIntent.Status.Succeeded
                        : "6001".equals(status) ? StripeIntent.Status.Canceled : StripeIntent.Status.RequiresPaymentMethod;
                // No API call is made, whereas Stripe's client confirms the intent with its
                // servers and reports the status they return, not one read from the Alipay answer.
                PaymentIntentResult result = new PaymentIntentResult(new PaymentIntent(params.getPaymentIntentId(), params.getClientSecret(), intentStatus));
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }, "stripe-alipay").start();
    }
}
