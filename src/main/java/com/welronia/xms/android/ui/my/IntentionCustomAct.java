/*
 * Shows one client's detail screen: the activity reads a member id, user type, member type and
 * session id from its launching Intent, then runs two AsyncTasks against the app's API manager at
 * the same time, one for the client's profile and one for the client's orders. Their results fill
 * a fixed layout and rows inflated into three containers: credit records, intention entries and
 * orders. Both tasks write the shared mErrorMess field on failure, and only the profile task shows
 * and closes the loading dialog. A broadcast receiver reruns both tasks on request. Click handlers
 * open chat, SMS, call, remark editing and referral screens using the last loaded VipUserInfo.
 */
package com.welronia.xms.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.VipUserDto;
import com.welronia.xms.android.dto.order.UserAllOrderInfoDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.model.VipUserInfo;
import com.welronia.xms.android.model.user.UserAllOrderInfoBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.BringNewsActivity;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.clientservice.ConnectUserNoticeDialog;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.client.MyAuthApplyActivity;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so this single onClick method dispatches every tap by view id,
 * including taps on the title bar.
 */
public class IntentionCustomAct extends BasicLoadedAct implements View.OnClickListener {

    /**
     * Filled with the default display's metrics in initUI.
     */
    private DisplayMetrics dm;

    /**
     * Values for the "memberType" extra; OFFLINE hides the title bar's right icon and the
     * intention section, and any other value, null included, is treated as online.
     */
    public static final String MEMBER_TYPE_ONLINE = "ONLINE";
    public static final String MEMBER_TYPE_OFFLINE = "OFFLINE";

    /**
     * Launches the screen for an online member without a session id, so sessionId ends up null in
     * onCreate because getStringExtra returns null for an absent extra.
     */
    public static void actionIntentionCustomAct(Context context, String vipUserId, String userType) {
        Intent intent = new Intent(context, IntentionCustomAct.class);
        intent.putExtra("vipUserId", vipUserId);
        intent.putExtra("userType", userType);
        intent.putExtra("memberType", MEMBER_TYPE_ONLINE);
        context.startActivity(intent);
    }

    /**
     * Same as the two-id launcher, but also passes the chat session id that is later forwarded to
     * the remark-name editor.
     */
    public static void actionIntentionCustomAct(Context context, String vipUserId, String userType,
            String sessionId) {
        Intent intent = new Intent(context, IntentionCustomAct.class);
        intent.putExtra("vipUserId", vipUserId);
        intent.putExtra("userType", userType);
        intent.putExtra("memberType", MEMBER_TYPE_ONLINE);
        intent.putExtra("sessionId", sessionId);
        context.startActivity(intent);
    }

    private Intent mIntent;
    private LayoutInflater mLinf;
    private LinearLayout.LayoutParams mLpms;
    private ImageView mCallImg, mMessImg, mSexImg;
    private RelativeLayout mFromSourceLayout;// 来源
    private RelativeLayout mShareLayout;// 分享记录
    private RelativeLayout mFromDetailLayout;// 详细来源
    private RelativeLayout mPurcheLayout;// 购买记录
    private RelativeLayout mActivitLayout;// 活动记录
    private RelativeLayout mCommentLayout;// 评判记录
    private RelativeLayout mPriceLayout;// 所需价格
    private RelativeLayout mAreaLayout;// 所需区域
    private RelativeLayout mHouseTypeLayout;// 所需房型
    private RelativeLayout mRemarkLayout;// 备注
    private LinearLayout mIntentLayout, mGoConnectLayout;
    private TextView custormerNumber;
    private ImageView mSendPhoneMess, mMoreCredits;
    private TextView mName, mNickName, mPhone, mDescript, mTotalCount, mTvCurrentMoney;
    private TextView mActivitCount, mPurcheCount, mCommomentsCount;
    private TextView mHouseItem, mPriceItem, mAreaItem, mRemarkContent;
    private TextView mShareCount;// 分享记录
    private TextView mPrice, mHouseNum, mTimes;
    private ImageView mUserPhoto, iv_auth_pass;
    private TextView tv_auth_type;
    private RelativeLayout mConnectLayout, mTotalCreditsLayout;
    private TextView intentPrecent;
    private RelativeLayout intentPrecentlayout;
    private RelativeLayout mBringLayout;
    private TextView mCountKeyTitle, mCountValueCount;
    private TextView mIntentName, mIntentContent;
    private TextView mShareTxt, mPurchTxt, mActivitTxt;
    /**
     * Scratch references overwritten by every addCreditsSelfView, addIntentionSelfView and
     * addSingleOrderInfo call; they only ever point at the row most recently inflated.
     */
    private View mSingleCountView, mSingleIntentView, mSingleOrderInfo;
    private View mshareDetailLine, mSourceLine;
    private LinearLayout mDetialCreditsLayout, mIntentionMainLayout, mUserOrderMainLayout;
    // 来源
    private TextView textFrom;
    private ImageView imageFrom;
    private RelativeLayout mIntroLayout;
    private ImageView mAddrName, changeNote;
    // 详细来源的内容
    private TextView fromDetailTxt;
    private GetIntentionClientInfoTask mGicTask;

