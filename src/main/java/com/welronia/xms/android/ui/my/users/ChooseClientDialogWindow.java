package com.welronia.xms.android.ui.my.users;

import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

/**
 * 我的客户标题栏“+”弹出的选择框（对话框样式的 Activity）：选择添加客户的方式。添加意向客户进入
 * AddUserMainAct（姓名、电话、性别及意向户型、面积、总价、来源），快速添加进入 AddNewUserMainAct
 * （姓名、电话、性别）。选择后关闭自己。
 */
public class ChooseClientDialogWindow extends BasicLoadedAct implements
		View.OnClickListener {

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_choose_client_dialog_window);
		findViewById(R.id.btn_add_intention_client).setOnClickListener(this);
		findViewById(R.id.btn_add_new_client).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_intention_client:// 添加意向客户
			AddUserMainAct.actionAddUserMainAct(this);
			finish();
			break;
		case R.id.btn_add_new_client:// 快速添加客户
			AddNewUserMainAct.actionAddNewUserMainAct(this);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
