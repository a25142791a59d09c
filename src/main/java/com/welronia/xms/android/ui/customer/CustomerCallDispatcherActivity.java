/*
 * Shows two phone numbers from the PHONE1 and PHONE2 intent extras as buttons. Tapping one opens
 * the dialer with that number and flags the app as making an outgoing call. Every click, including
 * the third button, closes the screen, and so does any touch that reaches the activity.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

public class CustomerCallDispatcherActivity extends BasicLoadedAct {

	private Button btnCall1;
	private Button btnCall2;
	private Button btnCancel;
	private Intent mIntent;

	@Override
	public void onClick(View v) {
		// The third button has no case and only reaches finish below.
		switch (v.getId()) {
		case R.id.customer_call_dispatcher_btn1:
			Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mIntent.getStringExtra("PHONE1")));
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			// ACTION_DIAL only fills in the dialer; the flag is set as soon as it is started.
			getAppContext().setIsOutCalling(true);
			break;
		case R.id.customer_call_dispatcher_btn2:
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mIntent.getStringExtra("PHONE2")));
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			getAppContext().setIsOutCalling(true);
			break;
		}
		finish() ;
	}
	
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.customer_call_dispatcher_activity);
		
		btnCall1 = (Button) findViewById(R.id.customer_call_dispatcher_btn1);
		btnCall2 = (Button) findViewById(R.id.customer_call_dispatcher_btn2);
		btnCancel = (Button) findViewById(R.id.customer_call_dispatcher_btn3);
		btnCall1.setOnClickListener(this);
		btnCall2.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		getArea();
		// mIntent must be set here because onClick reads the extras from it.
		mIntent = getIntent();
		btnCall1.setText(mIntent.getStringExtra("PHONE1"));
		btnCall2.setText(mIntent.getStringExtra("PHONE2"));
	}
	
	public void getArea() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Only the width is changed, to the full display width in pixels.
		p.width = d.getWidth(); // 宽度设置为屏幕
		this.getWindow().setAttributes(p);
	}
	
	/**
	 * Returning true consumes the event after finishing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
