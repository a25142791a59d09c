/*
 * Shows the signed-in user's name, phone and avatar above a set of rows, each of which opens
 * another screen. onCreate lays out and finds the views, fills the user block, makes this activity
 * the click listener for every row, and registers a receiver for the basic-info update action.
 * When that broadcast arrives, the user block is refilled from the application's current user, so
 * other screens can refresh this one without holding a reference to it. The receiver stays
 * registered until onDestroy unregisters it.
 */
package com.welronia.xms.android.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.GiveUpMaintainListActivity;
import com.welronia.xms.android.ui.my.MoreDetialInfoAct;
import com.welronia.xms.android.ui.my.SystemSettingAct;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 更多Activity主界面.
 * 
 */
public class MoreActivity extends BasicLoadedAct implements View.OnClickListener {
	// UI
	private RelativeLayout mRlMoreMyinfo;// 布局 我的信息
	private RelativeLayout mRlMoreAuthClients;// 布局 新上信息
	private RelativeLayout mRlMoreTools;// 布局 工具
	private RelativeLayout mRlMoreSetting;// 布局 设置
	
	private TextView mTvMoreMyinfoName;// 名字
	private TextView mTvMoreMyinfoPhone;// 电话
	private ImageView mIvMoreMyinfoHead;// 头像

	private RelativeLayout rlGiveUpMaintainRelativeLayout;// 布局 放弃维护客户
	private RelativeLayout mHouseTableLayout;// 楼盘表
	private RelativeLayout mCaclulateLayout;// 计算器
	@Override
	protected void onCreate() {
		// Order matters here: initView assigns every row field, so setOnClickListener must run
		// after it or it would call methods on null fields.
		initData();
		initView();
		setOnClickListener();
		registBroadCast();// 更新信息的广播
	}
	/**
	 * Registers updateBasicReceiver for the single update action; it is paired with the
	 * unregisterReceiver call in onDestroy.
	 */
	private void registBroadCast(){
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.welronia.xms.ACTION_UPDATE_BASIC_INFO");
		registerReceiver(updateBasicReceiver, updateFilter);
	}
	private void initData() {

	}
	/**
	 * Refreshes the user block when the update action is received; the action check makes any
	 * other intent delivered to it do nothing.
	 */
	public BroadcastReceiver updateBasicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().toString().equals("com.welronia.xms.ACTION_UPDATE_BASIC_INFO")) {
				updateBaiscInfo();
			}
		}
	};
	/**
	 * Does nothing when the application has no current user; otherwise it writes name and phone
	 * into the text views that were found and starts an asynchronous avatar load whose callbacks
	 * choose the picture.
	 */
	private void updateBaiscInfo(){
		if(mAppContext.getmUser() != null){
			if(mTvMoreMyinfoName != null){
				mTvMoreMyinfoName.setText(mAppContext.getmUser().getRealName());
			}
			if(mTvMoreMyinfoPhone != null){
				mTvMoreMyinfoPhone.setText(mAppContext.getmUser().getPhone());
			}
			ImageLoadUtil.getInstance().load(mAppContext.getmUser().getPic(), mIvMoreMyinfoHead, new ImageLoadingListener() {						
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}						
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Gender fallback: an empty gender or "男" picks the male default picture and
					// any other value picks the female one, so a user with no gender set gets the
					// male picture.
					if(mAppContext.getmUser() != null && (StringUtil.isEmpty(mAppContext.getmUser().getGender()) || "男".equals(mAppContext.getmUser().getGender()) )){
						((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
					}else{
						((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
					}
				}						
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A loaded bitmap is cropped to a round image through
					// BitmapUtil.toRoundBitmap; a null bitmap is handled like a failed load, with
					// the same gender fallback.
					if(loadedImage != null){
						((ImageView)view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
					}else{
						if(mAppContext.getmUser() != null && (StringUtil.isEmpty(mAppContext.getmUser().getGender()) || "男".equals(mAppContext.getmUser().getGender()) )){
							((ImageView)view).setImageResource(R.drawable.common_consault_man_default);
						}else{
							((ImageView)view).setImageResource(R.drawable.common_consault_woman_default);
						}
					}
				}						
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	private void initView() {
		setContentView(R.layout.main_tab_more_activity);
		mRlMoreAuthClients = (RelativeLayout) findViewById(R.id.rl_more_auth_clients);
		mRlMoreSetting = (RelativeLayout) findViewById(R.id.rl_more_setting);
		mRlMoreTools = (RelativeLayout) findViewById(R.id.rl_more_tools);
		
		mRlMoreMyinfo = (RelativeLayout) findViewById(R.id.rl_more_myinfo);
		mIvMoreMyinfoHead = (ImageView) findViewById(R.id.iv_more_myinfo_head);
		mTvMoreMyinfoName = (TextView) findViewById(R.id.tv_more_myinfo_name);
		mTvMoreMyinfoPhone = (TextView) findViewById(R.id.tv_more_myinfo_phone);
		mHouseTableLayout = (RelativeLayout) findViewById(R.id.rl_more_house_table_layout);
		mCaclulateLayout = (RelativeLayout) findViewById(R.id.rl_more_house_caclulate_layout);
		rlGiveUpMaintainRelativeLayout = (RelativeLayout) findViewById(R.id.rl_more_giveup_maintain_clients);
		// Fills the user block as soon as its views are found, so the screen shows current data
		// before any update broadcast arrives.
		updateBaiscInfo();
	}

	private void setOnClickListener() {
		mRlMoreMyinfo.setOnClickListener(this);
		mRlMoreTools.setOnClickListener(this);
		mRlMoreSetting.setOnClickListener(this);
		mRlMoreAuthClients.setOnClickListener(this);
		mHouseTableLayout.setOnClickListener(this);
		mCaclulateLayout.setOnClickListener(this);
		rlGiveUpMaintainRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id opens one screen. The house-table and calculator rows go through static
		// starters on those activities, the auth-clients row passes a list action string, and an
		// unknown id does nothing.
		switch (v.getId()) {
		case R.id.rl_more_myinfo:// 我的信息
			getContext().startActivity(new Intent(this, MoreDetialInfoAct.class));
			break;
		case R.id.rl_more_auth_clients:// 新上信息
			NewAuthClientsListActivity.actionToNewAuthListAct(this, "com.welronia.xms.android.LIST_ACTION");
			break;
		case R.id.rl_more_giveup_maintain_clients:// 放弃维护客户
			GiveUpMaintainListActivity.actionToGiveUpMaintianAct(this);
			break;
		case R.id.rl_more_house_table_layout:// 楼盘表
			HouseSourceActivityA.actionStart(getContext());
			break;
		case R.id.rl_more_house_caclulate_layout:// 贷款计算器
			LoanCaclulatorActivityA.startAction(getContext());
			break;
		case R.id.rl_more_tools:// 常用工具
			getContext().startActivity(new Intent(this, MyToolsActivity.class));
			break;
		case R.id.rl_more_setting:// 设置
			getContext().startActivity(new Intent(this,SystemSettingAct.class));
			break;
		}

	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in registBroadCast, so the system no longer delivers
		// broadcasts to this destroyed activity.
		if(updateBasicReceiver!=null){
			unregisterReceiver(updateBasicReceiver);
		}
	}

}
