/*
 * Runs the in-app OAuth authorization page for a blog account and stores the token it returns.
 * onCreate reads the blog id from the intent, and setView picks a branch: 1000000 (marked Sina) or
 * 1000001 (marked Tencent). Each branch installs a WebChromeClient that clears the loading state
 * at full progress, and a WebViewClient whose onPageStarted inspects every redirect URL. When a
 * URL carries an access token, the token, user id and lifetime are cut out of it and inserted as a
 * row in DBContent.Blog through the ContentResolver, and the page closes.
 */
package com.welronia.xms.android.blog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.api.ApiManager;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 
 * @Description: 第三方是否绑定-登录窗口 
 */
public class BindingBlogAct extends BasicLoadedAct implements View.OnClickListener{
	public static int GET_INFO_SUC = 10;
	public static int GET_INFO_FAI = 11;
	/**
	 * Intent extra key for the blog id; onCreate falls back to 0, which matches no case in
	 * setView, so no page loads and the title stays empty.
	 */
	public static String BLOGID="BLOGID";
	public static String IS_LOGIN = "isLogin";
	protected ApiManager mApiManager;
	protected XmsAppication mAppContext;
	
	private WebView myWebView; 
	private int curblogid=0;
	/**
	 * Taken once when the activity is built; the stored expiry is this plus the lifetime in
	 * milliseconds, e.g. expires_in 3600 gives longnow + 3,600,000.
	 */
	private long longnow = new Date().getTime();
	
