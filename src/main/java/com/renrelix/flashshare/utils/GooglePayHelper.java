/*
 * Builds Google Pay API requests as JSON, both starting from baseRequest. cardMethod(false) serves
 * the readiness check in the constructor. cardMethod(true) adds Stripe tokenization for
 * loadPaymentData, so the sheet's result carries a Stripe token. confirmAlipayPayment does not use
 * Google Pay; it runs Alipay through a Stripe client made with the same publishable key.
 */
package com.renrelix.flashshare.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.renrelix.flashshare.listener.BooleanListener;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Pay and Alipay (through Stripe) for the checkout screens. The constructor asks whether
 * Google Pay can pay here and tells the listener; loadPaymentData opens the Google Pay sheet, whose
 * answer comes back to the activity's onActivityResult with request code 10001;
 * confirmAlipayPayment hands the server's client secret to Alipay. The payment itself is settled by
 * the server, which the screens poll.
 */
public class GooglePayHelper {

    private Activity activity;
    private PaymentsClient paymentsClient;

    public GooglePayHelper(Activity activity, BooleanListener listener) {
        this.activity = activity;
        // The client is built for WalletConstants.ENVIRONMENT_TEST, and each request below goes
        // through it.
        paymentsClient = Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
        try {
            JSONObject request = baseRequest();
            request.put("allowedPaymentMethods", new JSONArray().put(cardMethod(false)));
            // The listener is bound to the activity's lifecycle. It gets true only when the task
            // succeeded and its result is TRUE; because && stops at a failed task, getResult is
            // never called on one.
            paymentsClient.isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
                    .addOnCompleteListener(activity, task -> listener.onBoolean(task.isSuccessful() && Boolean.TRUE.equals(task.getResult())));
        } catch (JSONException e) {
            // If the request JSON cannot be built, the listener still gets an answer, false.
            listener.onBoolean(false);
        }
    }

    private JSONObject baseRequest() throws JSONException {
        // Every request built here carries apiVersion 2 and apiVersionMinor 0.
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * withToken is false for the readiness check, which needs no tokenization, and true for
     * loadPaymentData.
     */
    private JSONObject cardMethod(boolean withToken) throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("AMEX").put("DISCOVER").put("MASTERCARD").put("VISA"));
        JSONObject method = new JSONObject().put("type", "CARD").put("parameters", parameters);
        if (withToken) {
            // The gateway is Stripe with version "2020-03-02", and the publishable key is read
            // from PaymentConfiguration each time a request is built.
            method.put("tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject().put("gateway", "stripe").put("stripe:version", "2020-03-02")
                            .put("stripe:publishableKey", PaymentConfiguration.getInstance(activity).getPublishableKey())));
        }
        return method;
    }

    /**
     * Opens the Google Pay sheet for price (dollars, e.g. "12.99").
     */
    public void loadPaymentData(String price) {
        try {
            JSONObject request = baseRequest();
            request.put("allowedPaymentMethods", new JSONArray().put(cardMethod(true)));
            // price is passed through unchanged as totalPrice, for example "12.99", with status
            // FINAL and currency USD.
            request.put("transactionInfo", new JSONObject().put("totalPrice", price)
                    .put("totalPriceStatus", "FINAL").put("currencyCode", "USD"));
            // The result arrives in the activity's onActivityResult under request code 10001, so
            // the activity must check for that same number.
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toString())), activity, 10001);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged: no sheet opens and no result
            // comes back.
            e.printStackTrace();
        }
    }

    /**
     * Confirms the server's PaymentIntent (its client secret) with Alipay.
     */
    public void confirmAlipayPayment(String clientSecret) {
        // A new Stripe instance is made on each call, using the publishable key from
        // PaymentConfiguration.
        Stripe stripe = new Stripe(activity, PaymentConfiguration.getInstance(activity).getPublishableKey());
        // The second argument hands the Alipay order data to PayTask.payV2, which runs the Alipay
        // SDK payment (true asks for its loading view) and returns its result to Stripe.
        stripe.confirmAlipayPayment(ConfirmPaymentIntentParams.createAlipay(clientSecret),
                data -> new PayTask(activity).payV2(data, true),
                new ApiResultCallback<PaymentIntentResult>() {
                    @Override
                    public void onSuccess(PaymentIntentResult result) {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only logged; the caller is not told.
                        e.printStackTrace();
                    }
                });
    }
}