    /**
     * These start as empty strings but onCreate overwrites them with getStringExtra results, which
     * are null when the launching Intent lacks the extra.
     */
    private String mVipId = "";
    private String userType = "";
    private String memberType = "";

    /**
     * Set from the MessagingException message by whichever background task fails; both tasks share
     * it, so the toast shows the message written last.
     */
    private String mErrorMess;
    /**
     * Extra keys read by BringNewsActivity when the referral row is tapped.
     */
    public static final String VIP_ID_EXTRA = "VIP_ID_EXTRA";
    public static final String INFLUENCE_NO_EXTRA = "INFLUENCE_NO_EXTRA";
    public static final String INFLUENCE_DEAL_NO_EXTRA = "INFLUENCE_DEAL_NO_EXTRA";
    public static final String TOTAL_COMMISSION_EXTRA = "TOTAL_COMMISSION_EXTRA";
    public static final String USER_PHOTO_EXTRA = "USER_PHOTO_EXTRA";
    public static final String NAME_EXTRA = "NAME_EXTRA";
    /**
     * Profile from the latest successful profile task; it stays null until then, and every click
     * branch that guards on it does nothing before the first load completes.
     */
    private VipUserInfo vInfo;

    private boolean isActivit = false;
    private boolean isPurche = false;
    private boolean isComment = false;
    private boolean isShare = false;

    private ConnectUserNoticeDialog mConnectDialog;
    private GetUserAllOrderInfoTask mGuaoTask;

    private MyAlertDialog mAlertDialog;

    private String sessionId = "";

    /**
     * Remark name returned by the remark-name editor; once set, it replaces the server's remark
     * name when chat is opened.
     */
    private String tempName = null;
    /**
     * True only when the last loaded profile had a non-zero influenceNo; it gates the referral row
     * click.
     */
    private boolean haveNewUser = false;
    private static final String TAG = "IntentionCustomAct";

    private TextView mCommoments;
    
    /**
     * Kept as a public member of the activity; the SMS path in onClick fills the list on the
     * application context instead.
     */
    public List<MyAuthClientListItemBean> mSelectAuthClientListItemBeans = new ArrayList<MyAuthClientListItemBean>();
    
    /**
     * Order matters: extras must be read before initUI, because initUI branches on memberType and
     * userType, and views must exist before the tasks post results into them.
     */
    @Override
    protected void onCreate() {
        setContentView(R.layout.my_intention_custom_act);
        mIntent = this.getIntent();
        // Extras are copied only when an Intent exists; otherwise the fields keep their
        // empty-string defaults.
        if (mIntent != null) {
            mVipId = mIntent.getStringExtra("vipUserId");
            userType = mIntent.getStringExtra("userType");
            memberType = mIntent.getStringExtra("memberType");
            sessionId = mIntent.getStringExtra("sessionId");
        }
        initUI();
        registBroadCast();
        getAllInfoTask();
    }

