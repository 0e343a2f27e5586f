// Stand-in for Stripe's Google Pay result: reads the Stripe token out of Google Pay's PaymentData JSON.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayResult {
    private final Token token;

    private GooglePayResult(Token token) {
        this.token = token;
    }

    /** paymentMethodData.tokenizationData.token holds Stripe's token JSON; its "id" is the token id (null token when absent). */
    public static GooglePayResult fromJson(JSONObject paymentDataJson) {
        JSONObject paymentMethodData = paymentDataJson.optJSONObject("paymentMethodData");
        JSONObject tokenization = paymentMethodData == null ? null : paymentMethodData.optJSONObject("tokenizationData");
        String tokenJson = tokenization == null ? null : tokenization.optString("token", null);
        Token token = null;
        if (tokenJson != null) {
            try {
                String id = new JSONObject(tokenJson).optString("id", null);
                token = id == null ? null : new Token(id);
            } catch (JSONException e) {
                token = null;
            }
        }
        return new GooglePayResult(token);
    }

    public Token getToken() {
        return token;
    }
}
