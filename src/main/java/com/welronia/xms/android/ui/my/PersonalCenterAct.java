/*
 * Shows the user's personal center: avatar, name, phone, a new-client badge, third-party bind
 * icons and rows that open sub-screens. onCreate registers a broadcast receiver, inflates the
 * layout and binds every view in initUI, and each onResume refreshes the profile and starts a
 * background count request. The receiver updates single fields when other screens broadcast
 * changes. onDestroy unregisters that receiver and cancels the latest request, and the request's
 * result drives the badge.
 */
package com.welronia.xms.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.MyToolsActivity;
import com.welronia.xms.android.dto.VisitRecordDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.VisitRecordBean;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.order.OrderListAct;
import com.welronia.xms.android.ui.my.statistics.DataStatisticAct;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

/**
 * 
 * 我 - 个人中心.
 *
 */
public class PersonalCenterAct extends BasicLoadedAct implements
		View.OnClickListener {

	/**
	 * Log tag passed to every LogUtil call in this activity.
	 */
	private static String TAG = PersonalCenterAct.class.getSimpleName();
	private ImageView mPhoto;// 头像
	private ImageView mUserPic;
	private RelativeLayout mClientsLayout;// 我的客户
	private RelativeLayout mAccBindLayout;// 第三方绑定
	private RelativeLayout mSettingLayout;// 系统设置
	private RelativeLayout mMyorderLayout;// 我的订单
	private RelativeLayout mInfoLayout;// 基本信息
	private RelativeLayout mStaticLayout;// 数据统计
	private RelativeLayout mRlTools;// 工具

	private TextView mName;// 名字
	private TextView mPhoneNum;// 电话号码

	private ImageView mSinaBind;// 新浪微博
	private ImageView mQQBind;// QQ空间

	/**
	 * Hidden in initUI, shown by onPostExecute for a nonzero count, hidden again when the clients
	 * row is clicked.
	 */
	private TextView newActivitCount;//有数字的红色标识
	/**
	 * Only the most recently started request is kept, so onDestroy can cancel only that one.
	 */
	private GetVisitRecordCount mGCtask;
	/**
	 * Written on the worker thread in doInBackground and read on the main thread in onPostExecute
	 * for the failure toast.
	 */
	private String mErrorMess;
	private MyAlertDialog mAlertDialog;
	
	/**
	 * 启动个人中心.
	 * 
	 * @param context
	 *            上下文.
	 */
	public static void actionPersonalCenterAct(final Context context) {
		Intent intent = new Intent(context, PersonalCenterAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		LogUtil.i(TAG, "个人中心");
		// 注册通知广播,获取并更新最新的用户信息
		registerBoradcastReceiver();
		setContentView(R.layout.my_personal_center_act);
		// Initialised here because the receiver's bind-state branch queries platforms through
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		// Must follow setContentView, since findViewById needs the inflated layout.
		initUI();
		mAlertDialog = new MyAlertDialog(this);
	}

	/**
	 * 初始化UI.
	 */
	public void initUI() {
		mPhoto = (ImageView) this.findViewById(R.id.personal_photo_img);
		mPhoto.setOnClickListener(this);

		mClientsLayout = (RelativeLayout) this
				.findViewById(R.id.personal_clients_layout);
		mAccBindLayout = (RelativeLayout) this
				.findViewById(R.id.personal_third_account_bind_layout);
		mSettingLayout = (RelativeLayout) this
				.findViewById(R.id.personal_setting_layout);
		mMyorderLayout = (RelativeLayout) this
				.findViewById(R.id.personal_myorders_layout);
		mInfoLayout = (RelativeLayout) this
				.findViewById(R.id.my_personal_basic_info_layout);
		mStaticLayout = (RelativeLayout) this
				.findViewById(R.id.personal_statistics_layout);
		mRlTools = (RelativeLayout) findViewById(R.id.rl_tools);
		mRlTools.setOnClickListener(this);
		mInfoLayout.setOnClickListener(this);
		mClientsLayout.setOnClickListener(this);
		mAccBindLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
		mMyorderLayout.setOnClickListener(this);
		mStaticLayout.setOnClickListener(this);

		mName = (TextView) this.findViewById(R.id.personal_name_text);
		mPhoneNum = (TextView) this.findViewById(R.id.personal_phonenum_text);

		newActivitCount = (TextView) this
				.findViewById(R.id.personal_newclients_notice);

		// Kept hidden until a count arrives from the background request.
		newActivitCount.setVisibility(View.GONE);

		mSinaBind = (ImageView) this
				.findViewById(R.id.personal_account_sina_bind_img);
		mQQBind = (ImageView) this
				.findViewById(R.id.personal_account_qzone_bind_img);
	}

	/**
	 * 根据配置版本获取完整的Url.
	 * 
	 * @param url
	 *            Url尾缀.
	 * @return 完整的Url.
	 */
	public String getFullUrl(final String url) {
		StringBuffer sb = new StringBuffer(1024);
		// The stored config version picks the base URI, and the suffix is appended after it; for
		// example, version 2 with suffix "/a" gives BASE_URIS[2] + "/a".
		int version = ConfigPreference.getInstance(this).getConfigVersion();

		// Both branches read BASE_URIS at the version index, so version 0 gives BASE_URIS[0].
		if (version == 0) {
			sb.append(Config.Uri.BASE_URIS[0]);
		} else {
			sb.append(Config.Uri.BASE_URIS[version]);
		}

		sb.append(url);

		return sb.toString();
	}

	@Override
	protected void onResume() {
		LogUtil.d(TAG, "onResume");
		super.onResume();
		// Runs on every resume, so edits made in sub-screens appear on return.
		getVisitRecordData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; cancelling the task means AsyncTask calls
		// onCancelled instead of onPostExecute, so the badge and title bar of a destroyed activity
		// are not touched.
		unregisterReceiver(UpdateReceived);
		if (mGCtask != null) {
			mGCtask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Handles the four actions added in registerBoradcastReceiver, updating one part of the screen
	 * per action.
	 */
	private BroadcastReceiver UpdateReceived = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Must match the filter string and the sender's action exactly, character for
			// character.
			if (action.equals("com.welronia.xms,UPDATE_MESS")) {
				if (intent != null) {
					String name = intent
							.getStringExtra("mUserName");
					mName.setText(name);
				}
			} else if (action
					.equals("com.welronia.xms.UPDATE_PIC")) {
				if (intent != null) {
					LogUtil.i(TAG,
							"更新图片: "
									+ intent.getStringExtra("imagePath"));
					String path = intent
							.getStringExtra("imagePath");
					// The path only gates the reload; the image loaded is the user's stored
					// picture URL, not this path.
					if (path != null) {
						ImageLoadUtil.getInstance().load(mAppContext.getmUser().getPic(),mPhoto,new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// Fallback picture: a non-empty gender other than "男" gets the
								// woman default; a null or empty gender, or "男", gets the man
								// default.
								if (!StringUtil.isEmpty(mAppContext.getmUser().getGender())&&!"男".equals(mAppContext.getmUser().getGender())) {
									((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
								} else{
									((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// A loaded bitmap is shown cropped round; a null bitmap takes the
								// same gender fallback as a failure.
								if (loadedImage != null) {
									((ImageView)view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));	
								} else{
									if (!StringUtil.isEmpty(mAppContext.getmUser().getGender())&&!"男".equals(mAppContext.getmUser().getGender())) {
										((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
									} else{
										((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
							
						});
					}
				}
			}else if (action
					.equals("com.welronia.xms.UPDATE_BIND_STATE")) {
				LogUtil.d(TAG,"绑定成功或者解除绑定后,接收到广播更新界面");
				// Each platform is checked independently, so after a bind or unbind both icons
				// show the current state.
				if(ShareSDK.getPlatform(mAppContext, QZone.NAME).isValid()){
					LogUtil.d(TAG,"QQ空间已绑定");
					mQQBind.setBackgroundResource(R.drawable.common_qzone_bind_pre);
				}else{
					LogUtil.d(TAG,"QQ空间已解绑");
					mQQBind.setBackgroundResource(R.drawable.common_gray_qzon);
				}
				if(ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME).isValid()){
					LogUtil.d(TAG,"新浪微博已绑定");
					mSinaBind.setBackgroundResource(R.drawable.common_sina_bind_pre);
				}else{
					LogUtil.d(TAG,"新浪微博已解绑");
					mSinaBind.setBackgroundResource(R.drawable.common_gray_sina);
				}
			}else if (action.equals("com.welronia.xms.UPDATE_PHONE")) {
				// The phone number arrives in the "mPhone" extra.
				if (intent != null) {
					String name = intent
							.getStringExtra("mPhone");
					mPhoneNum.setText(name);
				}
			}
		}
	};

	@Override
	public void onClick(final View v) {
		// Dispatches on the clicked view's id; ids not listed fall through to default and do
		// nothing.
		switch (v.getId()) {
		// 点击基本资料进入基本资料界面
		case R.id.my_personal_basic_info_layout:
			Intent intent = new Intent(this, MoreDetialInfoAct.class);
			startActivity(intent);
			break;
		// The avatar opens the same detail screen as the basic-info row.
		case R.id.personal_photo_img:
			Intent intentother = new Intent(this, MoreDetialInfoAct.class);
			startActivity(intentother);
			break;
		// 点击我的客户进入“我的客户”界面
		case R.id.personal_clients_layout:
			Intent intentclient = new Intent(this, MyClientAct.class);
			startActivity(intentclient);
			// Clearing the badge is only local; the next resume's request shows it again if the
			// count is still nonzero.
			if(null != newActivitCount){
				if(newActivitCount.getVisibility()==View.VISIBLE){
					newActivitCount.setVisibility(View.GONE);
				}
			}
			break;
		// 点击我的订单进入“我的订单”界面
		case R.id.personal_myorders_layout:
			OrderListAct.actionOrderListAct(PersonalCenterAct.this);
			break;
		// 点击数据统计进入“数据统计”界面
		case R.id.personal_statistics_layout:
			DataStatisticAct.actionDataStatisticAct(PersonalCenterAct.this);
			break;
		// 点击第三方帐号绑定进入“第三方帐号绑定”界面
		case R.id.personal_third_account_bind_layout:
			Intent accbindintent = new Intent(this, ThirdAccountBindAct.class);
			startActivity(accbindintent);
			break;
		case R.id.rl_tools:
			Intent tools = new Intent(this,MyToolsActivity.class);
			startActivity(tools);
			break;
		// 点击系统设置进入“系统设置”界面
		case R.id.personal_setting_layout:
			Intent settingintent = new Intent(this, SystemSettingAct.class);
			startActivity(settingintent);
			break;
		default:
			break;
		}
	}

	/**
	 * Called once per creation, matching the single unregisterReceiver call in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welronia.xms,UPDATE_MESS");
		myIntentFilter.addAction("com.welronia.xms.UPDATE_PIC");
		myIntentFilter.addAction("com.welronia.xms.UPDATE_BIND_STATE");
		myIntentFilter.addAction("com.welronia.xms.UPDATE_PHONE");
		// 注册广播
		registerReceiver(UpdateReceived, myIntentFilter);
	}

	public void getVisitRecordData() {
		// Without a logged-in user, nothing is refreshed and no request is sent.
		if(mAppContext.getmUser() != null){
			// Uses the same listener logic as the receiver's picture branch: round-crop on
			// success, gender default on failure or a null bitmap.
			ImageLoadUtil.getInstance().load(mAppContext.getmUser().getPic(),mPhoto,new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri,
						View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri,
						View view, FailReason failReason) {
					if (!StringUtil.isEmpty(mAppContext.getmUser().getGender())&&!"男".equals(mAppContext.getmUser().getGender())) {
						((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
					} else{
						((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						((ImageView)view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));	
					} else{
						if (!StringUtil.isEmpty(mAppContext.getmUser().getGender())&&!"男".equals(mAppContext.getmUser().getGender())) {
							((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
						} else{
							((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {
					
				}
				
			});

			// These null checks skip the text update if this runs before initUI has bound the
			// views.
			if (mName != null) {
				mName.setText(mAppContext.getmUser().getRealName());
			}
			if (mPhoneNum != null) {
				mPhoneNum.setText(mAppContext.getmUser().getPhone());
			}
			// The badge counts today's new clients ("0", the first of DataStatisticAct's ranges).
			mGCtask = (GetVisitRecordCount) new GetVisitRecordCount().execute("0");
		}
	}

	/**
	 * Takes the query argument as params[0] and returns the visit-record DTO, or null on failure.
	 */
	private class GetVisitRecordCount extends AsyncTask<String, Void, VisitRecordDto> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request; onPostExecute turns the progress bar off
			// again.
			mTitleBar.setPregressBarEnable(true);
		}

		@Override
		protected VisitRecordDto doInBackground(String... params) {
			VisitRecordDto visitRecord = null;
			try {
				// The network call runs on the worker thread.
				visitRecord = getAppContext().getApiManager()
						.getVisitRecord(params[0]);
			} catch (MessagingException e) {
				// On failure, the message is kept for the toast and null is returned, which sends
				// onPostExecute down its error branch.
				mErrorMess = e.getMessage();
				e.printStackTrace();
				return null;
			}
			return visitRecord;
		}

		@Override
		protected void onPostExecute(VisitRecordDto result) {
			// A null result shows the stored error message as a toast instead of touching the
			// badge.
			if (result != null) {
				VisitRecordBean vRecord = result.getInfo();
				// The count is compared as a string: "3" shows the badge with "3", while "0" hides
				// it.
				if (!vRecord.getNewMembers().equals("0")) {
					newActivitCount.setText(vRecord.getNewMembers());
					newActivitCount.setVisibility(View.VISIBLE);
				} else {
					newActivitCount.setVisibility(View.GONE);
				}
			} else {
				ToastTools.show(PersonalCenterAct.this, mErrorMess);
			}
			// Runs on both the success and failure paths, so the progress bar never stays on after
			// a result.
			mTitleBar.setPregressBarEnable(false);
			super.onPostExecute(result);
		}
	}
}
