package com.renrelix.flashshare.utils.glide;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that Glide's image loads go through (OkHttpAppGlideModule).
 */
public class OkHttpClientProvider {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
