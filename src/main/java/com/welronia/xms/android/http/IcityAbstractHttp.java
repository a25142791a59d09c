/*
 * Builds GET, POST and PUT requests whose parameters are UTF-8 encoded after null or empty-valued
 * pairs are removed. It executes them on a shared DefaultHttpClient and turns the status code into
 * either a body string or a MessagingException. A successful body may be RSA-decrypted, is then
 * parsed through JsonUtil with the caller's Parser, and may be stored in ApiPreference's cache.
 * Static helpers build a pooled, thread-safe client with redirects disabled. A separate monitor
 * thread can periodically close expired and idle pooled connections for such a client.
 */
package com.welronia.xms.android.http;

import android.content.Context;

import com.welronia.xms.android.R;
import com.welronia.xms.android.cipher.CipherUtils;
import com.welronia.xms.android.cipher.RSACipherHelper;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.parser.Parser;
import com.welronia.xms.android.preference.ApiPreference;
import com.welronia.xms.android.util.JsonUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses only need to supply the client and Context; all request building and execution is
 * implemented here.
 */
public abstract class IcityAbstractHttp implements IcityHttp {
    private static final String TAG = "IcityAbstractHttp";

    /**
     * If this marker appears anywhere in a 200 body, every occurrence is removed and the remainder
     * is decrypted with the RSA helper before parsing.
     */
    private static final String PREFIX_RSA = "RSA:1";

    private Context mContext;

    /**
     * Shared by every request from this instance and never shut down here; executeHttpRequest
     * prunes its expired connections before each call.
     */
    private DefaultHttpClient mHttpClient;

    public IcityAbstractHttp(DefaultHttpClient httpClient, Context context) {
        this.mContext = context;
        this.mHttpClient = httpClient;
    }

    public HttpGet createHttpGet(String url, NameValuePair... params) {

        String paramsString = URLEncodedUtils.format(stripNulls(params),
                HTTP.UTF_8);
        HttpGet httpGet = null;
        if (null == paramsString || paramsString.equals("")) {
            httpGet = new HttpGet(url);
        } else {
            httpGet = new HttpGet(url + "?" + paramsString);
        }
        return httpGet;
    }

    /**
     * 创建Post请求 并设置请求参数
     * 
     * @param url
     * @param params
     * @return
     */
    public HttpPost createHttpPost(String url, NameValuePair... params) {
        HttpPost httpPost = new HttpPost(url);

        try {
            // An encoding failure is rethrown as IllegalArgumentException, so callers do not
            // handle a checked exception; createHttpPut follows the same rule.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    stripNulls(params), HTTP.UTF_8);
            httpPost.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(
                    "Unable to encode http parameters.");
        }
        return httpPost;
    }

