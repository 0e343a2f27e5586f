/*
 * Abstract WebSocket client that hands the server URI to the library base class and runs the base
 * SSL parameter setup only on API 24 and above.
 */
package com.renrelix.flashshare.websocket;

import android.os.Build;

import java.net.URI;

import javax.net.ssl.SSLParameters;

public abstract class SafeWebSocketClient extends org.java_websocket.client.WebSocketClient {


    public SafeWebSocketClient(URI serverURI) {
        super(serverURI);
    }


    /**
     * Below API 24 the parameters are left as received; any exception from the base call is
     * printed and swallowed, so connecting continues.
     */
    @Override
    protected void onSetSSLParameters(SSLParameters parameters) {
        try {
            //仅在 API 24 及以上设置 SSL 参数
            if (Build.VERSION.SDK_INT >= 24) {
                super.onSetSSLParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
