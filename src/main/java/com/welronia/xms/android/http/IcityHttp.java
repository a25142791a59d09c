package com.welronia.xms.android.http;

import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.parser.Parser;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * The create methods only build requests, and nothing is sent until doHttpRequest. That call
 * returns the parsed result or throws MessagingException.
 */
public interface IcityHttp {
    /**
     * abstract method, create a http_get
     * 
     * @param url
     * @param params
     * @return
     */
    public abstract HttpGet createHttpGet(String url, NameValuePair... params);

    /**
     * abstract method, create a http_post
     * 
     * @param url
     * @param params
     * @return
     */
    public abstract HttpPost createHttpPost(String url, NameValuePair... params);

    /**
     * Builds a PUT with the same parameter handling as createHttpPost.
     */
    public abstract HttpPut createHttpPut(String url, NameValuePair... params);

    /**
     * abstract method, execute the http or https request
     * @param httpRequest request
     * @param cacheKey 如果非空，则结果会被cache
     * @param resultParser parse json result
     * @return the parsed result
     * @throws MessagingException
     */
    public abstract IcdType doHttpRequest(HttpRequestBase httpRequest, String cacheKey,
            Parser<? extends IcdType> resultParser) throws MessagingException;

}
