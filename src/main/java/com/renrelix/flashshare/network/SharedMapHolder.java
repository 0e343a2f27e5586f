/*
 * Returns one shared HashMap, cleared on every call, so a map obtained earlier empties too.
 */
package com.renrelix.flashshare.network;

import java.util.HashMap;

public class SharedMapHolder {
    private static HashMap map;
    public static HashMap obtainMap() {
        if (map == null) {
            map = new HashMap();
        }
        map.clear();
        return map;
    }
}
