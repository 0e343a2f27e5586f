/*
 * Turns a JSONArray into fastjson text and parses it back into a new JSONArray, through
 * JsonConverter.
 */
package com.renrelix.flashshare.utils;

import com.alibaba.fastjson.JSONArray;

/**
 * JSONArray conversion through JsonConverter.
 */
public class JsonUtils {

    public static JSONArray parseArray(JSONArray json) {
        return JsonConverter.parseObject(json, JSONArray.class);
    }
}
