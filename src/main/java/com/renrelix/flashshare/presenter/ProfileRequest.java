/*
 * Sends profile calls (avatar and nickname updates, file upload, user info and KYC link) and
 * routes their outcome to the RequestCallback view. Each signed call draws a fresh random nonce,
 * passes that same value to both the header and the body builder, and enqueues the call with an
 * HTTPSTATUS tag that the view switches on. Successes reach view.onSuccess through onDataResult.
 * Failures run the base showToast first and then view.onFailure.
 */
package com.renrelix.flashshare.presenter;

import android.content.Context;

import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.common.RequestBuilder;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.callback.RequestCallback;

import java.util.Map;

import okhttp3.MultipartBody;

public class ProfileRequest extends BaseRequestHandler {
    public ProfileRequest(RequestCallback view, Context mContext) {
        super(view,mContext);
    }

    /**
     * 上传头像
     */
    public void updateAvatar(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updateThumbPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.SECENDGETHTTP);
    }

    /**
     * 上传文件
     */
    public void uploadFile(MultipartBody.Part multipartBody) {
        // Unlike the other calls here, the upload sends only the multipart part, with no nonce
        // headers and no built body.
        enqueueCall(ApiProvider.getApi().uploadParts(Constants.getInstance().updateFilePath, multipartBody), Constants.HTTPSTATUS.FILEGETHTTP);
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        String nonce = CryptoUtils.generateRandomString();
        // Calls without caller parameters send the map from SharedMapHolder.obtainMap() as their
        // body.
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().userStateInfoPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.USERINFOGETHTTP);
    }

    /**
     * 获取KYC的链接
     */
    public void getKycUrl() {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().kycLinkPath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, SharedMapHolder.obtainMap())), Constants.HTTPSTATUS.KYCGETHTTP);
    }

    /**
     * 修改昵称
     */
    public void updateNickname(Map<String, Object> para) {
        String nonce = CryptoUtils.generateRandomString();
        enqueueCall(ApiProvider.getApi().postFields(Constants.getInstance().updateNicknamePath, RequestBuilder.createHeaders(nonce), RequestBuilder.buildBody(nonce, para)), Constants.HTTPSTATUS.FIRSTGETHTTP);
    }


    @Override
    protected void onDataResult(Object result, Constants.HTTPSTATUS method, Object requestId) {
        view.onSuccess(result, method, requestId);
     }

    @Override
    protected void showToast(Constants.HTTPSTATUS method, String msg, Object requestId) {
        // Base handling runs before the view is told, so the view's onFailure always comes after
        // it.
        super.showToast(method, msg, requestId);
        view.onFailure(msg, method, requestId);
    }
}
