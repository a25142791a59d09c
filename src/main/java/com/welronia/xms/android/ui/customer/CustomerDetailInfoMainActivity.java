/*
 * Shows one customer's detail screen: a header with name, phones, sex, deal state and tags, above
 * a three-page ViewPager of feature, follow and buy-house fragments that DetailPagerAdapter
 * creates from the launching intent's customer id and name. Fragment callbacks feed the header.
 * onUserInfoCallback stores the loaded bean, and laodDataToView fills the views and derives
 * mCustomerState and mCustomerAuthState, which later decide the top menu's labels and actions.
 * EventBus events, two broadcasts, activity results and the record, restore and follow tasks all
 * lead to refreshes, mostly through GetBasicData, which asks the feature page to restart its task.
 * onCreate registers EventBus and the receiver, and onDestroy unregisters both.
 */
package com.welronia.xms.android.ui.customer;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.customer.fragment.CustomerBuyHouseFragment;
import com.welronia.xms.android.ui.customer.fragment.CustomerCaculateFragment;
import com.welronia.xms.android.ui.customer.fragment.CustomerCoinsFragment;
import com.welronia.xms.android.ui.customer.fragment.CustomerFeatureFragment;
import com.welronia.xms.android.ui.customer.fragment.CustomerFeatureModifyActivity;
import com.welronia.xms.android.ui.customer.fragment.CustomerFollowFragment;
import com.welronia.xms.android.ui.my.client.MyAuthApplyActivity;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.ConsortLayout;
import com.welronia.xms.android.widget.NavigationTabStrip;

import de.greenrobot.event.EventBus;

/**
 * 客户详细信息
 */
