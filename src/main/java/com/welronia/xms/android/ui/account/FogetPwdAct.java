/*
 * Handles password reset by phone number: the user requests a verification code, then submits the
 * code with a new password. The code request and the reset run as AsyncTasks whose results come
 * back on the UI thread. Each code request also starts a background countdown thread that posts
 * once a second to a Handler, which relabels the code button and re-enables it when the count
 * ends. The fields time and tag are shared between that thread, the Handler and restCount. Setting
 * tag to false stops the countdown at its next check.
 */
package com.welronia.xms.android.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.CodeDto;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;

public class FogetPwdAct extends BasicLoadedAct implements View.OnClickListener {

	private MyAlertDialog alertDialog;

	private TextView mconfirm;
	private EditText phoneNo;
	private EditText newpwd;
	private EditText code;
	private TextView getcode;
	/**
	 * Task references are kept only so onDestroy can cancel whichever request is still in flight.
	 */
	private UdpatePwdTask udpatePwdTask;
	private GetVcodeTask getVcodeTask;

	/**
	 * Starts the reset screen from any Context; no extras are passed.
	 */
	public static void actionFogetPwdAct(Context context) {
		Intent intent = new Intent(context, FogetPwdAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.acc_foget_pwd_act);
		alertDialog = new MyAlertDialog(this);
		mconfirm = (TextView) findViewById(R.id.tx_modifi_commit);
		phoneNo = (EditText) findViewById(R.id.mdofi_pwd_phone);
		newpwd = (EditText) findViewById(R.id.modifi_pwd);
		code = (EditText) findViewById(R.id.modifi_pwd_code);
		getcode = (TextView) findViewById(R.id.tx_modifi_agingetcode);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// timeCount is hidden from the start; the live countdown is drawn on the getcode button
		// text instead.
		timeCount = (TextView) findViewById(R.id.tx_time_count);
		timeCount.setVisibility(View.INVISIBLE);
		timeCount.setText(time + "秒");
		
		mTitleBar.setOnClickListener(this);
		mconfirm.setOnClickListener(this);
		getcode.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(udpatePwdTask);
		cancelAsyncTask(getVcodeTask);
		// Clearing tag makes a running countdown thread leave its loop on its next check, so it
		// stops posting to the Handler after the activity is gone.
		tag = false;
		alertDialog = null;
	}

	/**
	 * Called when a code request fails: restores the full 120-second budget, re-enables the button
	 * and clears tag so the countdown thread stops.
	 */
	public void restCount() {
		time = 120;
		getcode.setEnabled(true);
		getcode.setText("获取验证码");
		tag = false;
	}
	/**
	 * Seconds left in the countdown. The countdown thread decrements it, while the Handler and
	 * restCount read it and reset it to 120.
	 */
	private int time = 120;
	/**
	 * Loop flag for the countdown thread; it is volatile because it is written on the UI thread
	 * and read on the countdown thread.
	 */
	private volatile boolean tag = true;
	/**
	 * Identifies the current countdown thread. A thread whose reference has been replaced by a
	 * newer one stops looping and no longer decrements time.
	 */
	private volatile Thread countThread;
	
