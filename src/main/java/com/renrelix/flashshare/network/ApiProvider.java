/*
 * Lazily builds and caches two ApiService instances, one on the header-adding client and one on
 * the plain client; a shared lock makes concurrent first calls create each only once.
 */
package com.renrelix.flashshare.network;

public class ApiProvider<T> {
    private static ApiService apiInstance;
    private static ApiService plainApiInstance;
    private final static Object lock = new Object();

    public static ApiService getApi() {
        synchronized (lock) {
            if (apiInstance == null) {
                apiInstance = new RetrofitClient().getApi();
            }
        }
        return apiInstance;
    }

    public static ApiService getPlainApi() {
        synchronized (lock) {
            if (plainApiInstance == null) {
                plainApiInstance = new RetrofitClient(false).getApi();
            }
        }
        return plainApiInstance;
    }
}
