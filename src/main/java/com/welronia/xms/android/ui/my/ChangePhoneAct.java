/*
 * Lets the user edit their phone number, prefilled from the "phone" extra of the launching intent.
 * The confirm click strips spaces, checks the length and starts UpdateUserNameTask. That task
 * sends the number to the API manager and, when the response carries info, copies the returned
 * phone into the cached user, saves the user to LoginPreference and broadcasts an update action.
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

public class ChangePhoneAct extends BasicLoadedAct implements View.OnClickListener {
	private EditText mInputPhone;
	private Button mConfirm;
	private Intent mIntent;
	private MyAlertDialog mAlertDialog;
	private UpdateUserNameTask mUPhoneTask;
	private String mErrorMess;
	private ListView list;
	
	@Override
	protected void onCreate() {
        setContentView(R.layout.my_change_phone);
        mIntent = getIntent();
        initUI();
        mAlertDialog = new MyAlertDialog(this);
	}
	
	public void initUI() {
	        mTitleBar = (TitleBar) this.findViewById(R.id.title);
	        mTitleBar.setOnClickListener(this);
	        mInputPhone = (EditText) this.findViewById(R.id.edit_input_phone);
	        // The field is filled only when the extra exists, so opening the screen without it
	        // leaves the field empty.
	        if(mIntent.getStringExtra("phone")!=null){
	        	mInputPhone.setText(mIntent.getStringExtra("phone"));
	        }
	        mConfirm = (Button) this.findViewById(R.id.btn_confrim_input_phone);
	        mConfirm.setOnClickListener(this);
	    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_img_left:
            finish();
            break;
        case R.id.btn_confrim_input_phone:
			// Spaces are removed before the checks, so "138 0000 0000" becomes 11 characters and
			// passes. Only the length is tested, not which characters are used.
			String phone = mInputPhone.getText().toString().replaceAll(" ", "");
			if((phone ==null || phone.equals("")) ){
				Toast.makeText(this,getString(R.string.my_add_change_userphone_notice),Toast.LENGTH_SHORT).show();
			}else if(phone.length() != 11){
				Toast.makeText(this, getString(R.string.my_add_change_right_userphone_notice), Toast.LENGTH_SHORT).show();
			}else {
				mUPhoneTask = (UpdateUserNameTask)new UpdateUserNameTask().execute(new String[] {phone});
			}
			break;
		}
		
	}
	private class UpdateUserNameTask extends
			AsyncTask<String, Void, UpdateUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateUserDto doInBackground(String... params) {
				UpdateUserDto updateUserDto = null;
			try {
				updateUserDto = getAppContext()
						.getApiManager()
						.updateUserInfo(null,null,null,null, params[0],null,null,null,null);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return updateUserDto;
		}

		protected void onPostExecute(UpdateUserDto result) {
			if (result != null) {
				UpdateUserInfo uuInfo = result.getInfo();
				// No result code is checked here: any response with info counts as success. The
				// phone stored is the one the server returned, not the typed text.
				if (uuInfo != null) {
					mAppContext.getmUser().setPhone(uuInfo.getPhone());
					LoginPreference.getInstance(ChangePhoneAct.this)
							.updateUser(mAppContext.getmUser());
                    // Screens listening for this action can reload the basic user info they show.
                    sendBroadcast(new Intent("com.welronia.xms.ACTION_UPDATE_BASIC_INFO"));
				}
			} else {
				ToastTools.show(ChangePhoneAct.this, mErrorMess);
			}
			// The screen finishes after both success and failure.
			mAlertDialog.closeDialogLoading();
			ChangePhoneAct.this.finish();
			super.onPostExecute(result);

		};
	}
	
}
