// Stand-in for the Alipay SDK's payment (a vendor's app): the user cancels.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_PAID = "9000";
    public static final String RESULT_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Map with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Always cancelled here and returned at once; Alipay's SDK runs the payment and reports
        // its outcome.
        String status = RESULT_CANCELLED;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", RESULT_PAID.equals(status) ? orderInfo : "");
        result.put("memo", (RESULT_PAID.equals(status) ? "paid" : RESULT_CANCELLED.equals(status) ? "cancelled by user" : "failed")
                + (EnvUtils.isSandBox() ? " (sandbox)" : ""));
        return result;
    }
}
