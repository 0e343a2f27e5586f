// Stand-in for Stripe's confirm parameters: the client secret of the PaymentIntent to confirm with Alipay.
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {
    private final String clientSecret;

    private ConfirmPaymentIntentParams(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createAlipay(String clientSecret) {
        return new ConfirmPaymentIntentParams(clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /** The intent id: the client secret before "_secret_". */
    public String getPaymentIntentId() {
        int end = clientSecret.indexOf("_secret_");
        return end > 0 ? clientSecret.substring(0, end) : clientSecret;
    }

    /** The order string handed to Alipay for this intent. */
    public String alipayPayload() {
        return "payment_intent=" + getPaymentIntentId() + "&client_secret=" + clientSecret;
    }
}
