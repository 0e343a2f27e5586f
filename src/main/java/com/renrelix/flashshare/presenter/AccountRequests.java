/*
 * Builds and sends account, shop, device and config requests, one method per request. Every method
 * except fetchDirections creates one nonce with CryptoUtils and passes it to both
 * RequestBuilder.createHeaders and RequestBuilder.buildBody. It then hands the postFields call to
 * enqueueCall with an HTTPSTATUS that marks which request it was. Replies go to view.onSuccess
 * through onDataResult. Failures go to view.onFailure through showToast. Requests without caller
 * input build their body from SharedMapHolder.obtainMap().
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;

import java.util.HashMap;
import java.util.Map;

public class AccountRequests extends BaseRequestHandler {
    public AccountRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * The result, the status chosen when the call was enqueued, and the tag go to view.onSuccess
     * unchanged, so the receiver tells requests apart by status.
     */
    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    /**
     * postParams go straight to getQuery with directionsUrl. The reply arrives under
     * SECENDGETHTTP, which no other method in this class uses.
     */
    public void fetchDirections(Map<String, Object> postParams) {
        // Sent through the plain API, without the nonce headers and body.
        enqueueCall(ApiProvider.getPlainApi().getQuery(
                Constants.getInstance().directionsUrl,
                postParams),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    public void fetchShopDetail(Map<String, Object> postParams) {
        // One nonce per request goes into both headers and body so the two carry the same value.
        // Separate generateRandomString calls could give them different values.
        String nonce = CryptoUtils.generateRandomString();
        // shopLocationPath replies under FIRSTGETHTTP and shopDetailPath under THRIDAYGETHTTP, so
        // one callback can serve both and split them by status.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().shopDetailPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.THRIDAYGETHTTP);
    }

    public void fetchShopLocations(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().shopLocationPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Takes no caller input. The body comes from SharedMapHolder.obtainMap() alone and the reply
     * comes under FIVEGETHTTP.
     */
    public void fetchUndoneOrder() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().undonePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.FIVEGETHTTP);
    }

    public void fetchUserInfo() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().userStateInfoPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.USERINFOGETHTTP);
    }

    /**
     * This posts to unbindDevicePath under DEVICGETHTTPE. bindDevice uses the same status
     * for bindDevicePath, so the status alone does not show which one answered.
     */
    public void unbindDevice() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().unbindDevicePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.DEVICGETHTTPE);
    }

    /**
     * super.showToast runs first. Only then does view.onFailure get the same message, status and
     * tag.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * Asks configPath for one setting by putting key=agreement_version into a fresh map.
     * fetchDepositInfo posts to the same configPath with key=deposit, so the two replies differ
     * only by CONFIGGETHTTPE versus DEPOSITGETHTTPE.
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

    /**
     * The caller supplies the body map here, while unbindDevice builds its body from
     * SharedMapHolder.obtainMap().
     */
    public void bindDevice(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().bindDevicePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.DEVICGETHTTPE);
    }

    public void fetchDepositInfo() {
        String nonce = CryptoUtils.generateRandomString();
        // A new HashMap is made on each call, so the key put here never carries over between
        // requests.
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("key", "deposit");
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().configPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.DEPOSITGETHTTPE);
    }

    public void fetchScoreVerify() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().scoreVerifyPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.SIXGETHTTP);
    }

    /**
     * vipBindPath under BINDGEGETHTTP. BindRequests.bindVip and
     * OrderRequests.bindVip send the same request.
     */
    public void fetchBindInfo(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().
                postFields(Constants.getInstance().vipBindPath,
                        RequestBuilder.createHeaders(nonce),
                        RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.BINDGEGETHTTP);
    }
}
