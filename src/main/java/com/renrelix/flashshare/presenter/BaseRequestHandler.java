/*
 * Sends Retrofit calls for presenters and turns the server's JSON envelope into callbacks on a
 * RequestCallback view. enqueueCall handles one call and requestMultiple zips two to four RxJava
 * observables. Both decrypt the body with CryptoUtils when the x-safe-body header is "1", parse it
 * and branch on the err field. They then pass either the data to onDataResult or a message to
 * showToast. The view, activity and finished fields are checked again when results arrive, so
 * detach must be called when the screen goes away to keep late responses from touching it.
 */
package com.renrelix.flashshare.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.AddBankAccountActivity;
import com.renrelix.flashshare.activity.mine.PaymentMethodActivity;
import com.renrelix.flashshare.activity.mine.PersonalInfoActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.event.LogoutEvent;
import com.renrelix.flashshare.event.TextFlagHolder;
import com.renrelix.flashshare.network.Constants.HTTPSTATUS;
import com.renrelix.flashshare.network.RetrofitClient;
import com.renrelix.flashshare.network.SharedBufferHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the callback type that subclasses call from onDataResult and, usually, from an overridden
 * showToast.
 */
abstract public class BaseRequestHandler<T extends RequestCallback> {

    /**
     * Compared with the status passed to showToast and showError, which return early when they are
     * equal; while it is null every message goes through.
     */
    private HTTPSTATUS lastStatus;
    public Activity activity;
    /**
     * Receives results through subclass code; set to null by detach, after which every callback
     * guard that checks it returns early.
     */
    public T view;
    public boolean finished = false;

    /**
     * Gets the err 0 "data" value, or the raw body for maps responses, or a JSONObject keyed by
     * name from requestMultiple. It also gets the status tag of the call and, from enqueueCall,
     * the decrypted request body text, which is null from requestMultiple.
     */
    abstract protected void onDataResult(Object response, HTTPSTATUS status, Object o);

