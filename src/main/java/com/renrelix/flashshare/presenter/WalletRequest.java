/*
 * Sends wallet, payment, VIP and withdrawal calls and reports their outcome to the RequestCallback
 * view. Single calls are signed with a fresh random nonce shared by header and body, then enqueued
 * under an HTTPSTATUS tag. requestData and loadPayInfo instead build several Rx posts, each with
 * its own nonce, and hand them with the caller's tabKeys to requestMultiple under one tag. Tags
 * repeat: five methods use FIRSTGETHTTP and two use FOURTHGETHTTP, so a view that sends two such
 * calls cannot tell their replies apart by tag alone. Successes go to view.onSuccess; failures run
 * base showToast, then view.onFailure.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class WalletRequest extends BaseRequestHandler {
    public WalletRequest(RequestCallback view, Context mContext) {
        super(view,mContext);
    }

    /**
     * 获取钱包充值sign
     */
    public void payOrder(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        // Tagged SIXGETHTTP, which keeps it apart from the deposit call's FIRSTGETHTTP.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().toPayPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.SIXGETHTTP);
    }

    /**
     * 获取VIP充值sign
     */
    public void payDeposit(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().depositPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }


    /**
     * 获取订单信息
     */
    public void pollOrderStatus(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().orderResultPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.ORDERRESULTGETHTTPE);
    }

    /**
     * 获取Vip和充值
     */
    public void payMembershipWithDeposit(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        // Tagged FIVEGETHTTP, unlike the separate VIP order and deposit calls.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipAndDepositPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FIVEGETHTTP);
    }  /**
     * 获取VIP在线订单
     */
    public void submitPayment(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        // Shares the FOURTHGETHTTP tag with checkCurrentOrder.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipOrderPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FOURTHGETHTTP);
    }

    /**
     * 获取VIP价格
     */
    public void fetchVipPrice() {
        String nonce = CryptoUtils.generateRandomString();
        // Takes no caller data; the body is built from SharedMapHolder.obtainMap().
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipPricePath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * 获取钱包信息
     */
    public void getWalletDetail() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().walletInfoPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.WALLETGETHTTP);
    }


    /**
     * 获取充值/提现记录
     */
    public void fetchWalletRecords(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().walletRecordListPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }

    /**
     * 获取VIP价格和用户信息
     */
    public void requestData(String[] tabKeys) {
        // Each post gets its own nonce, so the VIP price call and the user-info call each carry a
        // matching header and body pair.
        String nonce0 = CryptoUtils.generateRandomString();
        String nonce1 = CryptoUtils.generateRandomString();
        // Both replies come back under the single FIRSTGETHTTP tag, with tabKeys passed alongside
        // the two calls.
        requestMultiple(Constants.HTTPSTATUS.FIRSTGETHTTP,tabKeys,
                ApiProvider.getApi().postRx(Constants.getInstance().vipPricePath, RequestBuilder.createHeaders(nonce0), RequestBuilder.buildBody(nonce0, SharedMapHolder.obtainMap())),
                ApiProvider.getApi().postRx(Constants.getInstance().userStateInfoPath, RequestBuilder.createHeaders(nonce1), RequestBuilder.buildBody(nonce1, SharedMapHolder.obtainMap())));
    }
    /**
     * 获取KYC的链接
     */
    public void getKycUrl() {
        String nonce = CryptoUtils.generateRandomString();
        // Same path and KYCGETHTTP tag as ProfileRequest.getKycUrl, so a view handles both the
        // same way.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().kycLinkPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.KYCGETHTTP);
    }

    /**
     * 获取未完成订单
     */
    public void checkCurrentOrder() {
        String nonce = CryptoUtils.generateRandomString();
        // Sends no caller data and shares the FOURTHGETHTTP tag with submitPayment.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().undonePath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.FOURTHGETHTTP);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        String nonce = CryptoUtils.generateRandomString();
        // Same path, body and USERINFOGETHTTP tag as ProfileRequest.getUserInfo.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().userStateInfoPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.USERINFOGETHTTP);
    }
    /**
     * 获取VIP订阅
     */
    public void toggleAutoRenew() {
        String nonce = CryptoUtils.generateRandomString();
        // Sends no caller data and is tagged FIRSTGETHTTP like the price and deposit calls.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().vipSubPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }


    /**
     * 提现
     */
    public void withdraw(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        // Tagged THRIDAYGETHTTP, a tag no other method here uses.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().withdrawPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.THRIDAYGETHTTP);
    }

    /**
     * 获取银行卡列表
     */
    public void getBankCards(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        // Tagged SECENDGETHTTP; the same card-list path is also the first call in loadPayInfo.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().cardListPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    /**
     * 获取全部数据
     */
    public void loadPayInfo(String[] tabKeys, Map<String, Object> para) {
        // walletMap starts empty and nothing here adds to it, so the wallet-info and VIP-price
        // bodies carry an empty map while the card-list body carries para.
        HashMap<String, Object> walletMap = new HashMap<>();
        String nonce0 = CryptoUtils.generateRandomString();
        String nonce1 = CryptoUtils.generateRandomString();
        String nonce2 = CryptoUtils.generateRandomString();
        // Three posts go out under RECHARGEGETHTTP in the order card list, wallet info, VIP price,
        // with tabKeys alongside.
        requestMultiple(Constants.HTTPSTATUS.RECHARGEGETHTTP, tabKeys,
                ApiProvider.getApi().postRx(Constants.getInstance().cardListPath, RequestBuilder.createHeaders(nonce0), RequestBuilder.buildBody(nonce0, para)),
                ApiProvider.getApi().postRx(Constants.getInstance().walletInfoPath, RequestBuilder.createHeaders(nonce1), RequestBuilder.buildBody(nonce1, walletMap)),
                ApiProvider.getApi().postRx(Constants.getInstance().vipPricePath, RequestBuilder.createHeaders(nonce2), RequestBuilder.buildBody(nonce2, walletMap)));
    }




    @Override
    protected void onDataResult(Object result, Constants.HTTPSTATUS method, Object requestId) {
        view.onSuccess(result, method, requestId);
    }

    @Override
    protected void showToast(Constants.HTTPSTATUS method, String msg, Object requestId) {
        // Base handling runs first, then the view receives the same message through onFailure.
        super.showToast(method, msg, requestId);
        view.onFailure(msg, method, requestId);
    }
}
