/*
 * Sends the address-book lookup. findAddressBook draws one nonce, builds headers and body from it
 * and the caller's postParams, and enqueues the postFields call under FIRSTGETHTTP. onDataResult
 * passes replies to view.onSuccess. Failures go to view.onFailure after the base showToast has
 * run.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import java.util.Map;

public class TransferRequests extends BaseRequestHandler {
    public TransferRequests(RequestCallback callback, Context context) {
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
     * FIRSTGETHTTP is the only status used in this class, so a reply under it here is the
     * address-book answer.
     */
    public void findAddressBook(Map<String, Object> postParams) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().findAddressBookPath,
                RequestBuilder.createHeaders(nonce),
                RequestBuilder.buildBody(nonce, postParams)),
                Constants.HTTPSTATUS.FIRSTGETHTTP);
    }
}