    public HttpPut createHttpPut(String url, NameValuePair... params) {
        HttpPut httpPut = new HttpPut(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    stripNulls(params),
                    HTTP.UTF_8);
            httpPut.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(
                    "Unable to encode http parameters.");
        }
        return httpPut;
    }

    public IcdType doHttpRequest(
            HttpRequestBase httpRequest,
            String cacheKey, // 如果非空，则结果会被cache
            Parser<? extends IcdType> parser)
            throws MessagingException {
        Header[] heads = httpRequest.getAllHeaders();
        for (int i = 0; i < heads.length; i++)
            LogUtil.d(TAG, "heads[" + i + "] :" + heads[i]);

        LogUtil.d(TAG, "Begin  " + httpRequest.getURI());

        // Network failures are already converted to MessagingException code 1 by this call, so the
        // code below only deals with a response that arrived.
        HttpResponse httpResponse = executeHttpRequest(httpRequest);
        final int statusCode = httpResponse.getStatusLine().getStatusCode();
        LogUtil.d(TAG, "statusCode" + statusCode);

        String responseString = null;
        switch (statusCode) {
        case HttpStatus.SC_OK:
            try {
                HttpEntity entity = httpResponse.getEntity();
                // The whole entity is read into a string using the charset from the response's
                // Content-Type, or ISO-8859-1 when none is given.
                responseString = EntityUtils.toString(entity);
                // EntityUtils.toString已读完stream，无需再调用consumeContent
                break;
            } catch (ParseException e) {
                // Parse failures map to code 0 and read failures to code 1, so callers can tell
                // them apart by code.
                throw new MessagingException(0,
                        e.getMessage());
            } catch (IOException e) {
                throw new MessagingException(1,
                        e.getMessage());
            }
        // Java matches cases by value, not position, so this branch handles every status except
        // 200, 400, 404 and 500. With a client from createHttpClient, redirects are off, so a 302
        // lands here too.
        default: {
            LogUtil.d(TAG, "\u5176\u4ed6\u7f51\u7edc\u8fd4\u56de\u7801\uff1a" + statusCode);
            try {
                if (httpResponse.getEntity() != null) {
                    // Consuming the entity releases the connection back to the manager, so it can
                    // be reused before the exception is thrown.
                    httpResponse.getEntity().consumeContent();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw new MessagingException(1, mContext.getResources().getString(
                    R.string.common_toast_connect_error_other));
        }
        // some kind of error
        case HttpStatus.SC_BAD_REQUEST:
            // 400, 404 and 500 use the message-only constructor with a localized resource string;
            // the default branch instead passes code 1.
            try {
                httpResponse.getEntity().consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw new MessagingException(mContext.getResources().getString(
                    R.string.ommon_toast_client_error_400));
        case HttpStatus.SC_NOT_FOUND:
            try {
                httpResponse.getEntity().consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw new MessagingException(mContext.getResources().getString(
                    R.string.common_toast_url_error_404));
        case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
            try {
                httpResponse.getEntity().consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw new MessagingException(mContext.getResources().getString(
                    R.string.common_toast_service_error_500));
        }
        }

        // Only reached on 200, because every other branch throws, so responseString is non-null
        // here.
        if (responseString.contains(PREFIX_RSA)) {
            responseString = responseString.replace(PREFIX_RSA, "");
            responseString = CipherUtils.decrypt(responseString,
                    RSACipherHelper.getInstance());
        }
        LogUtil.d(TAG, "Result " + httpRequest.getURI() + "\n"
                + responseString);

        // Parsing happens before caching, so if consume throws, nothing is cached; the cache
        // stores the decrypted string, not the raw body.
        IcdType ret = JsonUtil.consume(parser, responseString, mContext);
        // A null cacheKey disables caching; an existing entry for the key is overwritten by
        // putCache.
        if (null != cacheKey) {
            ApiPreference.getInstance(mContext).putCache(cacheKey,
                    responseString);
        }
        return ret;
    }

    /**
     * Closes expired pooled connections first so a dead keep-alive connection is not picked up.
     * Any failure, checked or runtime, aborts the request to free its connection. It is then
     * rethrown as code 1 with a fixed message, and the original cause is only printed.
     */
    private HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
            throws MessagingException {
        try {
            HttpResponse httpResponse = null;
            mHttpClient.getConnectionManager().closeExpiredConnections();
            httpResponse = this.mHttpClient.execute(httpRequest);
            return httpResponse;
        } catch (Exception e) {
            e.printStackTrace();
            httpRequest.abort();
            throw new MessagingException(1,
                    "\u4e0e\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef, \u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u72b6\u6001  ");
        }
    }

    /**
     * 去掉无效参数
     * 
     * @param params
     * @return
     */
    private List<NameValuePair> stripNulls(NameValuePair... params) {
        // Returns a new list in the original order and leaves the caller's array unchanged. A null
        // pair, or a pair whose value StringUtil.isEmpty reports as empty, is logged and left out.
        List<NameValuePair> validParams = new ArrayList<NameValuePair>();

        for (int i = 0; i < params.length; i++) {
            NameValuePair param = params[i];
            if ((null == param)
                    || (StringUtil.isEmpty(param.getValue()))) {
                LogUtil.e(TAG, "\u4e3a\u7a7a\u7684\u53c2\u6570params: "
                        + (param == null ? null : param.getName()));
            } else {
                LogUtil.d(TAG, "params : " + param);
                validParams.add(param);
            }
        }
        return validParams;
    }

    /**
     * Registers plain sockets on port 80 for "http" and the default SSL factory on port 443 for
     * "https". A thread-safe connection manager lets one client serve several threads at once.
     * Redirect following is turned off, so 3xx codes reach doHttpRequest's default branch.
     */
    public static final DefaultHttpClient createHttpClient() {
        final SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Register the "http" protocol scheme, it is required
        // by the default operator to look up socket factories.
        final SocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // Set some client http client parameter defaults.
        final HttpParams httpParams = createHttpParams();
        HttpClientParams.setRedirecting(httpParams, false);

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                httpParams, supportedSchemes);
        return new DefaultHttpClient(ccm, httpParams);
    }

    /**
     * Stale checking is disabled to avoid a per-request probe. Instead, expired connections are
     * pruned in executeHttpRequest and, optionally, by IdleConnectionMonitorThread. The socket
     * buffer is 8192 bytes.
     */
    private static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();

        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Connection timeout of 25 seconds and socket timeout of 60 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 25 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Allow up to 20 connections in total and per route.
        ConnManagerParams.setMaxTotalConnections(params, 20);
        ConnManagerParams.setMaxConnectionsPerRoute(params,
                new ConnPerRouteBean(20));

        return params;
    }

    /**
     * Sets a strategy that reads the timeout from a Keep-Alive response header in seconds. For
     * example, "Keep-Alive: timeout=5, max=100" keeps the connection alive for 5000 ms.
     */
    private void setAliveTime(DefaultHttpClient client) {
        ConnectionKeepAliveStrategy keepAliveStrategy = new ConnectionKeepAliveStrategy() {

            public long getKeepAliveDuration(HttpResponse response,
                    HttpContext context) {
                // Honor 'keep-alive' header
                HeaderElementIterator it = new BasicHeaderElementIterator(
                        response.headerIterator(HTTP.CONN_KEEP_ALIVE));
                while (it.hasNext()) {
                    HeaderElement he = it.nextElement();
                    String param = he.getName();
                    String value = he.getValue();
                    // A matching name with a non-numeric value is skipped and the search
                    // continues; if no usable timeout is found, the fallback below applies.
                    if (value != null && param.equalsIgnoreCase("timeout")) {
                        try {
                            return Long.parseLong(value) * 1000;
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }
                // otherwise keep alive for 30 seconds
                return 30 * 1000;
            }

        };

        client.setKeepAliveStrategy(keepAliveStrategy);

    }

    /**
     * Every 5 seconds, or earlier when woken, closes expired connections and connections idle for
     * over 30 seconds. It stops after shutdown() or an interrupt. Because the thread waits on its
     * own monitor, trigger and shutdown must also synchronize on this object to notify it.
     */
    public static class IdleConnectionMonitorThread extends Thread {

        private final ClientConnectionManager connMgr;
        /**
         * Volatile so that a shutdown() call from another thread is seen by the loop condition in
         * run.
         */
        private volatile boolean shutdown;

        public IdleConnectionMonitorThread(ClientConnectionManager connMgr) {
            super();
            this.connMgr = connMgr;
        }

        @Override
        public void run() {
            try {
                while (!shutdown) {
                    synchronized (this) {
                        // A notify from shutdown still lets the sweep below run once before the
                        // loop condition sees the flag and exits.
                        wait(5000);
                        // Close expired connections
                        connMgr.closeExpiredConnections();
                        // Optionally, close connections
                        // that have been idle longer than 30 sec
                        connMgr.closeIdleConnections(30, TimeUnit.SECONDS);
                    }
                }
            } catch (InterruptedException ex) {
                // terminate
            }
        }

        /**
         * Wakes the waiting loop so a sweep runs now instead of at the end of the 5-second wait.
         */
        public void trigger() {
            synchronized (this) {
                notifyAll();
            }
        }

        public void shutdown() {
            // The flag is set before notifying, so the woken loop sees it after its final sweep
            // and exits.
            shutdown = true;
            synchronized (this) {
                this.notifyAll();
            }
        }

    }

}