    /**
     * The Context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    public BaseRequestHandler(T view, Context context) {
        this.view = view;
        this.activity = (Activity) context;
    }
    /**
     * When detached it returns without sending. When offline it shows the network toast and never
     * enqueues. Any exception thrown while enqueueing ends in the generic error toast.
     */
    protected <C> void enqueueCall(Call<ResponseBody> call, HTTPSTATUS status) {
        if (view == null || activity == null || activity.isFinishing() || finished) {
            return;
        }
        try {
            if (MyApplication.isNetworkConnected()) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // The response arrives later on the callback thread, so the screen may
                        // have closed or detach may have run since the call was sent.
                        if (view == null || activity == null || activity.isFinishing() || finished) {
                            return;
                        }
                        // The same request id is the key for decrypting both the copy of the
                        // request body and the response body.
                        String requestId = response.raw().header("x-safe-request-id");
                        try {
                            if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                                Log.e("tag", response.toString());
                            }
                            String responseData = null;

                            // The cookie is stored in a static field, so whichever response last
                            // carried set-cookie decides the value for later requests.
                            if (response.headers().get("set-cookie") != null) {
                                RetrofitClient.cookie = response.headers().get("set-cookie");
                            }
                            // responseData is built from the body of the request that was sent,
                            // not from the response. It is written into a shared buffer and
                            // decrypted with the request id. A missing request body leaves it
                            // null.
                            RequestBody requestBody = response.raw().request().body();
                            // buffer holding the request body content
                            Buffer source = SharedBufferHolder.obtainBuffer();
                            // the character set for decoding binary data
                            Charset charset = IOUtils.UTF8;
                            // copy the request body into the buffer
                            if (requestBody != null) {
                                requestBody.writeTo(source);
                                MediaType contentType = requestBody.contentType();
                                if (contentType != null) {
                                    charset = contentType.charset(IOUtils.UTF8);
                                }
                                // Responses whose description contains the Google Maps API address
                                // skip decryption and read the request body as plain text.
                                if (!response.toString().contains("https://maps.googleapis.com")) {
                                    // A body whose leading code points include a non-whitespace
                                    // control character leaves responseData null instead of being
                                    // decrypted.
                                    if (isReadableText(source)) {
                                        responseData = CryptoUtils.decryptAes(source.readString(charset), requestId);
                                    }
                                } else {
                                    responseData = source.readString(charset);
                                }
                            }

                            // Any status other than 200 skips body parsing and shows the server
                            // error toast.
                            if (response.code() == 200) {
                                String xSafeBody = response.raw().header("x-safe-body");
                                // string() consumes the OkHttp body, so it can be read only this
                                // once.
                                String body = response.body().string();
                                String xSafeToken = response.raw().request().header("x-safe-token");
                                // Decryption happens only when the header equals "1" and a request
                                // id exists. If decryption throws, the exception is printed and
                                // the undecrypted body goes on to the JSON check below.
                                if (!TextUtils.isEmpty(xSafeBody) && xSafeBody.equals("1")) {
                                    try {
                                        if (!TextUtils.isEmpty(requestId)) {
                                            body = CryptoUtils.decryptAes(body, requestId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                                    Log.e("tag", body);
                                }
                                // Bodies that are not valid JSON or are empty by AppUtils' test
                                // end here with the server error toast.
                                if (!AppUtils.isValidJson(body) || AppUtils.isEmptyValue(body)) {
                                    showToast(status, activity.getString(R.string.toast_server_error), responseData);
                                    return;
                                }
                                // Non-maps responses are read as an envelope with err, msg and
                                // data fields. Maps responses hand the whole body string to
                                // onDataResult.
                                if (!response.toString().contains("https://maps.googleapis.com")) {
                                    JSONObject object = JSON.parseObject(body);
                                    // Dispatch on err: 0 passes data on; 1 shows the server's msg;
                                    // 2002–2004 run session handling; 2005–2007 open a screen and
                                    // toast; any other value shows msg. A body without err shows
                                    // the server error toast.
                                    if (object.containsKey("err")) {
                                        if (object.getIntValue("err") == 0) {
                                            onDataResult(object.get("data"), status, responseData);
                                            return;
                                        } else if (object.getIntValue("err") == 1) {
                                            showToast(status, object.getString("msg"), responseData);
                                            return;
                                        } else if (object.getIntValue("err") == 2002 || object.getIntValue("err") == 2003 || object.getIntValue("err") == 2004) {
                                            // Starts from the server's msg, then the switch
                                            // replaces it with the local string for that code.
                                            String toastmessage = object.getString("msg");
                                            switch (object.getIntValue("err")) {
                                                case 2002:
                                                    toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2002);
                                                    break;
                                                case 2003:
                                                    toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2003);
                                                    break;
                                                case 2004:
                                                    toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2004);
                                                    break;
                                            }

                                            // With no x-safe-token header on the request, only a
                                            // toast is shown. With one, showError runs. If a user
                                            // is logged in, a LogoutEvent is posted, activities on
                                            // the stack are finished, the preferences from
                                            // PrefsHelper instance 1 are cleared, and a
                                            // TextFlagHolder carrying the message is posted.
                                            if (TextUtils.isEmpty(xSafeToken)) {
                                                showToast(status, toastmessage, responseData);
                                            } else {
                                                showError(status, toastmessage, responseData);
                                                if (UserSession.isLoggedIn()) {
                                                    EventBus.getDefault().post(new LogoutEvent());

                                                    ActivityStack.getInstance().finishActivities();
                                                    PrefsHelper.getInstance(1).clear();

                                                    TextFlagHolder messageEvent = new TextFlagHolder(true);
                                                    messageEvent.setText(toastmessage);
                                                    EventBus.getDefault().post(messageEvent);
                                                }
                                            }
                                            return;
                                        } else if (object.getIntValue("err") == 2005) {
                                            // Opens the payment method screen as a new task and
                                            // shows the server's message.
                                            AppUtils.startNewTask(activity,PaymentMethodActivity.class);
                                            showToast(status, object.getString("msg"), responseData);
                                            return;
                                        } else if (object.getIntValue("err") == 2006) {
                                            AppUtils.startNewTask(activity,PersonalInfoActivity.class);
                                            // Unlike the other screen-opening codes, this one
                                            // shows a local certification string instead of the
                                            // server's msg.
                                            showToast(status, activity.getString(R.string.toast_no_certification), responseData);
                                            return;
                                        } else if (object.getIntValue("err") == 2007) {
                                            AppUtils.startNewTask(activity,AddBankAccountActivity.class);
                                            showToast(status, object.getString("msg"), responseData);
                                            return;
                                        } else {
                                            showToast(status, object.getString("msg"), responseData);
                                            return;
                                        }
                                    } else {
                                        showToast(status, activity.getString(R.string.toast_server_error), responseData);
                                    }
                                } else {
                                    onDataResult(body, status, responseData);
                                }
                            } else {
                                showToast(status, activity.getString(R.string.toast_server_error), responseData);
                            }
                        } catch (IOException e) {
                            Log.e("tagError1", response.toString());
                            e.printStackTrace();
                            showToast(status, activity.getString(R.string.toast_get_error), null);
                        } catch (Exception e) {
                            Log.e("tagError2", response.toString());
                            e.printStackTrace();
                            showToast(status, activity.getString(R.string.toast_get_error), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Only activity and finished are checked here, not view or whether the
                        // activity is finishing.
                        if (activity == null || finished) {
                            return;
                        }
                        Log.e("tagError3", t.toString());
                        // Failures whose description contains this host are only logged. Others
                        // call showToast with an empty message, which the base method does not
                        // display, though a subclass override still receives it.
                        if (t.toString().contains("api.etherscan.io")) {
                            Log.e("tagError3", t.toString());
                        } else {
                            showToast(status, "", null);
                        }
                    }
                });
            } else {
                if (activity == null || finished) {
                    return;
                }
                // Offline: nothing is enqueued and only the network toast is shown.
                showToast(status, activity.getString(R.string.toast_please_check_network), null);
            }
        } catch (Exception e) {
            // Reached when enqueue throws synchronously, such as Retrofit's IllegalStateException
            // for a call that was already executed.
            if (activity == null || finished) {
                return;
            }
            Log.e("tagError4", e.toString());
            showToast(status, activity.getString(R.string.toast_get_error), null);
        }
    }

    /**
     * keys[i] names the result of clients[i], so keys needs at least as many entries as clients.
     * For keys {"a","b"} and two clients, zip emits {a: response0, b: response1}. If both have err
     * 0, onDataResult gets the JSONObject {a: data0, b: data1}. A duplicate key overwrites the
     * earlier response in the map.
     */
    protected void requestMultiple(final HTTPSTATUS status, final String[] keys, io.reactivex.Observable<Response<ResponseBody>>... clients) {
        try {
            if (MyApplication.isNetworkConnected()) {
                io.reactivex.Observable<Map<String, Object>> observable;
                // Any count other than 2, 3 or 4 throws IllegalStateException, which the outer
                // catch turns into the generic error toast.
                switch (clients.length) {
                    case 2:
                        observable = io.reactivex.Observable.zip(clients[0], clients[1], (o1, o2) -> {
                            Map<String, Object> results = new HashMap<>();
                            results.put(keys[0], o1);
                            results.put(keys[1], o2);
                            return results;
                        }
                        );
                        break;
                    case 3:
                        observable = io.reactivex.Observable.zip(clients[0], clients[1], clients[2],
                                (o1, o2, o3) -> {
                                    Map<String, Object> results = new HashMap<>();
                                    results.put(keys[0], o1);
                                    results.put(keys[1], o2);
                                    results.put(keys[2], o3);
                                    return results;
                                });
                        break;
                    case 4:
                        observable = io.reactivex.Observable.zip(clients[0], clients[1], clients[2], clients[3],
                                (o1, o2, o3, o4) -> {
                                    Map<String, Object> results = new HashMap<>();
                                    results.put(keys[0], o1);
                                    results.put(keys[1], o2);
                                    results.put(keys[2], o3);
                                    results.put(keys[3], o4);
                                    return results;
                                });
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + clients.length);
                }

                // Work runs on the io scheduler and results are observed on the Android main
                // thread, so the handler below may update the UI.
                observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(data -> {
                    if (view == null || activity == null || activity.isFinishing() || finished) {
                        return;
                    }
                    // Collects each response's data under its key; it reaches onDataResult only if
                    // every response passes.
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                    // HashMap iteration order is unspecified. The first response in that order
                    // that fails shows its own toast and returns, skipping the rest and
                    // onDataResult.
                    for (String key : data.keySet()) {
                        Response<ResponseBody> response = (Response<ResponseBody>) data.get(key);
                        try {
                            if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                                Log.e("tag", response.toString());
                            }
                            if (response.headers().get("set-cookie") != null) {
                                RetrofitClient.cookie = response.headers().get("set-cookie");
                            }
                            // Each response gets the same envelope handling as in enqueueCall,
                            // except that no request body is copied, the third argument is always
                            // null and there is no maps bypass.
                            if (response.code() == 200) {
                                String xSafeBody = response.raw().header("x-safe-body");
                                String requestId = response.raw().header("x-safe-request-id");
                                String body = response.body().string();
                                String xSafeToken = response.raw().request().header("x-safe-token");
                                if (!TextUtils.isEmpty(xSafeBody) && xSafeBody.equals("1")) {
                                    try {
                                        if (!TextUtils.isEmpty(requestId)) {
                                            body = CryptoUtils.decryptAes(body, requestId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (AppUtils.isDebuggable(MyApplication.getAppContext())) {
                                    Log.e("tag", body);
                                }
                                if (!AppUtils.isValidJson(body) || AppUtils.isEmptyValue(body)) {
                                    showToast(status, activity.getString(R.string.toast_server_error), null);
                                    return;
                                }
                                JSONObject object = JSON.parseObject(body);
                                if (object.containsKey("err")) {
                                    if (object.getIntValue("err") == 0) {
                                        // err 0 is the only case that lets the loop move on to the
                                        // next response.
                                        jsonObject1.put(key, object.get("data"));
                                    } else if (object.getIntValue("err") == 1) {
                                        showToast(status, object.getString("msg"), null);
                                        return;
                                    } else if (object.getIntValue("err") == 2002 || object.getIntValue("err") == 2003 || object.getIntValue("err") == 2004) {
                                        String toastmessage = object.getString("msg");
                                        switch (object.getIntValue("err")) {
                                            case 2002:
                                                toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2002);
                                                break;
                                            case 2003:
                                                toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2003);
                                                break;
                                            case 2004:
                                                toastmessage = MyApplication.getAppContext().getString(R.string.toast_login_error2004);
                                                break;
                                        }
                                        if (TextUtils.isEmpty(xSafeToken)) {
                                            showToast(status, toastmessage, null);
                                        } else {
                                            showError(status, toastmessage, null);
                                            if (UserSession.isLoggedIn()) {
                                                EventBus.getDefault().post(new LogoutEvent());

                                                ActivityStack.getInstance().finishActivities();
                                                PrefsHelper.getInstance(1).clear();

                                                TextFlagHolder messageEvent = new TextFlagHolder(true);
                                                messageEvent.setText(toastmessage);
                                                EventBus.getDefault().post(messageEvent);
                                            }
                                        }
                                        return;
                                    } else if (object.getIntValue("err") == 2005) {
                                        AppUtils.startNewTask(activity,PaymentMethodActivity.class);
                                        showToast(status, object.getString("msg"), null);
                                        return;
                                    } else if (object.getIntValue("err") == 2006) {
                                        AppUtils.startNewTask(activity,PersonalInfoActivity.class);
                                        showToast(status, activity.getString(R.string.toast_no_certification), null);
                                        return;
                                    } else if (object.getIntValue("err") == 2007) {
                                        AppUtils.startNewTask(activity,AddBankAccountActivity.class);
                                        showToast(status, object.getString("msg"), null);
                                        return;
                                    } else {
                                        showToast(status, object.getString("msg"), null);
                                        return;
                                    }
                                } else {
                                    showToast(status, activity.getString(R.string.toast_server_error), null);
                                    return;
                                }
                            } else {
                                showToast(status, activity.getString(R.string.toast_server_error), null);
                                return;
                            }
                        } catch (IOException e) {
                            Log.e("tagError1", response.toString());
                            e.printStackTrace();
                            showToast(status, activity.getString(R.string.toast_get_error), null);
                            return;
                        } catch (Exception e) {
                            Log.e("tagError2", response.toString());
                            e.printStackTrace();
                            showToast(status, activity.getString(R.string.toast_get_error), null);
                            return;
                        }
                    }
                    } finally {
                        // Runs on every return inside the loop as well as on normal completion, so
                        // all response bodies are closed in each case.
                        closeBodies(data);
                    }
                    // Only reached when the loop finished without returning, so every response had
                    // err 0.
                    onDataResult(jsonObject1, status, null);
                }, e -> {
                    // Called when any zipped observable signals an error. After the guard, the
                    // empty message only reaches subclass overrides of showToast.
                    if (view == null || activity == null || activity.isFinishing() || finished) {
                        return;
                    }
                    showToast(status, "", null);
                    Log.e("tagError3", e.toString());
                });
            } else {
                // Offline: nothing is subscribed and only the network toast is shown.
                showToast(status, activity.getString(R.string.toast_please_check_network), null);
            }
        } catch (Exception e) {
            showToast(status, activity.getString(R.string.toast_get_error), null);
            Log.e("tagError4", e.toString());
        }
    }

    /**
     * The base version displays only non-empty text, as a warning toast. Subclasses call it and
     * then forward the same arguments to their view.
     */
    protected void showToast(HTTPSTATUS status, String s, Object o) {
        if (lastStatus != null && lastStatus.equals(status)) {
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showWarning(s);
        }
    }

    /**
     * Passes an empty message to showToast. The base shows nothing for it, but a subclass override
     * still notifies its view with that empty message and o.
     */
    protected void showError(HTTPSTATUS status, String s, Object o) {
        showToast(status, "", o);
        if (lastStatus != null && lastStatus.equals(status)) {
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            UserSession.isLoggedIn();
        }
    }

    /**
     * Releases the view and the activity and marks this handler as finished.
     */
    public void detach() {
        view = null;
        // Each guard in enqueueCall, requestMultiple and their callbacks checks this flag, so
        // responses still in flight are dropped once it is set.
        finished = true;
        activity = null;
    }

    @SuppressWarnings("unchecked")
    private void closeBodies(Map<String, Object> data) {
        for (Object value : data.values()) {
            Response<ResponseBody> response = (Response<ResponseBody>) value;
            if (response.body() != null) {
                response.body().close();
            }
            if (response.errorBody() != null) {
                response.errorBody().close();
            }
        }
    }

    /**
     * Copies at most the first 64 bytes into a separate buffer so that the source is not consumed,
     * then checks up to 16 code points. For "{\"a\":1}" every code point is printable and the
     * result is true. A leading 0x00 byte is a control character and gives false. An empty buffer
     * breaks out at once and gives true. A prefix cut inside a multi-byte character throws
     * EOFException and gives false.
     */
    private boolean isReadableText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
