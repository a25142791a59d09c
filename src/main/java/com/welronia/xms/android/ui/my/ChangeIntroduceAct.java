/*
 * Edits the user's greeting text, which is stored as the user's remark. initUI fills the field
 * from the "remark" extra. The save button enforces a 200-character limit and starts
 * UpdateUserInfoTasks, which sends the text as the seventh of nine updateUserInfo arguments, all
 * others null. On success the returned remark is copied into the cached user and saved through
 * LoginPreference. The page closes after the request whether or not it succeeded.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateUserInfo;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

/**
 * 用户修改信息的打招呼
 */
public class ChangeIntroduceAct extends BasicLoadedAct implements
		View.OnClickListener {

	private EditText mIntroContent;
	private Button mSaveBtn;

	private Intent intent;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;

	private UpdateUserInfoTasks mUuTask; //修改用户打招呼信息请求

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_change_introduce);
		intent = getIntent();
		initUI();
	}

	/**
	 * 初始化视图
	 */
	public void initUI() {
		// Created before the listeners are attached, so any click finds the dialog ready.
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mIntroContent = (EditText) findViewById(R.id.edit_input_introduce);
		// Without the extra, the field keeps the text from the layout.
		if (intent.getStringExtra("remark") != null) {
			mIntroContent.setText(intent.getStringExtra("remark"));
		}

		mSaveBtn = (Button) findViewById(R.id.btn_confrim_input_introduce);
		mSaveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left: // 关闭当前页面
			this.finish();
			break;

		case R.id.btn_confrim_input_introduce: // 保存
			String info = mIntroContent.getText().toString();
			// Empty input is allowed and sent as "", so an empty greeting is still submitted.
			if(info==null || info.equals("")){
				info="";
			}
			// The limit counts Java chars: 200 passes, while 201 shows the toast and sends no
			// request.
			if(info.length()>200){
				Toast.makeText(this,"你输入的长度超出了200字的限制",Toast.LENGTH_SHORT).show();
				return;
			}
			mUuTask = (UpdateUserInfoTasks) new UpdateUserInfoTasks()
					.execute(info);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新用户信息
	 */
	private class UpdateUserInfoTasks extends
			AsyncTask<String, Void, UpdateUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog stays up until onPostExecute closes it.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateUserDto doInBackground(String... params) {
			UpdateUserDto dto = null;
			try {
				dto = getAppContext()
						.getApiManager()
						.updateUserInfo(null, null,null,
								null, null, null,
								params[0], null, null);

			} catch (MessagingException e) {
				
				// Written on the background thread and read in onPostExecute as the toast text.
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(UpdateUserDto result) {
			
			if (result!=null) {
				//更新数据
				UpdateUserInfo uuInfo = result.getInfo();
				// When info is null, the cached user stays as it was and no message appears,
				// though the page still closes.
				if(uuInfo!=null){
					mAppContext.getmUser().setRemark(uuInfo.getRemark());
					LoginPreference.getInstance(ChangeIntroduceAct.this).updateUser(mAppContext.getmUser());
				}
			}else{
				ToastTools.show(ChangeIntroduceAct.this, mErrorMess);
			}
			
			//关闭提示框
			mAlertDialog.closeDialogLoading();
			//关闭当前页面
			ChangeIntroduceAct.this.finish();
			super.onPostExecute(result);
		}
	}
}
