package com.renrelix.flashshare.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson conversions of reply data (a JSONObject/JSONArray, a JSON string, or any bean) into
 * beans and lists of beans.
 */
public class JsonConverter {

    public static <T> T parseObject(Object json, Class<T> clazz) {
        return JSON.parseObject(toJsonString(json), clazz);
    }

    public static <T> List<T> parseList(Object json, Class<T> clazz) {
        return JSON.parseArray(toJsonString(json), clazz);
    }

    private static String toJsonString(Object json) {
        return json instanceof String ? (String) json : JSON.toJSONString(json);
    }
}
