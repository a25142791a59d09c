/*
 * Shows and changes the binding of two social accounts, Sina Weibo and QZone, through ShareSDK. A
 * tap on a row either opens a TipsDialog to unbind, when the platform already holds a valid
 * authorization, or starts authorization with this activity as the PlatformActionListener. The
 * three ShareSDK callbacks pack their outcome into a Message for the handler, which updates the
 * row label and shows a toast. TipsDialog reports unbinds back through isOnChanged. Every state
 * change, and every onResume, sends the UPDATE_BIND_STATE broadcast so other components can
 * refresh.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;

import java.util.HashMap;

public class ThirdAccountBindAct extends BasicLoadedAct implements View.OnClickListener, TipsDialog.onBindChangeListener, PlatformActionListener {

    private static final String TAG        = "ThirdAccountBindAct";
    private RelativeLayout      mSinaBindLayout;
    private RelativeLayout      mQzoneBindLayout;
    private TextView            mBindSina;
    private TextView            mBindQzone;
    /**
     * Screen size in pixels, filled in initUI and handed to each TipsDialog so the dialog can size
     * itself as a fraction of the display.
     */
    public DisplayMetrics       dm;
    /**
     * Holds the most recent unbind dialog; a new one is built on each tap of a row that is already
     * bound.
     */
    private TipsDialog          mTips;
    private Intent              intent;

    @Override
    protected void onCreate() {
        // The layout must be set before initUI, because initUI looks up views in it.
        setContentView(R.layout.my_thirdaccount_bind_act);
        initUI();
    }

    private void initUI() {
        dm = new DisplayMetrics();
        // For example, a 1080 by 1920 display later gives an 864 by 768 TipsDialog, since that
        // dialog takes 80% of the width and 40% of the height.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // mTitleBar is inherited from the base class; its clicks come back to onClick here.
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mSinaBindLayout = (RelativeLayout) findViewById(R.id.thirdaccount_sina_bind_layout);
        mQzoneBindLayout = (RelativeLayout) findViewById(R.id.thirdaccount_qzone_bind_layout);
        mSinaBindLayout.setOnClickListener(this);
        mQzoneBindLayout.setOnClickListener(this);
        mBindSina = (TextView) findViewById(R.id.text_sina_immediately_bind);
        mBindQzone = (TextView) findViewById(R.id.text_qzone_immediately_bind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thirdaccount_sina_bind_layout:
                // 判断是否已经授权过了
                ShareSDK.initSDK(this);
                Platform weibo = ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME);
                // isValid being true means a stored authorization exists, so the tap offers
                // unbinding instead of authorizing again.
                if (weibo.isValid()) {
                    // Type 0 makes TipsDialog remove the platform account and later report 1000000
                    // through isOnChanged.
                    mTips = new TipsDialog(this, "", "", dm.widthPixels, dm.heightPixels, true, null, R.style.ConfirmDialog, 0, this, weibo);// type=0为新浪微博
                    mTips.setCanceledOnTouchOutside(true);
                    mTips.show();
                } else {
                    // 从未绑定变成绑定
                    weibo.setPlatformActionListener(this);
                    weibo.authorize();
                }

                break;
            case R.id.thirdaccount_qzone_bind_layout:
                // 判断是否已经授权过了
                ShareSDK.initSDK(this);
                Platform qzone = ShareSDK.getPlatform(mAppContext, QZone.NAME);
                if (qzone.isValid()) { // 已绑定
                    // Type 1 makes TipsDialog delete the Blog rows with bid 1000001 and report
                    // 1000001 back.
                    mTips = new TipsDialog(this, "", "", dm.widthPixels, dm.heightPixels, true, null, R.style.ConfirmDialog, 1, this, qzone);// type=1为空间
                    mTips.setCanceledOnTouchOutside(true);
                    mTips.show();
                } else { // 未绑定
                    // 从未绑定变成绑定
                    qzone.setPlatformActionListener(this);
                    qzone.authorize();
                }
                break;
            // A click from a view with this id closes the activity.
            case R.id.title_img_left:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both labels are recomputed from ShareSDK on every resume, so they reflect changes made
        // while another screen, such as an authorization page, was in front.
        ShareSDK.initSDK(this);
        if (ShareSDK.getPlatform(mAppContext, QZone.NAME).isValid()) {
            mBindQzone.setText(getResources().getString(R.string.my_notice_bind_ok));
        } else {
            mBindQzone.setText(getResources().getString(R.string.my_notice_share_immediately));
        }
        if (ShareSDK.getPlatform(mAppContext, SinaWeibo.NAME).isValid()) {
            mBindSina.setText(getResources().getString(R.string.my_notice_bind_ok));
        } else {
            mBindSina.setText(getResources().getString(R.string.my_notice_share_immediately));
        }
        // The broadcast goes out on every resume, even when no binding changed.
        intent = new Intent();
        intent.setAction("com.welronia.xms.UPDATE_BIND_STATE");
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void exit() {
        super.exit();
    }

    /**
     * @param charge 为true时更新绑定状态 , type=1000000为新浪微博，type=1000001为空间
     */
    @Override
    public void isOnChanged(boolean charge, int type) {
        // Only a charge of true does anything; it resets the matching row to the unbound text. A
        // charge of true with a type other than 1000000 or 1000001 changes no label but still
        // sends the broadcast.
        if (charge) {
            switch (type) {
                case 1000000:
                    mBindSina.setText(getResources().getString(R.string.my_notice_share_immediately));
                    break;
                case 1000001:
                    mBindQzone.setText(getResources().getString(R.string.my_notice_share_immediately));
                    break;
            }
            intent = new Intent();
            intent.setAction("com.welronia.xms.UPDATE_BIND_STATE");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        LogUtil.d(TAG, "取消绑定");
        // All three callbacks build the same shape: what 900 marks a bind result, arg1 is 100 for
        // success, 200 for error or 300 for cancel, arg2 carries the ShareSDK action and obj the
        // platform. Posting the message moves the UI work onto the handler's thread, whatever
        // thread the callback arrives on.
        Message msg = new Message();
        msg.what = 900;
        msg.arg1 = 300;
        msg.arg2 = action;
        msg.obj = plat;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        LogUtil.d(TAG, "成功绑定" + "plat=" + plat);
        Message msg = new Message();
        msg.what = 900;
        msg.arg1 = 100;
        msg.arg2 = action;
        msg.obj = plat;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        LogUtil.d(TAG, "绑定错误");
        // The stack trace is printed before the failure is posted, so the error is logged even if
        // the toast never shows.
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 900;
        msg.arg1 = 200;
        msg.arg2 = action;
        msg.obj = plat;
        handler.sendMessage(msg);
    }

    /**
     * Created while the activity is constructed, so without an explicit Looper it binds to that
     * thread's looper and runs handleMessage there.
     */
    private Handler handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 900:// 绑定结果
                                            switch (msg.arg1) {
                                                case 100:
                                                    // The platform name is compared with the literal
                                                    // strings SinaWeibo and QZone. Any other name skips
                                                    // the label update but still sends the broadcast and
                                                    // the success toast.
                                                    Platform plat_completel = (Platform) msg.obj;
                                                    LogUtil.d(TAG, "plat_completel绑定成功平台名字:" + plat_completel.getName());
                                                    if (plat_completel.getName().equals("SinaWeibo")) {
                                                        mBindSina.setText(mAppContext.getString(R.string.my_notice_bind_ok));
                                                    } else if (plat_completel.getName().equals("QZone")) {
                                                        mBindQzone.setText(mAppContext.getString(R.string.my_notice_bind_ok));
                                                    }
                                                    intent = new Intent();
                                                    intent.setAction("com.welronia.xms.UPDATE_BIND_STATE");
                                                    sendBroadcast(intent);                                                    
                                                    Toast.makeText(mAppContext, getString(R.string.common_toast_bind_success), Toast.LENGTH_SHORT).show();
                                                    break;
                                                // Error and cancel only show a toast; the label
                                                // keeps whatever text it had before.
                                                case 200:
                                                    Toast.makeText(mAppContext, getString(R.string.common_toast_bind_fail), Toast.LENGTH_SHORT).show();
                                                    break;
                                                case 300:
                                                    Toast.makeText(mAppContext, getString(R.string.common_toast_bind_cancel), Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                            break;
                                    }
                                };
                            };
}
