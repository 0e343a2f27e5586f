/*
 * Sends feedback and upload requests through enqueueCall and hands both successes and failures
 * straight to the RequestCallback view. Each request method uses its own HTTPSTATUS tag, so the
 * view can tell the three results apart.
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

import okhttp3.MultipartBody;

public class ConfigUploadHandler extends BaseRequestHandler {

    public ConfigUploadHandler(RequestCallback view, Context context) {
        super(view, context);
    }

    @Override
    protected void onDataResult(Object response, HTTPSTATUS status, Object o) {
        view.onSuccess(response, status, o);
    }

    /**
     * A new random key goes to both createHeaders and buildBody, and the parameter map comes from
     * SharedMapHolder.
     */
    public void requestFeedbackTypes() {
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().feedbackTypePath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, SharedMapHolder.obtainMap()))
                , HTTPSTATUS.FIRSTGETHTTP);
    }


    @Override
    protected void showToast(HTTPSTATUS status, String s, Object o) {
        super.showToast(status, s, o);
        view.onFailure(s, status, o);
    }

    public void submitFeedback(Map<String, Object> params) {
        // The caller's params map is encoded with a fresh random key and the result is tagged
        // SECENDGETHTTP.
        String key = CryptoUtils.generateRandomString();
        enqueueCall(
                ApiProvider.getApi().postFields(
                        Constants.getInstance().feedbackCreatePath,
                        RequestBuilder.createHeaders(key),
                        RequestBuilder.buildBody(key, params))
                , HTTPSTATUS.SECENDGETHTTP);
    }



    /**
     * No random key or RequestBuilder headers are built for this multipart call.
     */
    public void uploadFile(MultipartBody.Part avatar) {
        enqueueCall(
                ApiProvider.getApi().uploadParts(Constants.getInstance().updateFilePath,avatar),
                HTTPSTATUS.FILEGETHTTP);
    }

}
