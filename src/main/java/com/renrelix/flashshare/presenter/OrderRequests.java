/*
 * Sends order, shop and VIP-bind requests. Each method draws one nonce, builds headers and body
 * from it, and passes the postFields call to enqueueCall with a status. Four of the seven methods
 * reply under FIRSTGETHTTP, two under SECENDGETHTTP and one under BINDGEGETHTTP, so a callback
 * reading only the status sees three groups, not seven requests. Replies go to view.onSuccess, and
 * failures go to view.onFailure after the base showToast.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import java.util.Map;

public class OrderRequests extends BaseRequestHandler {
    public OrderRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * The result is forwarded unchanged. With four requests on FIRSTGETHTTP, the status alone does
     * not say which of them replied.
     */
    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }


    /**
     * orderPath under FIRSTGETHTTP. BindRequests.fetchOrderDetail posts to the same path under
     * SECENDGETHTTP.
     */
    public void fetchOrderDetail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().orderPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * orderListPath shares FIRSTGETHTTP with fetchOrderDetail, so a screen calling both gets two
     * replies under one status.
     */
    public void fetchOrderList(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().orderListPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * tryToReturnPath and deleteOrder's orderDeletePath both report under SECENDGETHTTP.
     */
    public void tryToReturn(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().tryToReturnPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    /**
     * This uses the same shopDetailPath as AccountRequests.fetchShopDetail. That method answers
     * under THRIDAYGETHTTP, while this one answers under FIRSTGETHTTP.
     */
    public void fetchShopDetail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().shopDetailPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Search results come back under FIRSTGETHTTP, like fetchShopDetail and the order fetches.
     */
    public void fetchShopSearch(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().shopSearchPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * This is the same request and status as BindRequests.bindVip.
     */
    public void bindVip(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipBindPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.BINDGEGETHTTP);
    }

    /**
     * super.showToast runs first, then view.onFailure gets the same message, status and tag.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * The caller's postParams are the whole body input, and nothing is added to them here before
     * buildBody.
     */
    public void deleteOrder(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().orderDeletePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }
}
