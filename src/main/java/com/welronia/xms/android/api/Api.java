/*
 * Serves as the base for server API clients: subclasses call post, get, put or uploade with a path
 * relative to the configured base URI, an API name and a Parser for the expected response type.
 * Each call builds the request through mIcdHttp, adds identity and token headers in authenticate,
 * then hands the request, name and parser to doHttpRequest and returns its result cast to the
 * parser's type. The constructor reads the config version, device id and app version once, and
 * every request made through the instance reuses them.
 */
package com.welronia.xms.android.api;

import android.content.Context;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.http.IcityAbstractHttp;
import com.welronia.xms.android.http.IcityCommonHttp;
import com.welronia.xms.android.http.IcityHttp;
import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.parser.Parser;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.Md5;

import java.io.File;
import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class Api {
	private static final String TAG = "Api";

	protected DefaultHttpClient mHttpClient;
	protected Context mContext;
	protected IcityHttp mIcdHttp;
	protected XmsAppication mApp;
	protected String mOgc;
	protected String mUserAgent;
	protected String mVersion;
	protected String mDpi;
	protected String mSecurityKey = "SECURITY_KEY_PLACEHOLDER";
	private int version = 0;

	public Api(Context mContext) {

		// The config version is read only here, so a later change to the stored version does not
		// affect URLs built by this instance.
		this.version = ConfigPreference.getInstance(mContext)
				.getConfigVersion();
		this.mHttpClient = IcityAbstractHttp
				.createHttpClient();
		this.mIcdHttp = new IcityCommonHttp(mHttpClient, mContext);
		this.mContext = mContext;
		mApp = ((XmsAppication) this.mContext.getApplicationContext());
		// 创建设备的唯一标识
		this.mOgc = AndroidUtil.getDeviceId(this.mContext);

		// 创建user-agent
	    mUserAgent = new StringBuilder(String.valueOf(AndroidUtil.getVersion()))
				.append("-").append(mApp.getCurrentVersion()).toString();
		// mVersion is the same application version string that forms the part after the hyphen in
		// mUserAgent; both are sent as headers on every request.
		mVersion = mApp.getCurrentVersion();
	}

	/**
	 * The config version indexes Config.Uri.BASE_URIS to choose the base, and the path is appended
	 * unchanged; a version with no matching entry throws ArrayIndexOutOfBoundsException.
	 */
	protected String getFullUrl(String url) {
		StringBuffer sb = new StringBuffer(1024);
		if (version == 0) {
			sb.append(Config.Uri.BASE_URIS[0]);
		} else {
			sb.append(Config.Uri.BASE_URIS[version]);
		}
		sb.append(url);
		return sb.toString();

	}

	public <T extends IcdType> T post(String url, String apiName, Parser<T> parser,
			NameValuePair... params) throws MessagingException {
		HttpPost httpPost = this.mIcdHttp.createHttpPost(getFullUrl(url),
				params);
		// authenticate must run before doHttpRequest, since it only adds headers to the request
		// object that is then sent.
		authenticate(httpPost);
		return (T) this.mIcdHttp.doHttpRequest(httpPost, apiName, parser);
	}

	public <T extends IcdType> T get(String url, String apiName, Parser<T> parser,
			NameValuePair... params) throws MessagingException {
		HttpGet httpGet = this.mIcdHttp.createHttpGet(getFullUrl(url), params);
		authenticate(httpGet);
		return (T) this.mIcdHttp.doHttpRequest(httpGet, apiName, parser);
	}

	public <T extends IcdType> T put(String url, String apiName, Parser<T> parser,
			NameValuePair... params) throws MessagingException {
		HttpPut httpPut = this.mIcdHttp.createHttpPut(getFullUrl(url), params);
		authenticate(httpPut);
		return (T) this.mIcdHttp.doHttpRequest(httpPut, apiName, parser);
	}

	/**
	 * 验证表头
	 * 
	 * @param req
	 */
	private void authenticate(HttpRequestBase req) {
		// The token is the MD5 of the security key followed by the current time in milliseconds,
		// so it changes from one millisecond to the next.
		long timestamp = System.currentTimeMillis();
		String token = Md5.MD5Encode(mSecurityKey + timestamp);
		// With a logged-in user both operator id and operator token headers are sent; without one
		// only an empty appOperatorId is sent and appOperatorToken is left out.
		if (mApp.getmUser() != null) {
			req.addHeader("appOperatorId", mApp.getmUser().getAppOperatorId());
			req.addHeader("appOperatorToken", mApp.getmUser()
					.getAppOperatorToken());
		} else {
			req.addHeader("appOperatorId", "");
		}
		req.addHeader("ua", mUserAgent);
		req.addHeader("version", mVersion);
		req.addHeader("uos", "ANDROID");
		req.addHeader("token", token);
		req.addHeader("accept", "application/json");
		req.addHeader("city", "028");

	}

	/**
	 * Sends the stream as the single part of a multipart POST; paramsName serves as both the part
	 * name and the file name given to InputStreamBody.
	 */
	public <T extends IcdType> T uploade(String url, String paramsName, String apiName,
			InputStream is, Parser<T> parser) throws MessagingException {
		HttpPost httpPost = this.mIcdHttp.createHttpPost(getFullUrl(url));
		authenticate(httpPost);
		InputStreamBody ISB = new InputStreamBody(is, paramsName);
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart(paramsName, ISB);
		httpPost.setEntity(reqEntity);
		return (T) this.mIcdHttp.doHttpRequest(httpPost, apiName, parser);
	}

	/**
	 * Works like the stream upload, but the part is a FileBody built from the file, and the full
	 * URL is logged before sending.
	 */
	public <T extends IcdType> T uploade(String url, String paramsName, String apiName,
			File file, Parser<T> parser) throws MessagingException {
		HttpPost httpPost = this.mIcdHttp.createHttpPost(getFullUrl(url));
		LogUtil.d(TAG, getFullUrl(url));
		authenticate(httpPost);

		FileBody bin = new FileBody(file);
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart(paramsName, bin);
		httpPost.setEntity(reqEntity);
		return (T) this.mIcdHttp.doHttpRequest(httpPost, apiName, parser);
	}

}
