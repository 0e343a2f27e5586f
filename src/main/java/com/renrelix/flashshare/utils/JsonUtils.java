package com.renrelix.flashshare.utils;

import com.alibaba.fastjson.JSONArray;

/**
 * JSONArray conversion through JsonParser2.
 */
public class JsonUtils {

    public static JSONArray parseArray(JSONArray json) {
        return JsonParser2.parseObject(json, JSONArray.class);
    }
}
