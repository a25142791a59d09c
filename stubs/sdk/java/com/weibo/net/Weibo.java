/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the client that holds the
 * consumer key and access token for AsyncWeiboRunner. No Weibo service is reached from here.
 */
package com.weibo.net;

public class Weibo {

    public static final String SERVER = "https://api.weibo.com/2/";

    private static Weibo instance;

    private AccessToken accessToken;
    private String appKey;
    private String appSecret;

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public void setAccessToken(AccessToken token) {
        accessToken = token;
    }

    public void setupConsumerConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