    /**
     * Binds views, wires click listeners and chooses the title; it assumes memberType and userType
     * are already read.
     */
    public void initUI() {
        mLinf = LayoutInflater.from(this);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Shared layout params for order rows: full width, content height and a top margin of 10
        // pixels.
        mLpms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLpms.topMargin = 10;

        mAlertDialog = new MyAlertDialog(this);

        mTitleBar = (TitleBar) this.findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mConnectLayout = (RelativeLayout) findViewById(R.id.intention_phone_layout);
        mGoConnectLayout = (LinearLayout) findViewById(R.id.intention_call_layout);
        mIntroLayout = (RelativeLayout) findViewById(R.id.intention_personal_introduce_layout);
        mTvCurrentMoney = (TextView) findViewById(R.id.tv_current_money);
        iv_auth_pass = (ImageView) findViewById(R.id.iv_auth_pass);
        tv_auth_type = (TextView) findViewById(R.id.tv_auth_type);
        mFromSourceLayout = (RelativeLayout) findViewById(R.id.intention_personal_from_layout);
        textFrom = (TextView) findViewById(R.id.intention_src_from);
        mSourceLine = findViewById(R.id.view_source_line);
        mFromDetailLayout = (RelativeLayout) findViewById(R.id.intention_personal_fromwdetail_layout);
        fromDetailTxt = (TextView) findViewById(R.id.intention_fromwdetail_content);
        mshareDetailLine = findViewById(R.id.view_fromdetail_line);
        mRemarkContent = (TextView) findViewById(R.id.intention_remark_content);
        mRemarkLayout = (RelativeLayout) findViewById(R.id.intention_personal_remark_layout);
        mRemarkLayout.setOnClickListener(this);
        mBringLayout = (RelativeLayout) findViewById(R.id.clients_bring_newclients_layout);
        mBringLayout.setOnClickListener(this);
        mMessImg = (ImageView) this.findViewById(R.id.intention_click_mess_img);
        mCallImg = (ImageView) this.findViewById(R.id.intention_click_call_img);
        mSendPhoneMess = (ImageView) findViewById(R.id.intention_click_phone_mess_img);
        mSendPhoneMess.setOnClickListener(this);
        mCallImg.setOnClickListener(this);
        mMessImg.setOnClickListener(this);

        // An absent memberType (null) counts as online here, so the right chat icon shows.
        if (memberType != null && memberType.equals(MEMBER_TYPE_OFFLINE)) {
            mTitleBar.setRightIconVisible(false);
        } else {
            mTitleBar.setRightIconVisible(true);
        }
        mIntentionMainLayout = (LinearLayout) findViewById(R.id.detial_intention_hide_layout);
        mUserOrderMainLayout = (LinearLayout) findViewById(R.id.user_order_info_main_layout);
        // Order and credit containers start hidden; the order task reveals the order container
        // when orders exist, and a tap on the credits row reveals the credit details.
        mUserOrderMainLayout.setVisibility(View.GONE);

        intentPrecentlayout = (RelativeLayout) findViewById(R.id.clients_intention_precent_layout);
        intentPrecent = (TextView) findViewById(R.id.clients_intention_precent_content);

        mTotalCreditsLayout = (RelativeLayout) findViewById(R.id.total_available_credits_layout);
        mTotalCreditsLayout.setOnClickListener(this);
        mDetialCreditsLayout = (LinearLayout) findViewById(R.id.detial_credits_hide_layout);
        mDetialCreditsLayout.setVisibility(View.GONE);

        mMoreCredits = (ImageView) findViewById(R.id.get_credits_moredetial_img);
        mSexImg = (ImageView) findViewById(R.id.custom_sex_img);
        mName = (TextView) this.findViewById(R.id.custom_username);
        mNickName = (TextView) this.findViewById(R.id.custom_remarkname);
        mNickName.setVisibility(View.VISIBLE);
        mPhone = (TextView) this.findViewById(R.id.intentiont_phone_number);
        mDescript = (TextView) this.findViewById(R.id.intention_introduce_content);
        mTotalCount = (TextView) this.findViewById(R.id.available_credits_count);

        mAddrName = (ImageView) this.findViewById(R.id.custom_add_remarkname_notice);
        mAddrName.setOnClickListener(this);
        mUserPhoto = (ImageView) this.findViewById(R.id.custom_photo_img);

        // Title chosen by userType: "0" and "1" get their own labels, and anything else, null
        // included, gets the third label.
        if ("0".equals(userType)) {
            LogUtil.i(TAG, "userType=0");
            mTitleBar.setTitle(getResources().getString(R.string.my_label_intentioin_clients));
        } else if ("1".equals(userType)) {
            LogUtil.i(TAG, "userType=1");
            mTitleBar.setTitle(getResources().getString(R.string.my_label_ok_clients));
        } else {
            LogUtil.i(TAG, "userType=else");
            mTitleBar.setTitle(getResources().getString(R.string.my_label_ok_clients_from_client));
        }

        // Rebinds the same view id already looked up above, so textFrom still points at the same
        // TextView.
        textFrom = (TextView) findViewById(R.id.intention_src_from);
        imageFrom = (ImageView) findViewById(R.id.intention_src_from_image);
        changeNote = (ImageView) findViewById(R.id.custom_add_note_notice);
        custormerNumber = (TextView) findViewById(R.id.intention_custormer_number);
    }

    /**
     * 注册一个广播用来接收更新Client 数据
     */
    
    private void registBroadCast() {
        // Listens for the UPDATE_ALL_USER_INFO action so another screen can make this one reload
        // both tasks.
        registerReceiver(updateALLBroadcastReceiver, new IntentFilter("com.welronia.xms.UPDATE_ALL_USER_INFO"));
    }

