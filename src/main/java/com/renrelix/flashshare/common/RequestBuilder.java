package com.renrelix.flashshare.common;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Builds the headers and the body of one backend request from its nonce. The body is the request
 * parameters as JSON, AES-encrypted with the nonce (CryptoUtils.encryptAes); the header
 * x-safe-request-id carries the nonce RSA-encrypted with the server's public key
 * (CryptoUtils.encryptRsa). The server answers with the nonce in its x-safe-request-id reply header,
 * which BaseRequestHandler uses to decrypt both the reply and this body.
 */
public class RequestBuilder {

    public static Map<String, Object> createHeaders(String nonce) {
        Map<String, Object> headers = new HashMap<>();
        try {
            headers.put("x-safe-request-id", CryptoUtils.encryptRsa(nonce));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    public static RequestBody buildBody(String nonce, Map<String, ?> params) {
        String body = "";
        try {
            body = CryptoUtils.encryptAes(JSON.toJSONString(params), nonce);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No media type of its own: the request keeps the interceptor's Content-Type.
        return RequestBody.create(null, body);
    }
}