	/**
	 * Context overload for callers that hold no Activity, such as QQBlog with its stored Context.
	 * Starts the page without waiting for a result, in a new task as a Context must.
	 */
	public static void actionBindingBlogAct(Context cxt, int blogid) {
		Intent intent = new Intent(cxt, BindingBlogAct.class);
		intent.putExtra(BindingBlogAct.BLOGID, blogid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}

	/**
	 * Starts the page for a result with request code 1 and adds IS_LOGIN, which onCreate here does
	 * not read.
	 */
	public static void actionBindingBlogAct(Activity context,int blogid, boolean is_login) {
		Intent intent = new Intent(context, BindingBlogAct.class);
		intent.putExtra(BindingBlogAct.BLOGID, blogid);
		intent.putExtra(IS_LOGIN, is_login);
		context.startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.binding_blog_act);
		Intent intent = getIntent();
		curblogid = intent.getIntExtra(BindingBlogAct.BLOGID, 0);
		myWebView = (WebView) findViewById(R.id.webviewid);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		// JavaScript is on for the provider pages, and caching is off so each load goes to the
		// network.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		setView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*
		 * 清除cookie
		 */
		CookieManager cm = CookieManager.getInstance();
		// Session cookies and the named WebView databases are removed so a later binding does not
		// reuse the provider login from this one.
		cm.removeSessionCookie();
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back closes the page outright instead of stepping back through the web history; other
		// keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = false;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	public void setView() {
		// Loading shows until a branch's chrome client reports progress 100.
		mHandler.progress(State.LOADING);
		String title="";
		switch (curblogid) {
		case 1000000: /*新浪*/
			title=getString(R.string.common_label_blog_bangding_sina);
			myWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (newProgress == 100) {
						if (!isGettingUserInfo) {
							mHandler.progress(State.LOADED);
						}
					}
				}
			});
			myWebView.setWebViewClient(new WebViewClient(){

				// Every link loads in this same view, so each redirect passes through
				// onPageStarted below.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					String access_token="";
					if (url.contains("error_code=21330")) { //用户取消授权绑定
						mHandler.progress(State.LOADED);
						finish();
					}
					// With response_type=token the token comes back in the URL fragment, e.g.
					// ...#access_token=abc&remind_in=99&expires_in=3600&uid=42 gives token abc
					// (index of #access_token plus 14 skips the marker and =), expires_in 3600
					// (plus 12) and uid 42 (plus 5); the fields must appear in that order or
					// substring throws.
					if (url.contains("#access_token=")) {
						myWebView.setVisibility(View.GONE);
						int accToken = url.indexOf("#access_token");
						int time = url.indexOf("&remind_in");
						String tString = url.substring(accToken + 14, time);
						int expInt = url.indexOf("&expires_in");
						int muid = url.indexOf("&uid=");
						String expires_in = url.substring(expInt + 12, muid);
						String uid = url.substring(url.indexOf("&uid") + 5);
						try {
							access_token = URLDecoder.decode(tString, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// A row is written only when the token text is not empty; refresh_token
						// and openkey are stored as empty strings for this branch.
						if (!"".equals(tString)) {
							ContentValues values = new ContentValues();
							values.put("bid", 1000000);
							values.put("name", "sina");
							values.put("access_token", access_token);
							values.put("openid", uid);
							values.put("refresh_token", "");
							values.put("openkey", "");
							values.put("expires_in", longnow + Long.parseLong(expires_in) * 1000);
							getContentResolver().insert(DBContent.Blog.CONTENT_URI, values);
							ToastTools.show(BindingBlogAct.this, getString(R.string.common_label_blog_bangding_result, getString(R.string.app_name), getString(R.string.common_label_blog_sian_text)));
							mHandler.progress(State.LOADED);
							view.destroyDrawingCache();
							view.destroy();
							finish();
						}
					}else {
						// Any other page start returns to the loading state until progress reaches
						// 100 again.
						mHandler.progress(State.LOADING);
					}
					super.onPageStarted(view, url, favicon);
				}
			});
			// Authorize URL for the implicit flow: response_type=token returns the token in the
			// redirect fragment, and display=mobile asks for the mobile login page.
			StringBuffer sina_stringBuffer = new StringBuffer("https://api.weibo.com/oauth2/");
			sina_stringBuffer.append("authorize?");
			sina_stringBuffer.append("client_id=YOUR_SINA_APP_KEY");
			sina_stringBuffer.append("&");
			sina_stringBuffer.append("redirect_uri=http://www.redirect.example");
			sina_stringBuffer.append("&");
			sina_stringBuffer.append("response_type=token");
			sina_stringBuffer.append("&");
			sina_stringBuffer.append("display=mobile");
			myWebView.loadUrl(sina_stringBuffer.toString());
			break;
		case 1000001: /*腾讯*/
			title=getString(R.string.common_label_blog_bangding_qq);
			myWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (newProgress == 100) {
						mHandler.progress(State.LOADED);
					}
				}
			});
			myWebView.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// A redirect with usercancel=1 closes the page without storing anything.
					if(url.indexOf("&usercancel=1") != -1) {
						finish();
					} else if(url.indexOf("access_token=")!=-1){
						// Example:
						// ...access_token=abc&key=k&openid=o1&appid=9&expires_in=3600&auth_time=...
						// gives token abc (index minus 1 plus 14 is index plus 13, the length of
						// access_token=), openid o1 (plus 8 skips &openid=) and expires_in 3600
						// (plus 12); the markers must come in this order.
						int accToken = url.indexOf("access_token=") - 1;
						int key = url.indexOf("&key");
						String access_token = url.substring(accToken + 14, key);
						int moId = url.indexOf("&openid");
						int moApp = url.indexOf("&appid");
						String openid = url.substring(moId + 8, moApp);
						int expInt = url.indexOf("&expires_in");
						int authTime = url.indexOf("&auth_time");
						String expires_in = url.substring(expInt + 12, authTime);
						ContentValues values = new ContentValues();
						values.put("bid", 1000001);
						values.put("name", "tencent");
						values.put("access_token", access_token);
						values.put("openid", openid);
						values.put("expires_in", longnow + Long.parseLong(expires_in) * 1000);
						getContentResolver().insert(DBContent.Blog.CONTENT_URI, values);
						ToastTools.show(BindingBlogAct.this, getString(R.string.common_label_blog_bangding_result, getResources().getString(R.string.app_name), getString(R.string.blog_tencent_text)));
						mHandler.progress(State.LOADED);
						view.destroyDrawingCache();
						view.destroy();
						finish();
					}else {
						mHandler.progress(State.LOADING);
					}
					super.onPageStarted(view, url, favicon);
				}
			});
			String reductUrl = "";
			try {
				// The redirect URI is encoded because it is sent as a query value.
				reductUrl = URLEncoder.encode("http://www.redirect.example", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuffer qq_stringBuffer = new StringBuffer("https://graph.qq.com/oauth2.0/authorize?");
			qq_stringBuffer.append("response_type=token");
			qq_stringBuffer.append("&");
			qq_stringBuffer.append("client_id=YOUR_QQ_APP_ID");
			qq_stringBuffer.append("&");
			qq_stringBuffer.append("redirect_uri=" + reductUrl);
			qq_stringBuffer.append("&");
			// scope add_one_blog grants the posting right that QQBlog uses when it posts to
			// add_one_blog.
			qq_stringBuffer.append("scope=add_one_blog");
			myWebView.loadUrl(qq_stringBuffer.toString());
			break;
		default:break;
	}
		// Title stays empty for an unknown id.
		setTitleText(title);
  }

	private boolean isGettingUserInfo = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:break;
		}
	}
}
