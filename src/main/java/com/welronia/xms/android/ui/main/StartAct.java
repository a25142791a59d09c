/*
 * Launch screen that sends the user to the main screen or to login. With no stored user it shows a
 * four-page swipeable guide with dot indicators and two buttons: one goes to login, the other
 * signs in at once through LoginTask. With a stored user it shows a 3-2-1 countdown, and a delayed
 * Runnable on the shared Handler then calls jumpToNextAct. CheckUpdateApp runs after updateUrl has
 * rewritten the base API address, or directly through checkUpdateApk. Its result, or the choice
 * reported back from UpdateApkDialog through isOnupdate, decides whether to continue, open a
 * download or close.
 */
package com.welronia.xms.android.ui.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.UpdateResultDto;
import com.welronia.xms.android.dto.account.UpdateUrlBean;
import com.welronia.xms.android.dto.account.UpdateUrlInfoDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.http.HttpConnectionUtil;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.account.LoginAct;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.my.UpdateApkDialog;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.Md5;
import com.welronia.xms.android.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements the dialog's listener so UpdateApkDialog reports the user's choice back through
 * isOnupdate.
 */
public class StartAct extends BasicLoadedAct implements UpdateApkDialog.onUpdateApkListener {
	private final String TAG = "StartAct";

	private String ENVIRONMENT_TEST = "0";
	private String ENVIRONMENT_REALITY = "1";

	private String urls = "http://api.xms-host.example/api/xms/1.1?os=android";

	/**
	 * Endpoint that updateUrl fetches to learn the API domain.
	 */
	private String realityUrl = "http://api.xms-host.example/api/xms/2.0.1?os=android";

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_SDCARD = 1001;
	private static final int DIALOG_LOCATION = 1002;
	private static final int DIALOG_NETWORK = 1003;

	/**
	 * Request code used when a settings screen is opened from the location or network dialog.
	 */
	private static final int REQUEST_SETTING = 1004;
	private Context mContext;

	private DisplayMetrics dm;
	private Set<String> mJpushTagSet;
	private String mErrorMess;

	private UpdateApkDialog mUAdialog;

	private CheckUpdateApp mcuTask;

	private Button mLogin;
	private TextView mExperience;
	private TextView mCountTime;
	private MyAlertDialog alertDialog = new MyAlertDialog(this);

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate() {
		setContentView(R.layout.main_start_act);

		// A stored user decides the layout: without one the guide stub is inflated and mCountTime
		// stays unset; with one, only the countdown view is looked up.
		if (mAppContext.getmUser() == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.guideLayout);
			View vStub = stub.inflate();

			ViewPager mViewPager = (ViewPager) vStub
					.findViewById(R.id.guide_pager);
			LinearLayout mDotLayout = (LinearLayout) vStub
					.findViewById(R.id.guide_dot_layout);

			// The adapter attaches itself to the pager and fills the dot layout in its
			// constructor, so no reference to it is kept.
			new MyPagerAdapter(this, mViewPager, mDotLayout);

			mLogin = (Button) vStub.findViewById(R.id.guide_login);

			mExperience = (TextView) vStub.findViewById(R.id.guide_exp);
			// 下划线
			mExperience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// Both guide controls route to this Activity's onClick, which tells them apart by view
			// id.
			mExperience.setOnClickListener(this);
			mLogin.setOnClickListener(this);

		} else {
			// 沉浸式状态栏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Translucent status and navigation bars let the start layout draw behind the
				// system bars; these flags need API 19.
				Window window = getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}

