/*
 * Static helpers for string encryption, all returning Base64 without line breaks. encryptRsa
 * parses and caches a public key on first use, encrypts the input in blocks and joins the
 * ciphertexts. encryptAes and decryptAes use AES-CBC with a 16-character key and an IV that both
 * share. generateRandomString yields 16 ASCII letters and digits, which is exactly the key length
 * encryptAes accepts.
 */
package com.renrelix.flashshare.common;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Shared cache of the RSA key; it is public, so a caller may set it before encryptRsa to skip
     * parsing.
     */
    public static PublicKey publicKey;

    public static String encryptRsa(String contents) throws Exception {
        if (publicKey == null) {
            publicKey = parsePublicKey("" +
                    "" +
                    "" +
                    "");
        }

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Uses the platform default charset, whereas the AES methods use UTF-8.
        byte []data = contents.getBytes();
        int inputLen = data.length;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        int offSet = 0;
        byte[] cache;
        int i = 0;

        // a 1024-bit RSA key with PKCS1 padding encrypts at most 117 bytes per block
        while (inputLen - offSet > 0) {
            // Example: 300 input bytes become blocks of 117, 117 and 66 bytes. With a 1024-bit key
            // each block encrypts to 128 bytes, so 384 bytes are encoded.
            if (inputLen - offSet > ((1024 >> 3) - 11)) {
                cache = cipher.doFinal(data, offSet, ((1024 >> 3) - 11));
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            bout.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count i; this equals adding 117 each pass.
            offSet = i * ((1024/8) - 11);
        }

        byte[] encryptedData = bout.toByteArray();
        bout.close();

        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    public static PublicKey parsePublicKey(String key) throws Exception {
        // Expects Base64 of a DER X.509 SubjectPublicKeyInfo.
        byte[] decoded = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        return kf.generatePublic(spec);
    }

    public static String encryptAes(String source, String key) throws Exception {
        // The length is checked in characters. A bad key returns "" instead of throwing; non-ASCII
        // characters would make more than 16 bytes and cause init to throw.
        if (TextUtils.isEmpty(key) || key.length() != 16) {
            return "";
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        // decryptAes uses the same IV bytes, so the two methods must change together.
        IvParameterSpec iv = new IvParameterSpec("abcdefghijklmnop".getBytes("utf-8"));

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(source.getBytes("utf-8"));

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * No key check here: any failure (bad Base64, wrong key, bad padding) is printed and null is
     * returned, unlike encryptAes, which throws.
     */
    public static String decryptAes(String des, String key){
        try{
            byte[] encrypted = Base64.decode(des, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec("abcdefghijklmnop".getBytes("utf-8"));

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encrypted);

            String originalString = new String(original, "utf-8");
            // NUL characters are stripped from the decrypted text.
            return originalString.replace("\0", "");
        } catch (Exception ex){
            System.out.println(ex.toString());
            return null;
        }
    }

    public static String generateRandomString() {
        StringBuilder temp = new StringBuilder();
        Random rand = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Each character first picks one of three classes with equal chance: a digit, an
            // uppercase letter (65–90) or a lowercase letter (97–122). Digits therefore make up
            // about a third of the output.
            switch (rand.nextInt(3)) {
                case 0: {
                    temp.append(rand.nextInt(10));
                    break;
                }
                case 1: {
                    int number = rand.nextInt(26) + 65;
                    temp.append((char)number);
                    break;
                }
                case 2: {
                    int number = rand.nextInt(26) + 97;
                    temp.append((char)number);
                    break;
                }
            }
        }

        return temp.toString();
    }
}
