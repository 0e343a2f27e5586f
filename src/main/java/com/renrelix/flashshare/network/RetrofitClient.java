package com.renrelix.flashshare.network;

import android.os.Build;
import android.text.TextUtils;

import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.utils.base64.Base64Helper;
import com.renrelix.flashshare.utils.PrefsHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.a0;
import okhttp3.d0;
import okhttp3.f0;

import retrofit2.s;

public class RetrofitClient {
    private final ApiService api;
    public static String cookie;

    private static a0 headerInterceptor = chain -> {
        f0.a_2 builder = chain.request().f();
        String token = (String) PrefsHelper.getInstance(1).get("token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("x-safe-token", token);
        }
        String header = "uuid=" + AppConfig.uuid
                + "&city=" + AppConfig.city
                + "&phoneModule=" + AppConfig.phoneModule
                + "&phoneWidth=" + AppConfig.phoneWidth
                + "&phoneHeight=" + AppConfig.phoneHeight
                + "&appVersion=" + AppConfig.appVersion
                + "&phoneVersion=" + AppConfig.phoneVersion
                + "&country=" + AppConfig.country
                + "&provinces=" + AppConfig.provinces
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
        return chain.a(builder.build());
    };

    private static a0 passThroughInterceptor = chain -> chain.a(chain.request().f().build());

    public RetrofitClient() {
        synchronized (this) {
            d0.b b = new d0.b();
            b.a(headerInterceptor);
            b.a(300L, TimeUnit.SECONDS);
            b.b(300L, TimeUnit.SECONDS);
            b.c(300L, TimeUnit.SECONDS);
            b.a(true);
            b.a(Collections.singletonList(Protocol.HTTP_1_1));
            d0 okClient = b.a();
            s.b retrofit = new s.b();
            retrofit.a(Constants.getInstance().apiBaseUrl);
            retrofit.a(retrofit2.x.a.a_2.create());
            retrofit.a(retrofit2.adapter.rxjava2.g_2.a());
            retrofit.a(okClient);
            api = retrofit.a().a(ApiService.class);
        }
    }

    public ApiService getApi() {
        return api;
    }

    public RetrofitClient(boolean addHeaderInterceptor) {
        synchronized (this) {
            d0.b b = new d0.b();
            b.a(passThroughInterceptor);
            b.a(300L, TimeUnit.SECONDS);
            b.b(300L, TimeUnit.SECONDS);
            b.c(300L, TimeUnit.SECONDS);
            b.a(true);
            d0 okClient = b.a();
            s.b retrofit = new s.b();
            retrofit.a(Constants.getInstance().apiBaseUrl);
            retrofit.a(retrofit2.x.a.a_2.create());
            retrofit.a(retrofit2.adapter.rxjava2.g_2.a());
            retrofit.a(okClient);
            api = retrofit.a().a(ApiService.class);
        }
    }
}