			mCountTime = (TextView) findViewById(R.id.textView1);

		}

		mContext = this;

		// Screen size kept for sizing UpdateApkDialog later.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LogUtil.i(TAG, "onCreate");

		LogUtil.i(TAG, "分辨率:" + AndroidUtil.getScreenSize(this));

		LogUtil.i(TAG, "密度:" + AndroidUtil.getDensityDPI(this));
	}

	/**
	 * Counts down 2100 ms in 700 ms steps, so three ticks show the remaining whole steps.
	 */
	CountDownTimer timer = new CountDownTimer(2100, 700) {

		@Override
		public void onTick(long millisUntilFinished) {

			// Ticks arrive with slightly under 2100, 1400 and 700 ms left, which gives 2+1, 1+1
			// and 0+1, so the text reads 3, 2, 1.
			mCountTime.setText((millisUntilFinished / 700 + 1) + "");
		}

		@Override
		public void onFinish() {
			// Holds the last digit until the delayed jump fires.
			mCountTime.setText("1");

		}

	};

	/**
	 * Kept in a field so onPause and onDestroy can remove exactly this callback from the handler.
	 */
	private final Runnable mJumpRunnable = new Runnable() {
		@Override
		public void run() {
			jumpToNextAct();

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, before any API call that a later step makes.
		mAppContext.initApiManager(this);
		mAppContext.initScreenSize(this);

		// 判断 是否为免登陆
		if (mAppContext.getmUser() != null) {
			// The jump is posted 2300 ms out, 200 ms after the 2100 ms countdown ends, so the
			// final "1" stays visible briefly.
			timer.start();

			handler.postDelayed(mJumpRunnable, 2300);

			LogUtil.i(TAG, "onResume");

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving before the 2300 ms delay cancels the jump; the next onResume restarts the
		// countdown from 3.
		timer.cancel();
		handler.removeCallbacks(mJumpRunnable);

		LogUtil.i(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.i(TAG, "onDestroy");

		timer.cancel();
		handler.removeCallbacks(mJumpRunnable);

		// cancel(true) may interrupt the background request; clearing the field stops a second
		// cancel.
		if (mcuTask != null) {
			mcuTask.cancel(true);
			mcuTask = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		// Only the three ids declared above build custom dialogs; any other id falls back to the
		// framework.
		switch (id) {

		case DIALOG_SDCARD:
			dialog = createSdcardDialog();
			break;

		case DIALOG_LOCATION:
			dialog = createLocationDialog();
			break;

		case DIALOG_NETWORK:
			dialog = createNetWorkDialog();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;

	}

	private void checkNetwork() {

		// 检测网络状态
		if (!AndroidUtil.isNetworkAvailable(this)) {
			// With no network the error dialog replaces the countdown; with a network the flow
			// moves on at once.
			if (mContext != null) {
				showDialog(DIALOG_NETWORK);

				mCountTime.setVisibility(View.GONE); // 隐藏倒计时

			}
		} else {
			jumpToNextAct();

		}
	}

	public void checkUpdateApk() {

		// The task is kept so onDestroy can cancel it; "ADVISER" is passed through to the API
		// manager's update check.
		mcuTask = (CheckUpdateApp) new CheckUpdateApp()
				.execute("ADVISER");
	}

	private void updateUrl() {

		HttpConnectionUtil mHttpConnectionUtil = new HttpConnectionUtil(this);
		try {
			// The request runs asynchronously; only the callback below sees the response.
			mHttpConnectionUtil.asyncConnect(realityUrl, HttpConnectionUtil.HttpMethod.GET,
					new HttpConnectionUtil.HttpConnectionCallback() {
						@Override
						public void execute(String response) {

							UpdateUrlInfoDTO responesDTO = JSON.parseObject(
									response, UpdateUrlInfoDTO.class);
							UpdateUrlBean mUpdateUrlBean = responesDTO
									.getInfo();

							// Overwrites the first entry of the shared static Config.Uri.BASE_URIS
							// with the returned domain plus a trailing slash.
							Config.Uri.BASE_URIS[0] = mUpdateUrlBean
									.getDomain() + "/";

							// Starts the update check through the handler only after the base
							// address has been replaced.
							handler.sendEmptyMessage(0);
						}
					});

		} catch (Exception e) {
			// Only exceptions thrown while starting the request land here; the user is sent to
			// login instead.
			LogUtil.i(TAG, "StartAct_MessageException: " + e.getMessage());

			LoginAct.actionLoginAct(mContext); // 跳转到登录页面
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;

		// Only a back key-down is consumed; every other key returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 如果返回事件被消耗了,将标记置位true
			consumed = true;

			finish();
			// Ends the whole process, not just this Activity.
			System.exit(0);
		}
		return consumed;
	}

	/**
	 * Shared by the delayed jump Runnable and the updateUrl callback; any message, whatever its
	 * what value, starts an update check.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 配置好地址后检查更新
			mcuTask = (CheckUpdateApp) new CheckUpdateApp()
					.execute("ADVISER");

		}
	};

	/**
	 * Its single button ends the process.
	 */
	private Dialog createSdcardDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.common_toast_title_error)
				.setMessage(R.string.common_toast_no_sdcard)
				.setPositiveButton(
						getResources().getString(R.string.common_btn_exit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);

							}
						});

		return builder.create();

	}

	/**
	 * The positive button opens system location settings; the negative one ends the process.
	 */
	private Dialog createLocationDialog() {
		AlertDialog a = new AlertDialog.Builder(this)

		.setTitle(R.string.common_toast_title_error)
				.setMessage(R.string.common_toast_location)
				.setPositiveButton(
						getResources().getString(R.string.common_btn_setting),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(intent,
											REQUEST_SETTING);
								} catch (ActivityNotFoundException ex) {

									// Shown when no activity can handle the location settings
									// intent.
									alertDialog
											.alert(getString(R.string.common_toast_title_option),
													getString(R.string.common_toast_setting_location_error),
													false);

								}
							}
						})

				.setNegativeButton(
						getResources().getString(R.string.common_btn_exit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);

							}
						}).create();

		return a;
	}

	/**
	 * Same shape as the location dialog; its negative button, though labelled confirm, ends the
	 * process.
	 */
	private Dialog createNetWorkDialog() {
		AlertDialog c = new AlertDialog.Builder(this)
				.setTitle(R.string.common_toast_title_error)
				.setMessage(R.string.common_toast_no_network)
				.setPositiveButton(
						getResources().getString(R.string.common_btn_setting),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									Intent intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									startActivityForResult(intent,
											REQUEST_SETTING);
								} catch (ActivityNotFoundException ex) {

									alertDialog
											.alert(getString(R.string.common_toast_title_option),
													getString(R.string.common_toast_setting_network_error),
													false);

								}
							}
						})

				.setNegativeButton(
						getResources().getString(R.string.common_btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);

							}
						}).create();

		return c;
	}

	/**
	 * Receives the UpdateApkDialog choice; with a null bean it only logs and the screen stays as
	 * it is.
	 */
	@Override
	public void isOnupdate(UpdateResultBean bean, int tag) {
		if (bean != null) {
			switch (tag) {
			case 0:
				LogUtil.i(TAG, "暂不更新， 直接登陆");
				jumpToNextAct();

				break;

			case 1:

				LogUtil.i(TAG, "不是强制更新");
				try {
					// Opens the download link and stays on this screen; a failure only shows a
					// toast.
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(StartAct.this,
							getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:

				LogUtil.i(TAG, "退出");
				finish();

				break;

			case 3:

				LogUtil.i(TAG, "强制更新，退出app");
				try {
					// The screen finishes whether or not opening the download link succeeded.
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(StartAct.this,
							getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}
				finish();

				break;

			default:
				break;
			}

		} else {
			LogUtil.i(TAG, "回调时bean为null");
		}

	}

	/**
	 * Calls updateUrl; the network call inside it is itself asynchronous.
	 */
	class UpdateTask implements Runnable {

		@Override
		public void run() {

			updateUrl();
		}

	}

	/**
	 * Routes to the main screen when a user is stored, otherwise to login, and always finishes
	 * this Activity.
	 */
	public void jumpToNextAct() {
		if (mAppContext.getmUser() != null) {

			// A HashSet drops duplicates, so equal merchant and operator ids yield two tags
			// instead of three.
			mJpushTagSet = new HashSet<String>();
			// 根据tag推送消息 格式 3.1.2.9 不能有"."
			mJpushTagSet.add(mAppContext.getCurrentVersion().replace(".", ""));// tag1
			mJpushTagSet.add(mAppContext.getmUser().getMerchantId());// tag2
			mJpushTagSet.add(mAppContext.getmUser().getAppOperatorId());// tag3

			LogUtil.i(TAG,
					"Jpush版本tag:"
							+ mAppContext.getCurrentVersion().replace(".", ""));
			// Sets an empty alias together with the tag set; the callback only logs the response
			// code.
			JPushInterface.setAliasAndTags(StartAct.this, "", mJpushTagSet,
					new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alias,
								Set<String> tags) {
							LogUtil.i(TAG, "Jpush的tag回调信息: " + responseCode);
						}
					});

			boolean isShowRank = false;
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other
			// non-empty value hides the ranking.
			if (!StringUtil.isEmpty(mAppContext.getmUser()
					.getRankingShowSwitch())) { // 是否显示排行榜
				isShowRank = Boolean.parseBoolean(mAppContext.getmUser()
						.getRankingShowSwitch());

			}
			CoverFlowMainActivity.actionToMain( // 跳转到主页界面
					StartAct.this, isShowRank);

		} else {
			LoginAct.actionLoginAct(mContext); // 跳转到登录页面
		}
		finish();

	}

	public void fromWebTOinstallApk(String url) {
		Uri uri = Uri.parse(url);
		// Hands the URL to whatever app handles ACTION_VIEW; with no handler startActivity throws,
		// which isOnupdate catches.
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(downloadIntent);
	}

	/**
	 * Asks the API whether a newer build exists; every outcome other than a popup continues the
	 * normal route, so a failed check never stops startup.
	 */
	private class CheckUpdateApp extends
			AsyncTask<String, Void, UpdateResultDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected UpdateResultDto doInBackground(String... params) {
			UpdateResultDto result = null;
			try {
				// Runs off the main thread; a MessagingException leaves result null and keeps its
				// message.
				result = getAppContext().getApiManager().checkUpdateApp(
						params[0]);

			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UpdateResultDto result) {

			// Only result code "0" with a non-null info object counts as a valid answer.
			if (result != null && result.getResultCode().equals("0")) {

				UpdateResultBean bean = result.getInfo();

				if (bean != null) {
					// Restores the application context before the dialog reads the current version
					// from it.
					if (mAppContext == null) {
						mAppContext = (XmsAppication) getApplicationContext();
					}

					// A popup value of "false" skips the prompt, "true" shows it, and any other
					// value continues as if there were no update.
					if (bean.getPopup().equals(Boolean.FALSE + "")) {
						LogUtil.i(TAG, "不弹窗提示用户有更新");
						jumpToNextAct();

					} else if (bean.getPopup().equals(Boolean.TRUE + "")) {// 弹窗，看是否需要更新

						// 生成自定义 dialog
						mUAdialog = new UpdateApkDialog(StartAct.this,
								dm.widthPixels, dm.heightPixels,
								R.style.ConfirmDialog, StartAct.this,
								mAppContext.getCurrentVersion(), bean);
						// The dialog cannot be dismissed by touch or back, so the user must choose
						// an option, which arrives in isOnupdate.
						mUAdialog.setCanceledOnTouchOutside(false);
						mUAdialog.setCancelable(false);
						mUAdialog.show();

					} else {
						LogUtil.i(TAG, "非正常情况");
						jumpToNextAct();
					}

				} else {
					LogUtil.i(TAG, "bean为空的情况");
					jumpToNextAct();
				}

			} else {
				LogUtil.i(TAG, "have no new version to update!");
				jumpToNextAct();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The login button reaches jumpToNextAct with no stored user, so it opens the login page; the
	 * experience link signs in directly.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_login) {

			jumpToNextAct();
		}

		if (v.getId() == R.id.guide_exp) {// 体验

			new LoginTask().execute();
		}

	}

	/**
	 * Serves prebuilt guide pages to the pager, highlights the dot for the selected page, and
	 * animates page changes.
	 */
	private class MyPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

		private int[] pictures = { R.drawable.newbie_guide_1,//
				R.drawable.newbie_guide_2,//
				R.drawable.newbie_guide_3,//
				R.drawable.newbie_guide_4 };

		private View[] mView;
		private Context mContext;
		private LinearLayout mDotLayout;
		private int screenW;

		private ImageView[] mDots;

		public MyPagerAdapter(Context ct, ViewPager viewPager,
				LinearLayout linearLayout) {
			mContext = ct;

			// Registers itself as adapter, page listener and reverse-drawing transformer in one
			// step.
			viewPager.setAdapter(this);
			viewPager.setOnPageChangeListener(this);

			viewPager.setPageTransformer(true, this);
			mDotLayout = linearLayout;

			// Pages and dots are built once, one per drawable, four in all, and reused for the
			// pager's lifetime.
			mView = new View[pictures.length];
			mDots = new ImageView[pictures.length];

			screenW = AndroidUtil.getScreenWidth(mContext);

			for (int i = 0; i < pictures.length; i++) {
				LinearLayout v = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.guide_viewpager_page, null);
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				imageView.setLayoutParams(params);
				imageView.setImageResource(pictures[i]);
				v.addView(imageView);
				mView[i] = v;

				ImageView dot = new ImageView(mContext);
				dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				dot.setPadding(AndroidUtil.dp2px(mContext, 4), 0,
						AndroidUtil.dp2px(mContext, 4), 0);

				mDots[i] = dot;
				dot.setImageResource(R.drawable.level_dot);

				// Dot i is inserted at child index i with weight 1, so onPageSelected can find
				// each dot by its page number.
				mDotLayout.addView(mDots[i], i, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}

			// Highlights the first dot before any swipe happens.
			onPageSelected(0);
		}

		@Override
		public int getCount() {

			return pictures.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the page view itself as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(mView[position], 0);

			// Pages are never rebuilt; the same view is added and removed as the pager scrolls.
			return mView[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mView[position]);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// 高亮当前页对应的圆点
		@Override
		public void onPageSelected(int position) {

			// The current dot gets image level 1 and every other dot level 0, so the drawable can
			// show a different image per level.
			for (int i = 0; i < mDots.length; i++) {

				if (i == position) {

					((ImageView) mDotLayout.getChildAt(i)).setImageLevel(1);
				} else {
					((ImageView) mDotLayout.getChildAt(i)).setImageLevel(0);
				}
			}

		}

		// ============= 动画效果 ===================
		private static final float MIN_SCALE = 0.85f;
		/**
		 * Alpha runs linearly from 0.5 at the minimum scale to 1 at full size, e.g. scale 0.9
		 * gives 0.5 + 0.333×0.5 ≈ 0.67.
		 */
		private static final float MIN_ALPHA = 0.5f;

		/**
		 * position is the page offset in page widths: 0.1 gives scale 0.9, and anything from 0.15
		 * outward clamps to 0.85; pages beyond one width are made invisible.
		 */
		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
									// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
										// Modify the default slide transition
										// to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Margins are the space freed by shrinking, e.g. 1080×1920 at scale 0.85 gives 81
				// px across and 144 px down.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					// Pulls the shrunk page back toward the centre; with the numbers above, a page
					// on the right moves by -81+72 = -9 px.
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA
						+ (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)
						* (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}

		}

	}

	
	/**
	 * Signs in with the account and password constants held on XmsAppication, saves the user, and
	 * opens the main screen.
	 */
	private class LoginTask extends AsyncTask<String, Void, User> {

		/**
		 * Holds the failure message from the background thread for the toast in onPostExecute.
		 */
		String loginStr = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("配置中……");

		}

		@Override
		protected User doInBackground(String... params) {

			User user = null;
			try {

				// Runs off the main thread; on a MessagingException user stays null.
				user = getAppContext().getApiManager().userLogin(XmsAppication.Account,
						XmsAppication.PassWord);

			} catch (MessagingException e) {

				loginStr = e.getMessage();

				LogUtil.i(TAG, "loginStr: " + loginStr);
			}

			return user;

		}

		@Override
		protected void onPostExecute(User result) {
			// The progress dialog shown in onPreExecute is closed before either outcome is
			// handled.
			dismissDialog();

			// JPush 登陆后
			if (result != null) {
				// Same three JPush tags as in jumpToNextAct, taken from the returned user instead
				// of the stored one.
				mJpushTagSet = new HashSet<String>();
				// 根据tag推送消息 格式 3.1.2.9 不能有"."
				mJpushTagSet.add(mAppContext.getCurrentVersion()
						.replace(".", ""));// tag1

				mJpushTagSet.add(result.getAppOperatorId());
				mJpushTagSet.add(result.getMerchantId());
				LogUtil.i(TAG,
						"Jpush版本tag:"
								+ mAppContext.getCurrentVersion().replace(".",
										""));
				JPushInterface.setAliasAndTags(StartAct.this, "", mJpushTagSet,
						new TagAliasCallback() {
							@Override
							public void gotResult(int responseCode, String alias,
									Set<String> tags) {
								LogUtil.i(TAG, "Jpush的tag回调信息: " + responseCode);
							}
						});

				LogUtil.i(TAG, "result: " + result);

				// The saved user carries the MD5 of the password, not the plain text.
				result.setPwd(Md5.MD5Encode(XmsAppication.PassWord));
				LoginPreference.getInstance(StartAct.this).updateUser(result);

				boolean isShowRank = false;
				if (!StringUtil.isEmpty(result.getRankingShowSwitch())) { // 是否显示排行榜
					isShowRank = Boolean.parseBoolean(result
							.getRankingShowSwitch());
				}
				CoverFlowMainActivity.actionToMain(StartAct.this, isShowRank);
				finish();

			} else {
				// On failure the guide stays open and shows the server message, or a generic error
				// title when none came back.
				Toast.makeText(StartAct.this,
						StringUtil.isEmpty(loginStr) ? getString(R.string.common_toast_title_error) : loginStr,
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

}
