/*
 * Runs the group-message start screen. The SMS tile may first show a notice dialog and then opens
 * ClientsTypeListActivity with MESSAGE_TYPE_SMS. The chat tile goes straight there with
 * MESSAGE_TYPE_CHAT, and the sent tile opens SentMessageActivity. A client-type picker overlay
 * sits inside the root FrameLayout; when shown, its choices open the client list screens with the
 * current messageType. The back key and its cancel text hide it again. Each time the screen
 * resumes, the application-wide selection lists that SendMessageGroupSelectedClientsActivity
 * copies are cleared.
 */
package com.welronia.xms.android.activity.more;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.ClientsTypeListActivity;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.SendMessNoticeDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.client.MyAuthClientListActivity;
import com.welronia.xms.android.ui.my.client.MyClientListActivity;

/**
 * 消息群发
 */
public class SendMessageGroupActivity extends BasicLoadedAct implements View.OnClickListener {

    private static final String TAG = "SendMessageGroup";
    public static final int AUTH_CLIENT = 2;
    public static final int MULTI_CLIENT = 3;
    public static final int INTENTION_BARGAIN_CLIENT = 1;
    public static final int MESSAGE_SINGLE = 2;
    public static final int MESSAGE_MULTI = 1;
    /**
     * messageType holds one of these two values. It is set before each launch of
     * ClientsTypeListActivity and is copied into the MESSAGE_TYPE_PUT_EXTRA extra when a client
     * list is opened from the picker overlay.
     */
    public static final int MESSAGE_TYPE_SMS = 1;  // 短信
    public static final int MESSAGE_TYPE_CHAT = 2;  // 微信
    private LinearLayout mLlSendSms;
    private LinearLayout mLlSendWechat;
    private LinearLayout mLlSentMessage;
    /**
     * Intent extra keys shared as public constants; in this class only MESSAGE_TYPE_PUT_EXTRA is
     * written, carrying messageType to the client list screens.
     */
    public static final String SELECT_CLIENTS_PUT_EXTRA = "SELECT_CLIENTS_PUT_EXTRA";
    public static final String SEND_TYPE_PUT_EXTRA = "SEND_TYPE_PUT_EXTRA";
    public static final String MESSAGE_MULTI_PUT_EXTRA = "MESSAGE_MULTI_PUT_EXTRA";
    public static final String MESSAGE_TYPE_PUT_EXTRA = "MESSAGE_TYPE_PUT_EXTRA";
    private FrameLayout mFlMyToolsSendMessageRoot;
    /**
     * Client-type picker inflated in initView and added to the root FrameLayout; it starts hidden,
     * and both the back key and its cancel text hide it.
     */
    private View mSelectClientsType;
    private int messageType;
    private TextView mTvCansel;
    private TextView mTvIntentionClients;
    private TextView mTvAuthClients;
    private TextView mTvBargainClients;
    private SendMessNoticeDialog mSendMessNoticeDialog;
    /**
     * Screen size in pixels, filled in initView and passed as width and height to
     * SendMessNoticeDialog.
     */
    private DisplayMetrics dm;

