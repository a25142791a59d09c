/*
 * Sets a remark name for a member whose id and type come from the extras in mIntent. The save
 * click trims the input, checks its length and starts ChangeUserRemarkName. That task calls
 * AddRemarkName in the background. On a "0" result it writes the name into the local contact table
 * and returns it to the caller with result code 1015. onDestroy cancels a running task and closes
 * the loading dialog.
 */
package com.welronia.xms.android.ui.my;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

public class ChangeRemarkNameAct extends  BasicLoadedAct implements View.OnClickListener{
	private EditText mInputName;
	private Button mSubmitButton;
	private Intent mInent;
	private String mErrorMess;
	private MyAlertDialog mAlertDialog;
	private ChangeUserRemarkName mCURtask;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.my_change_remarkname);
		mInent = getIntent();
		initUI();
	
	}
	
	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mSubmitButton = (Button) this.findViewById(R.id.btn_confrim_input_remarkname);
		mSubmitButton.setOnClickListener(this);
		mInputName = (EditText) this.findViewById(R.id.edit_input_remarkname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_img_left:
            finish();
            break;
        case R.id.btn_confrim_input_remarkname:
        	// Trimming happens before the checks, so "  Al  " becomes "Al" (2 characters) and
        	// passes. An 11-character name is rejected.
        	String tempName = mInputName.getText().toString().trim();
        	if(tempName == null || tempName.equals("")) {
				Toast.makeText(this,getString(R.string.my_add_change_remarkname_notice),Toast.LENGTH_SHORT).show();
        	}else if(tempName != null && (tempName.length() > 10 || tempName.length() < 2)) {
			Toast.makeText(this,getString(R.string.common_toast_length_notice),Toast.LENGTH_SHORT).show();
        	}else{
        		// When mIntent is null the click does nothing: no task and no toast.
        		if(mIntent != null){
        			mCURtask = (ChangeUserRemarkName)new ChangeUserRemarkName().execute(new String[] {tempName,mIntent.getStringExtra("memberId"),mIntent.getStringExtra("memberType")});
        		}
        	}
        	break;
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCURtask != null) {
			mCURtask.cancel(true);
			mCURtask = null;
		}
		if(mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}
	}
	
	private class ChangeUserRemarkName extends
			AsyncTask<String, Void, Result> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = getAppContext()
						.getApiManager()
						.AddRemarkName(params[0],params[1],params[2]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		protected void onPostExecute(Result result) {
			if (result != null) {
					if (result.getResultCode().equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("remarkname", mInputName.getText().toString().trim());
						if(mIntent != null){
							 ContentValues cvalues = new ContentValues();
							 cvalues.put("user_name", mInputName.getText().toString().trim());
							 // The contact row whose member_id matches is updated, so local
							 // contact views show the new name without a new fetch.
							 getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues, "member_id = ?",new String[]{mIntent.getStringExtra("memberId")});
						}
						// The caller receives code 1015 with the name under "remarkname". A
						// non-"0" code sets no result.
						setResult(1015, intent);
					}
			} else {
				ToastTools.show(ChangeRemarkNameAct.this, mErrorMess);
			}
			// The screen finishes on every outcome once the task completes.
			mAlertDialog.closeDialogLoading();
			ChangeRemarkNameAct.this.finish();
			super.onPostExecute(result);

		};
	}
}
