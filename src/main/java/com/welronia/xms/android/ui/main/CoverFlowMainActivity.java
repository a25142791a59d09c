/*
 * Main screen after login: a cover flow of three endlessly repeating cards (add an incoming
 * client, add a call client, search clients), four tab buttons that open client lists, and a left
 * sliding menu kept in a static field so other screens can toggle it. onCreate builds the views,
 * attaches the menu, starts an update check, registers three broadcast receivers and starts a task
 * that copies the server's chatted-client list into the local Contact table. Card and tab taps all
 * end in onClick, and cover-flow items reach it with their position stored in the view tag.
 * onDestroy undoes what onCreate set up: it unregisters the receivers and drops the static menu.
 */
package com.welronia.xms.android.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.HaveChattedClientDto;
import com.welronia.xms.android.dto.UpdateResultDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.fragment.LeftSlidingMenuFragment;
import com.welronia.xms.android.model.HaveChattedClientInfo;
import com.welronia.xms.android.model.Mark;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.preference.MarkPreference;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.my.SystemSettingAct;
import com.welronia.xms.android.ui.my.UpdateApkDialog;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.FileCache;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.widget.gallery.FancyCoverFlow;
import com.welronia.xms.android.widget.gallery.FancyCoverFlowAdapter;

import java.util.List;

/**
 * Cover flow 效果主界面
 * 
 */
public class CoverFlowMainActivity extends BasicAct implements UpdateApkDialog.onUpdateApkListener {
	
	/**
	 * Tag passed to LogUtil for every log line of this screen.
	 */
	private final static String TAG = "CoverFlowMainActivity";
	
	/**
	 * Equals View.NO_ID, which getId returns for a view with no id, so inflated cover-flow items
	 * reach this case as long as their root carries no id.
	 */
	private final static int COVERFLOW_ITEM_ID = -1; //coverflow 点击ID，此为假ID
	/**
	 * Static so getmSlidingMenu can hand it to other screens; set in initSlidingMenu and cleared
	 * in onDestroy.
	 */
	private static SlidingMenu menu;
	/**
	 * Written by actionToMain before the activity starts and read once when initSlidingMenu builds
	 * the menu fragment.
	 */
	private static boolean isShowRank = false;
	private int[] tabBtnID = { R.id.main_coverflow_tab_vip, R.id.main_coverflow_tab_follow,
			R.id.main_coverflow_tab_befor, R.id.main_coverflow_tab_after };
	private RelativeLayout rlBtnLeft, rlBtnRight;
	private ImageButton ibLeft, ibRight;
	private ImageView ivNoticeLeft;
	private FancyCoverFlow coverFlow;
	private ImageView[] ivTabBtn;
	private CardsCoverFlowAdapter adapter;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms closes
	 * all activities.
	 */
	private long exitTime;
	
	@Override
	protected void onCreate() {
	}

	private Mark mMark;
	private String mErrorMess;
	/**
	 * On a MORE_NUM broadcast, reloads the current mark from MarkPreference into mMark.
	 */
	private BroadcastReceiver mMoreReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welronia.xms.intent.MORE_NUM".equals(intent.getAction())) {
				
				mMark = MarkPreference.getInstance(CoverFlowMainActivity.this).getCurrentMark();
				
				mMark.getClientNum();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before initSlidingMenu and registerReceiver, because the receivers and the
		// menu use views and fields it sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_coverflow_activity);
		init();
		initSlidingMenu();
		updateApk();
		registerReceiver();
		new GetUserClientsListTask().execute();
		
