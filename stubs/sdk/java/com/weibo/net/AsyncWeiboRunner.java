/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): runs a request in the background
 * and reports to a RequestListener. The Weibo service is not available here, so every request
 * reports onIOException (from a background thread, as a real request would) and sends nothing.
 */
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {

    private final Weibo weibo;

    public AsyncWeiboRunner(Weibo weibo) {
        this.weibo = weibo;
    }

    public void request(Context context, final String url, WeiboParameters params, String method,
            final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onIOException(new IOException(url + ": the Weibo service is not available here"));
            }
        }.start();
    }

    public interface RequestListener {

        void onComplete(String response);

        void onError(WeiboException e);

        void onIOException(IOException e);
    }
}
