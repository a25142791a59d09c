/*
 * Shows a settings screen and starts a background update check as soon as it is created. The
 * result of that check is stored in bean and a badge image, and the check-update row later reads
 * it to show UpdateApkDialog, whose choice returns through isOnupdate. The sound option is kept in
 * LoginPreference, the isShow field and the switch image, and each change also rebuilds the JPush
 * notification builder. Logging out runs the AccountExit task, which calls the server and then
 * clears local login, config and push alias data before opening the login screen.
 */
package com.welronia.xms.android.ui.my;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.UpdateResultDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.provider.NewsInfoService;
import com.welronia.xms.android.ui.account.LoginAct;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.fragment.SetNotifyReceiver;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SystemSettingAct extends BasicLoadedAct implements
		View.OnClickListener, UpdateApkDialog.onUpdateApkListener {

	private final String TAG = "SystemSettingAct";

	private Button mExitButton;
	private RelativeLayout mHotLineLayout;
	private RelativeLayout mCacheLayout;
	private RelativeLayout mCheckLayout;
	private RelativeLayout mVoiceLayout;

	/**
	 * Rebuilt on every click of the check-update row, so each dialog is created with the current
	 * bean and screen size.
	 */
	private UpdateApkDialog mUAdialog;
	/**
	 * Built lazily from the stored sound state on the first click of the sound row, then replaced
	 * by whatever the picker returns, so later clicks preselect the last choice.
	 */
	private ChoosedBean mChoosedBean;

	/**
	 * Filled in initUI; checkIsUpdate passes its pixel width and height to the dialog, so initUI
	 * must run before any update dialog is shown.
	 */
	private DisplayMetrics dm = null;

	private MyAlertDialog mAlertDialog;
	private MyAlertDialog mClearCacheDialog;
	private MyAlertDialog mCheckUpdateDialog;
	private ImageView mXMSlogo;
	private ImageView mUpdateImg;
	private TextView mVoiceSetTextView;
	private ImageView ivVoiceSwitch;
	/**
	 * Mirrors the persisted sound state and the switch image; every path that changes one of the
	 * three also updates the other two.
	 */
	private boolean isShow;
	private TextView mVersion;
	/**
	 * Stays null until CheckUpdateApp reports an update with info; checkIsUpdate treats null as no
	 * update and shows a toast.
	 */
	private UpdateResultBean bean;
	/**
	 * Holds the message of the last MessagingException from either task, written from the
	 * background thread.
	 */
	private String mErrorMess;
	/**
	 * Kept so onDestroy can cancel the check before its onPostExecute touches views.
	 */
	private CheckUpdateApp mCUtask;
	private AccountExit mExitTask;
	private Intent mExitIntent;
	private Set<String> mJpushTagSet;
	private Handler mhandler;

	@SuppressWarnings("unused")
	private long id;

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_system_setting_act);
		initUI();

		// The check runs once per creation with "ADVISER"; clicking the update row before it
		// finishes sees a null bean and gets the no-update toast.
		mCUtask = (CheckUpdateApp) new CheckUpdateApp().execute(new String[] { "ADVISER" });
	}

	private void initUI() {
		// Created on the main thread, so runnables posted through it run on the UI thread and may
		// touch dialogs.
		mhandler = new Handler();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mAlertDialog = new MyAlertDialog(this);
		mClearCacheDialog = new MyAlertDialog(this);
		mCheckUpdateDialog = new MyAlertDialog(this);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mExitButton = (Button) findViewById(R.id.btn_confrim_exit_account);
		mExitButton.setOnClickListener(this);
		mHotLineLayout = (RelativeLayout) findViewById(R.id.setting_service_hotline_layout);
		mHotLineLayout.setOnClickListener(this);
		mCacheLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache_layout);
		mCheckLayout = (RelativeLayout) findViewById(R.id.setting_check_update_layout);
		mCacheLayout.setOnClickListener(this);
		mCheckLayout.setOnClickListener(this);

		mVersion = (TextView) findViewById(R.id.xms_version_text);
		mXMSlogo = (ImageView) findViewById(R.id.xms_logo_img);
		mUpdateImg = (ImageView) findViewById(R.id.check_update_notice_img);
		mVoiceLayout = (RelativeLayout) findViewById(R.id.setting_mess_voice_layout);
		mVoiceSetTextView = (TextView) findViewById(R.id.setting_mess_voice_content);
		mVoiceLayout.setOnClickListener(this);
		ivVoiceSwitch = (ImageView) findViewById(R.id.about_us_voice_set_img);
		ivVoiceSwitch.setOnClickListener(this);
		isShow = LoginPreference.getInstance(this).getVoiceState();
		if (isShow) {
			ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_open);
		} else {
			ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_close);
		}

		PackageInfo pi;
		try {
			pi = mAppContext.getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, with version text "2.1" and versionCode 15, logging on gives the app
			// name, then "2.1  build 15". If the package lookup fails, the label keeps its layout
			// text.
			if (LogUtil.print_switch == LogUtil.CLOSE) {
				mVersion.setText(getString(R.string.app_name)
						+ AndroidUtil.getAppVersion(this));
			} else {
				mVersion.setText(getString(R.string.app_name)
						+ AndroidUtil.getAppVersion(this) + "  build "
						+ pi.versionCode);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void checkIsUpdate(UpdateResultBean bean) {
		if (bean != null) {

			// getCurrentVersion below needs the application object, so it is fetched again if the
			// field is empty.
			if (mAppContext == null) {
				mAppContext = ((XmsAppication) getApplicationContext());
			}
			mUAdialog = new UpdateApkDialog(
					this,
					dm.widthPixels,
					dm.heightPixels,
					R.style.ConfirmDialog,
					this,
					mAppContext.getCurrentVersion(),
					bean
					);
			// Neither the back key nor an outside touch can close the dialog.
			mUAdialog.setCanceledOnTouchOutside(false);
			mUAdialog.setCancelable(false);

			mUAdialog.show();
		} else {
			Toast.makeText(this, getString(R.string.my_label_no_update_notice),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_clear_cache_layout:
			// The runnable closes the loading dialog and shows the completion toast a fixed 1000
			// ms later.
			mClearCacheDialog.showDialogLoading().show();
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mClearCacheDialog.closeDialogLoading();
					ToastTools.show(SystemSettingAct.this, "缓存清空完毕");
				}
			}, 1000);

			break;
		case R.id.setting_check_update_layout:
			checkIsUpdate(bean);
			break;
		case R.id.setting_mess_voice_layout:
			// With no logged-in user, show stays false, so a first-time picker opens on the
			// no-sound entry; this only matters while mChoosedBean is null.
			boolean show = false;
			if (mAppContext.getmUser() != null) {
				show = LoginPreference.getInstance(this).getVoiceState();
			}
			if (mChoosedBean == null) {
				mChoosedBean = new ChoosedBean();
				mChoosedBean.setShowVoice(show);
				if (show) {
					mChoosedBean.setChooseId("1");
					mChoosedBean.setChooseName("有声音");
				} else {
					mChoosedBean.setChooseId("0");
					mChoosedBean.setChooseName("无声音");
				}
			}

			// Request code 34 is sent, but onActivityResult acts on result code 35 and never
			// checks the request code.
			Intent intent = new Intent(SystemSettingAct.this,
					ListSingleItemSelectActivity.class);
			intent.putExtra("action_into_this_state", 1234);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_data_single_choose_bean", mChoosedBean);
			intent.putExtras(bundle);
			SystemSettingAct.this.startActivityForResult(intent, 34);
			break;
		// 声音设置
		case R.id.about_us_voice_set_img:
			// The image switch does nothing without a logged-in user; otherwise it flips the
			// state, saves it and rebuilds the push builder.
			if (mAppContext.getmUser() == null) {
				return;
			}
			if (isShow) {
				ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_close);
				LoginPreference.getInstance(this).updateVoiceState(false);
				setSelfPustNotification(false);
				isShow = false;
			} else {
				ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_open);
				LoginPreference.getInstance(this).updateVoiceState(true);
				setSelfPustNotification(true);
				isShow = true;
			}

			break;
		case R.id.setting_service_hotline_layout:
			Intent mIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:4000-000-000"));
			// ACTION_CALL places the call directly rather than opening the dialer; the new-task
			// flag starts it outside this activity's task.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
			break;
		case R.id.btn_confrim_exit_account:
			// Stored notifications are deleted first. Both broadcasts are sent right after the
			// task starts, without waiting for the server call.
			SetNotifyReceiver.deleteAll(this);
			mExitTask = (AccountExit) new AccountExit()
					.execute(new String[] { "" });
			Intent intent2 = new Intent(
					"com.welronia.xms.android.provider.cancelMessageNews");
			sendBroadcast(intent2);
			 Intent firstIntent = new Intent("com.welronia.xms.FIRST_IN_NEWMESSAGE_NOTICE");
			 sendBroadcast(firstIntent);
			
			break;
		case R.id.title_img_left:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result data that is null is ignored. Only result code 35 is applied, whatever the
		// request code.
		if(intent != null){
			LogUtil.i(TAG, "onActivityResult intent2: " +requestCode);
			if (resultCode == 35) {
				mChoosedBean = (ChoosedBean) intent.getSerializableExtra("user_data_single_choose_bean");
				LogUtil.i(TAG, "onActivityResult1: " + mChoosedBean);
				if (mChoosedBean != null) {
					LogUtil.i(TAG, "onActivityResult: " + mChoosedBean.getChooseName());
					LogUtil.i(TAG, "onActivityResult: " + mChoosedBean.getCustomerId());
					LogUtil.i(TAG, "onActivityResult: " + mChoosedBean.getChooseId());
					mVoiceSetTextView.setText(mChoosedBean.getChooseName());
					// Id "1" turns sound on; any other id, including null, turns it off.
					if ("1".equals(mChoosedBean.getChooseId())) {
						LoginPreference.getInstance(this).updateVoiceState(true);
						setSelfPustNotification(true);
						isShow = true;
						ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_open);
					} else {
						LoginPreference.getInstance(this).updateVoiceState(false);
						setSelfPustNotification(false);
						isShow = false;
						ivVoiceSwitch.setBackgroundResource(R.drawable.common_notice_close);
					}
				}
			}	
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Replaces the JPush builder with id 1000 on each call. With sound, the defaults are sound,
	 * vibrate and lights. Without sound, only vibrate and lights are used. FLAG_AUTO_CANCEL
	 * removes the notification when it is tapped.
	 */
	public void setSelfPustNotification(boolean isSound) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		if(isSound) {
			LogUtil.i(TAG, "设置成有声音");
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
			| Notification.DEFAULT_LIGHTS;
		} else {
			LogUtil.i(TAG, "设置成无声音");
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE
			| Notification.DEFAULT_LIGHTS;
		}
		builder.statusBarDrawable = R.drawable.icon_demo;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		JPushInterface.setPushNotificationBuilder(1000, builder);
	}

	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the AsyncTask means onCancelled runs instead of onPostExecute, so no view of
		// the destroyed activity is updated.
		if (mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
		}
		if(mCUtask != null){
			mCUtask.cancel(true);
			mCUtask = null;
		}
	}
	public  static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file == null) || (file.length() <= 0) || !file.exists()
				|| !file.isFile()) {
			return false;
		}
		i.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}
	
	/*
	 * 更新对话框的回调，根据 tag 处理更新选择
	 */
	@Override
	public void isOnupdate(UpdateResultBean bean, int tag) {
		// Case 2 logs out only locally and never calls the server exit. Case 3 opens the download
		// and then runs the full AccountExit, which finishes this activity. In cases 1 and 3, a
		// failure to open the URL shows a toast instead.
		if (bean != null) {
			switch (tag) {
			// 0代表暂不更新
			case 0:
				LogUtil.i(TAG, "暂不更新，什么都不做");
				break;
			// 1代表不是强制更新，
			case 1:
				LogUtil.i(TAG, "不是强制更新");
				try {
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 2代表退出
			case 2:
				LogUtil.i(TAG, "退出");
				LoginPreference.getInstance(this).onLogout();
				mAlertDialog.closeDialogLoading();
				Intent in = new Intent(this, NewsInfoService.class);
				stopService(in);
				closeAllActivity();
				break;
			// 3代表强制更新
			case 3:
				LogUtil.i(TAG, "强制更新，退出app");
				try {
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}
				// 并且退出app
				mExitTask = (AccountExit) new AccountExit()
						.execute(new String[] { "" });
				break;
			}

		}
	}

	/*
	 * 用浏览器打开安装包下载地址
	 */
	public void fromWebTOinstallApk(String url) {
		// Any ActivityNotFoundException from a missing browser reaches the caller; both callers
		// catch it.
		Uri uri = Uri.parse(url);
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(downloadIntent);
	}

	/**
	 * Returns 1 after a successful server exit and 0 on MessagingException. onPostExecute runs the
	 * same local logout steps for either result.
	 */
	private class AccountExit extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				getAppContext().getApiManager().AcctounExit();
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissDialog();
			Intent intentLogout = new Intent("com.welronia.xms.intent.LOGGED_OUT");
			SystemSettingAct.this.sendBroadcast(intentLogout);
			 // An empty alias and an empty tag set clear both on the push service; the callback
			 // only logs the response code.
			 JPushInterface.setAliasAndTags(SystemSettingAct.this, "", new HashSet<String>(), new TagAliasCallback() {
			
				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {
					LogUtil.i(TAG,"退出登录清除tag和alias数据: " +  responseCode);
				}
			});
			// CLEAR_TOP drops activities above an existing login screen, and finish below removes
			// this one.
			mIntent = new Intent(SystemSettingAct.this, LoginAct.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(mIntent);
			LoginPreference.getInstance(SystemSettingAct.this).onLogout();
			Intent in = new Intent(SystemSettingAct.this, NewsInfoService.class);
			stopService(in);
			ConfigPreference.getInstance(SystemSettingAct.this).onClear();
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches update info off the main thread while mAlertDialog shows a loading state.
	 */
	private class CheckUpdateApp extends
			AsyncTask<String, Void, UpdateResultDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateResultDto doInBackground(String... params) {
			UpdateResultDto dto = null;
			try {
				dto = getAppContext().getApiManager().checkUpdateApp(params[0]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
				return null;
			}
			return dto;
		}

		@Override
		protected void onPostExecute(UpdateResultDto result) {
			mAlertDialog.closeDialogLoading();
			// Result code "0" means an update exists and shows the badge. A null info leaves bean
			// unchanged, which is still null on the first run.
			if (result != null && result.getResultCode().equals("0")) {
				LogUtil.i(TAG,  "有版本更新");
				mUpdateImg.setVisibility(View.VISIBLE);
				if (result.getInfo() != null) {
					bean = result.getInfo();
				}

			} else {
				LogUtil.i(TAG, "没有版本更新");
				mUpdateImg.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

}
