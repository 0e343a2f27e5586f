/*
 * Sends verification-code, account-binding and account-update requests. Each method draws one
 * nonce, builds headers and body from it and the caller's postParams, and enqueues a postFields
 * call with a status. The code requests have their own statuses, SMSGETHTTP and EMAILGETHTTP, and
 * unbindAccount uses SECENDGETHTTP. Replies go to view.onSuccess, and failures go to
 * view.onFailure after the base showToast.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import java.util.Map;

/**
 * Verification and update calls. fetchVerifyTwo through updateTel all answer under
 * FIRSTGETHTTP, so the status alone does not show which of them replied.
 */
public class VerifyRequests extends BaseRequestHandler {
    public VerifyRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * The result, status and tag go to view.onSuccess just as received.
     */
    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    /**
     * Uses the same path and status as RegistrationRequests.fetchSmsCode.
     */
    public void sendSmsCode(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().sendSmsCodePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SMSGETHTTP);
    }

    /**
     * Posts to updateBindThirdPath, while unbindAccount posts to unbindThirdPath under
     * SECENDGETHTTP, so bind and unbind replies differ by status.
     */
    public void bindAccount(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updateBindThirdPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * postParams are passed on unchanged, and this method adds nothing to the body map.
     */
    public void bindEmail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updateEmailPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    public void updatePassword(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updatePasswordPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    public void updateTel(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updateTelPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * This is the only SECENDGETHTTP request in this class.
     */
    public void unbindAccount(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().unbindThirdPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    /**
     * super.showToast runs before view.onFailure gets the same message, status and tag.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * EMAILGETHTTP is used only here, which keeps the email-code reply apart from the SMS-code
     * reply under SMSGETHTTP.
     */
    public void sendEmailCode(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().sendEmailCodePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.EMAILGETHTTP);
    }
}
