/*
 * Shows the customer-development home screen as six tiles, each opening a different feature
 * screen, with badge counts on the catch and recommendation tiles. GetTuokePageNumberTask fetches
 * the counts on every resume, on pull-to-refresh and whenever the online-new-user broadcast
 * arrives. It stores them in qkNumber, wNumber and newNumber, which onClick later reads. The first
 * run also shows a loading dialog and, a second later, sizes and positions the tiles from the
 * screen dimensions. When the add-new tile reports that its layout has finished, the background
 * and all six tiles are made visible and animated.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.activity.development.AdvertorialListActivity;
import com.welronia.xms.android.activity.development.MyCodeActivity;
import com.welronia.xms.android.activity.development.OriginalTextShareA;
import com.welronia.xms.android.dto.GetRecommondResultCount;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.view.SubscriptLayout;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;

/**
 * 拓客主界面
 */
public class ExtensionCustomerActivity extends BasicLoadedAct implements View.OnClickListener, SubscriptLayout.OnfinishListener,
		SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "ExtensionCustomerActivity";

	/**
	 * Set to this in onCreate; onFinishLayout reveals the tiles and dismisses the dialog only when
	 * it is non-null.
	 */
	private ExtensionCustomerActivity mInstance;

	private Animation mItemAnimation;

	private SubscriptLayout mCreateLayout;

	private SubscriptLayout mShareLayout;

	private SubscriptLayout mCatchLayout;

	private SubscriptLayout mRecommondLayout;

	private SubscriptLayout mTuokeLayout;

	private SubscriptLayout mAddLayout;

	private int mScreenHeight;

	private int mScreenWidth;

	private GetTuokePageNumberTask mGetTuokePageNumberTask;

	// 是否第一次进入页面
	private boolean isFirst = true;

	private RelativeLayout rlMainLayout;

	// 抢客数量
	private int qkNumber = 0;
	// 待推荐数量
	private int wNumber = 0;
	// 新增数量
	private int newNumber = 0;


	// 下拉刷新
	private SwipeRefreshLayout mRefreshLayout;

	// 广播接收到有上线后，重新获取数量
	public BroadcastReceiver updateTuokeNumberReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each matching broadcast starts a new count task and replaces
			// mGetTuokePageNumberTask, so onDestroy cancels only the latest task.
			if (intent != null && intent.getAction().toString().equals("com.welronia.xms.ONLINE_NEW_USER")) {
				mGetTuokePageNumberTask = (GetTuokePageNumberTask) new GetTuokePageNumberTask().execute("");
			}
		}

	};

	@Override
	protected void onCreate() {
		LogUtil.i(TAG, "onCreate");
		// Must be set before any tile finishes layout, since onFinishLayout checks it.
		mInstance = this;
		initUI();
		setListener();
		// The receiver stays registered for the activity's lifetime and is unregistered in
		// onDestroy.
		registBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		// Counts are fetched again whenever the screen returns to the foreground, including after
		// coming back from any tile's screen.
		getNumberTask();
	}

	private void getNumberTask() {
		mGetTuokePageNumberTask = (GetTuokePageNumberTask) new GetTuokePageNumberTask().execute("");
	}

	// 设置此页面的高度
	private void resetViewHeight(final int qkNumber, final int tjNumber) {
		// The Handler is created on the UI thread, because this runs from onPreExecute, so
		// positioning happens there one second later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
				mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
				LogUtil.i(TAG, "SCREEN_WIDTH: " + mScreenWidth);
				LogUtil.i(TAG, "SCREEN_HEIGHT1: " + mScreenHeight);
				if (AndroidUtil.isShowNavegationHeight(ExtensionCustomerActivity.this)) {
					AndroidUtil.getNaveGationHeight(ExtensionCustomerActivity.this);
				}

				int mStateHeight = AndroidUtil.getStatusBarHeight(ExtensionCustomerActivity.this);
				// Usable height is the screen height minus a 55dp bar and the status bar. For
				// example, a 1920px screen at 3x density (165px) with a 72px status bar gives
				// 1683px.
				int disHeight = mScreenHeight - AndroidUtil.dp2px(ExtensionCustomerActivity.this, 55) - mStateHeight;
				// Every tile gets the same width and height. The last two arguments differ per
				// tile as (0,0), (1,0), (0,1), (1,1), (0,2) and (1,2), and only the catch and
				// recommend tiles receive a count, which is zero on this first call.
				mCreateLayout.resetViewPosition(mScreenWidth, disHeight, 0, 0, 0);
				mShareLayout.resetViewPosition(mScreenWidth, disHeight, 0, 1, 0);
				mCatchLayout.resetViewPosition(mScreenWidth, disHeight, qkNumber, 0, 1);
				mRecommondLayout.resetViewPosition(mScreenWidth, disHeight, tjNumber, 1, 1);
				mTuokeLayout.resetViewPosition(mScreenWidth, disHeight, 0, 0, 2);
				mAddLayout.resetViewPosition(mScreenWidth, disHeight, 0, 1, 2);

			}
		}, 1000);
	}

	private void initUI() {
		setContentView(R.layout.extension_main_layout);
		mItemAnimation = AnimationUtils.loadAnimation(this, R.anim.user_photo_animation);
		rlMainLayout = (RelativeLayout) findViewById(R.id.extension_main_bg_layout);
		mCreateLayout = (SubscriptLayout) findViewById(R.id.self_create_layout);
		mShareLayout = (SubscriptLayout) findViewById(R.id.self_share_layout);
		mCatchLayout = (SubscriptLayout) findViewById(R.id.self_catch_layout);
		mRecommondLayout = (SubscriptLayout) findViewById(R.id.self_recommond_layout);
		mTuokeLayout = (SubscriptLayout) findViewById(R.id.self_tuoke_layout);
		mAddLayout = (SubscriptLayout) findViewById(R.id.self_addnew_layout);

	}

	private void setListener() {
		mCreateLayout.setOnClickListener(this);
		// Only the add-new tile reports layout completion, and that callback triggers
		// onFinishLayout.
		mAddLayout.setOnLayoutFinishedListener(this);
		mCreateLayout.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mCatchLayout.setOnClickListener(this);
		mRecommondLayout.setOnClickListener(this);
		mTuokeLayout.setOnClickListener(this);
		mAddLayout.setOnClickListener(this);
	}

	private void registBroadcast() {
		// 拓客上线
		registerReceiver(updateTuokeNumberReceiver, new IntentFilter("com.welronia.xms.ONLINE_NEW_USER"));
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		Intent mIntent;
		switch (v.getId()) {

		// 原创编辑
		case R.id.self_create_layout:
			mIntent = new Intent(this, OriginalTextShareA.class);
			startActivity(mIntent);
			break;

		// 原创分享
		case R.id.self_share_layout:
			LogUtil.i(TAG, "onClick 原创分享");
			AdvertorialListActivity.startAction(getContext());
			break;

		// 抢客模块
		case R.id.self_catch_layout:
			boolean pHaveCatch;
			// Tells the catch screen whether the last fetched count was non-zero; the count is 0
			// until a fetch succeeds.
			if (qkNumber != 0) {
				pHaveCatch = true;
			} else {
				pHaveCatch = false;
			}
			mIntent = new Intent(this, CatchUnbindOnLineUserAct.class);
			mIntent.putExtra("pHaveCatch", pHaveCatch);
			startActivity(mIntent);
			break;

		// 待推荐模块
		case R.id.self_recommond_layout:
			mIntent = new Intent(this, RecommonListAct.class);
			// Both recommendation counts are passed separately, while the tile badge shows their
			// sum.
			mIntent.putExtra("waitCount", wNumber);
			mIntent.putExtra("newRecCount", newNumber);
			startActivity(mIntent);
			break;

		// 拓客模块
		case R.id.self_tuoke_layout:
			MyCodeActivity.startAction(getContext());
			break;

		// 新增模块
		case R.id.self_addnew_layout:
			ClientsSearchActivity.startAction(this);
			break;
		}
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	public void onFinishLayout() {
		// Makes the background visible first, then dismisses the loading dialog from the first run
		// and starts the shared animation on each tile.
		rlMainLayout.setVisibility(View.VISIBLE);
		if (null != mInstance) {
			dismissDialog();
			executeAnimation(R.id.self_create_layout);
			executeAnimation(R.id.self_share_layout);
			executeAnimation(R.id.self_catch_layout);
			executeAnimation(R.id.self_recommond_layout);
			executeAnimation(R.id.self_tuoke_layout);
			executeAnimation(R.id.self_addnew_layout);
		}
	}

	private void executeAnimation(int pResorceId) {
		switch (pResorceId) {
		case R.id.self_create_layout:
			mCreateLayout.setVisibility(View.VISIBLE);
			mCreateLayout.startAnimation(mItemAnimation);
			break;
		case R.id.self_share_layout:
			mShareLayout.setVisibility(View.VISIBLE);
			mShareLayout.startAnimation(mItemAnimation);
			break;
		case R.id.self_catch_layout:
			mCatchLayout.setVisibility(View.VISIBLE);
			mCatchLayout.startAnimation(mItemAnimation);
			break;
		case R.id.self_recommond_layout:
			mRecommondLayout.setVisibility(View.VISIBLE);
			mRecommondLayout.startAnimation(mItemAnimation);
			break;
		case R.id.self_tuoke_layout:
			mTuokeLayout.setVisibility(View.VISIBLE);
			mTuokeLayout.startAnimation(mItemAnimation);
			break;
		case R.id.self_addnew_layout:
			mAddLayout.setVisibility(View.VISIBLE);
			mAddLayout.startAnimation(mItemAnimation);
			break;
		}
	}

	// 获取拓客页面中各模块的个数
	private class GetTuokePageNumberTask extends AsyncTask<String, Void, GetRecommondResultCount> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first run shows the loading dialog and schedules tile positioning with zero
			// counts; onFinishLayout dismisses the dialog, not onPostExecute.
			if (isFirst) {
				showDialog("正在加载...");
				resetViewHeight(0, 0); // 设置网格背景的高度
				isFirst = false;
			}
		}

		@Override
		protected GetRecommondResultCount doInBackground(String... params) {
			GetRecommondResultCount dd = null;
			try {
				// A MessagingException is swallowed and yields null, which leaves the stored
				// counts unchanged.
				dd = getAppContext().getApiManager().getTuokePageNumber(params[0]);
			} catch (MessagingException e) {
			}
			return dd;

		}

		@Override
		protected void onPostExecute(GetRecommondResultCount result) {
			// Counts update only when the result code is "0". Each field is parsed on its own, so
			// one unparseable value keeps its previous number without blocking the others.
			if (result != null && "0".equals(result.getResultCode())) {
				try {
					qkNumber = Integer.parseInt(result.getInfo().getNoBelongsNumber());
				} catch (Exception e) {
					LogUtil.e(TAG, "获取抢客数量出错");
				}

				try {
					wNumber = Integer.parseInt(result.getInfo().getWaitConfirmNumber());
				} catch (Exception e) {
					LogUtil.e(TAG, "获取待推荐数量出错");
				}

				try {
					newNumber = Integer.parseInt(result.getInfo().getValidWaitViewNumber());
				} catch (Exception e) {
					LogUtil.e(TAG, "获取新增数量出错");
				}

			}
			// Badges are set from the stored counts even after a failed fetch, so they keep the
			// last good values. The recommend badge shows waiting plus new, so 3 and 2 show 5.
			mCatchLayout.setNoticeNum(qkNumber);
			mRecommondLayout.setNoticeNum(wNumber + newNumber);
			if (null != mRefreshLayout) {
				mRefreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate and cancels the most recently started
		// count task.
		if (updateTuokeNumberReceiver != null) {
			unregisterReceiver(updateTuokeNumberReceiver);
		}

		if (mGetTuokePageNumberTask != null) {
			cancelAsyncTask(mGetTuokePageNumberTask);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh re-runs the same count task; onPostExecute stops the refresh indicator
		// when the layout field is set.
		getNumberTask();
	}
}
