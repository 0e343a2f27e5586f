/*
 * Sends the question-list fetch and the question-click report, each through enqueueCall with one
 * nonce used for both headers and body. fetchQuestions takes no caller input and builds its body
 * from SharedMapHolder.obtainMap(), while reportQuestionClick sends the caller's map. Replies go
 * to view.onSuccess and failures to view.onFailure.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;

import java.util.Map;

/**
 * Question calls. fetchQuestions answers under FIRSTGETHTTP and reportQuestionClick under
 * SECENDGETHTTP.
 */
public class ConfigRequests extends BaseRequestHandler {
    public ConfigRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    public void fetchQuestions() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().questionDataPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Order matters: super.showToast runs before the callback hears of the failure.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * postParams pass to buildBody as given, and this method makes no check of its own on them.
     */
    public void reportQuestionClick(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().questionClickPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }
}