	private TextView timeCount;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_modifi_commit:
			// Checks run in order (phone, code, password) and stop at the first failure, moving
			// focus to the field that failed.
			if (phoneNo.getText().toString() == null || phoneNo.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.acc_toast_register_phone), Toast.LENGTH_SHORT).show();
				phoneNo.requestFocus();
			} else {
				if (code.getText().toString() == null || code.getText().toString().equals("")) {
					Toast.makeText(this, getString(R.string.acc_toast_notice_input_code_tag_text), Toast.LENGTH_SHORT).show();
					code.requestFocus();
				} else {
					// Password length must be 6 to 15 characters inclusive; for example, 5 or 16
					// characters are rejected.
					if (newpwd.getText().toString().length() < 6 || newpwd.getText().toString().length() > 15) {
						Toast.makeText(this, getString(R.string.acc_toast_register_pwd), Toast.LENGTH_SHORT).show();
						newpwd.requestFocus();
					} else {
						// Parameter order (new password, code, phone) must match the order
						// doInBackground passes to getCodeChangePass.
						udpatePwdTask = (UdpatePwdTask) new UdpatePwdTask().execute("" + newpwd.getText(),
								"" + code.getText(), "" + phoneNo.getText());
					}
				}
			}
			break;
		case R.id.tx_modifi_agingetcode:
			if (phoneNo.getText().toString() == null || phoneNo.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.acc_toast_register_phone),
						Toast.LENGTH_SHORT).show();
				phoneNo.requestFocus();
			} else {
				// This one number is refused with a toast before any request is made or the
				// countdown starts.
				if (phoneNo.getText().toString().trim().equals("13866666666")) {
					Toast.makeText(this, "体验账户，无法修改！", Toast.LENGTH_SHORT).show();
					return;
				}
				getVcodeTask = (GetVcodeTask) new GetVcodeTask().execute(phoneNo.getText().toString());
				// The button stays disabled until the Handler receives 10000 or restCount runs,
				// which prevents repeated code requests during the countdown.
				getcode.setEnabled(false);
				tag = true;
				// 倒计时线程：每秒刷新一次按钮文字，计时结束后恢复按钮
				countThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Starting at 120, the thread posts 10001 with 120, 119 and so on down to
						// 1, then posts 10000 once time reaches 0, which takes about 120 seconds.
						while (tag && countThread == Thread.currentThread()) {
							if (time == 0) {
								mHandler.sendEmptyMessage(10000);
								break;
							} else {
								mHandler.sendEmptyMessage(10001);
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The condition is checked again after the sleep, so a countdown that
							// was stopped or replaced during the sleep does not change time.
							if (tag && countThread == Thread.currentThread()) time--;
						}
					}
				});
				countThread.start();
			}
			break;
		case R.id.title_img_left:
			tag = false;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread, so the countdown thread changes widgets only through these messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// End of the countdown: re-enables the button, restores its label and resets time for
			// the next request.
			case 10000:
				
				getcode.setEnabled(true);
				tag = false;
				getcode.setText("获取验证码");
				time = 120;
				break;
			case 10001:
					getcode.setText("获取中(" + (time) + ")");
				break;
			}
		}
	};

	private class GetVcodeTask extends AsyncTask<String, Void, CodeDto> {
		String msgStr = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog opened here is closed in onPostExecute on both success and
			// failure.
			alertDialog.showDialogLoading().show();
		}

		@Override
		protected CodeDto doInBackground(String... params) {
			CodeDto codeDto = null;
			try {
				 // Builds the API manager lazily the first time it is needed; the same check
				 // appears in UdpatePwdTask.
				 if (mAppContext == null) {
		             mAppContext = (XmsAppication) getApplicationContext();
		             mAppContext.initApiManager(FogetPwdAct.this);
		         }

				codeDto = mAppContext.getApiManager().getForgotPassCode(params[0]);
			} catch (Exception e) {
				msgStr = e.getMessage();
			}
			return codeDto;
		}

		@Override
		protected void onPostExecute(CodeDto result) {
			super.onPostExecute(result);
			alertDialog.closeDialogLoading();
			// A null result (exception) or any result code other than "0" counts as failure. For a
			// non-exception failure, msgStr stays empty, so the toast shows only its prefix.
			if (result == null || !result.getResultCode().equals("0")) {
				restCount();
				Toast.makeText(FogetPwdAct.this,
						getString(R.string.common_toast_title_option) + ": " + msgStr,
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(FogetPwdAct.this, getString(R.string.acc_toast_register_code),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Submits the new password; success returns the user to the login screen.
	 */
	private class UdpatePwdTask extends AsyncTask<String, Void, Result> {
		String msgStr = "";

		@Override
		protected void onPreExecute() {
			alertDialog.showDialogLoading().show();
			super.onPreExecute();
		}

		@Override
		protected Result doInBackground(String... params) {
            Result res = null;
            try {
            	if (mAppContext == null) {
                    mAppContext = (XmsAppication) getApplicationContext();
                    mAppContext.initApiManager(FogetPwdAct.this);
                }
                res = mAppContext.getApiManager().getCodeChangePass(params[0], params[1], params[2]);
            } catch (Exception e) {
            	msgStr = e.getMessage();
            }
            return res;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			alertDialog.closeDialogLoading();
			// Only result code "0" counts as success; a null result, from a caught exception,
			// shows the stored exception message.
			if (result != null && result.getResultCode().equals("0")) {
				Toast.makeText(FogetPwdAct.this, getString(R.string.my_notice_pass_update_scucess), Toast.LENGTH_SHORT).show();
				// LoginAct is started with clear-top, and this screen finishes so Back does not
				// return to it.
				LoginAct.actionLoginAct(FogetPwdAct.this);
				finish();
			}else{
				Toast.makeText(FogetPwdAct.this,
						getString(R.string.common_toast_title_option)+":" + msgStr,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
