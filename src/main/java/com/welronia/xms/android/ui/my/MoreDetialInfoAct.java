package com.welronia.xms.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 我的信息：登录顾问自己的头像、姓名、生日、手机号码、个人简介、邮箱（取自缓存的用户），各行打开对应的
 * 修改页面（ChangeNameAct、ChangeBirthAct、ChangePhoneAct、ChangeIntroduceAct、ChangeEmailAct、
 * ChangePassAct）。修改页面发出更新广播或返回本页时重新显示。
 */
public class MoreDetialInfoAct extends BasicLoadedAct implements View.OnClickListener {

	private static final String TAG = "MoreDetialInfoAct";
	private static final String ACTION_UPDATE_BASIC_INFO = "com.welronia.xms.ACTION_UPDATE_BASIC_INFO";

	private ImageView mPhoto;
	private TextView mName, mBirth, mPhone, mIntroduce, mEmail;
	private UpdateInfoReceiver mUpdateReceiver;

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_more_detial_info_act);
		initUI();
		mUpdateReceiver = new UpdateInfoReceiver();
		IntentFilter filter = new IntentFilter(ACTION_UPDATE_BASIC_INFO);
		filter.addAction(XmsAppication.UPDATE_USER_PIC);
		registerReceiver(mUpdateReceiver, filter);
	}

	private void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mPhoto = (ImageView) findViewById(R.id.my_detail_photo_img);
		mName = (TextView) findViewById(R.id.my_detail_name_text);
		mBirth = (TextView) findViewById(R.id.my_detail_birth_text);
		mPhone = (TextView) findViewById(R.id.my_detail_phone_text);
		mIntroduce = (TextView) findViewById(R.id.my_detail_introduce_text);
		mEmail = (TextView) findViewById(R.id.my_detail_email_text);
		findViewById(R.id.my_detail_name_layout).setOnClickListener(this);
		findViewById(R.id.my_detail_birth_layout).setOnClickListener(this);
		findViewById(R.id.my_detail_phone_layout).setOnClickListener(this);
		findViewById(R.id.my_detail_introduce_layout).setOnClickListener(this);
		findViewById(R.id.my_detail_email_layout).setOnClickListener(this);
		findViewById(R.id.my_detail_pass_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 生日、简介的修改页面不发广播，返回本页时重新读取
		showUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateReceiver);
	}

	private void showUserInfo() {
		User user = mAppContext.getmUser();
		if (user == null) {
			LogUtil.w(TAG, "no signed-in user");
			return;
		}
		mName.setText(user.getRealName());
		// 服务器的生日带时间（如 "1990-05-01 00:00:00"），只显示日期，与 ChangeBirthAct 相同
		String birth = user.getDateOfBirth();
		mBirth.setText(birth != null && birth.length() > 10 ? birth.substring(0, 10) : birth);
		mPhone.setText(user.getPhone());
		mIntroduce.setText(user.getRemark());
		mEmail.setText(user.getEmail());
		// 与个人中心相同：性别为空或“男”用男头像，否则女头像
		int defaultPhoto = StringUtil.isEmpty(user.getGender()) || "男".equals(user.getGender())
				? R.drawable.common_consault_man_default : R.drawable.common_consault_woman_default;
		ImageLoadUtil.getInstance().load(user.getPic(), mPhoto, defaultPhoto);
	}

	@Override
	public void onClick(View v) {
		User user = mAppContext.getmUser();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.my_detail_name_layout:
			intent = new Intent(this, ChangeNameAct.class);
			break;
		case R.id.my_detail_birth_layout:
			intent = new Intent(this, ChangeBirthAct.class);
			intent.putExtra("birth", user == null ? null : user.getDateOfBirth());
			break;
		case R.id.my_detail_phone_layout:
			intent = new Intent(this, ChangePhoneAct.class);
			intent.putExtra("phone", user == null ? null : user.getPhone());
			break;
		case R.id.my_detail_introduce_layout:
			intent = new Intent(this, ChangeIntroduceAct.class);
			intent.putExtra("remark", user == null ? null : user.getRemark());
			break;
		case R.id.my_detail_email_layout:
			intent = new Intent(this, ChangeEmailAct.class);
			break;
		case R.id.my_detail_pass_layout:
			intent = new Intent(this, ChangePassAct.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 姓名、电话修改后（ACTION_UPDATE_BASIC_INFO）或头像更新后（UPDATE_PIC）重新显示。姓名、电话
	 * 的修改再转告个人中心，它只收 UPDATE_MESS（mUserName）和 UPDATE_PHONE（mPhone）。
	 */
	private class UpdateInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			showUserInfo();
			User user = mAppContext.getmUser();
			if (user != null && ACTION_UPDATE_BASIC_INFO.equals(intent.getAction())) {
				sendBroadcast(new Intent("com.welronia.xms,UPDATE_MESS")
						.putExtra("mUserName", user.getRealName()));
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_PHONE")
						.putExtra("mPhone", user.getPhone()));
			}
		}
	}
}
