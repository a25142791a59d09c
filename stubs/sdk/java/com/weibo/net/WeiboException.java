/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): an error reported by the Weibo
 * service.
 */
package com.weibo.net;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
