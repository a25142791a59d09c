/*
 * Changes the user's name, which the server and the cached user hold as the real name. onClick
 * checks that the typed text is 2 to 10 characters long, then starts UpdateUserNameTask, which
 * sends it as the eighth of nine updateUserInfo arguments. On success the returned real name goes
 * into the cached user, is saved through LoginPreference, and a broadcast with action
 * ACTION_UPDATE_BASIC_INFO is sent. The page closes either way.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
 * 用户修改信息中的用户昵称
 */
public class ChangeNameAct extends BasicLoadedAct implements
		View.OnClickListener {

	private final String TAG = "ChangeNameAct";
	
	private EditText mInputName;
	private Button mConfirm;

	private ListView list;

	private UpdateUserNameTask mUNameTask;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_change_username);
		// 初始化UI
		initUI();
		// Created in onCreate, before any click can start the task that uses it.
		mAlertDialog = new MyAlertDialog(this);
	}

	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mInputName = (EditText) findViewById(R.id.edit_input_name);

		mConfirm = (Button) findViewById(R.id.btn_confrim_input_name);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.btn_confrim_input_name:
			String name = mInputName.getText().toString();
			// Empty input gets its own message before the length check runs.
			if(name==null || name.equals("")){
				Toast.makeText(this, "请输入有效的新用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			// For example, "Al" (2 chars) passes, while "A" or an 11-character name shows the
			// toast and sends nothing; the text is not trimmed.
			if(name.length()>10 || name.length()<2){
				Toast.makeText(this,"请输入有效长度2-10个字符",Toast.LENGTH_SHORT).show();
				return;
			}
			mUNameTask = (UpdateUserNameTask) new UpdateUserNameTask()
					.execute(name);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新用户信息
	 */
	private class UpdateUserNameTask extends
			AsyncTask<String, Void, UpdateUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog stays up until onPostExecute closes it.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateUserDto doInBackground(String... params) {
			// Runs off the UI thread. On MessagingException it returns null and leaves the message
			// in mErrorMess for onPostExecute.
			UpdateUserDto dto = null;
			try {
				dto = getAppContext()
						.getApiManager()
						.updateUserInfo(null, null,null,
								null, null, null,
								null, params[0],null);

			} catch (MessagingException e) {
				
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
				if(uuInfo!=null){
					mAppContext.getmUser().setRealName(uuInfo.getRealName());
					LoginPreference.getInstance(ChangeNameAct.this).updateUser(mAppContext.getmUser());
					
					// Sent only when the response carried info, after the new name has been saved.
					ChangeNameAct.this.sendBroadcast(new Intent("com.welronia.xms.ACTION_UPDATE_BASIC_INFO"));	
				}
			}else {
				// Reached only when doInBackground returned null, so mErrorMess holds the
				// exception message.
				ToastTools.show(ChangeNameAct.this, mErrorMess);
			}
			//关闭提示框
			mAlertDialog.closeDialogLoading();
			//关闭当前页面
			ChangeNameAct.this.finish();
			super.onPostExecute(result);
		}
	}
}
