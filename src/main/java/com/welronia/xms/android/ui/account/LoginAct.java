/*
 * Login screen: validates the account and password, runs the login call in the background, and on
 * success registers push tags, stores the user and opens the main screen. When the account field
 * loses focus, a separate background task looks up the building name and shows it above the form.
 * Each background task passes its result back to the UI thread through onPostExecute. The loading
 * dialog is opened by checkLogin and closed on each outcome path. GetDynamicTask and updateUrl can
 * refresh the first base URI from a server response before login. Both repeat the same field
 * checks.
 */
package com.welronia.xms.android.ui.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.BuildingNameDto;
import com.welronia.xms.android.dto.account.UpdateUrlBean;
import com.welronia.xms.android.dto.account.UpdateUrlInfoDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.http.HttpConnectionUtil;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.Md5;
import com.welronia.xms.android.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录界面
 */
public class LoginAct extends BasicLoadedAct implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "LoginAct";
    private Button mConfirmBtn;
    private Button forgetPwd;
    private EditText mAccountTxt;
    private EditText mPasswordTxt;
    private TextView mCallPhoneTxt;//热线
    private TextView mBuildingNameTxt;//楼栋名
    private String ENVIRONMENT_TEST = "0";// 测试环境
    private String ENVIRONMENT_REALITY = "1";// 真实环境
    private MyAlertDialog myAlertDialog;
    /**
     * The hotline number at the end of callStr must equal callPhoneStr, because the coloured span
     * is placed by matching lengths from the end.
     */
    private String callStr = "示例科技  | 客户热线: 4000-000-000";
    private String callPhoneStr = "4000-000-000";
    private LoginTask loginTask;
    public String urls = "http://api.service.example/api/xms/1.1.5";
    private Set<String> mJpushTagSet;
    private boolean mIsConnect = false;

    /**
     * CLEAR_TOP removes activities above an existing login screen, and NEW_TASK lets a
     * non-Activity context start it. The static exit flag is cleared on each call.
     */
    public static void actionLoginAct(Context context) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        XmsAppication.isExitLoginFlg = false;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.acc_login_act);
        myAlertDialog = new MyAlertDialog(this);
        mCallPhoneTxt = (TextView) findViewById(R.id.login_lable_bottom);
        mBuildingNameTxt = (TextView) findViewById(R.id.building_name_text);
        // Colours the phone number at the end of the hotline label; see
        // setOpenPriceSpannableString for the offsets.
        mCallPhoneTxt.setText(setOpenPriceSpannableString(getResources().getColor(R.color.label_font_phone),
                callPhoneStr, callStr));
        mAccountTxt = (EditText) findViewById(R.id.login_user_edit);
        mAccountTxt.setOnFocusChangeListener(this);
        mPasswordTxt = (EditText) findViewById(R.id.login_passwd_edit);
        mConfirmBtn = (Button) findViewById(R.id.login_login_btn);
        forgetPwd = (Button) findViewById(R.id.forget_passwd);
        mConfirmBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        // Opens the dialer with the number filled in rather than placing the call.
        mCallPhoneTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + callPhoneStr));
                startActivity(phoneIntent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, but only shows a toast; it does not block login.
        checkNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login still in flight so its onPostExecute does not touch a destroyed screen.
        cancelAsyncTask(loginTask);
        myAlertDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_btn:
                onLogin();
                break;
            case R.id.forget_passwd:
                FogetPwdAct.actionFogetPwdAct(this);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the loading dialog before the network check, so each return path must close it. The
     * false path closes it here, and the caller closes it on the field-check paths.
     */
    public boolean checkLogin() {
        if (myAlertDialog != null) {
            myAlertDialog.showDialogLoading().show();
        }
        if (!AndroidUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "没有网络连接,请检查你的网络连接。", Toast.LENGTH_SHORT).show();
            myAlertDialog.closeDialogLoading();
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as asyncConnect returns without throwing; the base URI is replaced
     * later, inside the callback, when the response arrives.
     */
    private boolean updateUrl() {
        HttpConnectionUtil mHttpConnectionUtil = new HttpConnectionUtil(this);
        try {
            mHttpConnectionUtil.asyncConnect(
                    "http://api.service.example/api/xms/2.0.1?os=android",
                    HttpConnectionUtil.HttpMethod.GET, new HttpConnectionUtil.HttpConnectionCallback() {

                        @Override
                        public void execute(String response) {
                            UpdateUrlInfoDTO responesDTO = JSON.parseObject(
                                    response, UpdateUrlInfoDTO.class);

                            UpdateUrlBean mUpdateUrlBean = responesDTO
                                    .getInfo();
                            LogUtil.i(
                                    "LoginAct",
                                    "callback: " + mUpdateUrlBean.getDomain());
                            // Writes the returned domain with a trailing slash into slot 0 of the
                            // shared base URI array, which affects later requests that read that
                            // slot.
                            Config.Uri.BASE_URIS[0] = new StringBuilder(
                                    String.valueOf(mUpdateUrlBean.getDomain())).append("/")
                                    .toString();

                        }
                    });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean checkNetwork() {

        if (!AndroidUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "没有网络连接,请检查你的网络连接", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * An empty account is reported before an empty password, and the login task starts only when
     * both are non-empty.
     */
    private void onLogin() {
        if (this.checkLogin()) {
            if (mAccountTxt.getText().length() == 0) {
                myAlertDialog.closeDialogLoading();
                myAlertDialog.alert(getString(R.string.acc_toast_login_tag_text),
                        getString(R.string.acc_toast_account_null), false);
            } else if (mPasswordTxt.getText().length() == 0) {
                myAlertDialog.closeDialogLoading();
                myAlertDialog.alert(getString(R.string.acc_toast_login_tag_text),
                        getString(R.string.acc_toast_password_null), false);
            }
            if (mAccountTxt.getText().length() > 0 && mPasswordTxt.getText().length() > 0) {
                loginTask = (LoginTask) new LoginTask().execute();
            }
        }
    }

    /**
     * 验证登录信息线程
     */
    private class LoginTask extends AsyncTask<String, Void, User> {
        /**
         * Holds the exception message from doInBackground for onPostExecute; it stays empty when
         * the call fails without an exception.
         */
        String loginStr = "";
        private String account;
        private String password;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 点击登录按钮后隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(mAccountTxt.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mPasswordTxt.getWindowToken(), 0);
            // Field text is copied on the UI thread so doInBackground never reads views.
            account = mAccountTxt.getText().toString();
            password = mPasswordTxt.getText().toString();
        }

        @Override
        protected User doInBackground(String... params) {
            User user = null;
            try {
                // Only MessagingException is caught here; the task returns null in that case.
                user = getAppContext().getApiManager().userLogin(account,
                        password);

            } catch (MessagingException e) {
                loginStr = e.getMessage();
                LogUtil.i(TAG, "loginStr: " + loginStr);
                return null;
            }
            return user;
        }

        @Override
        protected void onPostExecute(User result) {
            if (result != null) {
                mJpushTagSet = new HashSet<String>();
                //为需要推送信息做标记，分组（推送精确的信息）
                mJpushTagSet.add(mAppContext.getCurrentVersion().replace(".", ""));
                mJpushTagSet.add(result.getAppOperatorId());
                mJpushTagSet.add(result.getMerchantId());
                LogUtil.i("LoginAct", "Jpush版本tag:" + mAppContext.getCurrentVersion().replace(".", ""));
                // Sets the tags with an empty alias; the callback only logs the result code.
                JPushInterface.setAliasAndTags(LoginAct.this, "", mJpushTagSet, new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String arg1, Set<String> arg2) {
                        LogUtil.i("LoginAct", "Jpush的tag回调信息: " + code);
                    }
                });// 注册推送tag
                LogUtil.i(TAG, "result: " + result);
                // Stores an MD5 of the typed password in the user before persisting it, rather
                // than the plain text.
                result.setPwd(Md5.MD5Encode(mPasswordTxt.getText().toString()));
                LoginPreference.getInstance(LoginAct.this).updateUser(result);
                Toast.makeText(LoginAct.this, getString(R.string.acc_toast_login_sucess_alert), Toast.LENGTH_SHORT).show();
                // Ranking shows only when the switch string parses as true, i.e. "true" in any
                // case; other non-empty values give false.
                boolean isShowRank = false;
                if (!StringUtil
                        .isEmpty(result.getRankingShowSwitch())) {
                    isShowRank = Boolean.parseBoolean(result.getRankingShowSwitch());
                }
                // Opens the main screen and finishes, so Back from main does not return to login.
                CoverFlowMainActivity.actionToMain(LoginAct.this, isShowRank);
                finish();

            } else {
                LogUtil.i(TAG, "else loginStr: " + loginStr);
                Animation animation = AnimationUtils.loadAnimation(LoginAct.this, R.anim.shake);
                mAccountTxt.startAnimation(animation);
                mPasswordTxt.startAnimation(animation);
                // On failure both fields shake; the alert appears only when there is an error
                // message to show.
                if (!StringUtil.isEmpty(loginStr) && myAlertDialog != null) {
                    myAlertDialog.alert(getString(R.string.acc_toast_login_tag_text), loginStr, false);
                }
            }
            // Closes the loading dialog opened by checkLogin, on both success and failure.
            if (myAlertDialog != null) {
                myAlertDialog.closeDialogLoading();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 将 charSequence 末尾的 keysub 部分设置为指定颜色
     */
    private SpannableString setOpenPriceSpannableString(int color, String keysub, CharSequence charSequence) {
        // The span covers the last keysub.length() characters. For the hotline label (26
        // characters) and the 12-character number, it runs from 14 to 26. keysub must be a suffix
        // no longer than charSequence.
        SpannableString spanString = new SpannableString(charSequence);
        spanString.setSpan(new ForegroundColorSpan(color),
                charSequence.length() - keysub.length(),
                charSequence.length() - keysub.length() + keysub.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public boolean executeSlildingAction() {
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.login_user_edit:
                if (hasFocus) {
                    LogUtil.d(TAG, "hasFocus:" + hasFocus + ".." + ((EditText) view).getText().toString());
                } else {
                    LogUtil.d(TAG, "hasFocus:" + hasFocus + ".." + ((EditText) view).getText().toString());
                    // Looks up the building name only when focus leaves a non-empty account field.
                    if (!StringUtil.isEmpty(mAccountTxt.getText().toString())) {
                        new BuildingNameTask().execute(mAccountTxt.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Fetches the building name for the typed account; on error ErrorMsg is recorded but nothing
     * is shown, so the label keeps its previous text.
     */
    private class BuildingNameTask extends AsyncTask<String, Void, BuildingNameDto> {
        private String ErrorMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BuildingNameDto doInBackground(String... params) {
            BuildingNameDto buildingNameDto = null;
            try {
                buildingNameDto = getAppContext().getApiManager().getBuildingName(params[0]);
            } catch (MessagingException e) {
                ErrorMsg = e.getMessage();
            }
            return buildingNameDto;
        }

        @Override
        protected void onPostExecute(BuildingNameDto result) {

            if (result != null) {
                // getInfo() is dereferenced without a check, so a non-null result is expected to
                // carry info.
                String mBuildingName = result.getInfo().getBuildingName();

                if (!StringUtil.isEmpty(mBuildingName)) {
                    mBuildingNameTxt.setText(mBuildingName);
                } else {
                    // An empty building name falls back to "Welcome".
                    mBuildingNameTxt.setText("Welcome");
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Refreshes the base URI through updateUrl, then runs the same field checks and login start as
     * onLogin.
     */
    private class GetDynamicTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the worker thread; the result reflects only whether the request was issued
            // without an exception.
            return updateUrl();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissDialog();
            // On false, no login is attempted and a connection toast is shown instead.
            if (result) {
                if (mAccountTxt.getText().length() == 0) {
                    myAlertDialog.closeDialogLoading();
                    myAlertDialog.alert(getString(R.string.acc_toast_login_tag_text),
                            getString(R.string.acc_toast_account_null), false);
                } else if (mPasswordTxt.getText().length() == 0) {
                    myAlertDialog.closeDialogLoading();
                    myAlertDialog.alert(getString(R.string.acc_toast_login_tag_text),
                            getString(R.string.acc_toast_password_null), false);
                }
                if (mAccountTxt.getText().length() > 0 && mPasswordTxt.getText().length() > 0) {
                    loginTask = (LoginTask) new LoginTask().execute();
                }

            } else {
                Toast.makeText(LoginAct.this, getString(R.string.common_loading_connect_net_notice), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }


    }
}
