/*
 * Sends rent, VIP-bind, shop-with-price and order-detail requests. Each request gets a fresh nonce
 * that is shared by its headers and body. Single requests go through postFields and enqueueCall.
 * Replies reach view.onSuccess, and failures reach view.onFailure after the base showToast.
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

/**
 * Rent, VIP bind and order calls. bindVip shares vipBindPath and BINDGEGETHTTP with
 * AccountRequests.fetchBindInfo.
 */
public class BindRequests extends BaseRequestHandler {
    public BindRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    /**
     * Replies under FIRSTGETHTTP, the same status fetchShopAndVipPrice passes to requestMultiple.
     * A callback serving both cannot split them by status alone.
     */
    public void rent(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().rentPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    public void bindVip(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipBindPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.BINDGEGETHTTP);
    }

    /**
     * Base handling runs first, then view.onFailure receives the same arguments.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    /**
     * Each postRx call gets its own nonce. Only the shop request carries postParams; the price
     * body is built from the empty postParams0. For example, with postParams {id=7}, {id=7} goes
     * to shopDetailPath and vipPricePath gets buildBody(nonce2, {}).
     */
    public void fetchShopAndVipPrice(String[] tags, Map<String, Object> postParams) {
        HashMap<String, Object> postParams0 = new HashMap<>();
        String nonce1 = CryptoUtils.generateRandomString();
        String nonce2 = CryptoUtils.generateRandomString();
        requestMultiple(Constants.HTTPSTATUS.FIRSTGETHTTP, tags,
                ApiProvider.getApi().postRx(Constants.getInstance().shopDetailPath,
                        RequestBuilder.createHeaders(nonce1),
                        RequestBuilder.buildBody(nonce1, postParams)),
                ApiProvider.getApi().postRx(Constants.getInstance().vipPricePath,
                        RequestBuilder.createHeaders(nonce2),
                        RequestBuilder.buildBody(nonce2, postParams0)));
    }

    /**
     * orderPath answers here under SECENDGETHTTP. OrderRequests.fetchOrderDetail uses FIRSTGETHTTP
     * for the same path.
     */
    public void fetchOrderDetail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().orderPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }
}