		// Runs before the sync task's onPostExecute can fire, because that callback is posted to
		// the main thread and waits until onCreate returns, so GetUserClientsList sees this value.
		isHaveClients = hasLocalClientData();
	}

	@Override
	public void onClick(View v) {
		// The title bar's container and its icon are handled alike, so a tap on either one works.
		switch (v.getId()) {
		case R.id.main_coverflow_titlebar_btn_left:
			menu.toggle();
			break;
			
		case R.id.main_coverflow_titlebar_ic_left:
			menu.toggle();
			break;
			
		case R.id.main_coverflow_titlebar_btn_right:
			startActivity(new Intent(this, SystemSettingAct.class));
			break;
			
		case R.id.main_coverflow_titlebar_ic_right:
			startActivity(new Intent(this, SystemSettingAct.class));
			break;

		case R.id.main_coverflow_tab_vip:
			ManageClientActivity.actionToManageClient(this, ManageClientActivity.CLIENT_VIP);
			break;
			
		case R.id.main_coverflow_tab_follow:
			ClientRemindListActivity.startAction(this, false, 2);

			break;
			
		case R.id.main_coverflow_tab_befor:
			ManageClientActivity.actionToManageClient(this, ManageClientActivity.CLIENT_BEFOR);
			break;
			
		case R.id.main_coverflow_tab_after:
			ManageClientActivity.actionToManageClient(this, ManageClientActivity.CLIENT_AFTER);
			break;
			
		case COVERFLOW_ITEM_ID:
			// The tag holds the adapter position; modulo 3 maps it to a card, e.g. position
			// 1073741825 gives 2, which opens search.
			int index = (Integer) v.getTag() % adapter.cardBgs.length;
			switch (index) {
			case 0:
				AddClientlActivity.startAction(this, 3);
				break;

			case 1:
				AddClientlActivity.startAction(this, 2);
				break;

			case 2:
				ClientsSearchActivity.startAction(this);
				break;
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temporary image kept in the main cache directory, so it does not outlive
		// this screen.
		FileUtil.delFile(FileCache.getInstanceFileUtil("welronia/cache/xms/main").getFile("temp.jpg").getAbsolutePath());
		/**
		 * sharesdk 回收资源
		 */
		ShareSDK.stopSDK(this);
		unRegisterReceiver();
		// Clears the static menu only if it belongs to this instance, so a newer instance's menu
		// is not dropped.
		if (menu != null && menu.getContext() == this) {
			menu = null;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes an open menu; otherwise the first press shows a toast and a second one
		// within 2 seconds closes every activity. Both paths consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()) {
				menu.showContent(true);
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), getString(R.string.common_toast_exit_app),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					closeAllActivity();
				}
				result = true;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Cards are sized from the screen width, so the adapter is built before the cover flow is
		// given it.
		adapter = new CardsCoverFlowAdapter(this, AndroidUtil.getScreenWidth(this));

		rlBtnLeft = (RelativeLayout) findViewById(R.id.main_coverflow_titlebar_btn_left);
		rlBtnRight = (RelativeLayout) findViewById(R.id.main_coverflow_titlebar_btn_right);
		ibLeft = (ImageButton) findViewById(R.id.main_coverflow_titlebar_ic_left);
		ibRight = (ImageButton) findViewById(R.id.main_coverflow_titlebar_ic_right);
		ivNoticeLeft = (ImageView) findViewById(R.id.main_coverflow_titlebar_notice_left);
		coverFlow = (FancyCoverFlow) findViewById(R.id.main_coverflow_coverflow);

		// Each tab button gets an ImageView here in the same order as tabBtnID, and all of them
		// route to onClick.
		ivTabBtn = new ImageView[tabBtnID.length];
		for (int i = 0; i < tabBtnID.length; i++) {
			ivTabBtn[i] = (ImageView) findViewById(tabBtnID[i]);
			ivTabBtn[i].setOnClickListener(this);
		}

		rlBtnLeft.setOnClickListener(this);
		rlBtnRight.setOnClickListener(this);
		ibLeft.setOnClickListener(this);
		ibRight.setOnClickListener(this);

		coverFlow.setAdapter(adapter);
		// Starts mid-range so the list can be scrolled both ways: Integer.MAX_VALUE / 2 + 1 =
		// 1073741824, and 1073741824 % 3 = 1 puts the second card in the centre.
		coverFlow.setSelection(adapter.getCount() / 2 + 1);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the centred card is forwarded; taps on other cards are ignored
				// here.
				if (coverFlow.getSelectedItemPosition() == position) {
					// onClick has no other way to learn the position, so it is carried in the tag.
					view.setTag(position);
					onClick(view);
				}
			}
		});
		
		// 首次进入时显示直播提示，游客账号与普通账号分别记录
		boolean hasShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mainHasShow", false);
		boolean hasYoukeShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mainHasYoukeShow", false);
		// Needs a logged-in user, since getmUser() is dereferenced without a check.
		boolean isYouke = mAppContext.getmUser().getPhone().equals("10000000000");
		
		// Each account kind has its own flag, so the tip appears once for each kind and is then
		// marked shown.
		if (isYouke && !hasYoukeShow) {
			showViewStub();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("mainHasYoukeShow", true).commit();
		} else if (!isYouke && !hasShow) {
			showViewStub();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("mainHasShow", true).commit();
		}
		
	}
	
	private View liveTipViewStub;
	
	private void showViewStub() {
		// A ViewStub can be inflated only once; init calls this at most once per creation because
		// the flag is set straight after.
		liveTipViewStub = ((ViewStub) findViewById(R.id.live_tip_view)).inflate();
		View starLive = liveTipViewStub.findViewById(R.id.start_live);
		View closeLive = liveTipViewStub.findViewById(R.id.close_live_tip);
		
		starLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the tool box and then hides the tip, so it is gone when the user returns.
				ToolBoxActivity.startAction(ctx, false);
				liveTipViewStub.setVisibility(View.GONE);
			}
		});
		
		closeLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveTipViewStub.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The side menu of the main screen, for the screens that toggle it from their title bar.
	 */
	public static SlidingMenu getmSlidingMenu() {
		return menu;
	}

	/**
	 * A screen that refreshes its contents when the main screen tells it to.
	 */
	public interface OnSubActivityListener {
		void onAction();
	}

	/**
	 * 初始化侧滑菜单
	 * 
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);// 设置是左滑还是右滑，还是左右都可以滑
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 设置要使菜单滑动，触碰的范围
		// Leaves a fifth of the screen width visible beside the open menu, e.g. 216 px on a 1080
		// px wide screen.
		menu.setBehindOffset(AndroidUtil.getDisplayMetrics(this).widthPixels / 5);
		menu.setFadeDegree(0.35f);//渐变的深度
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setBehindScrollScale(0.333f);
		
		menu.setMenu(R.layout.main_left_layout);
		menu.setBackgroundColor(Color.parseColor("#303738"));
		
		// The fragment receives isShowRank as it stands now; later changes only take effect when
		// the menu is built again.
		Fragment mFrag = new LeftSlidingMenuFragment(isShowRank);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_left_fragment, mFrag).commit();
		
		// config the SlidingMenu
		menu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// 设置主窗口渐变效果.
				float scale = (float) (1 - 0.25 * percentOpen);
				// The content shrinks from full size (closed) to 0.75 (fully open), pivoting on
				// the left edge at half height; at 0.5 open the scale is 0.875.
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// 设置从窗口渐变效果.
				float scale = (float) (0.75 + 0.25 * percentOpen);
				// The menu slides from a quarter width off to the left into place while growing
				// from 0.75 to 1; at 0.5 open it is shifted by -width/8 and scaled 0.875.
				canvas.translate((canvas.getWidth() / 4 * -1) + (canvas.getWidth() * percentOpen) / 4.0f, 0.0f);
				canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
			}
		});
	}

	/**
	 * 改变通知图标状态
	 */
	private void changeDotState() {
		// Flips the notice dot between shown and gone.
		if (ivNoticeLeft.getVisibility() == View.VISIBLE) {
			ivNoticeLeft.setVisibility(View.GONE);
		} else {
			ivNoticeLeft.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Presents an endless list: getCount is Integer.MAX_VALUE and each position maps onto one of
	 * the three cards by modulo.
	 */
	private class CardsCoverFlowAdapter extends FancyCoverFlowAdapter {
		private Context context;
		private int[] cardBgs = { R.drawable.main_add_come_bg, R.drawable.main_add_call_bg, R.drawable.main_search_bg };
		private int[] cardBtnImgs = { R.drawable.selector_main_coverflow_addcome, R.drawable.selector_main_coverflow_addcall,
				R.drawable.selector_main_coverflow_search };
		private int[] cardBtnTxts = { R.string.main_coverflow_item_btn_txt1, R.string.main_coverflow_item_btn_txt2,
				R.string.main_coverflow_item_btn_txt3 };
		private FancyCoverFlow.LayoutParams layoutParams;

		public CardsCoverFlowAdapter(Context context, int screenWidth) {
			this.context = context;
			// Card width is 6/15 of the screen and height is 12/15, e.g. 432 x 864 px on a 1080 px
			// wide screen.
			this.layoutParams = new FancyCoverFlow.LayoutParams(screenWidth * 6 / 15, screenWidth * 12 / 15);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Integer getItem(int i) {
			// Returns the card's background drawable id, not a data object.
			return cardBgs[i % cardBgs.length];
		}

		@Override
		public long getItemId(int i) {
			return i % cardBgs.length;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
			CardsHolder holder = null;
			// Card images, button and text are set only when a new view is inflated here.
			if (reuseableView == null) {
				reuseableView = LayoutInflater.from(context).inflate(R.layout.main_coverflow_item, null);
				reuseableView.setLayoutParams(layoutParams);
				holder = new CardsHolder(reuseableView);
				holder.ivCardBg.setImageResource(getItem(i));
				holder.ivCardBtnImg.setImageResource(cardBtnImgs[i % cardBtnImgs.length]);
				holder.tvCardBtnTxt.setText(context.getResources().getString(cardBtnTxts[i % cardBtnTxts.length]));
				int positon = ((FancyCoverFlow) viewGroup).getSelectedItemPosition();
				// Only the card at the selected position has its background alpha set to 1.
				if (positon == i) {
					holder.ivCardBg.setAlpha(1.0f);
				}
			}

			return reuseableView;
		}

		private class CardsHolder {
			public ImageView ivCardBg, ivCardBtnImg;
			public TextView tvCardBtnTxt;

			public CardsHolder(View v) {
				ivCardBg = (ImageView) v.findViewById(R.id.main_coverflow_item_bg);
				ivCardBtnImg = (ImageView) v.findViewById(R.id.main_coverflow_item_btn_img);
				tvCardBtnTxt = (TextView) v.findViewById(R.id.main_coverflow_item_btn_txt);
			}
		}
	}

	private BroadcastReceiver updateNoticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welronia.xms.ACTION_UPDATE_MAIN_TITLE".equals(intent.getAction())) {
				// A broadcast without the extra counts as 0 and hides the dot.
				int totalNumber = intent.getIntExtra("totalNumber", 0);
				if (ivNoticeLeft != null) {
					if (totalNumber > 0) {
						ivNoticeLeft.setVisibility(View.VISIBLE);
					} else {
						ivNoticeLeft.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welronia.xms.intent.LOGGED_OUT".equals(intent.getAction())) {
				// Closes this screen when a logout is broadcast.
				finish();
			}
		}
	};

	private void registerReceiver() {
		// Each receiver registered here is unregistered in onDestroy through unRegisterReceiver.
		registerReceiver(mMoreReceiver, new IntentFilter("com.welronia.xms.intent.MORE_NUM"));
		registerReceiver(mLogoutReceiver, new IntentFilter("com.welronia.xms.intent.LOGGED_OUT"));
		registerReceiver(updateNoticeReceiver, new IntentFilter("com.welronia.xms.ACTION_UPDATE_MAIN_TITLE"));
	}

	private void unRegisterReceiver() {
		if (mLogoutReceiver != null) {
			unregisterReceiver(mLogoutReceiver);
		}
		if (mMoreReceiver != null) {
			unregisterReceiver(mMoreReceiver);
		}
		if (updateNoticeReceiver != null) {
			unregisterReceiver(updateNoticeReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Broadcasts ONLINE_NEW_USER each time this screen comes to the foreground.
		sendDiffUserNotice(this);
	}

	private void sendDiffUserNotice(Context context) {
		Intent intent = new Intent("com.welronia.xms.ONLINE_NEW_USER");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 通过浏览器下载安装app
	 * @param url 下载地址
	 */
	public void fromWebTOinstallApk(String url) {
		// Hands the URL to whatever app handles ACTION_VIEW, usually a browser that downloads the
		// package; if no app can handle it, startActivity throws, and isOnupdate catches that.
		Uri uri = Uri.parse(url);   
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(downloadIntent);
	}
	
	/**
	 * 更新apk
	 * 
	 */
	public void updateApk() {
			// The string is passed to checkUpdateApp as params[0].
			new CheckUpdateApp().execute("ADVISER");
	}
	

	/**
	 * 获取更新apk信息
	 * 
	 * 
	 */
	private class CheckUpdateApp extends AsyncTask<String, Void,  UpdateResultDto> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}

		@Override
		protected  UpdateResultDto doInBackground(String... params) {
			 UpdateResultDto dto = null;
			
			try {
				// On failure the message is stored in mErrorMess, which the sync task also writes,
				// and null is returned.
				dto = getAppContext().getApiManager().checkUpdateApp(params[0]);
				
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return dto;
		}
		
		@Override
		protected void onPostExecute( UpdateResultDto result) {
			
			// A result code of "0" is the only success case; any other code or a null result is
			// only logged.
			if (result != null && result.getResultCode().equals("0")) {
				LogUtil.i(TAG, "apk更新！！");
				
				UpdateResultBean bean = result.getInfo();
				if (bean != null) {
					
					if (mAppContext == null) {
						mAppContext = (XmsAppication) getApplicationContext();
					}
					// "false" only logs; "true" shows the update dialog, which can't be dismissed
					// by touching outside it or pressing back.
					if (bean.getPopup().equals("false")) {
						LogUtil.i(TAG, "不弹窗提示用户有更新");
					} else if (bean.getPopup().equals("true")) {
							mUAdialog = new UpdateApkDialog(CoverFlowMainActivity.this, AndroidUtil.getDisplayMetrics(CoverFlowMainActivity.this).widthPixels, 
									AndroidUtil.getDisplayMetrics(CoverFlowMainActivity.this).heightPixels, R.style.ConfirmDialog, CoverFlowMainActivity.this, mAppContext.getCurrentVersion(), bean);
							//设置进行对话框外面的内容使不可取消，不激活对话框事件
							mUAdialog.setCanceledOnTouchOutside(false);
							mUAdialog.setCancelable(false);
							mUAdialog.show();
					}
					else {
						LogUtil.i(TAG, "非正常情况");
					}
				} else {
					LogUtil.i(TAG, "bean为空的情况");
				}
			} else {
				LogUtil.i(TAG, "have no new version to update!");
			}
			super.onPostExecute(result);
		}
		
	}

	private UpdateApkDialog mUAdialog;
	@Override
	public void isOnupdate(UpdateResultBean bean, int tag) {
		// Tag 0 only logs; 1 opens the download URL; 3 opens it and then exits all activities; 2
		// finishes this screen. An exception while opening the URL shows a toast.
		if (bean != null) {
			switch (tag) {
			case 0:
				LogUtil.i(TAG, "暂不更新， 直接登陆");
				
				break;
			case 1:
				LogUtil.i(TAG, "不是强制更新");
				
				try {
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CoverFlowMainActivity.this, getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 3:
				LogUtil.i(TAG, "强制更新，退出app");
				
				try {
					fromWebTOinstallApk(bean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CoverFlowMainActivity.this, getString(R.string.my_update_apk_error_notice),
							Toast.LENGTH_SHORT).show();
				}
				if (mAppContext != null) {
					mAppContext.exitAllActivity(); //执行退出所有activity
				}
				
				break;
			case 2:
				LogUtil.i(TAG, "退出");
				
				finish();
				
				break;
			}
		} else {
			LogUtil.i(TAG, "回调时bean为null");
		}
	}
	
	/**
	 * 
	 * 向CoverFlowMainActivity 中添加action 方法
	 */
	public static void actionToMain(Context context, boolean isShow) {
		// Set before the activity starts, so the next menu build picks it up; CLEAR_TOP removes
		// the activities above an existing instance in the task.
		isShowRank = isShow;
		Intent intent = new Intent(context, CoverFlowMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * Computed in onCreate and read by GetUserClientsList.
	 */
	private static boolean isHaveClients = false;
	
	private boolean hasLocalClientData() {
		// Returns true when there is no logged-in user; otherwise true only if the Contact table
		// has a row whose z_id is this operator.
		boolean isHaveClient = true;
		
		if (mAppContext != null && mAppContext.getmUser() != null ) {
			
			// managedQuery ties the cursor to this activity's lifecycle.
			Cursor crusor = managedQuery(DBContent.Contact.CONTENT_URI, 
					null , 
					" z_id=? ", 
					new String[] {mAppContext.getmUser().getAppOperatorId()}, 
					"new_mess_id DESC ");
			isHaveClient = (crusor.getCount() > 0);
		}
		
		return isHaveClient;
	}
	
	
	/**
	 * 将聊天过的客户同步到本地数据库
	 */
	public void GetUserClientsList(List<HaveChattedClientInfo> hccList) {
		
		if (mAppContext != null && mAppContext.getmUser() != null ) {
			
			if (!isHaveClients) {
				if (hccList.size() != 0) {
					// 有聊天记录
				}
			}
			
			try {
				for (int i = 0; i < hccList.size(); i++) {
					
					HaveChattedClientInfo conact = hccList.get(i);
					// Counts existing rows for this session to choose between insert and update.
					int c = DBContent.Contact.count(this, DBContent.Contact.CONTENT_URI, "cId = ?", new String[]{conact.getSessionId()});
					
					if (c == 0) { //数据库没有本地数据
						// New rows start with empty text and time fields and zero counters, so
						// they sort last by new_mess_id.
						ContentValues cvalues = new ContentValues();
						cvalues.put("cId", conact.getSessionId());
						cvalues.put("user_name", conact.getCustomerRemarkName());
						cvalues.put("content", "");
						cvalues.put("new_msg_num", 0);
						cvalues.put("time", "");
						cvalues.put("pic_url", conact.getCustomerImageUrl());
						cvalues.put("member_id", conact.getMemberId());
						cvalues.put("create_time", "");
						cvalues.put("z_id", mAppContext.getmUser().getAppOperatorId());
						
						cvalues.put("new_mess_id", 0);
						
						getContentResolver().insert(DBContent.Contact.CONTENT_URI, cvalues);
						
					} else { //update
						// The update leaves content, new_msg_num, time, create_time and
						// new_mess_id as they are, keeping local message state.
						ContentValues cvalues = new ContentValues();
						cvalues.put("cId", conact.getSessionId());
						cvalues.put("user_name", conact.getCustomerRemarkName());
						cvalues.put("pic_url", conact.getCustomerImageUrl());
						cvalues.put("member_id", conact.getMemberId());
						
						cvalues.put("z_id", mAppContext.getmUser().getAppOperatorId());
						
						getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues, "cId = ?", new String[]{conact.getSessionId()});
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/* 获取聊天过的客户列表并同步到本地数据库
	 */
	private class GetUserClientsListTask extends AsyncTask<Void, Void , HaveChattedClientDto> {
		@Override
		protected  HaveChattedClientDto doInBackground(Void... params) {
			 HaveChattedClientDto dto =null;
			try {
					dto= mAppContext.getApiManager().getHaveChattedList();
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
			}
			return dto;
		}
		
		@Override
		protected void onPostExecute( HaveChattedClientDto result) {
			// A null result or a non-"0" code shows mErrorMess in a toast instead of syncing.
			if (result != null && result.getResultCode().equals("0")) {
				List<HaveChattedClientInfo> hccList = result.getInfo();
				GetUserClientsList(hccList);
			}else {
				// 请求错误
				Toast.makeText(CoverFlowMainActivity.this,
						mErrorMess, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
