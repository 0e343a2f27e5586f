package com.renrelix.flashshare.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.renrelix.flashshare.application.MyApplication;

/**
 * SharedPreferences stores of the app: 0 holds the device's settings (first run, language, FCM
 * token, area), 1 the signed-in user's data, cleared on logout.
 */
public class PrefsHelper {

    private static final String[] STORE_NAMES = {"common_info", "user_info"};
    private static final PrefsHelper[] instances = new PrefsHelper[STORE_NAMES.length];

    private final String storeName;

    private PrefsHelper(String storeName) {
        this.storeName = storeName;
    }

    public static synchronized PrefsHelper getInstance(int store) {
        if (instances[store] == null) {
            instances[store] = new PrefsHelper(STORE_NAMES[store]);
        }
        return instances[store];
    }

    private SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Long or Float under its own type; anything else as its
     * text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value with the type of the default, which is returned when the key is not set.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        SharedPreferences sp = preferences();
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    /**
     * Stores the object as JSON.
     */
    public void putObject(String key, Object object) {
        preferences().edit().putString(key, JSON.toJSONString(object)).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public void clear() {
        preferences().edit().clear().apply();
    }
}
