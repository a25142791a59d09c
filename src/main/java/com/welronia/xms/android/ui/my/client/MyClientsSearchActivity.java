/*
 * Search screen shown as a popup whose window is stretched to the full display width. Both tapping
 * the search button and touching the main layout more than 100 px from its top set result code
 * 10001 and finish, so the caller gets the same code either way.
 */
package com.welronia.xms.android.ui.my.client;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

/** 客户搜索界面 */
public class MyClientsSearchActivity extends BasicLoadedAct implements
		View.OnClickListener, View.OnTouchListener {

	// 搜索按钮
	private Button btnSearch;
	// 整个布局的大小
	private RelativeLayout rlMainLayout;

	@Override
	protected void onCreate() {
		initUI();
		initData();
		setListener();
	}

	private void setListener() {
		btnSearch.setOnClickListener(this);
		rlMainLayout.setOnTouchListener(this);
	}

	private void initData() {
		getArea();
	}

	private void initUI() {
		setContentView(R.layout.my_clients_search_intent_layout);
		btnSearch = (Button) findViewById(R.id.search_btton);
		rlMainLayout = (RelativeLayout) findViewById(R.id.my_clents_search_main_layout);
	}

	/* 获取屏幕宽度，变更弹出Activity宽度 */
	public void getArea() {
		WindowManager manager = this.getWindowManager();
		Display displays = manager.getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Only the width is changed, to the display width in pixels, and the height keeps whatever
		// the window attributes already held.
		params.width = displays.getWidth();
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btton:
			setResult(10001);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// event.getY is measured from the top of rlMainLayout, so touches within its first 100 px
		// are ignored. Returning false leaves the event unconsumed.
		if (event.getY() > 100) {
			setResult(10001);
			finish();
		}
		return false;
	}

}
