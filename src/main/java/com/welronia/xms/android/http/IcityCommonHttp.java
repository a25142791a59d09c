/*
 * An empty concrete subclass; all request building and execution are inherited from
 * IcityAbstractHttp unchanged.
 */
package com.welronia.xms.android.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class IcityCommonHttp extends IcityAbstractHttp {

    public IcityCommonHttp(DefaultHttpClient httpClient, Context context) {
        super(httpClient, context);
    }

}
