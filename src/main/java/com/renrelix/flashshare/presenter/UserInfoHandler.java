/*
 * Sends user, KYC, card and bank account requests through enqueueCall and forwards every success
 * and failure to the RequestCallback view. Each call gets a fresh random key from CryptoUtils,
 * which RequestBuilder uses for both the headers and the body.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.Constants.HTTPSTATUS;
import com.renrelix.flashshare.network.SharedMapHolder;

import java.util.Map;

public class UserInfoHandler extends BaseRequestHandler {

    public UserInfoHandler(RequestCallback view, Context context) {
        super(view, context);
    }


    @Override
    protected void onDataResult(Object response, HTTPSTATUS status, Object o) {
        view.onSuccess(response, status, o);
    }

    /**
     * Sends a parameter map from SharedMapHolder and tags the result USERINFOGETHTTP.
     */
    public void fetchUserInfo() {
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().userStateInfoPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, SharedMapHolder.obtainMap()))
                , HTTPSTATUS.USERINFOGETHTTP);
    }

    /**
     * Same request shape as fetchUserInfo, tagged KYCGETHTTP.
     */
    public void fetchKycLink() {
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().kycLinkPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, SharedMapHolder.obtainMap()))
                , HTTPSTATUS.KYCGETHTTP);
    }

    /**
     * Shares the FIRSTGETHTTP tag with fetchCards and addBankAccount, so a view that runs more
     * than one of them cannot tell their results apart by status.
     */
    public void addCard(Map<String, Object> params) {
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().cardAddPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, params))
                , HTTPSTATUS.FIRSTGETHTTP);
    }

    @Override
    protected void showToast(HTTPSTATUS status, String s, Object o) {
        super.showToast(status, s, o);
        view.onFailure(s, status, o);
    }

    /**
     * The caller's params are encoded with a fresh key, and the result is tagged FIRSTGETHTTP like
     * addCard.
     */
    public void fetchCards(Map<String, Object> params) {
        String key = CryptoUtils.generateRandomString();

        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().cardListPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, params))
                , HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * Tagged SECENDGETHTTP, the only card request whose status differs from the others.
     */
    public void deleteCard(Map<String, Object> params) {
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(Constants.getInstance().cardDelPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, params))
                , HTTPSTATUS.SECENDGETHTTP);
    }


    /**
     * Tagged FIRSTGETHTTP, the same as addCard and fetchCards.
     */
    public void addBankAccount(Map<String, Object> params) {
        String key = CryptoUtils.generateRandomString();

        enqueueCall(
                ApiProvider.getApi().postFields(Constants.getInstance().addBankAccountPath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, params))
                , HTTPSTATUS.FIRSTGETHTTP);

    }
}
