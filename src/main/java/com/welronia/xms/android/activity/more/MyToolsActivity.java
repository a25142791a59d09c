/*
 * Lists helper tools, each row opening one screen: the house table, the loan calculator, group
 * messages and usual replies. onCreate finds the rows and sets the title in initView before
 * setOnClickListener attaches this activity to them, because the fields are null until initView
 * runs. A click reaching onClick with the title's left-image id closes the screen.
 */
package com.welronia.xms.android.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.MessageReplyListActivity;

/**
 * @ClassName: MyToolsActivity(常用工具)
 * 
 */
public class MyToolsActivity extends BasicLoadedAct implements View.OnClickListener {
	
	private RelativeLayout mRlToolsUsuallyReply;// 布局 常用回复 // R.id.rl_tools_usually_reply
	private RelativeLayout mRlToolsSendGroupMessage;// 布局 群发消息 // R.id.rl_tools_send_group_message
	private RelativeLayout rl_tools_house;// 我的楼盘表
	private RelativeLayout rl_loan_caclulator;// 贷款计算器
	
	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		mRlToolsUsuallyReply.setOnClickListener(this);// 常用回复
		mRlToolsSendGroupMessage.setOnClickListener(this);// 群发消息
		mTitleBar.setOnClickListener(this);
		rl_tools_house.setOnClickListener(this);// 楼盘表
		rl_loan_caclulator.setOnClickListener(this);// 贷款计算器
	}

	private void initData() {
		
	}
	private void initView() {
		setContentView(R.layout.my_tools_activity);
		mRlToolsUsuallyReply = (RelativeLayout) findViewById(R.id.rl_tools_usually_reply);// 回复
		mRlToolsSendGroupMessage = (RelativeLayout) findViewById(R.id.rl_tools_send_group_message);
		rl_tools_house = (RelativeLayout) findViewById(R.id.rl_tools_house);
		rl_loan_caclulator = (RelativeLayout) findViewById(R.id.rl_loan_caclulator);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("辅助工具");
	}
	@Override
	public void onClick(View v) {
		// Each row id opens its screen; the house-table and calculator rows use those activities'
		// static starters, the other two use plain intents, and any other id does nothing.
		switch (v.getId()) {
		case R.id.rl_tools_house:// 我的楼盘表
			HouseSourceActivityA.actionStart(getContext());
			break;
		case R.id.rl_loan_caclulator:// 贷款计算器
			LoanCaclulatorActivityA.startAction(getContext());
			break;
		case R.id.rl_tools_send_group_message://  群发消息
			startActivity(new Intent(this,SendMessageGroupActivity.class));
			break;
		case R.id.rl_tools_usually_reply://  常用回复
			startActivity(new Intent(this,MessageReplyListActivity.class));
			break;
		case R.id.title_img_left:
			finish();
			break;
		}		
	}
}
