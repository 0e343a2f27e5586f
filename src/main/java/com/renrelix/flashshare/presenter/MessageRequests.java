/*
 * Sends a score-creation request. submitScore draws a nonce, builds headers and body from it and
 * postParams, and enqueues the postFields call under FIRSTGETHTTP. The reply reaches
 * view.onSuccess through onDataResult. A failure reaches view.onFailure once the base showToast
 * has run.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import java.util.Map;

public class MessageRequests extends BaseRequestHandler {
    public MessageRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * FIRSTGETHTTP is the only status this class uses, so a callback here can treat it as the
     * score reply.
     */
    public void submitScore(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().scoreCreatePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }
}