    /**
     * 接受更新数据的广播
     */
    public BroadcastReceiver updateALLBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver field is public and could be
            // registered under other filters.
            if ("com.welronia.xms.UPDATE_ALL_USER_INFO".equals(intent.getAction())) {
                getAllInfoTask();
            }
        }
    };

    /**
     * Starts both tasks in parallel with the same two arguments (member id, member type); each
     * call starts new tasks and replaces the stored references.
     */
    public void getAllInfoTask() {
        // An id that StringUtil.isEmpty reports as empty is sent as "0", so a launch through the
        // no-argument launcher still issues requests.
        if (StringUtil.isEmpty(mVipId)) {
            mVipId = "0";
        }
        // The casts keep typed references; AsyncTask.execute returns the task itself.
        mGuaoTask = (GetUserAllOrderInfoTask) new GetUserAllOrderInfoTask().execute(mVipId, memberType);
        mGicTask = (GetIntentionClientInfoTask) new GetIntentionClientInfoTask().execute(mVipId, memberType);
    }

    /**
     * Starts the screen with no extras, so the ids and type fields become null and the title falls
     * to the third label.
     */
    public static void actionIntentionCustomAct(Context context) {
        Intent intent = new Intent(context, IntentionCustomAct.class);
        context.startActivity(intent);
    }

    /**
     * Each branch except remark editing, credits toggling and back checks for loaded profile data
     * before acting.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the remark-name editor with request code 1014; onActivityResult acts on result
            // code 1015 carrying "remarkname".
            case R.id.custom_add_remarkname_notice: {
                if (vInfo != null) {
                    Intent intent = new Intent(this, ChangeRemarkNameAct.class);
                    intent.putExtra("remarkName", vInfo.getCustomerRemarkName());
                    intent.putExtra("memberId", mVipId);
                    intent.putExtra("memberType", memberType);
                    intent.putExtra("sessionId", sessionId);
                    startActivityForResult(intent, 1014);
                }
                break;
            }
            // Uses ACTION_CALL to dial the profile's phone directly instead of opening a dialer
            // screen.
            case R.id.intention_click_call_img: {
                if (vInfo != null) {
                    LogUtil.d(TAG, "拨打电话");
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + vInfo.getPhone()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            }
            // SMS path: the application-wide selected-client list is emptied and this client
            // added, so the multi-chat screen starts with exactly one recipient, sent as a single
            // SMS to an authenticated client.
            case R.id.intention_click_phone_mess_img: {
                if (vInfo != null) {
                	if(mAppContext.mAppSelectAuthClientListItemBeans !=null && mAppContext.mAppSelectAuthClientListItemBeans.size() > 0){
                    	mAppContext.mAppSelectAuthClientListItemBeans.clear();
                    }
                    MyAuthClientListItemBean myAuthClientListItemBean = new MyAuthClientListItemBean();
                    myAuthClientListItemBean.setCustomerRemarkName(vInfo.getCustomerRemarkName());
                    myAuthClientListItemBean.setCustomerMobile(vInfo.getPhone());
					myAuthClientListItemBean.setCustomerId(mVipId);
                    // Only remark name, mobile and member id are copied into the recipient bean.
                    mAppContext.mAppSelectAuthClientListItemBeans.add(myAuthClientListItemBean);
                    Intent intent = new Intent(getContext(),MultiPlayerChatActivity.class);
                    intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);
        	        intent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_SINGLE);
        	        intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_TYPE_SMS);
        	        startActivity(intent);
                }
                break;
            }
            // Opens chat with the profile's session id; a remark name edited during this visit
            // takes precedence over the loaded one.
            case R.id.intention_click_mess_img: {
                if (vInfo != null) {
                    LogUtil.d(TAG, "发送信息");
                    ChatActivity.actionChatActivity(this, vInfo.getSessionId(),
                            tempName == null ? vInfo.getCustomerRemarkName() : tempName, vInfo.getPic(), mVipId, -1);
                }
                break;
            }
            // Referral row: haveNewUser is true only after a profile with a non-zero influenceNo,
            // so the tap does nothing until then.
            case R.id.clients_bring_newclients_layout: {
                if (!haveNewUser || mVipId == null) {
                    return;
                }
                Intent intent = new Intent(this, BringNewsActivity.class);
                intent.putExtra("mVipId", mVipId);
                intent.putExtra(INFLUENCE_NO_EXTRA, vInfo.influenceNo);
                intent.putExtra(INFLUENCE_DEAL_NO_EXTRA, vInfo.influenceDealNo);
                intent.putExtra(TOTAL_COMMISSION_EXTRA, vInfo.totalCommission);
                intent.putExtra(USER_PHOTO_EXTRA, vInfo.getPic());
                // The remark name is preferred as the display name, falling back to the profile's
                // real name when the remark is empty or null.
                if (!TextUtils.isEmpty(vInfo.getCustomerRemarkName())) {
                    intent.putExtra(NAME_EXTRA, vInfo.getCustomerRemarkName());
                } else {
                    intent.putExtra(NAME_EXTRA, vInfo.getName());
                }
                startActivity(intent);
                break;
            }
            // Opens the remark editor with the current text and request code 1024; the edited
            // value comes back under result code 1025.
            case R.id.intention_personal_remark_layout: {
                Intent intent = new Intent(this, ChangeUserRemarkAct.class);
                intent.putExtra("memberId", mVipId);
                intent.putExtra("memberType", memberType);
                intent.putExtra("remarkContent", mRemarkContent.getText().toString());
                startActivityForResult(intent, 1024);
                break;
            }
            // Toggles the credit detail list; the arrow shows down while the list is open and up
            // while it is closed.
            case R.id.total_available_credits_layout: {
                if (mDetialCreditsLayout.getVisibility() == View.VISIBLE) {
                    mDetialCreditsLayout.setVisibility(View.GONE);
                    mMoreCredits.setBackgroundResource(R.drawable.common_arrows_up);
                } else {
                    mDetialCreditsLayout.setVisibility(View.VISIBLE);
                    mMoreCredits.setBackgroundResource(R.drawable.common_arrows_down);
                }
                break;
            }
            case R.id.title_img_left:{
                finish();
                break;
            }
            // Same action as the message icon, reachable from the title bar's right icon.
            case R.id.title_img_right: {
                if (vInfo != null) {
                    LogUtil.d(TAG, "发送信息");
                    ChatActivity.actionChatActivity(this, vInfo.getSessionId(),
                            tempName == null ? vInfo.getCustomerRemarkName() : tempName, vInfo.getPic(), mVipId, -1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches on the result code set by the child screen rather than on the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // New remark name: stored in tempName for later chat launches, shown at once, and
            // broadcast so client lists can refresh.
            case 1015:
                if (data != null) {
                    tempName = data.getStringExtra("remarkname");
                    mNickName.setText(data.getStringExtra("remarkname"));
                    sendBroadcast(new Intent("com.welronia.xms.MY_CLIENTS_UPDATE_INFO"));
                }
                break;
            // Remark content: shown when returned; if no data comes back, the field is cleared to
            // empty.
            case 1025:
                if (data != null) {
                    mRemarkContent.setText(data.getStringExtra("clientsRemark"));
                } else {
                    mRemarkContent.setText("");
                }
                break;
        }
    }

    /**
     * Loads the client profile and binds it to the header, source, intention, credit and
     * authentication views; a loading dialog spans the request.
     */
    private class GetIntentionClientInfoTask extends AsyncTask<String, Void, VipUserDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed at the end of onPostExecute on every path.
            mAlertDialog.showDialogLoading().show();
        }

        /**
         * Runs off the UI thread; params are [member id, member type] as passed by getAllInfoTask.
         */
        @Override
        protected VipUserDto doInBackground(String... params) {
            VipUserDto vipUserInfo = null;
            try {
                // On MessagingException the error text is saved and null is returned, which
                // onPostExecute turns into a toast.
                vipUserInfo = getAppContext().getApiManager().getVipUserInfo(params[0], params[1]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return vipUserInfo;
        }

        /**
         * A null result toasts mErrorMess, a result without info toasts a fixed message, and
         * otherwise every section is rebound from vInfo.
         */
        @Override
        protected void onPostExecute(VipUserDto result) {
            if (result != null) {
                vInfo = result.getInfo();
                if (vInfo != null) {
                    try {
                         // The placeholder avatar is shown while loading and on failure; a loaded
                         // bitmap is rounded with BitmapUtil before display.
                         ImageLoadUtil.getInstance().load(vInfo.getPic(), mUserPhoto, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                ((ImageView) view).setImageResource(R.drawable.user_man);;
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ((ImageView) view).setImageResource(R.drawable.user_man);;
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // A null bitmap on completion also falls back to the placeholder.
                                if(loadedImage != null){
                                        ((ImageView) view)
                                        .setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                                }else{
                                    ((ImageView) view).setImageResource(R.drawable.user_man);
                                }
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                        
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError raised while starting the load is logged, and the
                        // placeholder set by onLoadingStarted, if any, remains.
                        LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
                    }
                    if (!StringUtil.isEmpty(vInfo.getRemarkInfo())) {
                        mRemarkContent.setText(vInfo.getRemarkInfo());
                    }
                    // The first block fills the source text with a fallback; the next block
                    // decides visibility and hides the source row and its divider when the share
                    // source is empty.
                    if (!StringUtil.isEmpty(vInfo.getShareSource())) {
                        textFrom.setText(vInfo.getShareSource());
                    } else {
                        textFrom.setText("你自己的努力");
                    }
                    if (!StringUtil.isEmpty(vInfo.getShareSource())) {
                        mFromSourceLayout.setVisibility(View.VISIBLE);
                        mSourceLine.setVisibility(View.VISIBLE);
                        textFrom.setText(vInfo.getShareSource());
                    } else {
                        mFromSourceLayout.setVisibility(View.GONE);
                        mSourceLine.setVisibility(View.GONE);
                    }
                    // The intention status row is only ever hidden here, so after one empty status
                    // it stays hidden for later reloads in this activity.
                    if (!StringUtil.isEmpty(vInfo.getIntentionStatus())) {
                        intentPrecent.setText(vInfo.getIntentionStatus());
                    } else {
                        intentPrecentlayout.setVisibility(View.GONE);
                    }
                    // Detail-source text is converted to half-width characters by ToDBC before
                    // display; when empty, the previous text stays.
                    mFromDetailLayout.setVisibility(View.VISIBLE);
                    mshareDetailLine.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(vInfo.getSourseInfo())) {
                        fromDetailTxt.setText(ToDBC(vInfo.getSourseInfo()));
                    }
                    // A non-zero influenceNo shows the count followed by 人 and enables the
                    // referral row; zero shows "0 人" and disables it.
                    if (vInfo.influenceNo != 0) {
                        custormerNumber.setText(vInfo.influenceNo + "人");
                        haveNewUser = true;
                    } else {
                        custormerNumber.setText("0 人");
                        haveNewUser = false;
                    }
                    // An empty or null commission shows "0 元" instead of a blank amount.
                    if (!TextUtils.isEmpty(vInfo.totalCommission)) {
                        mTvCurrentMoney.setText(vInfo.totalCommission + "元");
                    } else {
                        mTvCurrentMoney.setText("0 元");
                    }
                    // Gender icon: MAN and WOMAN get their icons, and any other value clears the
                    // image.
                    if ("MAN".equals(vInfo.getGender())) {// 性别
                        mSexImg.setImageResource(R.drawable.common_man);
                    } else if ("WOMAN".equals(vInfo.getGender())) {
                        mSexImg.setImageResource(R.drawable.common_women);
                    } else {
                        mSexImg.setImageDrawable(null);
                    }
                    // When StringUtil.checkSpecial(name, 18) is false, the name is cut by display
                    // width: CJK characters count 2 and others count 1, and the loop stops once
                    // the running width reaches 11 or 12, keeping characters up to index k and
                    // appending "..". Steps are 1 or 2, so a total of 11 or more always stops
                    // there.
                    if (!StringUtil.checkSpecial(vInfo.getName(), 18)) {
                        int j = 0;
                        int k = 0;
                        // Example: eight CJK characters give widths 2, 4, 6, 8, 10, 12, so the
                        // loop stops at i = 5 and six characters are kept. Eleven Latin letters
                        // stop at i = 10 and all eleven are kept.
                        for (int i = 0; i < vInfo.getName().length(); i++) {
                            if (StringUtil.isChinese(vInfo.getName().charAt(i))) {
                                j = j + 2;
                                k = i;
                                if (j == 12 || j == 11) {
                                    break;
                                }
                            } else {
                                j = j + 1;
                                k = i;
                                if (j == 12 || j == 11) {
                                    break;
                                }
                            }
                        }
                        // If the width never reaches 11, k ends on the last index and the whole
                        // name is shown followed by "..".
                        mName.setText(vInfo.getName().substring(0, k + 1) + "..");
                    } else {
                        mName.setText(vInfo.getName());
                    }
                    // Same width-based truncation as the real name, applied only when a remark
                    // name exists; otherwise the nickname view keeps its previous text.
                    if (!StringUtil.isEmpty(vInfo.getCustomerRemarkName())) {
                        if (!StringUtil.checkSpecial(vInfo.getCustomerRemarkName(), 18)) {
                            int j = 0;
                            int k = 0;
                            for (int i = 0; i < vInfo.getCustomerRemarkName().length(); i++) {
                                if (StringUtil.isChinese(vInfo.getCustomerRemarkName().charAt(i))) {
                                    j = j + 2;
                                    k = i;
                                    if (j == 12 || j == 11) {
                                        break;
                                    }
                                } else {
                                    j = j + 1;
                                    k = i;
                                    if (j == 12 || j == 11) {
                                        break;
                                    }
                                }
                            }
                            mNickName.setText(vInfo.getCustomerRemarkName().substring(0, k + 1) + "..");
                        } else {
                            mNickName.setText(vInfo.getCustomerRemarkName());
                        }
                    }
                    mPhone.setText(vInfo.getPhone());
                    if (!StringUtil.isEmpty(vInfo.getDescription())) {
                        mDescript.setText(vInfo.getDescription());
                    }
                    // Only the exact empty string maps to "0"; any other value is shown as is.
                    if (!"".equals(vInfo.getTotalMoney())) {
                        mTotalCount.setText(vInfo.getTotalMoney());
                    } else {
                        mTotalCount.setText("0");
                    }
                    // Cleared first so repeated loads, for example after the update broadcast, do
                    // not duplicate credit rows.
                    mDetialCreditsLayout.removeAllViews();
                    List<TaskBean> tList = vInfo.getRecordList();
                    if (tList != null && tList.size() > 0) {
                        int i;
                        for (i = 0; i < tList.size(); i++) {
                            addCreditsSelfView(tList.get(i));
                        }
                    }

                    // Online members get intention rows, rebuilt from scratch; offline members
                    // have the whole section hidden.
                    if (!MEMBER_TYPE_OFFLINE.equals(memberType)) {
                        List<TaskBean> iList = vInfo.getIntentionFormMap();
                        if (iList != null && iList.size() > 0) {
                            if (mIntentionMainLayout != null) {
                                mIntentionMainLayout.removeAllViews();
                                mIntentionMainLayout.setVisibility(View.VISIBLE);
                            }
                            int j;
                            for (j = 0; j < iList.size(); j++) {
                                addIntentionSelfView(iList.get(j));
                            }
                        }
                    } else {
                        mIntentionMainLayout.setVisibility(View.GONE);
                    }
                    // The authentication icon starts disabled; only UNAPPLY and REFUSE re-enable
                    // it, so WAIT and unknown statuses show a non-clickable icon.
                    iv_auth_pass.setClickable(false);
                    iv_auth_pass.setEnabled(false);
                    // AUDIT replaces the icon with a text label holding the authentication type.
                    if ("AUDIT".equals(vInfo.authenticationStatus)) {
                        tv_auth_type.setVisibility(View.VISIBLE);
                        iv_auth_pass.setVisibility(View.GONE);
                        tv_auth_type.setText(vInfo.authenticationType);
                    } else {
                        tv_auth_type.setVisibility(View.GONE);
                        iv_auth_pass.setVisibility(View.VISIBLE);
                        if ("UNAPPLY".equals(vInfo.authenticationStatus)) {
                            iv_auth_pass.setEnabled(true);
                            iv_auth_pass.setClickable(true);
                            iv_auth_pass.setImageResource(R.drawable.ic_auth_apply_shenqing);
                        } else if ("REFUSE".equals(vInfo.authenticationStatus)) {
                            iv_auth_pass.setClickable(true);
                            iv_auth_pass.setEnabled(true);
                            iv_auth_pass.setImageResource(R.drawable.ic_auth_apply_weitongguo);
                        } else if ("WAIT".equals(vInfo.authenticationStatus)) {
                            iv_auth_pass.setImageResource(R.drawable.ic_auth_apply_renzhengzhong);
                        }
                    }

                    // Ownership check, run after the auth block so it can override its visibility:
                    // editing controls and the auth icon are shown only when the profile's
                    // consultant id equals the current user's operator id. A missing consultant id
                    // hides them, and with no current user this block is skipped.
                    if (mAppContext.getmUser() != null) {
                        if (!StringUtil.isEmpty(vInfo.getConsultantId())) {
                            if (!vInfo.getConsultantId().equals(mAppContext.getmUser().getAppOperatorId())) {
                                mAddrName.setVisibility(View.GONE);
                                changeNote.setVisibility(View.GONE);
                                iv_auth_pass.setVisibility(View.GONE);
                                mRemarkLayout.setEnabled(false);
                            } else {
                                mAddrName.setVisibility(View.VISIBLE);
                                changeNote.setVisibility(View.VISIBLE);
                                iv_auth_pass.setVisibility(View.VISIBLE);
                                mRemarkLayout.setEnabled(true);
                            }
                        } else {
                            mAddrName.setVisibility(View.GONE);
                            changeNote.setVisibility(View.GONE);
                            iv_auth_pass.setVisibility(View.GONE);
                            mRemarkLayout.setEnabled(false);
                        }

                    }
                    
                    // The listener is attached on every load, but taps reach it only while the
                    // icon is enabled and visible; it opens the authentication application for
                    // this member.
                    iv_auth_pass.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IntentionCustomAct.this,MyAuthApplyActivity.class);
                            intent.putExtra("vipUserId", mVipId);
                            intent.putExtra("memberType", memberType);
                            startActivity(intent);
                        }

                    });
                } else {
                    ToastTools.show(IntentionCustomAct.this, "没有获取到用户详细数据");
                }
            } else {
                // Null result means the request threw, so the message captured in doInBackground
                // is shown.
                ToastTools.show(IntentionCustomAct.this, mErrorMess);
            }
            mAlertDialog.closeDialogLoading();
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the client's order list into the order container; it uses no loading dialog.
     */
    private class GetUserAllOrderInfoTask extends AsyncTask<String, Void, UserAllOrderInfoDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserAllOrderInfoDto doInBackground(String... params) {
            UserAllOrderInfoDto userAllOrderList = null;
            try {
                // Same arguments and error handling as the profile task; a failure overwrites the
                // shared mErrorMess.
                userAllOrderList = getAppContext().getApiManager().getUserAllOrderList(params[0], params[1]);

            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return userAllOrderList;
        }

        @Override
        protected void onPostExecute(UserAllOrderInfoDto result) {
            // An empty or null list hides the order container; otherwise the container is shown,
            // cleared and refilled with one row per order.
            if (result != null) {
                List<UserAllOrderInfoBean> info = result.getInfo();
                if (info == null || info.size() == 0) {
                    if (mUserOrderMainLayout != null) {
                        mUserOrderMainLayout.setVisibility(View.GONE);
                    }

                } else {
                    if (mUserOrderMainLayout != null) {
                        mUserOrderMainLayout.setVisibility(View.VISIBLE);
                    }

                    // Clearing before adding keeps reloads from stacking duplicate order rows.
                    mUserOrderMainLayout.removeAllViews();
                    for (UserAllOrderInfoBean bean : info) {
                        addSingleOrderInfo(bean);
                    }
                }
            } else {
                ToastTools.show(IntentionCustomAct.this, mErrorMess);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Inflates one credit record row: the key as the title and the value rendered as a gain or a
     * spend of 购房币.
     */
    public void addCreditsSelfView(TaskBean tBean) {
        mSingleCountView = mLinf.inflate(R.layout.my_user_account_item_layout, null);
        mCountKeyTitle = (TextView) mSingleCountView.findViewById(R.id.text_user_account_title);
        mCountValueCount = (TextView) mSingleCountView.findViewById(R.id.text_user_account_count);

        mCountKeyTitle.setText(tBean.getKey());
        // An empty value leaves the count text as inflated; otherwise the value must parse as an
        // integer.
        if (!StringUtil.isEmpty(tBean.getValue())) {
            // Positive values read as gained, zero or negative as used with the sign dropped: "5"
            // becomes 获得5购房币 and "-3" becomes 使用3购房币.
            if (Integer.parseInt(tBean.getValue()) > 0) {
                mCountValueCount.setText("获得" + tBean.getValue() + "购房币");
            } else {
                mCountValueCount.setText("使用" + Math.abs(Integer.parseInt(tBean.getValue())) + "购房币");
            }
        }
        mDetialCreditsLayout.addView(mSingleCountView);
    }

    /**
     * Appends one key/value intention row to the intention container, which the profile task
     * clears beforehand.
     */
    public void addIntentionSelfView(TaskBean tBean) {
        mSingleIntentView = mLinf.inflate(R.layout.my_user_intention_item_layout, null);
        mIntentName = (TextView) mSingleIntentView.findViewById(R.id.text_user_intention_name);
        mIntentContent = (TextView) mSingleIntentView.findViewById(R.id.text_user_intention_content);

        mIntentName.setText(tBean.getKey());
        mIntentContent.setText(tBean.getValue());
        mIntentionMainLayout.addView(mSingleIntentView);
    }

    /**
     * Appends one order row with the shared 10-pixel top margin; the house text is num, unit and
     * room joined with no separators.
     */
    public void addSingleOrderInfo(UserAllOrderInfoBean bean) {
        mSingleOrderInfo = mLinf.inflate(R.layout.user_single_order_info_layout, null);
        mSingleOrderInfo.setLayoutParams(mLpms);
        mTimes = (TextView) mSingleOrderInfo.findViewById(R.id.user_order_times_content);
        mHouseNum = (TextView) mSingleOrderInfo.findViewById(R.id.user_order_housenumber_content);
        mPrice = (TextView) mSingleOrderInfo.findViewById(R.id.user_order_price_content);
        mPrice.setText(bean.getTransactionPrice());
        mTimes.setText(bean.getBatch());
        mHouseNum.setText(String.valueOf(bean.getNum()) + bean.getUnit() + bean.getRoom());
        mUserOrderMainLayout.addView(mSingleOrderInfo);
    }

    /**
     * Joins the items with a space after each one, trailing space included: ["a", "b"] gives "a b
     * ", and an empty list gives "".
     */
    public String getCountTools(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + " ");
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Converts full-width characters to half-width: the ideographic space U+3000 (12288) becomes
     * an ASCII space, and full-width forms U+FF01..U+FF5E are shifted down by 65248 to ASCII
     * 33..126.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The continue skips the range check for a space that has already been converted.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The bounds are exclusive, so 65281 ('！') becomes 33 ('!') and 65374 becomes 126
            // ('~'); everything else is unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
