/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the parameters of one request.
 */
package com.weibo.net;

import java.util.LinkedHashMap;

public class WeiboParameters {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        params.put(key, value);
    }
}
