/*
 * Menu screen for picking a client category. The intention and bargain rows both open
 * MyClientListActivity, with current_client_type_flag 0 and 1 respectively. The auth row opens
 * MyAuthClientListActivity with no extra. The title bar's plus opens ChooseClientDialogWindow and
 * its left button closes the screen, all handled by one onClick matched by view id.
 */
package com.welronia.xms.android.ui.my.client;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.users.ChooseClientDialogWindow;

/**
 * 我的——我的客户类别选择
 */
public class MyClientActivity extends BasicLoadedAct implements View.OnClickListener{

	/**持证客户*/
	private RelativeLayout rl_bargain;
	/**意向客户*/
	private RelativeLayout rl_intention;
	/**认证客户*/
	private RelativeLayout rl_auth;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.my_client_activity);
		rl_bargain = (RelativeLayout) findViewById(R.id.rl_bargain);
		rl_intention =(RelativeLayout) findViewById(R.id.rl_intention);
		rl_auth = (RelativeLayout) findViewById(R.id.rl_auth);
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		 
	
		rl_bargain.setOnClickListener(this);
		rl_intention.setOnClickListener(this);
		rl_auth.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A fresh intent is built on every click, so an extra put for one case never leaks into
		// another.
		Intent intent  = new Intent();
		switch (v.getId()) {
		//意向客户
		case R.id.rl_intention:
			intent.putExtra("current_client_type_flag", 0);
			intent.setClass(this, MyClientListActivity.class);
			startActivity(intent);
			break;
		//持证客户
		case R.id.rl_bargain:
			intent.putExtra("current_client_type_flag", 1);
			intent.setClass(this, MyClientListActivity.class);
			startActivity(intent);
			break;
		//认证客户
		case R.id.rl_auth:
			// No flag is set here, so MyAuthClientListActivity falls back to its defaults and
			// opens in non-selection mode.
			intent.setClass(this, MyAuthClientListActivity.class);
			startActivity(intent);
			break;
		// 加号
		case R.id.title_img_right:
 
			startActivity(new Intent(this,ChooseClientDialogWindow.class));
			break;
		// title_img_left
		case R.id.title_img_left:
			MyClientActivity.this.finish();
			break;
		default:
			break;
 
		}
	}

}
