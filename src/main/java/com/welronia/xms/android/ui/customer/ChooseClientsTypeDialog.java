/*
 * Lets the user pick which kind of customer to add, then opens the add-customer screen for that
 * kind and closes itself. onCreate reads an optional phone number from the launching intent,
 * widens the window to the full display width, then wires the buttons. Each choice passes the
 * phone number and a fixed pair of codes to AddCustomerBasicActivity.actionToAddBasicAct. Cancel,
 * or any touch that no view consumes, just finishes.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

/**
 * @Description: 选择添加客户的类型: 来电客户、到访客户或认证佣金客户
 */

public class ChooseClientsTypeDialog extends BasicLoadedAct implements
		View.OnClickListener {

	private Button btnComePhoneClientButton;
	private Button btnVisitClientButton;
	private Button cancel;
	private Button btnAddAuthButton;
	private LinearLayout layout;
	private static final String TAG = "ChooseClientsTypeDialog";
	/**
	 * Intent extra key for the phone number; mPhoneString stays null when the intent or the extra
	 * is absent, and it is passed on unchanged.
	 */
	public static final String PHONE_NUMBLE_STRING = "phone_numble_string";
	private Intent intent;
	private String mPhoneString ;

	public ChooseClientsTypeDialog() {
	}

	protected void onCreate() {
		setContentView(R.layout.media_choose_picture_dialog);
		intent = getIntent();
		if (intent != null) {
			mPhoneString = intent.getStringExtra(PHONE_NUMBLE_STRING);
		}
		getArea();
		initUI();
	}

	public void initUI() {
		btnComePhoneClientButton = (Button) findViewById(R.id.btn_take_photo);
		btnVisitClientButton = (Button) findViewById(R.id.btn_pick_photo);
		btnAddAuthButton = (Button) findViewById(R.id.btn_add_auth_cllients);
		// The layout's button ids are reused for the three customer kinds; the third button is
		// forced visible, and every label and background is replaced below.
		btnAddAuthButton.setVisibility(View.VISIBLE);
		cancel = (Button) findViewById(R.id.btn_cancel);
		layout = (LinearLayout) findViewById(R.id.pop_layout);

		// Taps on the panel itself only show a hint; touches outside the buttons are handled by
		// onTouchEvent, which closes the dialog.
		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});
		btnComePhoneClientButton.setText("来电客户");
		btnComePhoneClientButton
				.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
		btnVisitClientButton.setText("到访客户");
		btnVisitClientButton
				.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
		btnAddAuthButton.setText("认证佣金客户");
		btnAddAuthButton
				.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
		cancel.setOnClickListener(this);
		btnVisitClientButton.setOnClickListener(this);
		btnComePhoneClientButton.setOnClickListener(this);
		btnAddAuthButton.setOnClickListener(this);
	}

	public void getArea() {
		WindowManager wm = this.getWindowManager();
		// The window takes the full display width; for example, a 1080-pixel-wide display gives a
		// 1080-pixel-wide window.
		int width = wm.getDefaultDisplay().getWidth();
		android.view.WindowManager.LayoutParams WMLP = this.getWindow()
				.getAttributes();
		WMLP.width = width; // 设置窗口宽度
		getWindow().setAttributes(WMLP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:// 来电客户

			// The first code is 1 for every kind; the second is 2 here, 3 for visit and 51 for
			// certified-commission. Finishing right after the launch removes the chooser from the
			// back stack.
			AddCustomerBasicActivity.actionToAddBasicAct(ChooseClientsTypeDialog.this, 1, 2,mPhoneString);
			finish();
			break;
		case R.id.btn_pick_photo: // 到访客户
			AddCustomerBasicActivity.actionToAddBasicAct(ChooseClientsTypeDialog.this, 1, 3,mPhoneString);
			finish();
			break;
		case R.id.btn_add_auth_cllients:// 认证佣金客户
			AddCustomerBasicActivity.actionToAddBasicAct(ChooseClientsTypeDialog.this, 1, 51,mPhoneString);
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
