/*
 * Shows a web page whose address and title come from the "preURL" and "preTitle" intent extras.
 * onCreate reads both extras before initView, which sets the title bar, configures the WebView,
 * starts loading and shows a loading dialog. The chrome client reports progress, and at 100 it
 * sends a message to the notice handler, which dismisses that dialog. Link navigation stays inside
 * the WebView through webClient, and the title bar's left image closes the screen.
 */
package com.welronia.xms.android.ui.clientservice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

/**
 * 在售新楼盘 显示页面
 */
public class OnSaleProductActivity extends BasicLoadedAct implements View.OnClickListener {

	private WebView mWebView;
	private String preURL;
	private TitleBar title;
	private String preTitle;
	/**
	 * Called from onProgressChanged once the page reaches 100%, and closes the dialog opened at
	 * the end of initView; the message's what value is ignored.
	 */
	private Handler notice = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		};
	};

	@Override
	protected void onCreate() {
		setContentView(R.layout.onsale_product_act);
		preURL = getIntent().getStringExtra("preURL");
		preTitle = getIntent().getStringExtra("preTitle");
		initView();
	}

	public void initView() {
		title = (TitleBar) findViewById(R.id.title);
		// An empty or missing "preTitle" extra falls back to a fixed string resource as the title.
		if(!StringUtil.isEmpty(preTitle)){
			title.setTitle(preTitle);
		}else{
			title.setTitle(getString(R.string.clients_no_product_notice));
		}
		title.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(new webClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 页面加载完成后关闭加载对话框
				if (newProgress == 100) {
					notice.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.loadUrl(preURL);
		// The dialog is shown right after loading starts and stays up until the handler gets the
		// 100% progress message.
		showDialog(getString(R.string.clients_notice_new_loading_data));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			// Replaces the current page with a blank one before the activity finishes.
			mWebView.loadUrl("about:blank");
			finish();
			break;
		default:
			break;
		}

	}

	class webClient extends WebViewClient {
		/**
		 * Loading the URL in the same view and returning true keeps every followed link inside
		 * this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
