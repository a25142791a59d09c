/*
 * Lets the user enter a live-broadcast title and pick a share option, then requests live room
 * settings in the background and starts recording. reuqestNet builds push and pull addresses from
 * the operator id and runs GetLiveConfigTask, whose result goes to setUpCongfig on the main
 * thread. setUpCongfig fills a LiveBean and, depending on shareType, either shares the pull URL
 * through ShareUtil or opens RecordingActivity at once. After a share it sets canEnterLive, so
 * onResume opens RecordingActivity when the user comes back. shareType is set in onClick and read
 * in setUpCongfig.
 */
package com.welronia.xms.android.ui.main;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.LiveConfigResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ShareUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.live.LiveBean;
import com.welronia.xms.live.RecordingActivity;
import com.welronia.xms.live.Util;

import java.util.HashMap;

public class RecordConfigActivity extends BasicAct implements View.OnClickListener,TextWatcher,RadioGroup.OnCheckedChangeListener, PlatformActionListener {

    private EditText editText;
    private TextView tvCount;

    private ImageView ivShare1;
    private ImageView ivShare2;

    /**
     * Read from editText when the enter button is pressed; sent with the request and reused as the
     * live name and share text.
     */
    private String name = "";
    /**
     * Starts as Util.createPushUrl's value and is replaced by the server's push URL when one is
     * returned.
     */
    private String pushUrl;

    /**
     * 0 selects shareToWxFriend, 1 selects shareToWxMoment, and -1 means no share, so recording
     * starts directly. The initial value is 1.
     */
    private int shareType = 1;

