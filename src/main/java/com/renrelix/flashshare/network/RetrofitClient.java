/*
 * Builds Retrofit ApiService proxies over OkHttp. The no-argument constructor's client passes
 * every request through headerInterceptor, adding the saved token, a Base64 device description,
 * content and language headers and the static cookie; the boolean constructor's client adds none.
 * Both use the same base URL, 300-second timeouts and retry, Gson and RxJava 2 adapters, and
 * main-thread callbacks.
 */
package com.renrelix.flashshare.network;

import android.os.Build;
import android.text.TextUtils;

import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.utils.base64.Base64Helper;
import com.renrelix.flashshare.utils.PrefsHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import retrofit2.Retrofit;

public class RetrofitClient {
    private final ApiService api;
    /**
     * Static and read on every request, so once set, every header-adding client sends it from its
     * next request on; null sends no Cookie header.
     */
    public static String cookie;

    private static Interceptor headerInterceptor = chain -> {
        Request.Builder builder = chain.request().newBuilder();
        // An empty or absent token skips the header rather than sending an empty one.
        String token = (String) PrefsHelper.getInstance(1).get("token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("x-safe-token", token);
        }
        // Values are joined raw, without URL encoding, and a null field becomes the text "null".
        String header = "uuid=" + AppConfig.deviceId
                + "&city=" + AppConfig.city
                + "&phoneModule=" + AppConfig.deviceModel
                + "&phoneWidth=" + AppConfig.screenWidth
                + "&phoneHeight=" + AppConfig.screenHeight
                + "&appVersion=" + AppConfig.versionName
                + "&phoneVersion=" + AppConfig.osVersion
                + "&country=" + AppConfig.country
                + "&provinces=" + AppConfig.region
                + "&phoneType=" + "Android";
        builder.addHeader("User-Agent", Base64Helper.encodeBase64String(header));
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.addHeader("Content-Lang", LocaleManager.languageCode);
        builder.addHeader("Connection", "close");
        if (cookie != null) {
            builder.addHeader("Cookie", cookie);
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                builder.addHeader("Connection", "close");
            }
        }
        return chain.proceed(builder.build());
    };

    /**
     * Rebuilds the request unchanged, so the plain client sends only what each call sets itself.
     */
    private static Interceptor passThroughInterceptor = chain -> chain.proceed(chain.request().newBuilder().build());

    public RetrofitClient() {
        synchronized (this) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            b.addInterceptor(headerInterceptor);
            b.connectTimeout(300L, TimeUnit.SECONDS);
            b.readTimeout(300L, TimeUnit.SECONDS);
            b.writeTimeout(300L, TimeUnit.SECONDS);
            b.retryOnConnectionFailure(true);
            // Limits this client to HTTP/1.1, so OkHttp won't negotiate HTTP/2.
            b.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            OkHttpClient okClient = b.build();
            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.baseUrl(Constants.getInstance().apiBaseUrl);
            retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            retrofit.client(okClient);
            // Retrofit runs Call.enqueue callbacks through this executor, so they arrive on the
            // main thread; Rx observables don't use it and emit on the subscribing thread unless a
            // scheduler is applied.
            retrofit.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            api = retrofit.build().create(ApiService.class);
        }
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Same setup as the no-argument constructor except the pass-through interceptor and OkHttp's
     * default protocol list; getPlainApi builds through it.
     */
    public RetrofitClient(boolean addHeaderInterceptor) {
        synchronized (this) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            b.addInterceptor(passThroughInterceptor);
            b.connectTimeout(300L, TimeUnit.SECONDS);
            b.readTimeout(300L, TimeUnit.SECONDS);
            b.writeTimeout(300L, TimeUnit.SECONDS);
            b.retryOnConnectionFailure(true);
            OkHttpClient okClient = b.build();
            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.baseUrl(Constants.getInstance().apiBaseUrl);
            retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            retrofit.client(okClient);
            retrofit.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            api = retrofit.build().create(ApiService.class);
        }
    }
}
