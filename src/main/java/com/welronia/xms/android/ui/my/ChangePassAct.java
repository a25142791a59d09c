/*
 * Lets the user change their password by entering the current password, a new one and a
 * confirmation. The save click checks the inputs in a fixed order, shows a toast for the first
 * check that fails, and starts UpdateUserPassTasks only when every check passes. The task sends
 * the current and new passwords to the API manager off the main thread. On success it stores the
 * MD5 of the new password in the cached user and in LoginPreference. The screen finishes after the
 * task ends, whatever the outcome.
 */
package com.welronia.xms.android.ui.my;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateUserInfo;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.Md5;
import com.welronia.xms.android.util.ToastTools;

public class ChangePassAct extends BasicLoadedAct implements
        android.view.View.OnClickListener {
    private EditText mCurrentPass, mNewPass, mConfirmPass;
    private TextView mNotice;
    private Button mSaveBtn;
    private UpdateUserPassTasks mUpTask;
    /**
     * These hold the raw text read on each save click. npass is read again in onPostExecute to
     * hash the new password, so it must keep its value while the task runs.
     */
    private String npass, okpass, cpass;
    private String mErrorMess;
    private MyAlertDialog mAlertDialog;
    protected void onCreate() {
        setContentView(R.layout.my_change_userpass);
        initUI();
    }

    public void initUI() {
        mAlertDialog = new MyAlertDialog(this);
        mTitleBar = (TitleBar) this.findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mCurrentPass = (EditText) this.findViewById(R.id.edit_input_currentpass);
        mNewPass = (EditText) this.findViewById(R.id.edit_input_newpass);
        mConfirmPass = (EditText) this
                .findViewById(R.id.edit_input_confirm_newpass);
        mSaveBtn = (Button) this.findViewById(R.id.btn_confrim_input_pass);
        mSaveBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                this.finish();
                break;
            case R.id.btn_confrim_input_pass:
                cpass = mCurrentPass.getText().toString();
                npass = mNewPass.getText().toString();
                okpass = mConfirmPass.getText().toString();
                // The case where both new fields are empty comes first, so a blank form gets one
                // combined prompt rather than the current-password prompt.
                if ((npass == null || npass.equals("")) && (okpass == null
                        || okpass.equals(""))) {
                    Toast.makeText(this, "请输入新的密码和确认密码", Toast.LENGTH_SHORT).show();
                }else if(cpass == null || cpass.equals("")) {
                    Toast.makeText(this, "请输入当前密码", Toast.LENGTH_SHORT).show();
                }else if(npass == null || npass.equals("")) {
                    Toast.makeText(this, "请输入新的密码", Toast.LENGTH_SHORT).show();
                }else if(npass.length()<6||npass.length()>15){
                    Toast.makeText(this, "请输入6-15位的长度的密码", Toast.LENGTH_SHORT).show();
                }else if (okpass == null || okpass.equals("")) {
                    Toast.makeText(this, "请输入确认密码 ", Toast.LENGTH_SHORT).show();
                }else if(!Md5.MD5Encode(cpass).equals(mAppContext.getmUser().getPwd())){
                    Toast.makeText(this, "你输入的当前密码不正确! ", Toast.LENGTH_SHORT).show();
                }else if(!npass.equals(okpass)) {
                    Toast.makeText(this, "确认密码输入不正确!  ", Toast.LENGTH_SHORT).show();
                }else{
                    // okpass equals npass at this point because the previous check passed.
                    // params[0] is the current password and params[1] the new one.
                    mUpTask = (UpdateUserPassTasks) new UpdateUserPassTasks()
                            .execute(new String[] {cpass,okpass});
                }
                break;
        }
    }

    private class UpdateUserPassTasks extends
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
                        .updateUserInfo(params[0], params[1], null, null, null, null, null, null, null);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return updateUserDto;
        }

        protected void onPostExecute(UpdateUserDto result) {
            // The cache and preference are updated only when the DTO and its info are both present
            // and the result code is "0". A non-null result that fails these checks shows no
            // toast.
            if (result != null) {
                UpdateUserInfo uuInfo = result.getInfo();
                if (uuInfo != null) {
                    if (result.getResultCode().equals("0")) {
                        // The hash is stored, not the plain text, so the next change can compare
                        // against it the same way onClick does.
                        mAppContext.getmUser().setPwd(Md5.MD5Encode(npass));;// update password in cache
                        LoginPreference.getInstance(ChangePassAct.this)
                                .updateUser(mAppContext.getmUser());// save user to preference
                        ToastTools.show(ChangePassAct.this, getResources().getString(R.string.my_notice_pass_update_scucess));
                    }
                }
            } else {
                ToastTools.show(ChangePassAct.this, mErrorMess);
            }
            // The dialog closes and the screen finishes on every outcome, so a retry means opening
            // the screen again.
            mAlertDialog.closeDialogLoading();
            ChangePassAct.this.finish();
            super.onPostExecute(result);

        };
    }
}
