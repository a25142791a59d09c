/*
 * Loads the URL from the "preURL" extra into a WebView with JavaScript on, using the "preTitle"
 * extra as the title when it is not empty. A loading dialog opens after loadUrl. The chrome client
 * posts to the notice Handler when progress reaches 100, and the handler closes the dialog on the
 * main thread. The left title image finishes the activity.
 */
package com.welronia.xms.android.ui.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

public class AboutUsActivity extends BasicLoadedAct implements View.OnClickListener{

	private TitleBar title;
	private WebView mWebView;
	private String preURL;
	private String preTitle;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.onsale_product_act);
		preURL = getIntent().getStringExtra("preURL");
		preTitle = getIntent().getStringExtra("preTitle");
		initView();
	}
	
	public void initView(){
		title = (TitleBar)findViewById(R.id.title);
		// An empty or missing title keeps the layout's default title.
		if(!StringUtil.isEmpty(preTitle)){
			title.setTitle(preTitle);
		}
		title.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					notice.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.loadUrl(preURL);
		showDialog(getString(R.string.clients_notice_new_loading_data));
	}
	
	/**
	 * Bound to the main thread's looper. The message code is ignored, so any message closes the
	 * loading dialog.
	 */
	private Handler notice = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_img_left:
			finish();
			break;
		}
	}
}
