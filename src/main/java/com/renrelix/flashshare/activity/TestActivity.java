/*
 * Test screen for two payment paths. Tapping the button confirms a Stripe PaymentIntent with
 * Alipay in the Alipay sandbox: Stripe hands the Alipay payload to Alipay's PayTask and reports
 * the outcome to PaymentResultCallback. On start, initData builds a Google Pay client for the test
 * environment and a Stripe client, then asks Google Pay whether the device can pay and prints the
 * answer. onActivityResult turns a Google Pay result under request code 10001 into a Stripe token.
 */
package com.renrelix.flashshare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.GooglePayResult;
import com.stripe.android.model.Token;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity {

    @BindView(R.id.tv_button)
    Button tvButton;

    /**
     * Set only in initData and used by onClick, so the button depends on initData having run
     * first.
     */
    private Stripe stripe;
    private String clientSecret = "YOUR_PAYMENT_INTENT_CLIENT_SECRET";
    private PaymentsClient paymentsClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }

    @OnClick(R.id.tv_button)
    public void onClick() {
        // Switches the Alipay SDK to its sandbox before PayTask runs, so the payment below goes to
        // the sandbox.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        final ConfirmPaymentIntentParams params = ConfirmPaymentIntentParams.createAlipay(clientSecret);
        // Stripe passes the Alipay payload to the lambda. The lambda runs PayTask.payV2 with its
        // loading indicator shown and returns Alipay's result map, which Stripe uses to finish
        // confirming the PaymentIntent.
        stripe.confirmAlipayPayment(params,
                aliPayPayload -> new PayTask(TestActivity.this).payV2(aliPayPayload, true),
                new PaymentResultCallback());
    }

    private static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {

        @Override
        public void onSuccess(PaymentIntentResult result) {
            result.getIntent().getStatus();
        }

        @Override
        public void onError(Exception e) {
            // Errors are only printed to standard output; the user sees nothing.
            System.out.println("----------------------"+e.toString());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        paymentsClient = Wallet.getPaymentsClient(
                this,
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                        .build());
        stripe = new Stripe(
                this,
                "YOUR_STRIPE_PUBLISHABLE_KEY"
        );
        // If building the request throws a JSONException, the exception is printed and the
        // readiness check is skipped, but the screen still starts.
        try {
            checkReadyToPay();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON
     * {"allowedAuthMethods":["PAN_ONLY","CRYPTOGRAM_3DS"],"allowedCardNetworks":["AMEX","DISCOVER","MASTERCARD","VISA"]}
     * and parses its string form into an IsReadyToPayRequest.
     */
    private IsReadyToPayRequest createReadyToPayRequest() throws JSONException {
        JSONArray allowedAuthMethods = new JSONArray();
        allowedAuthMethods.put("PAN_ONLY");
        allowedAuthMethods.put("CRYPTOGRAM_3DS");

        JSONArray allowedCardNetworks = new JSONArray();
        allowedCardNetworks.put("AMEX");
        allowedCardNetworks.put("DISCOVER");
        allowedCardNetworks.put("MASTERCARD");
        allowedCardNetworks.put("VISA");

        JSONObject readyToPayReqJson = new JSONObject();
        readyToPayReqJson.put("allowedAuthMethods", allowedAuthMethods);
        readyToPayReqJson.put("allowedCardNetworks", allowedCardNetworks);
        return IsReadyToPayRequest.fromJson(readyToPayReqJson.toString());
    }

    private void checkReadyToPay() throws JSONException {
        IsReadyToPayRequest request = createReadyToPayRequest();
        Task<Boolean> readyToPay =
                paymentsClient.isReadyToPay(request);
        readyToPay.addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Boolean.TRUE.equals treats a null result like false, so "true" prints
                        // only when the task succeeded and Google Pay answered yes.
                        if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
                            System.out.println("---------------------------true");
                        } else {
                            System.out.println("---------------------------false");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled. Other codes, and a cancelled result under 10001,
        // pass through without action.
        switch (requestCode) {
            case 10001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        try {
                            // The Google Pay response is turned into JSON text so that Stripe's
                            // GooglePayResult can parse it and expose the card token.
                            JSONObject jsonObject = new JSONObject(paymentData.toJson());
                            final GooglePayResult googlePayResult = GooglePayResult.fromJson(jsonObject);
                            final Token token = googlePayResult.getToken();
                            token.getId();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        AutoResolveHelper.getStatusFromIntent(data);
                        break;
                }
                break;
        }
    }
}
