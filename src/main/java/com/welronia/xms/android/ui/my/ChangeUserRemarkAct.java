/*
 * Edits a free-text remark about a member, prefilled from the "remarkContent" extra. The save
 * click allows empty text but rejects text over 200 characters, then starts ChangeClientRemarkTask
 * with the text and the member id and type extras. On a "0" result the text goes back to the
 * caller with result code 1025. Otherwise a toast shows the stored error message. The screen
 * finishes either way.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;

public class ChangeUserRemarkAct extends BasicLoadedAct implements View.OnClickListener{

    private Button mSaveBtn;
    private EditText mIntroContent;
    private Intent intent;
    private String mErrorMess;
    private MyAlertDialog mAlertDialog;
    private ChangeClientRemarkTask mCCRtask;
    
	@Override
	protected void onCreate() {
      setContentView(R.layout.my_change_user_remark);
      intent =  getIntent();
      initUI();
	}
	
	public void initUI(){
        mAlertDialog = new MyAlertDialog(this);
        mTitleBar = (TitleBar) this.findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mIntroContent = (EditText) this.findViewById(R.id.edit_input_introduce);
        mSaveBtn = (Button) this.findViewById(R.id.btn_confrim_input_introduce);
        mSaveBtn.setOnClickListener(this);
        // A missing extra sets null text, which leaves the field empty.
        if(intent != null){
        	mIntroContent.setText(intent.getStringExtra("remarkContent"));
        }
	} 
	
	@Override
	public void onClick(View v) {
		String info;
		switch (v.getId()) {
        case R.id.title_img_left:
            finish();
            break;
        case R.id.btn_confrim_input_introduce:
             info = mIntroContent.getText().toString();
             // Empty input is sent as "", so clearing the field clears the remark rather than
             // being rejected.
             if(info == null || info.equals("")) {
            	 info = "";
             }
             // The limit is in characters: 200 passes and 201 is rejected.
             if(info.length()>200){
              	Toast.makeText(ChangeUserRemarkAct.this, "你输入的长度超出了200字的限制", Toast.LENGTH_SHORT).show();
             }else {
            	 if(intent != null) {
            		 mCCRtask = (ChangeClientRemarkTask) new ChangeClientRemarkTask()
                     .execute(new String[] {info,intent.getStringExtra("memberId"),intent.getStringExtra("memberType")});
            	 }
                 
             }
	         break;
		}
	}
	
	 private class ChangeClientRemarkTask extends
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
                    .changeCientsRemark(params[0],params[1],params[2]);
        } catch (MessagingException e) {
            mErrorMess = e.getMessage();
            e.printStackTrace();
        }
        return mResult;
    }

    protected void onPostExecute(Result result) {
        // Success needs a non-null result and the code "0". The returned text is read again from
        // the field, untrimmed, under "clientsRemark" with result code 1025.
        if (result != null && result.getResultCode().equals("0")) {
                	Intent intent = new Intent();
                	intent.putExtra("clientsRemark", mIntroContent.getText().toString());
                	setResult(1025, intent);
        } else {
            // A non-"0" code also lands here. mErrorMess is set only when the call throws.
            Toast.makeText(ChangeUserRemarkAct.this, mErrorMess, Toast.LENGTH_SHORT).show();
        }
        // The loading dialog closes and the screen finishes on both branches.
        mAlertDialog.closeDialogLoading();
        ChangeUserRemarkAct.this.finish();
        super.onPostExecute(result);

    };
	 }
}
