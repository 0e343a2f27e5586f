/*
 * Encodes a string's default-charset bytes as Base64 text through Base64Codec.
 */
package com.renrelix.flashshare.utils.base64;

public class Base64Helper {

    public static String encodeBase64String(String data) {
        return Base64Codec.encode(data.getBytes());
    }
}