    @Override
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the application-wide selection lists whenever this screen returns to the
        // foreground, so the selected-clients screen, which copies these lists, does not start
        // from picks made for an earlier send.
        mAppContext.mAppSelectAuthClientListItemBeans.clear();
        mAppContext.mAppSelectConsultantUserInfos.clear();
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.my_tools_send_message_group_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("信息群发");
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLlSendSms = (LinearLayout) findViewById(R.id.ll_send_sms);
        mLlSendWechat = (LinearLayout) findViewById(R.id.ll_send_wechat);
        mLlSentMessage = (LinearLayout) findViewById(R.id.ll_sent_message);
        mFlMyToolsSendMessageRoot = (FrameLayout) findViewById(R.id.fl_my_tools_send_message_root);
        // The picker is added to the FrameLayout last, so it is drawn over the root's other
        // children; it has to be inflated here, before setOnClickListener attaches listeners to
        // its texts.
        mSelectClientsType = inflate(R.layout.my_tools_send_message_select_clients_type);
        mSelectClientsType.setVisibility(View.GONE);
        mTvCansel = (TextView) mSelectClientsType.findViewById(R.id.tv_cansel);
        mTvIntentionClients = (TextView) mSelectClientsType.findViewById(R.id.tv_intention_clients);
        mTvAuthClients = (TextView) mSelectClientsType.findViewById(R.id.tv_auth_clients);
        mTvBargainClients = (TextView) mSelectClientsType.findViewById(R.id.tv_bargain_clients);
        mFlMyToolsSendMessageRoot.addView(mSelectClientsType);
    }

    private void setOnClickListener() {
        mLlSendSms.setOnClickListener(this);
        mLlSendWechat.setOnClickListener(this);
        mLlSentMessage.setOnClickListener(this);
        mTvCansel.setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
        mTvIntentionClients.setOnClickListener(this);
        mTvAuthClients.setOnClickListener(this);
        mTvBargainClients.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_sms:
                // When the stored notice state is true, the SMS path first shows a confirmation
                // dialog; otherwise it goes straight to ClientsTypeListActivity with
                // MESSAGE_TYPE_SMS.
                boolean noticeState = ConfigPreference.getInstance(this).getSendMessState();
                if (noticeState) {
                    mSendMessNoticeDialog = new SendMessNoticeDialog(
                            "取消", "继续", R.drawable.bg_gray_selector, R.drawable.bg_green_selector, this,
                            getString(R.string.clients_notice_send_mess_notice), dm.widthPixels, dm.heightPixels,
                            R.style.ConfirmDialog, new SendMessNoticeDialog.OnConfirmListener() {
                        @Override
                        public void confirm(boolean tag) {
                            messageType = MESSAGE_TYPE_SMS;
                            ClientsTypeListActivity.StartAction(getContext(), messageType);
                            if (tag) {
                                ConfigPreference.getInstance(SendMessageGroupActivity.this).updateNoticeSendMessState(false);
                            } else {
                                ConfigPreference.getInstance(SendMessageGroupActivity.this).updateNoticeSendMessState(true);
                            }
                        }
                    }, "取消", "继续", false, true, 0.4f);
                    // Taps outside the dialog do not dismiss it.
                    mSendMessNoticeDialog.setCanceledOnTouchOutside(false);
                    mSendMessNoticeDialog.show();
                } else {
                    messageType = MESSAGE_TYPE_SMS;
                    ClientsTypeListActivity.StartAction(getContext(), messageType);
                }
                break;
            case R.id.ll_send_wechat:
                messageType = MESSAGE_TYPE_CHAT;
                ClientsTypeListActivity.StartAction(getContext(), messageType);
                break;
            case R.id.ll_sent_message:
                SentMessageActivity.actionStart(getContext());
                break;
            case R.id.tv_cansel:
                mSelectClientsType.setVisibility(View.GONE);
                break;
            // The title bar has this activity as its listener; a click carrying the left image id
            // closes the screen.
            case R.id.title_img_left:
                finish();
                break;
            case R.id.tv_intention_clients:
                // Intention and bargain clients both open MyClientListActivity, told apart by
                // current_client_type_flag 0 or 1; each picker choice hides the overlay after
                // starting its screen.
                Intent _Intent = new Intent(getContext(), MyClientListActivity.class);
                _Intent.putExtra("current_client_type_flag", 0);
                _Intent.putExtra("is_select_put_extra", 1);
                _Intent.putExtra(MESSAGE_TYPE_PUT_EXTRA, messageType);
                startActivity(_Intent);
                mSelectClientsType.setVisibility(View.GONE);
                break;
            case R.id.tv_auth_clients:
                Intent _Intent2 = new Intent(getContext(), MyAuthClientListActivity.class);
                _Intent2.putExtra("is_select_put_extra", 1);
                _Intent2.putExtra(MESSAGE_TYPE_PUT_EXTRA, messageType);
                startActivity(_Intent2);
                mSelectClientsType.setVisibility(View.GONE);
                break;
            case R.id.tv_bargain_clients:
                Intent _Intent3 = new Intent(getContext(), MyClientListActivity.class);
                _Intent3.putExtra("current_client_type_flag", 1);
                _Intent3.putExtra("is_select_put_extra", 1);
                _Intent3.putExtra(MESSAGE_TYPE_PUT_EXTRA, messageType);
                startActivity(_Intent3);
                mSelectClientsType.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the picker is showing, back only hides it and returns true, so the
                // activity stays open; otherwise the base class handles the key and its result is
                // returned.
                if (mSelectClientsType.getVisibility() == View.VISIBLE) {
                    mSelectClientsType.setVisibility(View.GONE);
                } else {
                    tag = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                tag = super.onKeyDown(keyCode, event);
                break;
        }
        return tag;
    }

}
