/*
 * Portrait, full-screen activity that hosts a live push. It reads a LiveBean from the intent, sets
 * up the shared Publisher, and builds a RecorderHelper over the RecorderView. A countdown then
 * starts the push when it reaches zero. onCreate runs initPublish before initSkin because the
 * helper's build binds to the publisher's video device. It runs initData after build because
 * setUserInfo sends through the view's subject. Lifecycle callbacks are passed on to the helper.
 */
package com.welronia.xms.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.controller.Publisher;
import com.welronia.xms.live.view.DeCountTextView;
import com.welronia.xms.live.view.RecorderView;

public class RecordingActivity extends Activity{
    private static final String TAG = RecordingActivity.class.getSimpleName();
    private Publisher publisher;
    private ImageView focusView;
    private DeCountTextView deCountTextView;
    private  MHandler handler = new MHandler();
    private RecorderHelper recorderHelper;
    private RecorderView rv;
    private LiveBean liveBean;

    /**
     * The LiveBean is stored under "DATA", the key onCreate reads back; it goes through
     * putSerializable.
     */
    public static void startAction(Activity activity, LiveBean liveBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", liveBean);
        activity.startActivity(new Intent(activity, RecordingActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveBean = (LiveBean) getIntent().getExtras().getSerializable("DATA");// 直播相关的信息
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recording);
        focusView = (ImageView) findViewById(R.id.focusView);
        deCountTextView = (DeCountTextView) findViewById(R.id.view_decount);
        rv = (RecorderView) findViewById(R.id.rv);

        final String pushSteamUrl = liveBean.livePushUrl;
        // This only shows a toast. Setup continues, and internalStart rejects the empty address
        // when the countdown reaches zero.
        if (pushSteamUrl == null || "".equals(pushSteamUrl)) {
            Toast.makeText(this, "不能传入空的推流地址", Toast.LENGTH_SHORT).show();
        }
        initPublish();
        initSkin();
        initData();
        handler.start();
    }

    /**
     * Hides the hint and saves SHOWED_HINT, so the end of a later countdown does not show the hint
     * again.
     */
    public void hintCloseClick(View v) {
        findViewById(R.id.hint_layout).setVisibility(View.GONE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putBoolean("SHOWED_HINT", true).commit();
    }

    private void initData() {
        recorderHelper.setUserInfo(liveBean.userImg, liveBean.building, liveBean.userName, liveBean.userMobile,
                liveBean.loginAccount, liveBean.loginPwd, liveBean.hxRoomID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(recorderHelper!=null){
            recorderHelper.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(recorderHelper!=null){
            recorderHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages and posted runnables, so no tick can call startLiving
        // after teardown.
        handler.release();
        if(recorderHelper!=null){
            recorderHelper.onDestroy();
        }

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Util.fullScreen(this);
        }
    }


    private void initSkin() {
        recorderHelper = new RecorderHelper(liveBean.liveName, liveBean.livePushUrl, liveBean.livePullUrl);
        recorderHelper.build(this, rv, publisher);
    }

    private void initPublish() {
        publisher = Publisher.getInstance();
        publisher.initPublisher(this);

        // Portrait output at 368x640 with a bitrate setting of 700000; setUseLanscape(false)
        // matches the portrait lock set in onResume.
        publisher.getCameraParams().setVideoBitrate(700000);
        CameraParams params = publisher.getCameraParams();
        publisher.getRecorderContext().setUseLanscape(false);

        params.setWidth(368);
        params.setHeight(640);


        publisher.getVideoRecordDevice().setFocusView(focusView);

    }
    // 开播前的倒计时, 计到 0 时开始推流
    private class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the number of seconds left, held in an array so the posted Runnable can
            // decrement it. Starting from 3, it shows "3", then "2" and "1" a second apart, then
            // at 0 shows "Start" and calls startLiving. The hint appears only if it has not been
            // closed before.
            final int[] number = {msg.what};
            if(number[0]==0){
                deCountTextView.setNumber("Start");
                recorderHelper.startLiving();
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RecordingActivity.this);
                final boolean showed_hint = preferences.getBoolean("SHOWED_HINT", false);
                if (!showed_hint) {
                    findViewById(R.id.hint_layout).setVisibility(View.VISIBLE);
                }
            }else{
                deCountTextView.setNumber(number[0] + "");
                MHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEmptyMessage(--number[0]);
                    }
                }, 1000);
            }

        }
        /**
         * The first tick arrives after 1 s, so "Start" comes about 4 s after onCreate.
         */
        public void start() {
            sendEmptyMessageDelayed(3, 1000);
        }

        public void release() {
            removeCallbacksAndMessages(null);
        }

    }
}
