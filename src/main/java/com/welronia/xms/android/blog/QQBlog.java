/*
 * Shares a title and content to the Tencent blog API using a token saved by BindingBlogAct.
 * getInstance keeps one instance bound to the first Context it is given. shareTextinfo records
 * mShareId and hands off to shareHasImgInfo, which first calls oAuthV2Blog to load the token,
 * openid and expiry from the DBContent.Blog row for id 1000001. With a valid token it posts a form
 * body and reads the JSON reply; otherwise it opens BindingBlogAct and returns null.
 */
package com.welronia.xms.android.blog;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.model.ShareContentBean;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * @Description: 腾讯微博验证
 */
public class QQBlog extends BlogFactory {
	private static QQBlog sInstance = null;
	private String access_token = "";
	private String openid = "";
	private long token_time = 0;
	/**
	 * Set at construction only; oAuthV2Blog compares the stored expiry against this instant.
	 */
	private long longnow = 0;
	X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
	SSLContext sslContext = null;

	public QQBlog(Context context) {
		mContext = context;
		longnow = new Date().getTime();
	}

	public static QQBlog getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new QQBlog(context);
		}
		return sInstance;
	}

	@Override
	public boolean oAuthV2Blog() {
		Cursor cs = mContext.getContentResolver().query(DBContent.Blog.CONTENT_URI, null, "bid=?", new String[] { String.valueOf(1000001) }, null);
		try {
			access_token = "";
			token_time = 0;
			// Columns are read by position (3 token, 6 openid, 5 expiry); with several rows the
			// last one wins.
			while(cs.moveToNext()) {
				access_token = cs.getString(3);
				openid = cs.getString(6);
				token_time = Long.parseLong(cs.getString(5));
			}
			if (access_token.equals("")) {
				return false;
			} else {
				// An expired row is deleted, so the next share opens the binding page.
				if (token_time < longnow) {
					mContext.getContentResolver().delete(DBContent.Blog.CONTENT_URI, "bid=?", new String[] { String.valueOf(1000001) });
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		// Reached when the query body throws, e.g. on a non-numeric expiry; that counts as
		// unbound.
		return false;
	}

	@Override
	public String shareTextinfo(ShareContentBean shareInfo) {
		// Text shares and image shares send the same request. This path also records mShareId.
		mShareId = shareInfo.getId();
		return shareHasImgInfo(shareInfo);
	}

	@Override
	public String shareHasImgInfo(final ShareContentBean shareInfo) {
		if (oAuthV2Blog()) {
			HttpsURLConnection hConn = null;
			try { 
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, null, new SecureRandom());
				if (sslContext != null) {
					// The socket factory and hostname verifier are set as process-wide defaults
					// for every HttpsURLConnection, not just this one.
					HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
				}
				HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
				StringBuffer sBuffer = new StringBuffer();
				
				String paramAccessToken = "access_token=" + access_token;
				String paramConsumerKey = "&oauth_consumer_key=YOUR_QQ_CONSUMER_KEY";
				String paramOpenid = "&openid=" + openid;
				String paramFormat = "&format=json";
				// Only title and content are URL-encoded; token and openid are appended as stored.
				String paramTitle = "&title=" + URLEncoder.encode(shareInfo.getTitle(),"UTF-8");
				String paramContent = "&content=" + URLEncoder.encode(shareInfo.getContent(),"UTF-8");
				sBuffer.append(paramAccessToken);
				sBuffer.append(paramConsumerKey);
				sBuffer.append(paramOpenid);
				sBuffer.append(paramFormat);
				sBuffer.append(paramTitle);
				sBuffer.append(paramContent);
				
				URL url = new URL("https://graph.qq.com/blog/add_one_blog?");
				hConn = (HttpsURLConnection) url.openConnection();
				hConn.setDoOutput(true);
				hConn.setRequestMethod("POST");
				OutputStream osw = hConn.getOutputStream();
				osw.write(sBuffer.toString().getBytes());
				osw.flush();
				osw.close();
				int code = hConn.getResponseCode();
				// A non-200 reply returns null, the same value as the unbound path.
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream in = hConn.getInputStream();
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					int len = 0, temp = 0,count = 0;
					while ((temp = in.read()) != -1) {
						b.write(temp);
						len++;
						count++;
					}
					JSONObject jsonObject = JSONObject.parseObject(new String(b.toByteArray()).trim());
					// ret 0 marks success and triggers ShareFinishTask with the share id; a reply
					// without ret throws here and ends as the failure message.
					if (jsonObject.getString("ret").equals("0")) {
						new ShareFinishTask().execute(new String[] { shareInfo.getId() });
						return mContext.getString(R.string.common_toast_share_sucess,mContext.getString(R.string.blog_tencent_text));
					} else {
						return mContext.getString(R.string.common_toast_share_fail);
					}
				} else {
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return mContext.getString(R.string.common_toast_share_fail);
			} finally {
				if (hConn != null) {
					hConn.disconnect();
				}
			}
		} else {
			// Not bound: the binding page starts in a new task and the share is not retried here.
			BindingBlogAct.actionBindingBlogAct(mContext, 1000001);
			return null;
		}
	}

	@Override
	public int cancelOAuthV2Blog() {
		// Always 0; stored rows are left as they are.
		return 0;
	}

}
