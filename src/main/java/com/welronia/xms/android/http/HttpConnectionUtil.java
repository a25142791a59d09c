/*
 * Runs one HTTP GET or POST on the calling thread, using a new client for each call, and passes
 * the response body text or null to a callback. The short overloads and both asyncConnect variants
 * all lead to syncConnect. syncConnect builds the request with getRequest and executes it on a
 * client from getHttpClient. It reads a 200 body line by line, shuts the client down, and only
 * then invokes the callback. Nothing here starts a thread, so the callback has run by the time any
 * connect method returns.
 */
package com.welronia.xms.android.http;

import android.content.Context;

import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnectionUtil {

    private Context context;

    public enum HttpMethod {
        GET, POST
    }

    /**
     * 25000 ms, used as the connect timeout; SO_TIMEOUT below is the same value, used as the
     * socket read timeout.
     */
    private static final int REQUEST_TIMEOUT = 1000 * 25;

    private static final int SO_TIMEOUT = 1000 * 25;

    public HttpConnectionUtil(Context context) {
        this.context = context;
    }

    /**
     * Passes a null params map, so a GET URL with no query only gains a trailing "?" and a POST
     * sends an empty form.
     */
    public void asyncConnect(String absoluteUrl, HttpMethod httpMethod,
            HttpConnectionCallback callback) throws Exception {
        asyncConnect(absoluteUrl, null, httpMethod, callback);
    }

    public void syncConnect(String absoluteUrl, HttpMethod httpMethod,
            HttpConnectionCallback callback) throws Exception {
        syncConnect(absoluteUrl, null, httpMethod, callback);
    }

    // 实际上在当前线程中同步执行
    public void asyncConnect(String absoluteUrl, Map<String, String> params,
            HttpMethod httpMethod, HttpConnectionCallback callback)
            throws Exception {
        // Delegates straight to syncConnect, so any MessagingException propagates to the caller
        // just as it does from the sync variant.
        syncConnect(absoluteUrl, params, httpMethod, callback);
    }

    /**
     * A fresh client is built for each call, and syncConnect shuts down its connection manager
     * afterwards, so connections are never reused across calls.
     */
    public HttpClient getHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();

        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

        return new DefaultHttpClient(httpParameters);
    }

    public void syncConnect(String absoluteUrl, Map<String, String> params,
            HttpMethod httpMethod, HttpConnectionCallback callback)
            throws Exception {

        // Stays null unless a 200 body is read to the end; null is what the callback receives for
        // non-200 codes and for swallowed exceptions.
        String json = null;
        BufferedReader reader = null;
        HttpClient httpclient = null;
        try {
            LogUtil.i("syncConnect", "url: " + absoluteUrl);
            httpclient = getHttpClient();
            HttpUriRequest request = getRequest(absoluteUrl, params, httpMethod);
            LogUtil.i("syncConnect", "request: " + request);
            HttpResponse response = httpclient.execute(request);
            LogUtil.i("syncConnect response TAG:",
                    "code: " + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Uses the platform default charset; readLine drops line terminators, so a body of
                // "{" newline "\"a\":1}" becomes "{\"a\":1}".
                reader = new BufferedReader(new InputStreamReader(response
                        .getEntity().getContent()));
                StringBuilder sb = new StringBuilder();
                LogUtil.i("syncConnect1", sb.toString());
                for (String s = reader.readLine(); s != null; s = reader
                        .readLine()) {
                    sb.append(s);
                }
                json = sb.toString();
                LogUtil.i("syncConnect", "+++: " + json);
            } else {
                LogUtil.i("syncConnect2",
                        "\u8fd4\u56de\u7801:" + response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            // 若果网络连接出错,收到一个ClientProtocolException,
            // 这就是当前定义的异常的catch的一个类型
            // 那么就应该抛出一个自定义的异常
            LogUtil.i("syncConnect ClientProtocolException:", "url: "
                    + absoluteUrl);
            // Only this exception type escapes, as code 5; the finally block still closes the
            // reader and client, but the callback is skipped.
            throw new MessagingException(5,
                    e.getMessage());
        } catch (Exception e) {
            // Every other exception (I/O errors, timeouts, runtime errors) is logged and
            // swallowed, and control falls through to the callback with json still null.
            LogUtil.i("syncConnect exception");
            e.printStackTrace();
        } finally {
            LogUtil.i("syncConnect222", "+++: " + json);
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            // Shutting down the manager closes the underlying connection, so it must come after
            // the body has been fully read.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        LogUtil.i("syncConnect", "EXECUTE END: " + json);
        // Runs after cleanup on the caller's thread; a null callback throws NullPointerException
        // here, after the request has already completed.
        callback.execute(json);
    }

    private HttpUriRequest getRequest(String url, Map<String, String> params,
            HttpMethod httpMethod) {
        // Any value other than POST, including GET, takes the GET branch; a null httpMethod throws
        // NullPointerException here.
        if (httpMethod.equals(HttpMethod.POST)) {

            // Pairs follow the map's keySet iteration order, so a HashMap gives no fixed parameter
            // order.
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            if (params != null) {
                for (String key : params.keySet()) {
                    nvps.add(new BasicNameValuePair(key, params.get(key)));
                }
            }

            UrlEncodedFormEntity entity = null;
            try {
                // Like the GET branch, this entity encodes values as UTF-8.
                entity = new UrlEncodedFormEntity(nvps, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Rethrown as unchecked, so it reaches syncConnect's generic catch and is
                // swallowed there.
                throw new RuntimeException(e.getMessage(), e);
            }

            // set httppost entity
            HttpPost post = new HttpPost(url);

            post.setEntity(entity);

            return post;
        } else {

            LogUtil.i("HttpUriRequest", "HttpMethod: ");
            String sb = url;

            if (url.indexOf("?") < 0) {
                sb += "?";
            }
            if (params != null) {
                for (String name : params.keySet()) {
                    try {
                        sb += "&"
                                + name
                                + "="
                                + URLEncoder.encode(params.get(name), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure drops only that one parameter; the request is still
                        // built from the rest.
                        e.printStackTrace();
                    }
                }
            }
            return new HttpGet(sb);
        }

    }

    /**
     * Receives the concatenated body on a 200 response, otherwise null.
     */
    public interface HttpConnectionCallback {
        public void execute(String response);
    }

}
