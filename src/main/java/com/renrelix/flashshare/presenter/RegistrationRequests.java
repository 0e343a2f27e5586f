/*
 * Sends login, SMS-code, third-party login and bind, and agreement-version requests. Each method
 * makes one nonce, builds matching headers and body from it, and enqueues a postFields call. The
 * five statuses are FIRSTGETHTTP, SMSGETHTTP, SECENDGETHTTP, THRIDAYGETHTTP and CONFIGGETHTTPE,
 * one per method, so every reply can be told apart by status. Replies reach view.onSuccess, and
 * failures reach view.onFailure after the base showToast.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import java.util.HashMap;
import java.util.Map;

public class RegistrationRequests extends BaseRequestHandler {
    public RegistrationRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    /**
     * postParams go into buildBody unchanged, and no check is made on them here.
     */
    public void login(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().loginPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Uses the same path and status as VerifyRequests.sendSmsCode, so both handlers send an
     * identical request for the same map.
     */
    public void fetchSmsCode(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().sendSmsCodePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SMSGETHTTP);
    }

    public void thirdPartyLogin(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().thirdLoginPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    /**
     * Base showToast runs first, then view.onFailure gets the same arguments.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    public void bindThirdPartyAccount(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().bindThirdPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.THRIDAYGETHTTP);
    }

    /**
     * Builds a fresh map holding key=agreement_version and posts it to configPath.
     * AccountRequests.fetchAgreementVersion sends this same request under the same CONFIGGETHTTPE.
     */
    public void fetchAgreementVersion() {
        String nonce = CryptoUtils.generateRandomString();
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("key", "agreement_version");
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().configPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.CONFIGGETHTTPE);
    }
}
