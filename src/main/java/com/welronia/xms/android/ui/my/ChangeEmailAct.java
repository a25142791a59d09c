/*
 * Lets the user type a new e-mail address and send it through the API manager's updateUserEmail.
 * onClick rejects an empty field by setting an error on it; otherwise it starts UpdateUserNameTask
 * with the text. The task shows a loading dialog, makes the call off the UI thread, then copies
 * the returned e-mail into the cached user and saves it. mErrorMess carries a failure message from
 * the background step to the toast.
 */
package com.welronia.xms.android.ui.my;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
 * 用户修改信息中的邮箱
 */
public class ChangeEmailAct extends BasicLoadedAct implements
		View.OnClickListener {

	private EditText mInputEmail;
	private Button mConfirm;

	private ListView list;

	private UpdateUserNameTask mUEmailTask;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_change_email);
		// 初始化UI
		initUI();
		// Created in onCreate, before any click can start the task that uses it.
		mAlertDialog = new MyAlertDialog(this);
	}

	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mInputEmail = (EditText) findViewById(R.id.edit_input_email);

		mConfirm = (Button) findViewById(R.id.btn_confrim_input_email);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.btn_confrim_input_email:
			String name = mInputEmail.getText().toString();
			// Only empty text is rejected; any other text, spaces included, is sent exactly as
			// typed.
			if(name==null || name.equals("")){
				mInputEmail.setError("请输入有效的邮箱");
				return;
			}
			// The field text is read again here, which gives the same value as name.
			mUEmailTask = (UpdateUserNameTask) new UpdateUserNameTask()
					.execute(mInputEmail.getText().toString());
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
			// Shown before the call and dismissed in onPostExecute.
			mAlertDialog.showDialogLoading().show();
		}

		/**
		 * On MessagingException this returns null and the message is kept in mErrorMess.
		 */
		@Override
		protected UpdateUserDto doInBackground(String... params) {
			UpdateUserDto dto = null;
			try {
				dto = getAppContext()
						.getApiManager()
						.updateUserEmail(params[0]);

			} catch (MessagingException e) {
				
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return dto;
		}

		/**
		 * On success, the e-mail from the response is copied into the stored user and saved
		 * through LoginPreference. The page then closes either way, and a failure shows
		 * mErrorMess.
		 */
		@Override
		protected void onPostExecute(UpdateUserDto result) {
			
			if (result!=null) {
				//更新数据
				UpdateUserInfo uuInfo = result.getInfo();
				// When info is null, the cached user stays as it was and no message appears,
				// though the page still closes.
				if(uuInfo!=null){
					mAppContext.getmUser().setEmail(uuInfo.getEmail());
					LoginPreference.getInstance(ChangeEmailAct.this).updateUser(mAppContext.getmUser());
				}
			}else {
				ToastTools.show(ChangeEmailAct.this, mErrorMess);
			}
			//关闭提示框
			mAlertDialog.closeDialogLoading();
			//关闭当前页面
			ChangeEmailAct.this.finish();
			super.onPostExecute(result);
		}
	}
}
