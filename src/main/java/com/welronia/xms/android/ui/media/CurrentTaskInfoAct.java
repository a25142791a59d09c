/*
 * Shows a task's detail page in a WebView and lets the user share the task. The task is the
 * serialized CurrentTaskListBean in the "id" extra, and its detail URL is loaded 2 seconds after
 * each resume. A loading dialog opened in initView is closed when a page finishes loading. Sharing
 * opens SelectShareMethodWindow with the task and finishData, the shares already done, which a
 * 1032 result updates. temp.jpg in the file cache is deleted on the back control and in onDestroy.
 */
package com.welronia.xms.android.ui.media;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;

public class CurrentTaskInfoAct  extends BasicLoadedAct implements
		View.OnClickListener {
	private CurrentTaskListBean mList;
	private TitleBar title;
	private WebView mWebView;
	private Button button_share;
	private CurrentTaskListBean finishData;
	private Handler handler;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.curremt_task_info);
		// Must hold a CurrentTaskListBean, because initView reads its detail URL straight away.
		mList = (CurrentTaskListBean) getIntent().getSerializableExtra("id");

		initView();
		
	}

	public void initView() {
		button_share = (Button) findViewById(R.id.button_share);
		button_share.setOnClickListener(this);
		title = (TitleBar) findViewById(R.id.title);
		title.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is on, so scripts in the detail page run.
		webSettings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(true);

		LogUtil.e("BasicAct", "url__________________________>>>>: "
				+ mList.getDetailUrl());
		 showDialog();
		 mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						// Exceptions from closing the dialog are ignored, so a late page-finished
						// callback cannot crash the activity.
						dismissDialog();
					} catch (Exception e) {
					}
				}
			});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts a new delayed load, so returning to the activity reloads the detail
		// URL.
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mWebView
						.getLayoutParams();

				// Fixes the WebView's layout height to its measured height from after the 2000 ms
				// wait, before the URL is loaded.
				mLayoutParams.height = mWebView.getHeight();
				LogUtil.i("BasicAct", "______>>>>>>: " + mLayoutParams.height);
				mWebView.setLayoutParams(mLayoutParams);
				mWebView.loadUrl(mList.getDetailUrl());
			}
		}, 2000);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			// Removes the pending delayed load, so pausing within 2 seconds of a resume skips that
			// load until the next resume.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_share:
			Intent t = new Intent(this, SelectShareMethodWindow.class);
			// finishData is null until a 1032 result has come back.
			t.putExtra("finishShare", finishData);
			t.putExtra("data", mList);
			t.putExtra("com.welronia.android.xms.TEXT_TYPE_EXTRA",
					SelectShareMethodWindow.TEXT_LIST);
			// Request code 1. Only the result code is checked in onActivityResult.
			startActivityForResult(t, 1);

			break;
		case R.id.title_img_left:
			FileUtil.delFile(mFileCache.getFile("temp.jpg")
					.getAbsolutePath());
			finish();
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 shows a success toast. Result 1032 keeps the shares done, for the next opening.
		LogUtil.i("BasicAct", "现有任务回调"+": " + resultCode);
		switch (resultCode) {
		case 100:
			ToastTools.show(this, "分享成功!", -1, Gravity.CENTER_VERTICAL);
			break;
		case 1032:
			// data must be non-null whenever the result code is 1032.
			finishData = (CurrentTaskListBean) data.getSerializableExtra("finishShare");
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including after the back control has already deleted the same
		// file.
		FileUtil.delFile(mFileCache.getFile("temp.jpg")
				.getAbsolutePath());
	}
}
