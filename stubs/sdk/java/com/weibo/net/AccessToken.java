/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): an OAuth access token and its
 * secret.
 */
package com.weibo.net;

public class AccessToken {

    private final String token;
    private final String secret;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
