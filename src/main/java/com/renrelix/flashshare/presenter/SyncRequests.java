/*
 * Sends invite-income requests, either alone or paired with a second invite request. The pair
 * methods each build two postRx calls with their own nonces and hand both to requestMultiple with
 * FIRSTGETHTTP and the caller's tags. Every body here comes from SharedMapHolder.obtainMap(), so
 * no method takes caller parameters. Replies reach view.onSuccess, and failures reach
 * view.onFailure after the base showToast.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;

/**
 * Invite calls. fetchInviteIncome and both pair requests all report under FIRSTGETHTTP.
 */
public class SyncRequests extends BaseRequestHandler {
    public SyncRequests(RequestCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    protected void onDataResult(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        view.onSuccess(o, httpstatus, tag);
    }

    public void fetchInviteIncome() {
        // Sends inviteIncomePath alone through postFields and enqueueCall. The pair methods send
        // the same path through postRx and requestMultiple.
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().inviteIncomePath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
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
     * Two postRx calls are handed to requestMultiple together. inviteIncomePath comes first and
     * inviteActivatedPath second, both with the caller's tags.
     */
    public void fetchIncomeAndActivated(String[] tags) {
        // Two nonces, one per request, and each is shared by that request's headers and body.
        String nonce1 = CryptoUtils.generateRandomString();
        String nonce2 = CryptoUtils.generateRandomString();
        requestMultiple(Constants.HTTPSTATUS.FIRSTGETHTTP, tags,
                ApiProvider.getApi().postRx(Constants.getInstance().inviteIncomePath,
                        RequestBuilder.createHeaders(nonce1),
                        RequestBuilder.buildBody(nonce1, SharedMapHolder.obtainMap())),
                ApiProvider.getApi().postRx(Constants.getInstance().inviteActivatedPath,
                        RequestBuilder.createHeaders(nonce2),
                        RequestBuilder.buildBody(nonce2, SharedMapHolder.obtainMap())));
    }

    /**
     * This is the same as fetchIncomeAndActivated, except that the second call goes to invitationPath.
     */
    public void fetchIncomeAndInvitations(String[] tags) {
        // obtainMap() is called separately for each body, just as in fetchIncomeAndActivated.
        String nonce1 = CryptoUtils.generateRandomString();
        String nonce2 = CryptoUtils.generateRandomString();
        requestMultiple(Constants.HTTPSTATUS.FIRSTGETHTTP, tags,
                ApiProvider.getApi().postRx(Constants.getInstance().inviteIncomePath,
                        RequestBuilder.createHeaders(nonce1),
                        RequestBuilder.buildBody(nonce1, SharedMapHolder.obtainMap())),
                ApiProvider.getApi().postRx(Constants.getInstance().invitationPath,
                        RequestBuilder.createHeaders(nonce2),
                        RequestBuilder.buildBody(nonce2, SharedMapHolder.obtainMap())));
    }

}