public class CustomerDetailInfoMainActivity extends BasicLoadedAct implements
        View.OnClickListener, InputPhoneDialog.OnPhoneOkListener, BasicAct.OnCustomerFragmentListener,
        CustomerFeatureFragment.FeatureCallback, CustomerFollowFragment.FollowCallback,
        ViewPager.OnPageChangeListener, ConsortLayout.ConsortHelper {
    private static final String TAG = CustomerDetailInfoMainActivity.class
            .getSimpleName();
    public static final String NEW_CUSTOMER_ID = "new_customer_id";
    public static final String NEW_CUSTOMER_NAME = "new_customer_name";
    public static final String NEW_CUSTOMER_ACTION = "new_customer_action";
    /**
     * Record-kind codes passed through showRecordWindow and addRecordAction. RETURN_TYPE (2) marks
     * a phone-call record and VISIT_TYPE (1) a visit record. VISIT_TYPE is also the request code
     * of the fragment launcher and the tab index that gets the red dot.
     */
    public static final int RETURN_TYPE = 2;
    public static final int VISIT_TYPE = 1;
    /**
     * Page last reported by onPageSelected, read by shouldOpen. It stays 0 until a page change is
     * reported.
     */
    private int currItemIndex;

    /**
     * Set true in onResume and cleared by the first tap on the name area, so repeated taps start
     * the modify screen once per resume.
     */
    private boolean canClick;

    private View vLoading, vTitleWrapper, vNameWrapper;

    private TextView tvTitle, tvNameTextView, tvState, tvGrade, tvLabel, tvDesc,
            tvReMobileTextView, tvCoMobileTextView;
    private ImageView ivLeft, ivRight, ivSex, mFollowBtn;
    private ImageButton ibCall, ibMsg;

    /**
     * Holds the launching intent after initData, but the phone button later overwrites it with the
     * dial or dispatcher intent.
     */
    private Intent mIntent;
    public PopupWindow mRecordWindow;
    private PopupWindow mPopupWindow;
    private InputPhoneDialog mPhoneDialog;

    /**
     * Null until onUserInfoCallback delivers data, which is why most click handlers check it
     * before use.
     */
    private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;

    // 状态数值
    private int mCustomerState, mCustomerAuthState;
    /**
     * Set by laodDataToView to the platform type or the auth type, depending on which auth branch
     * matched.
     */
    private String mCustomerId, mCustomerName, mAuthName;

    /**
     * Owns the three page fragments. GetBasicData, updateBuyHouseFragment, shouldOpen and the
     * result handlers reach the pages through its getters.
     */
    private DetailPagerAdapter mAdapter;
    private NavigationTabStrip navigationTabStrip;
    private ConsortLayout consortLayout;
    private LinearLayout headerlLayout;
    /**
     * Kept so onDestroy can cancel a quick-record upload that is still running.
     */
    private AddQuickRecordTask mAQuickRecordTask;
    private RebackUserMaintainTask maintainTask;
    /**
     * Loaded in initData and shared by both record icons in executeAnimation. showRecordWindow
     * therefore relies on initData having run.
     */
    private Animation mItemAnimation;
    private ViewPager mViewPager;
    /**
     * Follow flag kept as the string "true" or "false". The follow button flips it before the
     * request and FollowCustomerTask flips it back on failure. It also picks the follow or
     * unfollow icon.
     */
    public String isVip;
    public String memberSource ;

    public GetMaintianUserBasicInfoCustomerBean getmBasicInfoBean() {
        return mBasicInfoBean;
    }

    public void setmBasicInfoBean(
            GetMaintianUserBasicInfoCustomerBean mBasicInfoBean) {
        this.mBasicInfoBean = mBasicInfoBean;
    }

    public View getTitleWrapper() {
        return vTitleWrapper;
    }

    /**
     * EventBus calls this on the main thread. A non-empty state only relabels the header, for
     * example state "X" shows "(X)". An event made with the no-arg constructor has a null state,
     * so it triggers a full reload and marks the result OK for the caller.
     */
    public void onEventMainThread(UpdateDetailActEvent event) {
        if (!StringUtil.isEmpty(event.state)) {
            tvState.setText("(" + event.state + ")");
        } else {

            GetBasicData();
            setResult(RESULT_OK);
        }

    }

    /**
     * Event consumed by onEventMainThread. Its state field chooses between a header relabel and a
     * full reload.
     */
    public static class UpdateDetailActEvent {

        private String state;

        public UpdateDetailActEvent() {
        }

        public UpdateDetailActEvent(String state) {
            this.state = state;
        }
    }

    /**
     * The order matters. initUI must bind views before setListener and initData use them, and
     * initData must create mAdapter before the receiver is registered, because the receiver's
     * handlers call into the adapter.
     */
    @Override
    protected void onCreate() {
        EventBus.getDefault().register(this);
        initUI();
        setListener();
        initData();
        registBroadCast();
    }

    /**
     * Starts the screen with no extras, so mCustomerId and mCustomerName are null and the first
     * tab is shown.
     */
    public static void actionToCustomerInfoMainAct(Context mContext) {
        Intent mInTent = new Intent(mContext,
                CustomerDetailInfoMainActivity.class);
        mContext.startActivity(mInTent);
    }

    /**
     * The action extra is read in initData as the initial tab index for the tab strip.
     */
    public static void actionToCustomerInfoMainAct(Context mContext,
                                                   String pCustomerId, String pCustomerName, int pACtion) {
        Intent mInTent = new Intent(mContext,
                CustomerDetailInfoMainActivity.class);
        mInTent.putExtra(NEW_CUSTOMER_ID, pCustomerId);
        mInTent.putExtra(NEW_CUSTOMER_NAME, pCustomerName);
        mInTent.putExtra(NEW_CUSTOMER_ACTION, pACtion);
        mContext.startActivity(mInTent);
    }

    /**
     * Started for a result from the fragment with request code VISIT_TYPE (1), so the fragment
     * gets this screen's setResult(RESULT_OK) signals.
     */
    public static void actionToCustomerInfoMainAct(Fragment fragment,
                                                   Context mContext, String pCustomerId, String pCustomerName,
                                                   int action) {
        Intent mInTent = new Intent(mContext,
                CustomerDetailInfoMainActivity.class);
        mInTent.putExtra(NEW_CUSTOMER_ID, pCustomerId);
        mInTent.putExtra(NEW_CUSTOMER_NAME, pCustomerName);
        mInTent.putExtra(NEW_CUSTOMER_ACTION, action);
        fragment.startActivityForResult(mInTent, VISIT_TYPE);
    }

    /**
     * Without an action extra the tab strip starts on index 0.
     */
    public static void actionToCustomerInfoMainAct(Context mContext,
                                                   String pCustomerId, String pCustomerName) {
        Intent mInTent = new Intent(mContext,
                CustomerDetailInfoMainActivity.class);
        mInTent.putExtra(NEW_CUSTOMER_ID, pCustomerId);
        mInTent.putExtra(NEW_CUSTOMER_NAME, pCustomerName);
        mContext.startActivity(mInTent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. No customer
     * name is passed, so the follow fragment is built with a null name.
     */
    public static void actionToCustomerInfoMainAct(Context mContext,
                                                   String pCustomerId, int pACtion) {
        Intent mInTent = new Intent(mContext,
                CustomerDetailInfoMainActivity.class);
        mInTent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mInTent.putExtra(NEW_CUSTOMER_ID, pCustomerId);
        mInTent.putExtra(NEW_CUSTOMER_ACTION, pACtion);
        mContext.startActivity(mInTent);
    }

    /**
     * Binds every view used later. Setting this as the ConsortLayout helper routes its shouldOpen
     * and onScrolling callbacks to this activity.
     */
    private void initUI() {
        setContentView(R.layout.activity_customer_detail_2);
        vLoading = findViewById(R.id.costomer_detail_2_loading);

        headerlLayout = (LinearLayout) findViewById(R.id.costomer_detail_2_headerview);
        consortLayout = (ConsortLayout) findViewById(R.id.costomer_detail_2_wrapper);
        consortLayout.setHelper(this);

        vTitleWrapper = findViewById(R.id.costomer_detail_2_title_wrapper);
        ivLeft = (ImageView) findViewById(R.id.costomer_detail_2_title_left);
        ivRight = (ImageView) findViewById(R.id.costomer_detail_2_title_right);
        tvTitle = (TextView) findViewById(R.id.costomer_detail_2_title_center);
        vNameWrapper = findViewById(R.id.costomer_detail_2_name_wrapper);
        ivSex = (ImageView) findViewById(R.id.costomer_detail_2_sex);
        tvNameTextView = (TextView) findViewById(R.id.costomer_detail_2_name);
        tvState = (TextView) findViewById(R.id.costomer_detail_2_state);
        tvGrade = (TextView) findViewById(R.id.costomer_detail_2_grade);
        tvLabel = (TextView) findViewById(R.id.costomer_detail_2_label);
        tvDesc = (TextView) findViewById(R.id.costomer_detail_2_desc);
        tvReMobileTextView = (TextView) findViewById(R.id.costomer_detail_2_phone1);
        tvCoMobileTextView = (TextView) findViewById(R.id.costomer_detail_2_phone2);
        ibCall = (ImageButton) findViewById(R.id.costomer_detail_2_phone_img);
        ibMsg = (ImageButton) findViewById(R.id.costomer_detail_2_mess_img);
        mViewPager = (ViewPager) findViewById(R.id.costomer_detail_2_pager);
        mFollowBtn = (ImageView) findViewById(R.id.costomer_detail_2_follow_btn);
        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.costomer_detail_2_tab);
    }

    /**
     * Expands the collapsible header only when it is hidden, so tapping the title while the header
     * is already open does nothing.
     */
    private void openHeader() {
        if (consortLayout.isHeaderHide()) {
            consortLayout.open();
        }
    }

    /**
     * All these views send clicks to the single onClick switch, keyed by view id.
     */
    private void setListener() {
        ivLeft.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        vNameWrapper.setOnClickListener(this);
        ibCall.setOnClickListener(this);
        ibMsg.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
    }

    /**
     * Listens for two app-wide actions. onDestroy unregisters the receiver.
     */
    private void registBroadCast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter
                .addAction("com.welronia.xms.UPDATE_NEWMAINTAIN_CALINETS_STATE");
        mIntentFilter.addAction("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA");
        registerReceiver(clientsStateReceiver, mIntentFilter);
    }

    // 广播接受监听
    public BroadcastReceiver clientsStateReceiver = new BroadcastReceiver() {
        // The first action marks the result OK and reloads the basic data. The second action only
        // reloads the buy-house page. Intents with any other action are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                if (intent.getAction().toString()
                        .equals("com.welronia.xms.UPDATE_NEWMAINTAIN_CALINETS_STATE")) {
                    CustomerDetailInfoMainActivity.this.setResult(RESULT_OK);
                    GetBasicData();
                } else if (intent.getAction().toString()
                        .equals("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA")) {
                    updateBuyHouseFragment();
                }
            }
        }
    };

    /**
     * Both extras may be null when the screen was started without them. The pager id goes to the
     * adapter so it can find fragments the FragmentManager restored.
     */
    private void initData() {
        mIntent = getIntent();

        mCustomerId = mIntent == null ? null : mIntent.getStringExtra(NEW_CUSTOMER_ID);
        mCustomerName = mIntent == null ? null : mIntent.getStringExtra(NEW_CUSTOMER_NAME);

        mViewPager.setAdapter(mAdapter = new DetailPagerAdapter(
                getSupportFragmentManager(), mViewPager.getId(), mCustomerId,
                mCustomerName));
        // getCount is 3, so all three pages stay alive off screen and the adapter's fragment
        // references remain usable by shouldOpen and the refresh helpers.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        navigationTabStrip.setOnPageChangeListener(this);
        // NEW_CUSTOMER_ACTION doubles as the starting tab. It defaults to 0, the feature page.
        navigationTabStrip
                .setViewPager(mViewPager, getIntent().getIntExtra(NEW_CUSTOMER_ACTION, 0));
        mItemAnimation = AnimationUtils.loadAnimation(this, R.anim.user_photo_animation);
    }

    /**
     * Reloads by restarting the feature page's task. It does nothing when the adapter holds no
     * feature fragment.
     */
    public void GetBasicData() {
        if (null != mAdapter.getCustomerFeatureFragment()) {
            mAdapter.getCustomerFeatureFragment().startTask();
        }
    }

    /**
     * Asks the buy-house page to fetch its data again. It does nothing when that fragment is
     * absent.
     */
    public void updateBuyHouseFragment() {
        if (null != mAdapter.getCustomerBuyHouseFragment()) {
            mAdapter.getCustomerBuyHouseFragment().getBuyHouseData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.costomer_detail_2_title_left:
                onBackPressed();
                break;
            case R.id.costomer_detail_2_title_center:
                openHeader();
                break;
            case R.id.costomer_detail_2_title_right:
                showFirstChooseWindow(ivRight);
                break;
            // canClick is consumed here and restored in onResume, which stops a double tap from
            // starting two modify screens.
            case R.id.costomer_detail_2_name_wrapper:
                if (canClick) {
                    canClick = false;
                    // 跳转至资料完善
                    CustomerFeatureModifyActivity.start(this, mBasicInfoBean);
                }
                break;
            case R.id.costomer_detail_2_mess_img:
                // The app-level selection list is cleared and then given this one customer, so it
                // holds only this customer when the multi-chat screen starts in single SMS mode.
                if (mBasicInfoBean != null) {
                    // 需要先清空选择的其它客户
                    if ((getAppContext().mAppSelectAuthClientListItemBeans != null)
                            && (getAppContext().mAppSelectAuthClientListItemBeans
                            .size() > 0)) {
                        getAppContext().mAppSelectAuthClientListItemBeans.clear();
                    }
                    MyAuthClientListItemBean myAuthClientListItemBean = new MyAuthClientListItemBean();
                    myAuthClientListItemBean.setCustomerRemarkName(mBasicInfoBean
                            .getCustomerRemarkName());
                    myAuthClientListItemBean.setCustomerMobile(mBasicInfoBean
                            .getCustomerMobile());
                    myAuthClientListItemBean.setCustomerId(mBasicInfoBean
                            .getCustomerId());
                    getAppContext().mAppSelectAuthClientListItemBeans
                            .add(myAuthClientListItemBean);

                    Intent messIntent = new Intent(this,
                            MultiPlayerChatActivity.class);
                    messIntent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);
                    messIntent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_SINGLE);
                    messIntent.putExtra("MESSAGE_TYPE_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_TYPE_SMS);
                    startActivity(messIntent);
                }
                break;
            case R.id.costomer_detail_2_phone_img:
                if (mBasicInfoBean != null) {
                    // A missing contact number, either null or the literal text "null", dials the
                    // customer mobile directly. Any other value, including an empty string, opens
                    // the dispatcher with both numbers so the user can pick one.
                    if (mBasicInfoBean.getContactMobile() == null
                            || "null".equals(mBasicInfoBean.getContactMobile())) {
                        mIntent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:"
                                        + mBasicInfoBean.getCustomerMobile()));
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                        // Flag read by onResume when the user comes back from the dialer, which
                        // then offers to log a call record.
                        getAppContext().setIsOutCalling(true);
                    } else {
                        mIntent = new Intent(this,
                                CustomerCallDispatcherActivity.class);
                        mIntent.putExtra("PHONE1",
                                mBasicInfoBean.getCustomerMobile());
                        mIntent.putExtra("PHONE2",
                                mBasicInfoBean.getContactMobile());
                        startActivity(mIntent);
                    }
                }
                break;
            case R.id.costomer_detail_2_follow_btn:
                showDialog();
                // Flipped before the request. For example "true" becomes "false", and null or any
                // other text becomes "true". The dialog shown here is dismissed in
                // FollowCustomerTask.onPostExecute.
                isVip = "true".equals(isVip) ? "false" : "true";
                new FollowCustomerTask().execute(mCustomerId,
                        String.valueOf(isVip));
                break;
        }

    }

    /**
     * Re-enables the name tap. If a direct dial started from this screen and the bean is loaded,
     * it clears the flag and offers a call record. onAdd opens the detailed record screen when a
     * screenshot is required, and otherwise opens the quick-or-detailed popup for a call record.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        canClick = true;
        if ((mBasicInfoBean != null) && (getAppContext().getIsOutCalling())) {
            getAppContext().setIsOutCalling(false);
            final CallAddDialog addDialog = new CallAddDialog(getContext());
            // 以下为设置弹出电访为的Title
            String name = "为"
                    + "<font color=\"#F1B203\">"
                    + mBasicInfoBean.getCustomerRemarkName()
                    + "</font>"
                    + "添加一条电访记录?";
            addDialog.setName(Html.fromHtml(name));
            addDialog
                    .setOnAddRecordListener(new CallAddDialog.OnAddRecordListener() {

                        @Override
                        public void onAdd() {
                            if (mBasicInfoBean != null) {
                                if ("true".equals(mBasicInfoBean.getScreenshotRequired())) {
                                    LogUtil.i(TAG, "需要通话记录截图");
                                    addRecordAction(RETURN_TYPE);
                                } else {
                                    LogUtil.i(TAG, "不需要通话记录截图");
                                    showRecordWindow(null,
                                            RETURN_TYPE);
                                }
                            }
                            if (addDialog != null) {
                                addDialog.dismiss();
                            }

                        }
                    });
            addDialog.show();
        }
    }

    /**
     * Unregisters EventBus and the receiver, cancels a running quick-record task and closes the
     * record popup. The menu popup is already closed in onStop.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        if (clientsStateReceiver != null) {
            unregisterReceiver(clientsStateReceiver);
        }
        if (mAQuickRecordTask != null) {
            cancelAsyncTask(mAQuickRecordTask);
        }
        if (mRecordWindow != null) {
            mRecordWindow.dismiss();
            mRecordWindow = null;
        }
    }

    /**
     * A null bean is logged and ignored, so the header keeps its earlier values. Otherwise the
     * bean is also copied to the app context, the remark name wins over the plain name, and empty
     * phones or remarks hide their views.
     */
    private void laodDataToView(GetMaintianUserBasicInfoCustomerBean mBasicInfoBean) {

        if (mBasicInfoBean == null) {
            LogUtil.e(TAG, "获取用户基础信息出错");
            return;
        }
        mAppContext.mBasicInfoBean = mBasicInfoBean;
        isVip = mBasicInfoBean.getIsVip();
        memberSource = mBasicInfoBean.getMemberSource();
        mFollowBtn.setImageResource("true".equals(isVip) ? R.drawable.unfollow_button
                : R.drawable.follow_button);
        // 姓名
        if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerRemarkName())) {
            tvNameTextView.setText(mBasicInfoBean.getCustomerRemarkName());
        } else {
            tvNameTextView.setText(mBasicInfoBean.getCustomerName());
        }

        // 电话
        if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerMobile())) {
            tvReMobileTextView.setText(mBasicInfoBean.getCustomerMobile());
            tvReMobileTextView.setVisibility(View.VISIBLE);
        } else {
            tvReMobileTextView.setVisibility(View.GONE);
        }
        // 电话2
        if (!StringUtil.isEmpty(mBasicInfoBean.getContactMobile())) {
            tvCoMobileTextView.setText(mBasicInfoBean.getContactMobile());
            tvCoMobileTextView.setVisibility(View.VISIBLE);
        } else {
            tvCoMobileTextView.setVisibility(View.GONE);
        }

        // 性别
        String sex = mBasicInfoBean.getCustomerSex();
        // An empty sex value leaves the icon unchanged. "0" picks the male icon and any other
        // value the female one.
        if (!StringUtil.isEmpty(sex)) {
            if ("0".equals(mBasicInfoBean.getCustomerSex())) {
                ivSex.setImageResource(R.drawable.male);
            } else {
                ivSex.setImageResource(R.drawable.femal);
            }
        }

        // 备注信息
        if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerRemarkContent())) {
            tvDesc.setText(mBasicInfoBean.getCustomerRemarkContent());
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // 状态信息
        try {
            mCustomerState = Integer.parseInt(mBasicInfoBean
                    .getCustomerDealStatus());
        } catch (Exception e) {
            mCustomerState = 0;
        }

        // The header state label is shown only when formatBuyHouseState returns text for this
        // code.
        if (!StringUtil.isEmpty(formatBuyHouseState(mCustomerState))) {
            tvState.setText("("
                    + formatBuyHouseState(mCustomerState) + ")");
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }

        // 认证状态信息
        LogUtil.i(TAG,
                "getAuthenticationPlatformType: "
                        + mBasicInfoBean.getAuthenticationPlatformType());
        LogUtil.i(TAG,
                "getAuthenticationStatus: "
                        + mBasicInfoBean.getAuthenticationStatus());
        LogUtil.i(TAG,
                "authenticationType: " + mBasicInfoBean.getAuthenticationType());

        // A platform type takes precedence over the status. If there is no platform type, "AUDIT"
        // gives OTHERS, "WAIT" gives WAITING, and both "REFUSE" and "UNAPPLY" give UNAPPLY. Any
        // other non-empty status leaves the previous value, which is 0 before the first load and
        // matches no CustomerAuthState case.
        if (!StringUtil
                .isEmpty(mBasicInfoBean.getAuthenticationPlatformType())) {
            mCustomerAuthState = CustomerAuthState.AUTH_PLATFORM_STATE;
            mAuthName = mBasicInfoBean.getAuthenticationPlatformType();
        } else if (!StringUtil.isEmpty(mBasicInfoBean.getAuthenticationStatus())) {
            if ("AUDIT".equals(mBasicInfoBean.getAuthenticationStatus())) {
                mCustomerAuthState = CustomerAuthState.AUTH_OTHERS_STATE;
                mAuthName = mBasicInfoBean.getAuthenticationType();
            }
            if ("WAIT".equals(mBasicInfoBean.getAuthenticationStatus())) {
                mCustomerAuthState = CustomerAuthState.AUTH_WAITING_STATE;
            }
            if ("REFUSE".equals(mBasicInfoBean.getAuthenticationStatus())) {
                mCustomerAuthState = CustomerAuthState.AUTH_UNPPLAY_STATE;
            }
            if ("UNAPPLY".equals(mBasicInfoBean.getAuthenticationStatus())) {
                mCustomerAuthState = CustomerAuthState.AUTH_UNPPLAY_STATE;
            }
        } else {
            mCustomerAuthState = CustomerAuthState.AUTH_UNPPLAY_STATE;
        }

    }

    /**
     * Thin static wrapper so callers can format a state code through this activity.
     */
    public static String formatBuyHouseState(int state) {
        return CustomerState.formatBuyHouseState(state);
    }

    /**
     * Only the result code is examined, and only when data is present. 2 reloads and marks the
     * result OK. 4 also refreshes the follow list; this is the code the auth-apply, give-up and
     * add-record screens are started with. 6 refreshes the buy-house page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "result_code: " + resultCode);
        if (data != null) {
            switch (resultCode) {
                case 2:
                    LogUtil.i(TAG, "onActivityResult_CustomerData");
                    setResult(RESULT_OK);
                    GetBasicData();
                    break;
                case 4:
                    LogUtil.i(TAG, "onActivityResult_CustomerMaintain");
                    GetBasicData();
                    setResult(RESULT_OK);
                    if (null != mAdapter.getCustomerFollowFragment()) {
                        mAdapter.getCustomerFollowFragment().updateData(null);
                    }
                    break;
                case 6:
                    LogUtil.i(TAG, "onActivityResult_WechatWebsite");
                    if (null != mAdapter.getCustomerBuyHouseFragment()) {
                        mAdapter.getCustomerBuyHouseFragment().updateData(null);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates a fresh menu on each tap. Tapping the root area dismisses it. The feature, apply,
     * give-up and message items dismiss it after acting, while the calculator and coin items leave
     * it open.
     */
    private void showFirstChooseWindow(View parent) {
        View pView = getLayoutInflater().inflate(
                R.layout.customer_detial_top_menu_layout, null, false);
        LinearLayout llRoot = (LinearLayout) pView
                .findViewById(R.id.clients_more_root_layout);
        LinearLayout llFeatrue = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_featrue_layout);
        LinearLayout llCalc = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_calc_layout);
        LinearLayout llCoin = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_coin_layout);
        LinearLayout llMsg = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_msg_layout);
        LinearLayout llApply = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_apply_layout);
        LinearLayout llGiveUp = (LinearLayout) pView
                .findViewById(R.id.clients_item_multi_giveup_layout);
        TextView tvApply = (TextView) pView
                .findViewById(R.id.clients_item_multi_apply_txt);
        TextView tvGiveUp = (TextView) pView
                .findViewById(R.id.clients_item_multi_giveup_txt);

        llRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        // 资料完善
        llFeatrue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBasicInfoBean != null) {
                    CustomerFeatureModifyActivity.start(
                            CustomerDetailInfoMainActivity.this,
                            mBasicInfoBean);
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                }
            }
        });

        // 计算器
        llCalc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerCaculateFragment
                        .actionToCalc(CustomerDetailInfoMainActivity.this, mCustomerId);
            }
        });

        // 兑换金币
        llCoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 导航至金币兑换界面
                CustomerCoinsFragment.actionToCoin(
                        CustomerDetailInfoMainActivity.this, mCustomerId);
            }
        });

        // Labels the apply item from the derived auth state. The non-UNAPPLY cases read
        // mBasicInfoBean, and laodDataToView assigns them only after a bean has been loaded. A
        // state of 0 matches no case and keeps the layout's own text.
        switch (mCustomerAuthState) {
            case CustomerAuthState.AUTH_UNPPLAY_STATE:
                tvApply.setText("申请认证佣金客户");
                break;
            case CustomerAuthState.AUTH_WAITING_STATE:
                tvApply.setText(mBasicInfoBean.getAuthenticationType()
                        + ":待通过");
                break;
            case CustomerAuthState.AUTH_OTHERS_STATE:
                tvApply.setText(mBasicInfoBean.getAuthenticationType());
                break;
            case CustomerAuthState.AUTH_PLATFORM_STATE:
                tvApply.setText(mBasicInfoBean.getAuthenticationPlatformType());
                break;
        }

        // 申请认证
        llApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (mCustomerAuthState) {
                    case CustomerAuthState.AUTH_UNPPLAY_STATE:
                        Intent authIntent = new Intent(
                                CustomerDetailInfoMainActivity.this,
                                MyAuthApplyActivity.class);

                        authIntent.putExtra(
                                "vipUserId",
                                mCustomerId);
                        authIntent.putExtra(
                                "memberType",
                                "ONLINE");
                        startActivityForResult(authIntent, 4);
                        break;
                    case CustomerAuthState.AUTH_WAITING_STATE:
                        Toast.makeText(CustomerDetailInfoMainActivity.this,
                                "认证状态审核中，不能再次认证", Toast.LENGTH_SHORT).show();
                        break;
                    case CustomerAuthState.AUTH_OTHERS_STATE:
                        Toast.makeText(CustomerDetailInfoMainActivity.this,
                                "客户已是认证客户，不能再次认证", Toast.LENGTH_SHORT).show();
                        break;
                    case CustomerAuthState.AUTH_PLATFORM_STATE:
                        Toast.makeText(CustomerDetailInfoMainActivity.this,
                                "客户已是经纪人，不能再次认证", Toast.LENGTH_SHORT).show();
                        break;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        // The give-up item shows only for states 0, 1, 2, 18 and 999. State 18 turns it into a
        // restore action.
        if (mCustomerState == DetailCuStomerState.CUSTOMER_SEPCIAL
                || DetailCuStomerState.CUSTOMER_FOLLOW == mCustomerState
                || DetailCuStomerState.CUSTOMER_BUYHOUSE == mCustomerState
                || 18 == mCustomerState
                || 999 == mCustomerState) {
            llGiveUp.setVisibility(View.VISIBLE);
            if (18 == mCustomerState) {
                tvGiveUp.setText("恢复维护");
            } else {
                tvGiveUp.setText("放弃维护");
            }
        } else {
            llGiveUp.setVisibility(View.GONE);
        }

        // 放弃维护
        llGiveUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBasicInfoBean != null) {
                    // 恢复维护
                    if (18 == mCustomerState) {
                        // Restore sends the customer id with a null second argument, and
                        // RebackUserMaintainTask reloads on success.
                        maintainTask = (RebackUserMaintainTask) (new RebackUserMaintainTask()
                                .execute(mCustomerId, null));
                    } else {
                        // 放弃维护
                        ChoosedBean giveUpChoosedBean = new ChoosedBean();
                        giveUpChoosedBean.setCustomerId(mCustomerId);
                        giveUpChoosedBean.setChooseName(mBasicInfoBean
                                .getCustomerRemarkName());
                        ListSingleItemSelectActivity
                                .actionToListSingleItemSelectAct(
                                        CustomerDetailInfoMainActivity.this,
                                        4,
                                        giveUpChoosedBean);
                    }
                } else {
                    LogUtil.e(TAG, "mBasicInfoBean is null!");
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        // 发送信息
        llMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBasicInfoBean != null) {
                    // Chat needs a session id from the loaded bean. Without one a toast explains
                    // that chat is not possible, and -1L is passed as the last argument.
                    if (!StringUtil.isEmpty(mBasicInfoBean.getSessionId())) {
                        ChatActivity.actionChatActivity(
                                CustomerDetailInfoMainActivity.this,
                                mBasicInfoBean.getSessionId(),
                                mBasicInfoBean.getCustomerRemarkName(), mBasicInfoBean
                                        .getCustomerImageUrl(),
                                mBasicInfoBean.getCustomerId(), -1L);
                    } else {
                        Toast.makeText(CustomerDetailInfoMainActivity.this, "该客户不满足条件,不能发送微聊",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtil.e(TAG, "mBasicInfoBean is null!");
                }

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        // Full-screen, focusable and outside-touchable. The transparent ColorDrawable gives the
        // window a background so that outside touches and the back key can close it.
        mPopupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A negative offset from dp2px lifts the menu so it overlaps the title bar instead of
        // hanging below the right icon.
        int offset = AndroidUtil.dp2px(this, -47) - 1;
        mPopupWindow.showAsDropDown(ivRight, 0, offset);
    }

    /**
     * Reads mBasicInfoBean, so it must only run after the bean is loaded. The dialog is prefilled
     * with the contact mobile and reports back to this activity.
     */
    private void ShowInputPhoneDialog() {
        mPhoneDialog = new InputPhoneDialog(this, R.style.ConfirmDialog,
                mBasicInfoBean.getContactMobile(),
                (InputPhoneDialog.OnPhoneOkListener) CustomerDetailInfoMainActivity.this);
        mPhoneDialog.setCanceledOnTouchOutside(true);
        mPhoneDialog.show();
    }

    @Override
    public void onResult(Object obj) {

    }

    /**
     * Both icons are made visible and animated. The quick icon's look depends on whether pActioin
     * is RETURN_TYPE. Quick uploads a record at once; detailed opens the record screen. The window
     * ignores outside touches, so only a tap on the root or an icon closes it.
     */
    public void showRecordWindow(View parent, final int pActioin) {
        View recordView = getLayoutInflater().inflate(
                R.layout.add_record_dialog_layout, null, false);
        LinearLayout mRootLayout = (LinearLayout) recordView
                .findViewById(R.id.record_root_layout);
        ImageView quickImageView = (ImageView) recordView
                .findViewById(R.id.customer_add_quick_recrod);
        ImageView detialImageView = (ImageView) recordView
                .findViewById(R.id.customer_add_detail_recrod);

        if (RETURN_TYPE == pActioin) {
            quickImageView
                    .setBackgroundResource(R.drawable.btn_add_quick_call_record_selector);
        } else {
            quickImageView
                    .setBackgroundResource(R.drawable.btn_add_quick_visit_record_selector);
        }

        mRootLayout.setVisibility(View.VISIBLE);
        executeAnimation(R.id.customer_add_quick_recrod, quickImageView);
        executeAnimation(R.id.customer_add_detail_recrod, detialImageView);

        // 销毁window的事件
        mRootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                }
            }
        });

        quickImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtil.i(TAG, "quickImageView");
                // Calls so far, parsed from the bean. A null bean or a non-numeric value is caught
                // and leaves 0. The pre-increment sends the next count, for example "3" sends "4".
                int callTimes = 0;
                try {
                    callTimes = Integer.parseInt(mBasicInfoBean.getCallInTimes());
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取电访次数出错");
                }
                LogUtil.i(TAG, "电放次数:" + callTimes);
                // Argument order for AddVisitRecord: customer id, record kind, config value, three
                // nulls, next visit time and the new call count.
                mAQuickRecordTask = (AddQuickRecordTask) new AddQuickRecordTask()
                        .execute(mCustomerId, pActioin + "",
                                mBasicInfoBean == null ? null : mBasicInfoBean
                                        .getCustomerConfigValue(), null, null, null,
                                mBasicInfoBean == null ? null : mBasicInfoBean
                                        .getNextVisitTime(), (++callTimes) + "");

                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                }

            }
        });

        detialImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "detialImageView");
                addRecordAction(pActioin);
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                }

            }
        });

        mRecordWindow = new PopupWindow(recordView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mRecordWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        mRecordWindow.setFocusable(true);
        mRecordWindow.setOutsideTouchable(false);
        mRecordWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mRecordWindow.showAsDropDown(vTitleWrapper, 0, 0);
    }

    /**
     * Only the two record icons are animated. Any other id does nothing. Both share one Animation
     * instance.
     */
    private void executeAnimation(int pResorceId, ImageView view) {
        switch (pResorceId) {
            case R.id.customer_add_quick_recrod:
            case R.id.customer_add_detail_recrod:
                view.setVisibility(View.VISIBLE);
                view.startAnimation(mItemAnimation);
                break;
        }
    }

    /**
     * Opens the record screen with the serialized bean, the current call count (not incremented,
     * unlike the quick path) and kind 1 or 2. An unknown kind is logged and the kind extra is left
     * out. Request code 4 means its result is handled like other code-4 screens.
     */
    private void addRecordAction(int pAction) {
        Intent backIntent = new Intent(CustomerDetailInfoMainActivity.this,
                NewAddRecordActivity.class);
        Bundle backBundle = new Bundle();
        backBundle.putSerializable("USERBASICINFO_EXTRA",
                mBasicInfoBean);
        backIntent.putExtras(backBundle);
        int callTimes = 0;
        try {
            callTimes = Integer.parseInt(mBasicInfoBean.getCallInTimes());
        } catch (Exception e) {
            LogUtil.e(TAG, "获取电访次数出错");
        }
        backIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", "" + callTimes);
        switch (pAction) {
            case VISIT_TYPE:
                LogUtil.i(TAG, "添加到访记录");
                backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA",
                        1);
                break;
            case RETURN_TYPE:
                LogUtil.i(TAG, "添加电访记录");
                backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA",
                        2);
                break;
            default:
                LogUtil.e(TAG, "添加记录条状出错");
                break;
        }
        startActivityForResult(backIntent, 4);
    }

    /**
     * Closes the top menu when the screen stops. mRecordWindow is closed in the record handlers or
     * in onDestroy instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onTransPort(Object obj) {

    }

    /**
     * Updates the grade and label chips from the bundle. A grade is shown with an intent prefix,
     * and each chip is hidden when its text is empty or missing.
     */
    @Override
    public void onFeatureCallback(Bundle bundle) {
        String grade = bundle.getString("PARAM_GRADE");
        String label = bundle.getString("PARAM_LABEL");

        if (!StringUtil.isEmpty(grade)) {
            tvGrade.setText("意向：" + grade);
            tvGrade.setVisibility(View.VISIBLE);
        } else {
            tvGrade.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(label)) {
            tvLabel.setText(label);
            tvLabel.setVisibility(View.VISIBLE);
        } else {
            tvLabel.setVisibility(View.GONE);
        }

    }

    /**
     * The first delivered bean hides the loading view. Each later delivery replaces the stored
     * bean and redraws the header.
     */
    @Override
    public void onUserInfoCallback(GetMaintianUserBasicInfoCustomerBean infoBean) {
        vLoading.setVisibility(View.GONE);
        mBasicInfoBean = infoBean;
        laodDataToView(infoBean);
    }

    /**
     * Uploads a quick record in the background. A MessagingException stores its message and yields
     * null. On resultCode "0", responseStatus "1" asks for a screenshot and "2" counts as success.
     * Other statuses do nothing.
     */
    private class AddQuickRecordTask extends
            AsyncTask<String, Void, UploadScreenshotDto> {

        String mesString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UploadScreenshotDto doInBackground(String... params) {
            UploadScreenshotDto dto;
            try {
                dto = getAppContext().getApiManager().AddVisitRecord(params[0],
                        params[1], params[2], params[3], params[4], params[5],
                        params[6], params[7]);
            } catch (MessagingException e) {
                mesString = e.getMessage();
                e.printStackTrace();
                dto = null;
            }
            return dto;
        }

        @Override
        protected void onPostExecute(UploadScreenshotDto result) {
            if (null != result && "0".equals(result.getResultCode())) {
                if ("1".equals(result.info.responseStatus)) {// 添加失败，需要截图
                    Toast.makeText(CustomerDetailInfoMainActivity.this,
                            "添加失败，需要添加截图", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(result.info.responseStatus)) {// 添加成功
                    Toast.makeText(CustomerDetailInfoMainActivity.this, "添加成功",
                            Toast.LENGTH_SHORT).show();
                    LogUtil.i(TAG, "快捷记录添加成功");
                    // On success other screens are notified through EventBus, and this screen
                    // reloads, marks the result OK and refreshes the follow list.
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
                    GetBasicData();
                    setResult(RESULT_OK);
                    if (null != mAdapter.getCustomerFollowFragment()) {
                        mAdapter.getCustomerFollowFragment().updateData(null);
                    }
                }
            } else {
                dismissDialog();
                if (!StringUtil.isEmpty(mesString)) {
                    Toast.makeText(CustomerDetailInfoMainActivity.this,
                            mesString, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Restores maintenance for the customer while a progress dialog is shown. Success on
     * resultCode "0" reloads the header. A failure shows the exception message only when one was
     * caught, so a null result without an exception is silent.
     */
    private class RebackUserMaintainTask extends
            AsyncTask<String, Void, Result> {

        String errorMess;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = getAppContext().getApiManager()
                        .giveUpandRebackMaintainUser(params[0], params[1]);
            } catch (MessagingException mex) {
                errorMess = mex.getMessage();
                mex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            dismissDialog();
            if ((null != result) && ("0".equals(result.getResultCode()))) {
                Toast.makeText(CustomerDetailInfoMainActivity.this, "恢复成功",
                        Toast.LENGTH_SHORT).show();
                GetBasicData();
            } else if (errorMess != null) {
                Toast.makeText(CustomerDetailInfoMainActivity.this, errorMess,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows or clears the red dot on tab index VISIT_TYPE (1), the follow page.
     */
    @Override
    public void clearOrAddFollowTime(boolean isSet) {
        navigationTabStrip.setRedDot(isSet, VISIT_TYPE);
    }

    /**
     * A changed time only marks the result OK for the caller. No reload happens here.
     */
    @Override
    public void isTimeChanged(boolean ischanged) {
        if (ischanged) {
            setResult(RESULT_OK);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Records the page for shouldOpen and hides the follow button on page 2, the buy-house page.
     */
    @Override
    public void onPageSelected(int position) {
        currItemIndex = position;

        // 切换到第三页（购房）时隐藏关注按钮
        if (position != 2) {
            mFollowBtn.setVisibility(View.VISIBLE);
        } else {
            mFollowBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the already-flipped isVip to the server. Any non-null Result keeps the flip, updates
     * the icon and posts an update event. A null result flips isVip back and shows a failure
     * toast.
     */
    private class FollowCustomerTask extends
            AsyncTask<String, Void, Result> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = getAppContext().getApiManager()
                        .FollowOrUnfollow(params[0], params[1]);
            } catch (MessagingException mex) {
                mex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            dismissDialog();
            if (null != result) {
                mFollowBtn.setImageResource(isVip.equals("true") ? R.drawable.unfollow_button
                        : R.drawable.follow_button);
                EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
            } else {
                isVip = isVip.equals("true") ? "false" : "true";
                ToastTools.show(CustomerDetailInfoMainActivity.this, "更新失败");
            }
            super.onPostExecute(result);
        }

    }

    /**
     * ConsortLayout asks whether the header may expand. The answer comes from the current page's
     * fragment, and an index outside 0..2 returns false.
     */
    @Override
    public boolean shouldOpen() {
        boolean shown = false;
        switch (currItemIndex) {
            case 0:
                shown = mAdapter.getCustomerFeatureFragment().canShowHeader();
                break;
            case 1:
                shown = mAdapter.getCustomerFollowFragment().canShowHeader();
                break;
            case 2:
                shown = mAdapter.getCustomerBuyHouseFragment().canShowHeader();
                break;
        }
        return shown;
    }

    /**
     * Blends ARGB colors for the scroll transition in onScrolling.
     */
    ArgbEvaluator mColorEvaluator = new ArgbEvaluator();

    /**
     * For offsets from 0 to 1 the title text fades from #373737 to transparent, and both bars
     * blend from white to #2DB6AB. The icon alpha is 4o²−4o+1, which equals (2o−1)²: 1 at 0 and at
     * 1, 0.25 at 0.25, and 0 at 0.5. The image level swaps at 0.5, exactly where the icons are
     * invisible.
     */
    @Override
    public void onScrolling(float offset) {

        if (tvNameTextView != null) {

            tvTitle.setText(tvNameTextView.getText());
            if (offset >= 0.5f) {
                ivLeft.setImageLevel(0);
                ivRight.setImageLevel(0);
            } else {
                ivLeft.setImageLevel(1);
                ivRight.setImageLevel(1);
            }
            tvTitle.setTextColor((Integer) mColorEvaluator.evaluate(offset,
                    Color.parseColor("#373737"), Color.TRANSPARENT));
            int color = (Integer) mColorEvaluator.evaluate(offset,
                    Color.WHITE,
                    Color.parseColor("#2DB6AB"));
            vTitleWrapper.setBackgroundColor(color);
            headerlLayout.setBackgroundColor(color);

            float alpha = offset * offset * 4 - offset * 4 + 1;
            ivLeft.setAlpha(alpha);
            ivRight.setAlpha(alpha);

        }

    }

    /**
     * Page 0 is features, page 1 is follow, and any other position is buy-house. The fragments are
     * built once in the constructor and kept in fields, so the activity can call them directly.
     */
    static class DetailPagerAdapter extends FragmentPagerAdapter {

        private CustomerFeatureFragment customerFeatureFragment;
        private CustomerFollowFragment customerFollowFragment;
        private CustomerBuyHouseFragment customerBuyHouseFragment;

        public CustomerFeatureFragment getCustomerFeatureFragment() {
            return customerFeatureFragment;
        }

        public CustomerFollowFragment getCustomerFollowFragment() {
            return customerFollowFragment;
        }

        public CustomerBuyHouseFragment getCustomerBuyHouseFragment() {
            return customerBuyHouseFragment;
        }

        /**
         * Builds the tag FragmentPagerAdapter gives its fragments with the default item ids, for
         * example pager id 100 and position 1 give "android:switcher:100:1".
         */
        public static String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * Reuses fragments the FragmentManager restored, for example after recreation, by looking
         * up the pager tags. Only the missing ones are created from the customer id and name.
         */
        public DetailPagerAdapter(FragmentManager fm, int pagerId,
                                  String customerId, String customerName) {
            super(fm);
            customerFeatureFragment = (CustomerFeatureFragment) fm
                    .findFragmentByTag(makeFragmentName(pagerId, 0));
            customerFollowFragment = (CustomerFollowFragment) fm
                    .findFragmentByTag(makeFragmentName(pagerId, 1));
            customerBuyHouseFragment = (CustomerBuyHouseFragment) fm
                    .findFragmentByTag(makeFragmentName(pagerId, 2));
            if (customerFeatureFragment == null) {
                customerFeatureFragment = CustomerFeatureFragment
                        .newInstance(customerId);
            }
            if (customerFollowFragment == null) {
                customerFollowFragment = CustomerFollowFragment.newInstance(
                        customerId, customerName);
            }
            if (customerBuyHouseFragment == null) {
                customerBuyHouseFragment = CustomerBuyHouseFragment
                        .newInstance(customerId);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? customerFeatureFragment
                    : position == 1 ? customerFollowFragment
                    : customerBuyHouseFragment;
        }

        @Override
        public int getCount() {
            // Must stay consistent with getItem's three branches, the switch in shouldOpen and the
            // page-2 check in onPageSelected.
            return 3;
        }

    }

    // 客户认证信息
    public interface CustomerAuthState {

        /**
         * Auth states derived in laodDataToView. They start at 6, so the field's initial 0 matches
         * none of them.
         */
        public static final int AUTH_UNPPLAY_STATE = 6;
        public static final int AUTH_WAITING_STATE = 7;
        public static final int AUTH_OTHERS_STATE = 8;
        public static final int AUTH_PLATFORM_STATE = 9;
    }

    // 客户状态
    public interface DetailCuStomerState {

        /**
         * Compared with the parsed deal status in showFirstChooseWindow to decide whether the
         * give-up item shows.
         */
        public static final int CUSTOMER_SEPCIAL = 0;
        public static final int CUSTOMER_FOLLOW = 1;
        public static final int CUSTOMER_BUYHOUSE = 2;
    }

}
