/*
 * Edits one customer's remark in a full-width window pinned to the bottom of the screen. The
 * intent extras supply customerId, name, phone and the current remark. Save sends the text to
 * updateRemark only if it differs from the original. On success it posts an UpdateRemarkEvent
 * carrying the id and the new text through EventBus and closes, so other screens can update.
 * Failure shows a toast and keeps the screen open. Cancel closes without saving.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

public class CustomerRemarkActivity extends BasicLoadedAct {

	private LinearLayout mWrapper;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_cancle;
	private TextView tv_save;
	private EditText et_remark;

	/**
	 * The activity itself, used inside ModRemarkTask to close the screen or show a toast.
	 */
	private BasicLoadedAct mActivity;
	private String customerId;
	private String name;
	private String phone;
	private String remark;
	
	/**
	 * The text that was sent, kept so the success event reports exactly that value.
	 */
	private String newContent;
	
	@Override
	protected void onCreate() {
		mActivity = this;
		// Keeps the keyboard up and resizes the window above it, so the remark box stays visible.
		getWindow().setSoftInputMode(  
		         WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |  
		         WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		setContentView(R.layout.add_update_remark_info);
		mWrapper = (LinearLayout) findViewById(R.id.add_update_mark_info_wrapper);
		getArea();
		initView();
		initData();
		setListener();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_save = (TextView) findViewById(R.id.tv_save);
		et_remark = (EditText) findViewById(R.id.et_remark);
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Without extras the fields stay empty and customerId stays null, which is then sent on
		// save.
		if(intent != null && intent.getExtras() != null){
			customerId = intent.getExtras().getString("customerId");
			name = intent.getExtras().getString("name");
			phone = intent.getExtras().getString("phone");
			remark = intent.getExtras().getString("remark");
			tv_name.setText(name);
			tv_phone.setText(phone);
			et_remark.setText(remark);
			if(!StringUtil.isEmpty(remark)){
				// Places the cursor after the existing remark.
				et_remark.setSelection(remark.length());
			}
		}
	}
	
	private void setListener() {
		tv_cancle.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		
		case R.id.tv_save:
			newContent = et_remark.getText().toString();
			if(newContent == null){
				newContent = "";
			}
			// Unchanged text closes with no request. If the remark extra was null, even an empty
			// box differs from it and triggers an update.
			if(!newContent.equals(remark)){
				new ModRemarkTask().execute(customerId,newContent);
			}else{
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stretches the window to the display width and anchors it at the bottom.
	 */
	public void getArea() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private class  ModRemarkTask extends AsyncTask<String,Void,com.welronia.xms.android.model.Result>{

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected com.welronia.xms.android.model.Result  doInBackground(String... params) {
			com.welronia.xms.android.model.Result result = null;
			try {
				result = getAppContext().getApiManager().updateRemark(params[0],params[1]);
			} catch (MessagingException e) {
				// A thrown request returns null, which leads to the failure toast.
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			dismissDialog();
			if(result!=null && "0".equals(result.getResultCode())){
				UpdateRemarkEvent event = new UpdateRemarkEvent(true);
				event.setCustomerId(customerId);
				event.setMarkInfoString(newContent);
				// Subscribers receive the customer id and the new remark text.
				EventBus.getDefault().post(event);
				mActivity.finish();
			}else{
				ToastTools.show(mActivity,"更新备注失败");
			}
		}
	}
}
