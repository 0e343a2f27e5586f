// Stand-in for Stripe's Alipay hook: hands Stripe's Alipay payload to the Alipay SDK and returns its result map.
package com.stripe.android;

import java.util.Map;

public interface AlipayAuthenticator {
    Map<String, String> onAuthenticationRequest(String data);
}
