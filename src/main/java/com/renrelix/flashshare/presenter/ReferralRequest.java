/*
 * Sends two referral-related calls and routes their outcome to the RequestCallback view.
 * onDataResult forwards successes to onSuccess, and showToast runs base handling before calling
 * onFailure. Each call is signed with a fresh random nonce that is given to both the header and
 * the body builder.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.callback.RequestCallback;

import java.util.Map;

public class ReferralRequest extends BaseRequestHandler {
    public ReferralRequest(RequestCallback view, Context mContext) {
        super(view,mContext);
    }

    /**
     * 获取邀请码信息
     */
    public void requestAreaCodes() {
        String nonce = CryptoUtils.generateRandomString();
        // Both calls in this class use the FIRSTGETHTTP tag, so a view that sends both cannot tell
        // the replies apart by tag alone.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().areaPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    public void submitAnswers(Map<String, ?> para) {
        String nonce = CryptoUtils.generateRandomString();
        // The body is built from the caller's map, typed Map<String, ?> rather than Map<String,
        // Object> as in the other handlers.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().canChangeServicePath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    @Override
    protected void onDataResult(Object result, Constants.HTTPSTATUS method, Object requestId) {
        view.onSuccess(result, method, requestId);
    }

    @Override
    protected void showToast(Constants.HTTPSTATUS method, String msg, Object requestId) {
        super.showToast(method, msg, requestId);
        view.onFailure(msg, method, requestId);
    }
}
