package com.renrelix.flashshare.utils;

import java.util.List;

/**
 * Same conversions as JsonParser2, under the name MyPurseActivity uses.
 */
public class JsonConverter {

    public static <T> T parseObject(Object json, Class<T> clazz) {
        return JsonParser2.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(Object json, Class<T> clazz) {
        return JsonParser2.parseList(json, clazz);
    }
}
