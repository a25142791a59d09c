/*
 * Shows a static explanation screen for claiming customers, opened from the list screen's title
 * action and its dialogs. The only behavior is closing itself when the title bar's left image is
 * clicked.
 */
package com.welronia.xms.android.ui.clientservice;

import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

public class CatchUnbindUserExplain extends BasicLoadedAct implements View.OnClickListener {
	@Override
	protected void onCreate() {
		initUI();
		setViewClickListener();
	}

	private void initUI() {
		setContentView(R.layout.my_clients_catch_user_explain_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
	}

	private void setViewClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_img_left: // 返回键
			finish();
			break;
		default:
			break;
		}
	}
}
