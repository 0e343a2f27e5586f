/*
 * Sends notice and notification requests. Each method creates one nonce, builds headers and body
 * from it, and enqueues the postFields call with a status. markAllNoticesRead is the only one that
 * takes no caller map; it builds its body from SharedMapHolder.obtainMap(). Replies go to
 * view.onSuccess through onDataResult, and failures go to view.onFailure after the base showToast.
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
 * Notice and notification calls. All but markNoticeRead report under FIRSTGETHTTP, so a callback
 * cannot tell those five apart by status alone.
 */
public class ProfileRequests extends BaseRequestHandler {
    public ProfileRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * The result passes to view.onSuccess untouched, together with the status chosen when the call
     * was enqueued.
     */
    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    public void fetchNoticeList(Map<String, Object> postParams) {
        // A new nonce is made on each call, and the same string goes into headers and body so both
        // match.
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().noticeListPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * This is the only method here under SECENDGETHTTP, so its reply is the only one a callback
     * can pick out by status.
     */
    public void markNoticeRead(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().noticeReadPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    public void fetchNotificationDetail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().notificationDetailPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    public void fetchNotificationList(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().notificationListPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Base handling runs before view.onFailure receives the same message, status and tag.
     */
    @Override
    protected void showToast(Constants.HTTPSTATUS httpstatus, String toast, Object tag) {
        super.showToast(httpstatus, toast, tag);
        view.onFailure(toast, httpstatus, tag);
    }

    public void fetchNoticeDetail(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().noticeDetailPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Marks every notice without any caller input. Unlike markNoticeRead, it replies under
     * FIRSTGETHTTP together with the list and detail fetches.
     */
    public void markAllNoticesRead() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().noticeReadAllPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }
}