    private static final String TAG = RecordConfigActivity.class.getSimpleName();
    private LiveBean liveBean;
    private boolean canEnterLive = false;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_record_config);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // liveBean stays null until setUpCongfig succeeds, so the first resume does nothing.
        if(canEnterLive && liveBean != null){
            RecordingActivity.startAction(this, liveBean);
            finish();
        }
    }

    private void initView(){
        findViewById(R.id.live_set_back).setOnClickListener(this);
        findViewById(R.id.live_set_enter_btn).setOnClickListener(this);
        findViewById(R.id.live_set_share_1_wrapper).setOnClickListener(this);
        findViewById(R.id.live_set_share_2_wrapper).setOnClickListener(this);

        ivShare1 = (ImageView) findViewById(R.id.live_set_share_1);
        ivShare2 = (ImageView) findViewById(R.id.live_set_share_2);

        editText = (EditText) findViewById(R.id.live_set_titke_input);
        editText.addTextChangedListener(this);
        tvCount = (TextView) findViewById(R.id.live_set_hint);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.live_set_back){
            onBackPressed();
        }else if(id == R.id.live_set_enter_btn){
            name = editText.getText().toString();
            reuqestNet();
        }else if(id == R.id.live_set_share_1_wrapper){
            // Option 1 cycles 1 → 0 → -1 → 0: from 1 it is highlighted (0), from 0 it is cleared
            // (-1), and from -1 it is highlighted again.
            if(shareType == 1){
                ivShare1.setImageResource(R.drawable.share_1_pre);
                ivShare2.setImageResource(R.drawable.share_2);
                shareType = 0;
            }else if(shareType == 0){
                ivShare1.setImageResource(R.drawable.share_1);
                ivShare2.setImageResource(R.drawable.share_2);
                shareType = -1;
            }else {
                //false -> ture
                ivShare1.setImageResource(R.drawable.share_1_pre);
                ivShare2.setImageResource(R.drawable.share_2);
                shareType = 0;
            }
        }else if(id == R.id.live_set_share_2_wrapper){
            // Option 2 goes from 1 to cleared (-1); from 0 or -1 it is highlighted and shareType
            // becomes 1.
            if(shareType == 1){
                ivShare1.setImageResource(R.drawable.share_1);
                ivShare2.setImageResource(R.drawable.share_2);
                shareType = -1;
                //true -> false
            }else if(shareType == 0){
                ivShare1.setImageResource(R.drawable.share_1);
                ivShare2.setImageResource(R.drawable.share_2_pre);
                shareType = 1;
            }else {
                ivShare1.setImageResource(R.drawable.share_1);
                ivShare2.setImageResource(R.drawable.share_2_pre);
                shareType = 1;
            }
        }

    }

    private void reuqestNet(){

        pushUrl = Util.createPushUrl(getAppContext().getmUser().getAppOperatorId());
        // The last path segment of both addresses is the operator id. The four arguments reach
        // doInBackground as params[0..3] in this order: id, push address, pull address, title.
        String livePushUrl = "rtmp://6889.mpush.live.lecloud.com/live/" + getAppContext().getmUser().getAppOperatorId();
        String livePullUrl = "http://6889.mpull.live.lecloud.com/live/" + getAppContext().getmUser().getAppOperatorId() + "/desc.m3u8";
        LogUtil.e(livePushUrl + "\n" + livePullUrl);
        new GetLiveConfigTask().execute(getAppContext().getmUser().getAppOperatorId(), livePushUrl, livePullUrl, name);
    }

    private void setUpCongfig(LiveConfigResultBean liveConfig){

        // doInBackground returns null when getLiveConfig throws, so a failed request also ends
        // here with a toast and no LiveBean.
        if(liveConfig == null || liveConfig.getInfo() == null){
           Toast.makeText(RecordConfigActivity.this,"连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // 静态保存聊天聊天的id
        XmsAppication.chatRoomId = liveConfig.getInfo().getChatRoomId();

        // Merges the user's profile fields with the server's anchor account, password, chat room
        // id and pull URL for RecordingActivity.
        liveBean = new LiveBean();
        liveBean.setUserName(getAppContext().getmUser().getRealName());
        liveBean.setUserMobile(getAppContext().getmUser().getPhone());
        liveBean.setUserImg(getAppContext().getmUser().getPic());

        liveBean.setLoginAccount(liveConfig.getInfo().getAnchorAccount());
        liveBean.setLoginPwd(liveConfig.getInfo().getPassWord());
        liveBean.setHxRoomID(liveConfig.getInfo().getChatRoomId());
        // Concatenating with "" turns a null building name or title into the text "null" instead
        // of passing null.
        liveBean.setBuilding("" + mAppContext.getmUser().getBuildingname());
        liveBean.setLiveName("" + name);
        if(!StringUtil.isEmpty(liveConfig.getInfo().getPushUrl())){
            pushUrl =  liveConfig.getInfo().getPushUrl();
        }
        liveBean.setLivePushUrl(pushUrl);
        liveBean.setLivePullUrl(liveConfig.getInfo().getLiveUrl());

        // After sharing, this activity stays open and recording starts later from onResume. With
        // -1, recording starts now and the activity finishes.
        if(shareType == 0) {
            ShareUtil.shareToWxFriend(RecordConfigActivity.this, name, liveBean.getLivePullUrl(), RecordConfigActivity.this);
        }else if(shareType == 1){
            ShareUtil.shareToWxMoment(RecordConfigActivity.this, name, liveBean.getLivePullUrl(), RecordConfigActivity.this);

        }else {
            RecordingActivity.startAction(RecordConfigActivity.this, liveBean);
            finish();
        }

        canEnterLive = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the whole current text on each change, e.g. "abc" shows (3/50).
        tvCount.setText("(" + editText.getText().toString().length() + "/50)");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }


    /**
     * 创建直播间
     */
    class GetLiveConfigTask extends AsyncTask<String, Void, LiveConfigResultBean> {
        private String errorMess;

        public GetLiveConfigTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up for the whole request; onPostExecute dismisses it before passing
            // the result, possibly null, to setUpCongfig.
            showDialog();
        }

        @Override
        protected void onPostExecute(LiveConfigResultBean result) {
            super.onPostExecute(result);
            dismissDialog();
            setUpCongfig(result);
        }

        @Override
        protected LiveConfigResultBean doInBackground(String... params) {
            LiveConfigResultBean result = null;
            try {
                // Runs off the main thread. The API manager is reached through the application
                // context obtained from ctx.
                result = ((BasicAct) ctx).getAppContext().getApiManager().getLiveConfig(params[0], params[1], params[2], params[3]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "onCancel:" + i);
        // A cancelled share only shows a hint; canEnterLive is already true, so returning here
        // still starts recording.
        Toast.makeText(this, "分享可以让更多人看见你的直播哦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d(TAG, "onComplete:" + i);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(TAG, "onError:" + i);
        // A failed share shows the throwable's message; recording still starts on the next resume
        // because canEnterLive is already set.
        Toast.makeText(this, "分享失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
