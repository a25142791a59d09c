/*
 * Shows and edits one customer's maintenance page. load fetches the basic info and the latest
 * records synchronously. createLoadedView then finds the views, draws both results and routes
 * every click back to this fragment. The numeric deal status drives setCustomerDealState, which
 * decides which record sections and action buttons are visible or enabled, while setAutState
 * handles the authentication row. Clicks either open other screens with the customer id and the
 * cached records, or run AsyncTasks that call the API manager and redraw only the part they
 * refreshed. Refreshes also arrive through a registered broadcast and through updateData; material
 * toggles stay in memory until onStop submits them, and reminder times go through a date-then-time
 * picker.
 */
package com.welronia.xms.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.CustomerRecordCallBackBean;
import com.welronia.xms.android.dto.CustomerRecordVisitBean;
import com.welronia.xms.android.dto.CustomerRecordChipsBean;
import com.welronia.xms.android.dto.CustomerRecordBuyBean;
import com.welronia.xms.android.dto.CustomerRecordSignBean;
import com.welronia.xms.android.dto.CustomerRecordCalculateBean;
import com.welronia.xms.android.dto.CustomerRecordOrderDataBean;
import com.welronia.xms.android.dto.CustomerRecordResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.customer.AddCustomerBasicActivity;
import com.welronia.xms.android.ui.customer.AddVisitRecordActivity;
import com.welronia.xms.android.ui.customer.CalculateRecordActivity;
import com.welronia.xms.android.ui.customer.CustormerSignRecordActivity;
import com.welronia.xms.android.ui.customer.GoToIdentificationActivity;
import com.welronia.xms.android.ui.customer.IdentificationRecordActivity;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.ReasonEditActivity;
import com.welronia.xms.android.ui.customer.SignAppalyAndSubScriptionBasicActivity;
import com.welronia.xms.android.ui.customer.VisitReturnRecordActivity;
import com.welronia.xms.android.ui.customer.adapter.CustomerMetrialAdapter;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.ui.my.client.MyAuthApplyActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The lint suppression goes with the non-default constructor below. The fragment is its own click
 * and list-item listener, so every registered view ends up in onClick or onItemClick, where the
 * handling is chosen by view id.
 */
@SuppressLint("ValidFragment")
public class CustomerMaintainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CustomerMaintainFragment";

    private ImageView ivPhotoImageView;

    /** 编辑基本信息 */
    private ImageView ivEditImageView;
    /** 拨打电话 */
    private ImageView ivPoneImageView;
    /** 手机短信 */
    private ImageView ivMessImageView;

    /** 姓名 */
    private TextView tvNameTextView;
    /** 电话号码 */
    private TextView tvPhoneTextView;
    /** 性别 */
    private TextView tvSextTextView;
    /** 备注 */
    private TextView tvRemarkTextView;
    /** 客户状态 */
    private TextView tvAuthtTextView;
    /** 来源 */
    private TextView tviewSourcetTextView;
    /** 注册时间 */
    private TextView tvRegistTimeTextView;

    /** 恢复维护 */
    private LinearLayout llRebackMaintainLayout;
    /** 恢复维护按钮 */
    private Button btnRebackMaintainButton;

    /** 报名 延期 */
    private LinearLayout llApplyLayout;
    /** 报名 */
    private Button btnSingButton;
    /** 延期 */
    private Button btnDelaySignButton;
    /** 提交资料项 */
    private LinearLayout llMaintainSubmitMainLayout;
    /** 共几项材料 */
    private TextView tvMatertialCountTextView;
    /** 已提交几项材料 */
    private TextView tvHaveSubmitMaterialTextView;

    /** 材料listView */
    private SelfListView mMetriaListView;
    /** 材料adapter */
    private CustomerMetrialAdapter metrialAdapter;
    /** 选中材料项的id */
    private StringBuilder submitIdStringBuilder;
    /** 材料项 */
    private ArrayList<CustomerRecordOrderDataBean> mCustomerRecordOrderDataBeans;

    /** 无材料项提示 */
    private TextView tvMetrialNoticetTextView;

    /** 报名记录 */
    private LinearLayout tvSignRecordLayout;
    /** 房源 */
    private TextView tvHouseSourcetTextView;
    /** 报名时间 */
    private TextView tvSignApplayTimetTextView;
    /** 签约截止时间 */
    private TextView tvDelaySignTimeTextView;

    /** 无报名记录提示 */
    private TextView tvSignNodatatTextView;

    /** 认购记录 */
    private LinearLayout llSubcriptionLayout1;
    /** 房源 */
    private TextView tvSubHouseSourceTextView;
    /** 认购时间 */
    private TextView tvSubTimeTextView;
    /** 签约截至时间 */
    private TextView tvSubSignStopTextView;

    /** 无认购记录提示 */
    private TextView tvSubNodataTextView;

    /** 认筹记录 */
    private LinearLayout llIdentifyLayout;
    /** 认筹时间 */
    private TextView tvIdentifyTimetTextView;
    /** 认筹渠道 */
    private TextView tvIdentifyChannelTextView;
    /** 认筹方式 */
    private TextView tvIdentifyMethodtTextView;
    /** 首付款 */
    private TextView tvFirstMoneyTextView;

    /** 无认筹记录提示 */
    private TextView tvIdentiNodatatTextView;
    /**
     * Shown instead of the call-back row when that record is null or its next time, latest time
     * and remark are all empty.
     */
    private TextView tvBackNodataTextView;
    /**
     * Shown instead of the visit row when that record is null or its count, next time, latest time
     * and remark are all empty.
     */
    private TextView tvVisitNodatatTextView;

    /** 跟进提醒(主空间) */
    private LinearLayout llNoticeMainLayout;
    /** 来电提醒控件 */
    private RelativeLayout rlPhoneNoticeLayout;
    /** 到访提醒空间 */
    private RelativeLayout rlVisitNoticeLayout;
    /** 下次来电时间 */
    private TextView tvPhoneTimeTextView;
    /** 下次到访时间 */
    private TextView tvVisitTimeTextView;

    /** 电话删除按钮 */
    private ImageView ivPhoneDelImageView;
    /** 到访删除按钮 */
    private ImageView ivVisitDelImageView;

    /** 清除提醒 / 完成 */
    private TextView tvCleanNoticeTextView;

    /** 回电反馈记录 */
    private LinearLayout llBackRecordLayout;
    /** 回电反馈记录title */
    private TextView tvVisitTimesTextView;
    /** 添加 */
    private TextView ivCheckRecordiImageView;
    /** 下次回电时间 */
    private TextView tvNextBackTimeTextView;
    /** 本次回电时间 */
    private TextView tvThirdBackTextView;
    /** 回电备注 */
    private TextView tvBackMarkTextView;

    /** 到访反馈记录 */
    private LinearLayout llVisitLayout;
    /** 到访反馈记录title */
    private TextView tvComeVisitTimestTextView;
    /** 添加 */
    private TextView ivCheckVisitImageView;
    /** 下次到访时间 */
    private TextView tvNextVisitTimeTextView;
    /** 本次到访时间 */
    private TextView tvSecondVisitTextView;
    /** 到访备注 */
    private TextView tvVistRemarkTextView;

    /** 置业顾问 房屋计算记录 */
    private LinearLayout llHouseCaculateLayout;
    /** 添加 */
    private TextView ivAddCacultateRecordImageView;
    /** 计算时间 */
    private TextView tvHouseTimetTextView;
    /** 意向度 */
    private TextView tvIntentionTextView;
    /** 房屋类型 */
    private TextView tvHouseTypetTextView;
    /** 面积 */
    private TextView tvAreaTextView;
    /** 总价 */
    private TextView tvTotalPricetTextView;
    /** 月付 */
    private TextView tvPayMouthtTextView;
    /** 支付方式 */
    private TextView tvPayTypeTextView;
    /** 月付layout */
    private LinearLayout llPayMounthLayout;

    /** 无房屋计算提示 */
    private TextView tvHouseNodatatTextView;

    /** 认证状态(平台推荐，审核中) */
    private LinearLayout llAuthStateLayout;
    /** 平台推荐 */
    private TextView tvAuthState1tTextView;
    /** 审核中 */
    private TextView tvAuthState2TextView;

    /** 状态操作按钮控件 */
    private LinearLayout llActionStateLayout;
    /** 去认筹 */
    private Button btnGotoIdentifybButton;
    /** 去认购 */
    private Button btnGotoSuButton;
    /** 认证申请 */
    private Button btnAuthApplayButton;

    /** 放弃维护申请 */
    private Button btnGiveUpMainttainbButton;

    /**
     * A new dialog is built by each showPicker call, and it opens at the date held by mCalendar.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Created once in initData and never advanced, so both pickers open at the date and time the
     * view was built, not at the current moment.
     */
    private Calendar mCalendar;
    /**
     * Milliseconds for "now", sampled in onTimeSet just before the comparison with mSetTime.
     */
    private long mCurrentTime;
    /**
     * Milliseconds parsed from the picked text by StringUtil.getFormatToLong. A reminder change is
     * sent only when this is not earlier than mCurrentTime.
     */
    private long mSetTime;

    /** 置业顾问基本客户详情接口model */
    private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;
    /** 客户id */
    private String mCustomerId;
    /** 全新记录信息 */
    private CustomerRecordResultBean mRecordResult = null;
    /** 客户状态 */
    private String mCustomDealState = "-1";
    /** 广播是否已注册 */
    private boolean isRegist;

    private String mRegisterState;
    /** 订单流Id */
    private String mBuyFlowId = null;
    /** 签约截至时间 */
    private String mSignDudate;
    /** 需求房源 */
    private String mNeedHouse;
    /** 客户认证状态 */
    private String mAuthenticationStatus;

    /** 认筹状态标记：1-退认筹 2-去认筹 */
    private int identifyState = -1;
    // 客户记录
    private CustomerRecordCallBackBean customerCallBackRecord;
    /**
     * This field and the record fields next to it are copied out of mRecordResult by
     * setAllNewRecordData. onClick reads them later for counts, the chips amount and the sign due
     * date, so they always reflect the last successful record draw.
     */
    private CustomerRecordVisitBean customerVisitRecord;
    private CustomerRecordChipsBean customerChipsRecord;
    private CustomerRecordBuyBean customerBuyRecord;
    private CustomerRecordSignBean customerSignRecord;
    private CustomerRecordCalculateBean customerCalculateRecord;
    private ArrayList<CustomerRecordOrderDataBean> customerOrderDataRecord;

    /**
     * Each task field holds the last started task of its kind so onDestroy can cancel it. Starting
     * a new task of the same kind overwrites the reference without cancelling the earlier one.
     */
    private UpdateBasicCusotomerInfoTask mBasicCusotomerInfoTask;
    private RebackUserMaintainTask mRebackUserMaintainTask;
    /**
     * The what value a mHandler message must carry to re-run loadDatatoView.
     */
    private final int LOAD_DATA_SUCESS = 1;
    private UdpateRencentlyRecordTask mRencentlyRecordTask;
    private SubmitMetrialTask mSubmitMetrialTask;
    /** 是否修改过 */
    private boolean isActionSubmitMetrial;
    /** 提交数目 */
    private int mSubCount;

    /**
     * 认证平台类型
     */
    private String mAuthenticationPlatformType;

    private Drawable trueDrawable;
    private Drawable falseDrawable;
    /** 根目录View */
    private View mContentView;
    /**
     * The host activity, set by the two-argument constructor or, after recreation, by onAttach.
     * Every API call, progress dialog, toast and navigation in this fragment goes through it.
     */
    private BasicLoadedAct mActivity;

    /**
     * Argument key under which the customer id survives recreation of the fragment.
     */
    private static final String CUSTOMER_ID_EXTRA = "customerId";

    /**
     * Used when the system recreates the fragment; onAttach takes the activity and the customer id
     * back.
     */
    public CustomerMaintainFragment() {
        super();
    }

    /**
     * The customer id is fixed for the fragment's lifetime. Every load, refresh and submit uses
     * it. It is kept in the arguments too, so a fragment the system recreates gets it back.
     */
    public CustomerMaintainFragment(BasicLoadedAct activity, String pCustomerId) {
        super(activity);
        LogUtil.i(TAG, "CustomerMaintainFragment");
        mActivity = activity;
        mCustomerId = pCustomerId;
        Bundle args = new Bundle();
        args.putString(CUSTOMER_ID_EXTRA, pCustomerId);
        setArguments(args);
    }

    /**
     * Loads basic info into mBasicInfoBean and the latest records into mRecordResult. createLoadedView
     * reads both fields afterwards, so both must be filled before it runs.
     */
    @Override
    protected LoadingPage.LoadResult load(int ploadState) {
        // Both calls run in turn, even when the first one fails. The page counts as loaded only
        // when both stored a non-null result.
        boolean basicCuccess = getBasicTask();
        boolean allNewStateSuccess = getStateTask();
        if (basicCuccess && allNewStateSuccess) {
            return LoadingPage.LoadResult.SUCCEED;
        } else {
            return LoadingPage.LoadResult.ERROR;
        }
    }

    /**
     * Taken from the host in onAttach. setBasicUserData hands it each newly loaded basic-info
     * bean.
     */
    private OnFragmentListener mFragmentListener;

    /**
     * Hosts must implement this, or onAttach throws. onTransPort receives the
     * GetMaintianUserBasicInfoCustomerBean after every basic-info load or refresh, not only the
     * first.
     */
    public interface OnFragmentListener {
        public void onTransPort(Object info);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is null only when the system recreated the fragment through the no-argument
        // constructor. Then the host is taken from the attach call and the id from the arguments,
        // and the id stays null if no arguments were set.
        if (mActivity == null) {
            mActivity = (BasicLoadedAct) activity;
            mCustomerId = getArguments() != null ? getArguments().getString(CUSTOMER_ID_EXTRA) : null;
        }
        // The cast fails fast. A host that does not implement OnFragmentListener gets a
        // ClassCastException naming the activity, instead of running later with a null listener.
        try {
            mFragmentListener = (OnFragmentListener) activity;
        } catch (ClassCastException e) {
            LogUtil.e(TAG, "类型转换错误");
            throw new ClassCastException(activity.toString() + " must implement OnFragmentListener");
        }
    }

    /**
     * Fetches the latest records synchronously into mRecordResult. A null response gives false. A
     * MessagingException is printed and gives false, and mRecordResult then keeps its earlier
     * value because the assignment never happens. The result code is not checked here, unlike in
     * UdpateRencentlyRecordTask.
     */
    private boolean getStateTask() {
        boolean b = false;
        try {
            mRecordResult = this.mActivity.getAppContext().getApiManager().getNewStateClientsItemList(mCustomerId);

            if (mRecordResult != null) {
                b = true;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Same pattern for basic info: success means getInfo() returned a non-null bean, with no
     * result-code check. After a MessagingException, mBasicInfoBean keeps its earlier value and
     * the method returns false.
     */
    private boolean getBasicTask() {
        boolean b = false;
        try {
            mBasicInfoBean = this.mActivity.getAppContext().getApiManager().getMaintainUserBasicInfo(mCustomerId).getInfo();
            if (mBasicInfoBean != null) {
                b = true;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * The order matters. intView must find the views before initData writes into them, and
     * setListener attaches to the same references, so swapping these calls would leave null fields
     * behind.
     */
    @Override
    protected View createLoadedView() {
        mContentView = View.inflate(this.mActivity, R.layout.customer_maintain_fratment_layout, null);
        intView(mContentView);
        initData();
        setListener();
        return mContentView;
    }

    /**
     * Loads the two checkbox drawables and registers the refresh receiver once the views exist, so
     * a broadcast can only start refreshes that draw into views already found. It then draws the
     * data load left in the fields.
     */
    private void initData() {
        mCalendar = Calendar.getInstance();
        trueDrawable = getResources().getDrawable(R.drawable.customer_detail_checkbox_selected);
        falseDrawable = getResources().getDrawable(R.drawable.customer_detail_checkbox_unselected);
        registBroadCast();

        loadDatatoView();
    }

    // 初始化控件
    private void intView(View view) {
        /*************************** 更新基本信息 ***/
        /** 客户头像 */
        ivPhotoImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_userphoto_img);
        /** 编辑基本信息 */
        ivEditImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_edit_img);
        /** 姓名 */
        tvNameTextView = (TextView) view.findViewById(R.id.user_maintain_basic_name);
        /** 电话号码 */
        tvPhoneTextView = (TextView) view.findViewById(R.id.user_maintain_basic_phone);
        /** 性别 */
        tvSextTextView = (TextView) view.findViewById(R.id.user_maintain_basic_sex_content);
        /** 备注 */
        tvRemarkTextView = (TextView) view.findViewById(R.id.user_maintain_basic_remark_content);
        /** 维护状态 */
        tvAuthtTextView = (TextView) view.findViewById(R.id.user_maintain_basic_state_content);
        /** 客户来源  */
        tviewSourcetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_source_cotent);
        /** 注册时间 */
        tvRegistTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_regist_content);
        // Call and message icons. setListener routes both to onClick, which dials the number or
        // opens the chat screen for this customer.
        ivPoneImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_phone_title_img);
        ivMessImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_mess_img);

        /**
         * 恢复维护
         */
        llRebackMaintainLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_reback_maintain_layout);
        // The restore button starts RebackUserMaintainTask from onClick. setCustomerDealState
        // shows its row only for deal state 18.
        btnRebackMaintainButton = (Button) view.findViewById(R.id.user_maintain_basic_reback_maintain_btn);
        /**
         * 报名 / 延期
         * */
        llApplyLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_apply_delay_sign_layout);
        // Sign and delay buttons. setCustomerDealState leaves both enabled only for deal states 7,
        // 10 and 13, and disables them in every other branch.
        btnSingButton = (Button) view.findViewById(R.id.user_maintain_basic_apply_btn);
        btnDelaySignButton = (Button) view.findViewById(R.id.user_maintain_basic_deplay_apply_btn);
        /**
         * 需要提交的材料
         */
        /** 材料主控件layout */
        llMaintainSubmitMainLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_material_layout);
        /** 材料listView */
        mMetriaListView = (SelfListView) view.findViewById(R.id.user_maintain_basic_material_items_layout);
        /** 共几项材料 */
        tvMatertialCountTextView = (TextView) view.findViewById(R.id.user_maintain_basic_material_title_1);
        /**已提交几项材料*/
        tvHaveSubmitMaterialTextView = (TextView) view.findViewById(R.id.user_maintain_basic_material_title_2);

        /**
         *  报名记录 
         * */
        tvSignRecordLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_sign_record_layout);
        /** 房源 */
        tvHouseSourcetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_sign_record_info_source_content);
        /** 报名时间 */
        tvSignApplayTimetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_sign_record_info_time_content);
        /** 签约截止时间 */
        tvDelaySignTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_sign_record_info_delay_time_content);

        /**
         *  认购记录  
         * */
        llSubcriptionLayout1 = (LinearLayout) view.findViewById(R.id.user_maintain_basic_subscripiton_layout);
        /** 房源 */
        tvSubHouseSourceTextView = (TextView) view.findViewById(R.id.user_maintain_basic_subscripiton_source_content);
        /** 认购时间 */
        tvSubTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_subscripiton_time_content);
        /**签约截止时间*/
        tvSubSignStopTextView = (TextView) view.findViewById(R.id.user_maintain_basic_subscripiton_lasttime_content);

        /**
         *  认筹记录 
         * */
        llIdentifyLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_identification_layout);
        /**认筹时间*/
        tvIdentifyTimetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_identification_time_content);
        /** 认筹渠道 */
        tvIdentifyChannelTextView = (TextView) view.findViewById(R.id.user_maintain_basic_identification_channel_content);
        /** 认筹方式 */
        tvIdentifyMethodtTextView = (TextView) view.findViewById(R.id.user_maintain_basic_identification_method_content);
        /** 首付款 */
        tvFirstMoneyTextView = (TextView) view.findViewById(R.id.user_maintain_basic_identification_firspayment_content);

        /**
         * 跟进提醒 
         * */
        llNoticeMainLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_noitification_layout);
        /** 来电提醒控件 */
        rlPhoneNoticeLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_noitification_phone_layout);
        /** 到访提醒控件 */
        rlVisitNoticeLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_noitification_visit_layout);
        /**下次来电时间*/
        tvPhoneTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_noitification_phone_content);
        /** 下次到访时间 */
        tvVisitTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_noitification_visit_content);

        /** 清除(完成) */
        tvCleanNoticeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_noitification_clear);
        /** 电话提醒删除按钮 */
        ivPhoneDelImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_noitification_phone_delete);
        /** 到访提醒删除按钮 */
        ivVisitDelImageView = (ImageView) view.findViewById(R.id.user_maintain_basic_noitification_visit_delete);

        /*******************************************************************************
         * 回电反馈记录
         * ********************
         * *******************************************************************/
        llBackRecordLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_visit_record_layout);
        /** 第几次回复title */
        tvVisitTimesTextView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_record_n_time_title);
        /** 添加回电反馈记录 */
        ivCheckRecordiImageView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_record_add_img);
        /** 下次回电时间 */
        tvNextBackTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_record_next_content);
        /** 本次回电时间 */
        tvThirdBackTextView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_record_n_time_content);
        /** 回电备注 */
        tvBackMarkTextView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_record_remark_content);

        /*******************************************************************************
         * 到访反馈记录
         * ********************
         * *******************************************************************/
        llVisitLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_come_visit_layout);
        /** 第几次到访title */
        tvComeVisitTimestTextView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_n_time_title);
        /** 添加 */
        ivCheckVisitImageView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_add_img);
        /** 下次到访时间 */
        tvNextVisitTimeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_next_content);
        /** 本次到访时间 */
        tvSecondVisitTextView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_n_time_content);
        /** 到访备注 */
        tvVistRemarkTextView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_remark_content);

        /**************************************************************************
         * 置业顾问房屋计算
         * **************************************************************************/
        llHouseCaculateLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_house_calculate_layout);
        /** 添加 */
        ivAddCacultateRecordImageView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_add_img);
        /** 计算时间 */
        tvHouseTimetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_time_content);
        /** 意向度 */
        tvIntentionTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_intention_state);
        /** 房屋类型 */
        tvHouseTypetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_housetype_content);
        /** 面积 */
        tvAreaTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_area_content);
        /** 总价 */
        tvTotalPricetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_totalprice_content);
        /** 月付 */
        tvPayMouthtTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_mouth_content);
        /** 支付方式 */
        tvPayTypeTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_paymethod_content);
        /** 月付布局 */
        llPayMounthLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_mouth_layout);

        /** 认证信息 */
        llAuthStateLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_auth_state_layout);
        /** 平台推荐 */
        tvAuthState1tTextView = (TextView) view.findViewById(R.id.user_maintain_basic_auth_state_1);
        /** 客户认证 */
        tvAuthState2TextView = (TextView) view.findViewById(R.id.user_maintain_basic_auth_state_2);

        /** 状态操作按钮 */
        llActionStateLayout = (LinearLayout) view.findViewById(R.id.user_maintain_basic_all_state_layout);
        /** 去认筹 */
        btnGotoIdentifybButton = (Button) view.findViewById(R.id.user_maintain_basic_go_identification_btn);
        /** 去认购 */
        btnGotoSuButton = (Button) view.findViewById(R.id.user_maintain_basic_go_subcription_btn);
        /** 去认证按钮 */
        btnAuthApplayButton = (Button) view.findViewById(R.id.user_maintain_basic_go_apply_identification_btn);

        /** 放弃维护申请 */
        btnGiveUpMainttainbButton = (Button) view.findViewById(R.id.user_maintain_basic_giveup_maintenance_apply_btn);

        /**
         * 子layout监听
         */
        /*************************************************
         * 报名记录
         */
        /** 报名记录layout */
        rlSignItemlLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_sign_record_info_layout);
        /**
         * 认购记录
         */
        /** 认购layout */
        rlSubItemLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_subscripiton_info_layout);
        /**
         * 认筹记录
         */
        /** 认筹layout */
        rlIdentiItemLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_identification_info_layout);
        /**
         * 回访反馈 
         * */
        /** 回访反馈layout */
        rlBackItemLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_visit_record_info_layout);
        /**
         * 到访反馈
         * *
         */
        /** 到访反馈layout */
        rlVisitItemLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_come_visit_info_layout);

        /**
         * 房屋计算记录
         */
        /** 房屋计算layout */
        rLHouseCItemLayout = (RelativeLayout) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_info_layout);

        /**
         * 提交资料为空 
         * */
        tvMetrialNoticetTextView = (TextView) view.findViewById(R.id.user_maintain_basic_material_nodata_notice);

        /**
         * 报名记录为空
         * */
        tvSignNodatatTextView = (TextView) view.findViewById(R.id.user_maintain_basic_sign_nodata_notice);

        /**
         * 认购记录为空
         * */
        tvSubNodataTextView = (TextView) view.findViewById(R.id.user_maintain_basic_subscripiton_nodata_notice);

        /**
         * 认筹记录为空
         * */
        tvIdentiNodatatTextView = (TextView) view.findViewById(R.id.user_maintain_basic_identification_nodata_notice);

        /**
         * 回访反馈为空
         * */
        tvBackNodataTextView = (TextView) view.findViewById(R.id.user_maintain_basic_visit_recor_nodata_notice);

        /**
         * 到访反馈为空 
         * */
        tvVisitNodatatTextView = (TextView) view.findViewById(R.id.user_maintain_basic_come_visit_nodata_notice);
        
        /**
         * 房屋计算记录为空
         * */
        tvHouseNodatatTextView = (TextView) view.findViewById(R.id.user_maintain_basic_housetitle_calculate_nodata_notice);

    }

    /**
     * 注册
     */
    private void registBroadCast() {
        // isRegist is set before the registration. onDestroy unregisters only while it is true,
        // and then resets it.
        isRegist = true;
        IntentFilter filter = new IntentFilter();
        // Any broadcast carrying this action makes the fragment reload both the basic info and the
        // latest records for its customer.
        filter.addAction("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA");
        mActivity.registerReceiver(updateUserdataReceiver, filter);
    }

    /**
     * The int constants below are the action codes updateData switches on: 1 refreshes records and
     * then basic info, and 3 refreshes basic info only.
     */
    public static final String UPDATE_CUSTOMER_MAINTAIN_TAG_STRING = "update_customer_maintain_tag_string ";
    /** 更新最近一条记录接口*/
    public static final int UPDATE_RECENTLY_RECORD_STATE = 1;
    /** 更新认证状态标记*/
    public static final int UPATE_APPLY_AUTH_STATE = 3;
    /** 更新基本记录标记*/
    public static final int UPDATE_BASIC_RECORD_STATE = 2;
    /** 更新基本信息详情TAG*/
    public static final String UPDATE_BASIC_RECORD_TAG_STRING = "update_basic_record_tag_string";

    /**
     * Public so the same receiver instance can be unregistered from the activity. Each of the two
     * tasks redraws only its own part when it finishes, so basic info and records update
     * independently.
     */
    public BroadcastReceiver updateUserdataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String getTagString = intent.getAction().toString();
                if (getTagString.equals("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA")) {
                    // The tasks are kept in fields so that onDestroy can cancel them if the page
                    // closes while a request is running.
                    mBasicCusotomerInfoTask = (UpdateBasicCusotomerInfoTask) new UpdateBasicCusotomerInfoTask().execute(new String[] { mCustomerId });
                    mRencentlyRecordTask = (UdpateRencentlyRecordTask) new UdpateRencentlyRecordTask().execute(new String[] { mCustomerId });

                }
            }
        }
    };

    /** 签约记录 */
    private RelativeLayout rlSignItemlLayout;
    /** 认购记录 */
    private RelativeLayout rlSubItemLayout;
    /** 认筹记录 */
    private RelativeLayout rlIdentiItemLayout;
    /** 回电反馈 */
    private RelativeLayout rlBackItemLayout;
    /** 到访记录 */
    private RelativeLayout rlVisitItemLayout;
    /** 房屋记录 */
    private RelativeLayout rLHouseCItemLayout;

    /**
     * setBasicUserData must run before setCustomerDealState, because it copies the deal status
     * into mCustomDealState, the value passed next. With the initial "-1" the state switch would
     * fall to its default branch. When the basic info is null nothing is drawn at all, the record
     * sections included.
     */
    private void loadDatatoView() {
        if (mBasicInfoBean != null) {
            setBasicUserData();
            setAutState(mBasicInfoBean.getAuthenticationStatus(), mBasicInfoBean.getAuthenticationPlatformType(), mBasicInfoBean.getAuthenticationType());
            setAllNewRecordData();
            setCustomerDealState(mCustomDealState);
        }

    }

    /**
     * Toggles one material row in memory only; nothing is sent from here. isActionSubmitMetrial
     * marks the list as changed so that onStop submits the whole selection later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(TAG, "onItemclick");
        if (mCustomerRecordOrderDataBeans != null) {
            isActionSubmitMetrial = true;
            LogUtil.i(TAG, "选择的材料项:" + mCustomerRecordOrderDataBeans.get(position).getOrderDataTabId());
            // Only "0" counts as unsubmitted, and any other value, not just "1", flips to "0".
            // Example: with 5 rows and 2 submitted, tapping a "0" row sets mSubCount to 3 and the
            // label to 已提交3项材料; tapping the same row again brings it back to 2.
            if ("0".equals(mCustomerRecordOrderDataBeans.get(position).getOrderDataTabValue())) {
                mSubCount += 1;
                tvHaveSubmitMaterialTextView.setText("已提交" + mSubCount + "项材料");
                mCustomerRecordOrderDataBeans.get(position).setOrderDataTabValue("1");
            } else {
                mSubCount -= 1;
                tvHaveSubmitMaterialTextView.setText("已提交" + mSubCount + "项材料");
                mCustomerRecordOrderDataBeans.get(position).setOrderDataTabValue("0");
            }

            // Redraws the rows from the same bean list so that the changed tab value shows.
            metrialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置基本用户信息
     */
    private void setBasicUserData() {
        // The bean is also stored on the shared app context as the current customer's basic info.
        if (mBasicInfoBean != null) {
            mActivity.mAppContext.mBasicInfoBean = mBasicInfoBean;
        }
        mSignDudate = mBasicInfoBean.getSignDueDate();
        mNeedHouse = mBasicInfoBean.getNeedHouse();
        // The host receives the bean on every load and refresh, not only the first one.
        if (mFragmentListener != null) {
            mFragmentListener.onTransPort(mBasicInfoBean);
        } else {
            LogUtil.e(TAG, "mFragmentListener 为空!");
        }

        /**加载用户头像*/
        loadUserPhoto(mBasicInfoBean);
        tvNameTextView.setText(mBasicInfoBean.getCustomerName());
        tvPhoneTextView.setText(mBasicInfoBean.getCustomerMobile());
        // The age text brings its own leading space, so a known range gives a double space.
        // Example: sex "1" with range "2" reads "女  25~35岁", while an unknown range leaves "女 "
        // only.
        String agetRange = getAageRange(mBasicInfoBean.getCustomerAgeRange());
        if (StringUtil.isEmpty(mBasicInfoBean.getCustomerSex())) {
            tvSextTextView.setText("性别:未知 " + agetRange);
        } else {
            // Only "0" maps to 男. Every other non-empty value, "1" or anything else, maps to 女.
            if ("0".equals(mBasicInfoBean.getCustomerSex())) {
                tvSextTextView.setText("男 " + agetRange);

            } else {
                tvSextTextView.setText("女 " + agetRange);
            }
        }

        /** 置业顾问设置的备注 */
        if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerRemarkName())) {
            tvRemarkTextView.setText("(" + mBasicInfoBean.getCustomerRemarkName() + ")");
        } else {
            tvRemarkTextView.setText("(设置备注名)");
        }

        tviewSourcetTextView.setText(mBasicInfoBean.getShareSource());
        if (!StringUtil.isEmpty(mBasicInfoBean.getShareSource())) {
            tviewSourcetTextView.setText("来源:" + mBasicInfoBean.getShareSource());
        } else {
            tviewSourcetTextView.setText("来源:未知");
        }

        /** 注册时间 */
        if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerRegisterDate())) {
            tvRegistTimeTextView.setText("");
        } else {
            tvRegistTimeTextView.setText("");
        }
        mRegisterState = mBasicInfoBean.getCustomerIsRegister();

        // These copies feed later steps. mCustomDealState is what loadDatatoView passes to
        // setCustomerDealState, and the two auth fields mirror what setAutState is given.
        mCustomDealState = mBasicInfoBean.getCustomerDealStatus();
        mAuthenticationStatus = mBasicInfoBean.getAuthenticationStatus();
        mAuthenticationPlatformType = mBasicInfoBean.getAuthenticationPlatformType();
    }

    /** 获取"1":"25岁以下","2":"25~35岁","3":"35~45岁","4":"45岁以上" */
    private String getAageRange(String ageRange) {
        // Any code outside "1" to "4", null included, gives an empty suffix, so the sex label then
        // ends right after the sex text.
        String rangeString = "";
        if ("1".equals(ageRange)) {
            rangeString = " 25岁以下";
        } else if ("2".equals(ageRange)) {
            rangeString = " 25~35岁";
        } else if ("3".equals(ageRange)) {
            rangeString = " 35~45岁";
        } else if ("4".equals(ageRange)) {
            rangeString = " 45岁以上";
        }
        return rangeString;
    }

    /** 最近一次记录 */
    public void setAllNewRecordData() {
        // Redraws every record section from mRecordResult. Each section hides its item row and shows its
        // no-data notice when the record is null or all of its checked fields are empty. Single
        // empty fields fall back to placeholder text.
        if (mRecordResult != null) {
            LogUtil.i(TAG, "mRecordResult 不为空");
            // The list object is reused across refreshes, cleared rather than replaced. The
            // previous adapter, which holds the same list, therefore also sees it emptied until
            // the new adapter is set below.
            if (mCustomerRecordOrderDataBeans != null) {
                mCustomerRecordOrderDataBeans.clear();
            } else {
                mCustomerRecordOrderDataBeans = new ArrayList<CustomerRecordOrderDataBean>();
            }

            // A new builder is made on each record draw. onStop needs it to be non-null, so no
            // material submission can happen before the first successful record draw.
            submitIdStringBuilder = new StringBuilder();
            // mBuyFlowId is later passed on by the sign, subscribe, delay, identify and give-up
            // actions in onClick, so it always holds the value from the latest record result.
            mBuyFlowId = mRecordResult.getInfo().getBuyFlowId();
            customerCallBackRecord = mRecordResult.getInfo().getCustomerCallBackRecord();
            customerVisitRecord = mRecordResult.getInfo().getCustomerVisitRecord();
            customerChipsRecord = mRecordResult.getInfo().getCustomerChipsRecord();
            customerBuyRecord = mRecordResult.getInfo().getCustomerBuyRecord();
            customerSignRecord = mRecordResult.getInfo().getCustomerSignRecord();
            customerCalculateRecord = mRecordResult.getInfo().getCustomerCalculateRecord();

            // An empty list is handled like a missing one: the list is hidden and the notice
            // shown. In that case mSubCount and both count labels keep the values from the
            // previous draw.
            if (mRecordResult.getInfo().getCustomerOrderDataRecord() != null && mRecordResult.getInfo().getCustomerOrderDataRecord().size() > 0) {
                /**提交的数目*/
                mSubCount = 0;
                mMetriaListView.setVisibility(View.VISIBLE);
                tvMetrialNoticetTextView.setVisibility(View.GONE);
                LogUtil.i(TAG, "有材料项！");
                // The fragment's own list is filled with the same bean objects. Toggling a row
                // therefore changes the beans inside mRecordResult as well.
                for (CustomerRecordOrderDataBean orderDataRecord : mRecordResult.getInfo().getCustomerOrderDataRecord()) {
                    // The submitted count is rebuilt from the server values, so local toggles that
                    // onStop has not sent yet are dropped when a refresh arrives. Example: tab
                    // values "1", "0", "1" give mSubCount 2 and the labels 共3项材料 and 已提交2项材料.
                    if ("1".equals(orderDataRecord.getOrderDataTabValue())) {
                        mSubCount += 1;
                    }
                    mCustomerRecordOrderDataBeans.add(orderDataRecord);
                }

                tvMatertialCountTextView.setText("共"+mCustomerRecordOrderDataBeans.size() + "项材料");
                tvHaveSubmitMaterialTextView.setText("已提交" + mSubCount + "项材料");

                // A new adapter is created on every refresh and attached to the list, so the list
                // always shows the current mCustomerRecordOrderDataBeans.
                metrialAdapter = new CustomerMetrialAdapter(this.mActivity, mCustomerRecordOrderDataBeans);
                mMetriaListView.setAdapter(metrialAdapter);
                metrialAdapter.notifyDataSetChanged();

            } else {
                LogUtil.i(TAG, "没材料项！");
                mMetriaListView.setVisibility(View.GONE);
                tvMetrialNoticetTextView.setVisibility(View.VISIBLE);
            }

            // Only the next call time, the latest call time and the remark decide visibility. The
            // call count is not part of the test, so a record holding only a count still shows the
            // no-data notice.
            if (customerCallBackRecord != null) {
                if (StringUtil.isEmpty(customerCallBackRecord.getNextCallTime()) && StringUtil.isEmpty(customerCallBackRecord.getRecentyCallBackTime()) && StringUtil.isEmpty(customerCallBackRecord.getRecentyCallBackRemark())) {
                    rlBackItemLayout.setVisibility(View.GONE);
                    tvBackNodataTextView.setVisibility(View.VISIBLE);
                } else {
                    rlBackItemLayout.setVisibility(View.VISIBLE);
                    tvBackNodataTextView.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(customerCallBackRecord.getNextCallTime())) {
                    tvNextBackTimeTextView.setText(customerCallBackRecord.getNextCallTime());
                } else {
                    tvNextBackTimeTextView.setText("未添加");
                }

                /** 回电时间 */
                if (!StringUtil.isEmpty(customerCallBackRecord.getRecentyCallBackTime())) {
                    tvThirdBackTextView.setText(customerCallBackRecord.getRecentyCallBackTime());
                } else {
                    tvThirdBackTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerCallBackRecord.getRecentyCallBackRemark())) {
                    tvBackMarkTextView.setText(customerCallBackRecord.getRecentyCallBackRemark());
                } else {
                    tvBackMarkTextView.setText("未设置");
                }
                // An empty count reads 第0次通话 with no colon, while a count of "3" reads 第3次通话: with
                // one.
                String times = customerCallBackRecord.getCallBackTimes();
                if (StringUtil.isEmpty(times)) {
                    tvVisitTimesTextView.setText("第0次通话");
                } else {
                    tvVisitTimesTextView.setText("第" + times + "次通话:");
                }
            } else {
                rlBackItemLayout.setVisibility(View.GONE);
                tvBackNodataTextView.setVisibility(View.VISIBLE);
            }

            if (customerVisitRecord != null) {

                // Here the visit count is part of the test, so a record holding only a count keeps
                // its row visible and the other fields show their placeholders.
                if (StringUtil.isEmpty(customerVisitRecord.getVisitTimes()) && StringUtil.isEmpty(customerVisitRecord.getNextVisitTime()) && StringUtil.isEmpty(customerVisitRecord.getRecentyVisitTime()) && StringUtil.isEmpty(customerVisitRecord.getRecentyVisitRemark())) {
                    rlVisitItemLayout.setVisibility(View.GONE);
                    tvVisitNodatatTextView.setVisibility(View.VISIBLE);
                } else {
                    rlVisitItemLayout.setVisibility(View.VISIBLE);
                    tvVisitNodatatTextView.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(customerVisitRecord.getNextVisitTime())) {
                    tvNextVisitTimeTextView.setText(customerVisitRecord.getNextVisitTime());
                } else {
                    tvNextVisitTimeTextView.setText("未添加");
                }

                /** 到访时间 */
                if (!StringUtil.isEmpty(customerVisitRecord.getRecentyVisitTime())) {
                    tvSecondVisitTextView.setText(customerVisitRecord.getRecentyVisitTime());
                } else {
                    tvSecondVisitTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerVisitRecord.getRecentyVisitRemark())) {
                    tvVistRemarkTextView.setText(customerVisitRecord.getRecentyVisitRemark());
                } else {
                    tvVistRemarkTextView.setText("未设置");
                }

                String times = customerVisitRecord.getVisitTimes();
                if (StringUtil.isEmpty(times)) {
                    tvComeVisitTimestTextView.setText("第0次到访");
                } else {
                    tvComeVisitTimestTextView.setText("第" + times + "次到访:");
                }
            } else {
                rlVisitItemLayout.setVisibility(View.GONE);
                tvVisitNodatatTextView.setVisibility(View.VISIBLE);
            }

            if (customerChipsRecord != null) {
                // All four chips fields must be empty before the row is replaced by the no-data
                // notice. Each non-empty field is shown as sent, and each empty one reads 未知.
                if (StringUtil.isEmpty(customerChipsRecord.getChipsApplyTime()) && StringUtil.isEmpty(customerChipsRecord.getChipsTypeDesc()) && StringUtil.isEmpty(customerChipsRecord.getChipsTypeMoney()) && StringUtil.isEmpty(customerChipsRecord.getChipsChannelDesc())) {
                    rlIdentiItemLayout.setVisibility(View.GONE);
                    tvIdentiNodatatTextView.setVisibility(View.VISIBLE);

                } else {
                    rlIdentiItemLayout.setVisibility(View.VISIBLE);
                    tvIdentiNodatatTextView.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(customerChipsRecord.getChipsApplyTime())) {
                    tvIdentifyTimetTextView.setText(customerChipsRecord.getChipsApplyTime());
                } else {
                    tvIdentifyTimetTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerChipsRecord.getChipsChannelDesc())) {
                    // Only the exact value "OFFLINE" maps to 线下认筹. Any other non-empty channel,
                    // whatever it holds, is shown as 微认筹.
                    if ("OFFLINE".equals(customerChipsRecord.getChipsChannelDesc())) {
                        tvIdentifyChannelTextView.setText("线下认筹");
                    } else {
                        tvIdentifyChannelTextView.setText("微认筹");
                    }
                } else {
                    tvIdentifyChannelTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerChipsRecord.getChipsTypeDesc())) {
                    tvIdentifyMethodtTextView.setText(customerChipsRecord.getChipsTypeDesc());
                } else {
                    tvIdentifyMethodtTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerChipsRecord.getChipsTypeMoney())) {
                    // The amount is shown as the server sent it, with 元 appended and no number
                    // formatting.
                    tvFirstMoneyTextView.setText(customerChipsRecord.getChipsTypeMoney() + "元");
                } else {
                    tvFirstMoneyTextView.setText("未知");
                }
            } else {
                rlIdentiItemLayout.setVisibility(View.GONE);
                tvIdentiNodatatTextView.setVisibility(View.VISIBLE);
            }

            // The reminder times come from the basic info, not from the record result.
            // UpdateBasicCusotomerInfoTask does not call this method, so a basic-info refresh
            // alone leaves these labels unchanged, and ModifyNoticeTimeTask writes them directly
            // instead.
            if (mBasicInfoBean != null) {
                if (!StringUtil.isEmpty(mBasicInfoBean.getNextCallTime())) {
                    tvPhoneTimeTextView.setText(mBasicInfoBean.getNextCallTime());
                } else {
                    tvPhoneTimeTextView.setText("未设置");
                }

                if (!StringUtil.isEmpty(mBasicInfoBean.getNextVisitTime())) {
                    tvVisitTimeTextView.setText(mBasicInfoBean.getNextVisitTime());
                } else {
                    tvVisitTimeTextView.setText("未设置");
                }

                // The clear control's visibility is decided by comparing label text with the
                // placeholder 未设置. That placeholder must therefore stay identical here, in onClick
                // and in ModifyNoticeTimeTask.
                if ("未设置".equals(tvVisitTimeTextView.getText().toString()) && "未设置".equals(tvPhoneTimeTextView.getText().toString())) {
                    tvCleanNoticeTextView.setVisibility(View.GONE);
                } else {
                    tvCleanNoticeTextView.setVisibility(View.VISIBLE);
                }
            }

            if (customerBuyRecord != null) {
                // The row is hidden only when the house source, the apply time and the due date
                // are all empty. An empty house source reads 暂无, and the other two read 未知.
                if (StringUtil.isEmpty(customerBuyRecord.getHouseSourceDesc()) && StringUtil.isEmpty(customerBuyRecord.getBuyApplyTime()) && StringUtil.isEmpty(customerBuyRecord.getSignDueDate())) {
                    rlSubItemLayout.setVisibility(View.GONE);
                    tvSubNodataTextView.setVisibility(View.VISIBLE);
                } else {
                    rlSubItemLayout.setVisibility(View.VISIBLE);
                    tvSubNodataTextView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(customerBuyRecord.getHouseSourceDesc())) {
                    tvSubHouseSourceTextView.setText(customerBuyRecord.getHouseSourceDesc());
                } else {
                    tvSubHouseSourceTextView.setText("暂无");
                }

                if (!StringUtil.isEmpty(customerBuyRecord.getBuyApplyTime())) {
                    tvSubTimeTextView.setText(customerBuyRecord.getBuyApplyTime());
                } else {
                    tvSubTimeTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerBuyRecord.getSignDueDate())) {
                    tvSubSignStopTextView.setText(customerBuyRecord.getSignDueDate());
                } else {
                    tvSubSignStopTextView.setText("未知");
                }
            } else {
                rlSubItemLayout.setVisibility(View.GONE);
                tvSubNodataTextView.setVisibility(View.VISIBLE);
            }

            if (customerSignRecord != null) {
                // Same three-field test as the buy record, using the sign apply time instead of
                // the buy apply time.
                if (StringUtil.isEmpty(customerSignRecord.getHouseSourceDesc()) && StringUtil.isEmpty(customerSignRecord.getSignApplyTime()) && StringUtil.isEmpty(customerSignRecord.getSignDueDate())) {
                    rlSignItemlLayout.setVisibility(View.GONE);
                    tvSignNodatatTextView.setVisibility(View.VISIBLE);

                } else {
                    rlSignItemlLayout.setVisibility(View.VISIBLE);
                    tvSignNodatatTextView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(customerSignRecord.getHouseSourceDesc())) {
                    tvHouseSourcetTextView.setText(customerSignRecord.getHouseSourceDesc());
                } else {
                    tvHouseSourcetTextView.setText("暂无");
                }

                if (!StringUtil.isEmpty(customerSignRecord.getSignApplyTime())) {
                    tvSignApplayTimetTextView.setText(customerSignRecord.getSignApplyTime());
                } else {
                    tvSignApplayTimetTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerSignRecord.getSignDueDate())) {
                    tvDelaySignTimeTextView.setText(customerSignRecord.getSignDueDate());
                } else {
                    tvDelaySignTimeTextView.setText("未知");
                }

            } else {
                rlSignItemlLayout.setVisibility(View.GONE);
                tvSignNodatatTextView.setVisibility(View.VISIBLE);
            }

            if (customerCalculateRecord != null) {
                // All six listed fields must be empty for the no-data notice. The pay type is not
                // among them, so it alone cannot keep the row visible.
                if (StringUtil.isEmpty(customerCalculateRecord.getCalculateTime()) && StringUtil.isEmpty(customerCalculateRecord.getHouseType()) && StringUtil.isEmpty(customerCalculateRecord.getArea()) && StringUtil.isEmpty(customerCalculateRecord.getTotalPrice()) && StringUtil.isEmpty(customerCalculateRecord.getPayMonth()) && StringUtil.isEmpty(customerCalculateRecord.getIntentionStrength())) {
                    rLHouseCItemLayout.setVisibility(View.GONE);
                    tvHouseNodatatTextView.setVisibility(View.VISIBLE);
                } else {
                    rLHouseCItemLayout.setVisibility(View.VISIBLE);
                    tvHouseNodatatTextView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(customerCalculateRecord.getCalculateTime())) {
                    tvHouseTimetTextView.setText(customerCalculateRecord.getCalculateTime());
                } else {
                    tvHouseTimetTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerCalculateRecord.getHouseType())) {
                    tvHouseTypetTextView.setText(customerCalculateRecord.getHouseType());
                } else {
                    tvHouseTypetTextView.setText("未知");
                }

                if (!StringUtil.isEmpty(customerCalculateRecord.getArea())) {
                    // A present area gets m² appended with no space, while an absent one shows "0
                    // m²" with a space.
                    tvAreaTextView.setText(customerCalculateRecord.getArea() + "m²");
                } else {
                    tvAreaTextView.setText("0 m²");
                }

                if (!StringUtil.isEmpty(customerCalculateRecord.getTotalPrice())) {
                    tvTotalPricetTextView.setText(customerCalculateRecord.getTotalPrice() + "元");
                } else {
                    tvTotalPricetTextView.setText("未知");
                }

                // The pay type decides whether the monthly row shows: "0" shows it, and "1" and
                // "2" hide it. An empty or any other value changes neither the label nor the row,
                // which keep whatever the previous draw set.
                if (!StringUtil.isEmpty(customerCalculateRecord.getPayType())) {
                    if ("0".equals(customerCalculateRecord.getPayType())) {
                        tvPayTypeTextView.setText("按揭");
                        llPayMounthLayout.setVisibility(View.VISIBLE);
                    } else if ("1".equals(customerCalculateRecord.getPayType())) {
                        tvPayTypeTextView.setText("一次性");
                        llPayMounthLayout.setVisibility(View.GONE);
                    } else if ("2".equals(customerCalculateRecord.getPayType())) {
                        tvPayTypeTextView.setText("分期");
                        llPayMounthLayout.setVisibility(View.GONE);
                    }
                }

                if (!StringUtil.isEmpty(customerCalculateRecord.getPayMonth())) {
                    tvPayMouthtTextView.setText(customerCalculateRecord.getPayMonth() + "元");
                } else {
                    tvPayMouthtTextView.setText("未知");
                }

                /**
                 * "1":"高意向","2":"低意向",其他不显示
                 */
                String levelString = customerCalculateRecord.getIntentionStrength();
                if ("1".equals(levelString)) {
                    tvIntentionTextView.setVisibility(View.VISIBLE);
                    tvIntentionTextView.setText("高意向");
                } else if ("2".equals(levelString)) {
                    tvIntentionTextView.setVisibility(View.VISIBLE);
                    tvIntentionTextView.setText("低意向");
                } else {
                    tvIntentionTextView.setVisibility(View.GONE);
                }
            } else {
                rLHouseCItemLayout.setVisibility(View.GONE);
                tvHouseNodatatTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws the two-part auth row and the auth-apply button from three server strings. The
     * platform type alone can make the row visible; authState then adds or hides the second label
     * and enables or disables the button.
     */
    private void setAutState(String authState, String authenticationPlatformType, String authenticationType) {
        // With neither value present, the row is hidden and applying is allowed.
        if (StringUtil.isEmpty(authenticationPlatformType) && StringUtil.isEmpty(authState)) {
            llAuthStateLayout.setVisibility(View.GONE);
            btnAuthApplayButton.setEnabled(true);
            btnAuthApplayButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
        } else {
            boolean platFormState = false;
            // A non-empty platform type always shows the row with that text and sets
            // platFormState, which keeps the row visible through every authState branch below.
            if (!StringUtil.isEmpty(authenticationPlatformType)) {
                llAuthStateLayout.setVisibility(View.VISIBLE);
                tvAuthState1tTextView.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(authenticationPlatformType)) {
                    tvAuthState1tTextView.setText("平台推荐");
                } else {
                    tvAuthState1tTextView.setText(authenticationPlatformType);
                }

                platFormState = true;
            } else {
                llAuthStateLayout.setVisibility(View.GONE);
                tvAuthState1tTextView.setVisibility(View.GONE);
            }

            // An authState outside AUDIT, WAIT, REFUSE and UNAPPLY changes nothing here, so the
            // button keeps the state from the previous call or from the layout.
            if (!StringUtil.isEmpty(authState)) {
                // AUDIT shows the second label with authenticationType. With no type and no
                // platform text, the row is hidden again. Either way the apply button is disabled.
                if ("AUDIT".equals(authState)) {
                    llAuthStateLayout.setVisibility(View.VISIBLE);
                    tvAuthState2TextView.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(authenticationType)) {
                        tvAuthState2TextView.setText(authenticationType);
                    } else {
                        if (!platFormState) {
                            llAuthStateLayout.setVisibility(View.GONE);
                        }
                    }
                    btnAuthApplayButton.setEnabled(false);
                    btnAuthApplayButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                } else if ("WAIT".equals(authState)) {
                    if (!platFormState) {
                        llAuthStateLayout.setVisibility(View.GONE);
                    }
                    tvAuthState2TextView.setVisibility(View.GONE);
                    btnAuthApplayButton.setEnabled(false);
                    btnAuthApplayButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                } else if ("REFUSE".equals(authState)) {
                    if (!platFormState) {
                        llAuthStateLayout.setVisibility(View.GONE);
                    }
                    tvAuthState2TextView.setVisibility(View.GONE);
                    btnAuthApplayButton.setEnabled(true);
                    btnAuthApplayButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                } else if ("UNAPPLY".equals(authState)) {
                    if (!platFormState) {
                        llAuthStateLayout.setVisibility(View.GONE);
                    }
                    btnAuthApplayButton.setEnabled(true);
                    btnAuthApplayButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                }
            }
        }

    }

    /**
     * 根据客户成交状态设置各记录区域和操作按钮
     */
    private void setCustomerDealState(String state) {
        // realState stays empty for an empty state, for 999 and for codes with no case, and an
        // empty value hides the status label at the end.
        String realState = "";
        try {
            if (!StringUtil.isEmpty(state)) {
                // A non-numeric state throws NumberFormatException, which the outer handler
                // catches: it is logged and the status label is left as it was. Example: the
                // initial "-1" parses to -1, which has no case and takes the default branch.
                int pState = Integer.parseInt(state);
                LogUtil.i(TAG, "客户状态:___________:" + state);
                // Every branch sets the visibility of all eleven sections and the enabled state of
                // the sign and delay buttons, so those never carry over from an earlier state. The
                // identify and subscribe buttons are left alone in cases 0, 7, 999 and default.
                // identifyState changes only in cases 0, 1, 2, 4, 7, 999 and default, and the
                // identify button text only in 4 and 7.
                switch (pState) {
                // Only the follow-up sections and the action row show. The deal sections stay
                // hidden and both sign buttons are off.
                case 0:
                    realState = "注册";
                    identifyState = 2;
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.GONE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // Same sections as case 0, but here the identify and subscribe buttons are
                // explicitly enabled.
                case 1:
                    realState = "来电";
                    identifyState = 2;
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.GONE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);
                    /*********************/
                    btnGotoIdentifybButton.setEnabled(true);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnGotoSuButton.setEnabled(true);
                    btnGotoSuButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // Same as case 1. It also overwrites the registration-time label, which
                // setBasicUserData leaves empty, with 未注册.
                case 2:
                    identifyState = 2;
                    realState = "到访";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.GONE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);

                    /*********************/
                    tvRegistTimeTextView.setText("未注册");
                    btnGotoIdentifybButton.setEnabled(true);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnGotoSuButton.setEnabled(true);
                    btnGotoSuButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // The identification record appears, every action button is greyed out and the
                // give-up button is hidden. identifyState keeps whatever value it had before.
                case 3:
                    realState = "认筹审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    break;
                // The only state that sets identifyState to 1, so the identify button now opens
                // selection list mode 1 in onClick. Its caption becomes 退认筹 and stays so until
                // case 7 sets 去认筹 again.
                case 4:
                    realState = "已认筹";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    identifyState = 1;
                    btnGotoIdentifybButton.setText("退认筹");
                    /*********************/
                    btnGotoIdentifybButton.setEnabled(true);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnGotoSuButton.setEnabled(true);
                    btnGotoSuButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // Same layout as case 3: the identification record shows, everything else that
                // acts is disabled, and identifyState is left unchanged.
                case 6:
                    realState = "退筹审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // The sign and delay buttons are first disabled and then enabled, so they end up
                // enabled. The give-up button is visible again.
                case 7:
                    realState = "已退筹";
                    identifyState = 2;
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    btnGotoIdentifybButton.setText("去认筹");
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(true);
                    btnSingButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnDelaySignButton.setEnabled(true);
                    btnDelaySignButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    break;
                // The apply row, the material list and the subscription record become visible, but
                // all four action buttons are disabled.
                case 9:
                    realState = "认购审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.VISIBLE);
                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);
                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);

                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    break;
                // Sign and delay are enabled while identify and subscribe are disabled, and the
                // give-up button is hidden.
                case 10:
                    realState = "已认购";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);

                    tvSignRecordLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.VISIBLE);
                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);
                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(true);
                    btnSingButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnDelaySignButton.setEnabled(true);
                    btnDelaySignButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);

                    break;
                // From this state on the sign record section is visible. In 11, 12 and 15 every
                // action button is disabled, while 13 enables sign and delay again.
                case 11:
                    realState = "认购撤销审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);
                    llApplyLayout.setVisibility(View.VISIBLE);
                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);
                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    break;
                case 12:
                    realState = "延期审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);
                    llApplyLayout.setVisibility(View.VISIBLE);

                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);
                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);

                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    break;
                case 13:
                    realState = "已延期";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);
                    llApplyLayout.setVisibility(View.VISIBLE);
                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);

                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);

                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    btnSingButton.setEnabled(true);
                    btnSingButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    btnDelaySignButton.setEnabled(true);
                    btnDelaySignButton.setBackgroundResource(R.drawable.common_btn_bg_blue_select);
                    break;
                case 15:
                    realState = "签约审核中";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);
                    llApplyLayout.setVisibility(View.VISIBLE);

                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);

                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);

                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // llApplyLayout is first shown and later hidden in this branch, so the signed
                // state ends without the sign and delay row.
                case 16:
                    realState = "已签约";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);
                    llApplyLayout.setVisibility(View.VISIBLE);
                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);

                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);

                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    llApplyLayout.setVisibility(View.GONE);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    break;
                // The whole action row is hidden, and the restore row is the only control left
                // that changes the state.
                case 18:
                    realState = "放弃维护";
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    // 不能放弃维护
                    llActionStateLayout.setVisibility(View.GONE);
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);

                    llRebackMaintainLayout.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);

                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // Same sections as the signed state, with the apply row hidden directly.
                case 99:
                    realState = "已回款";
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    // 不能放弃维护
                    btnGiveUpMainttainbButton.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.VISIBLE);

                    llMaintainSubmitMainLayout.setVisibility(View.VISIBLE);
                    llSubcriptionLayout1.setVisibility(View.VISIBLE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGotoIdentifybButton.setEnabled(false);
                    btnGotoIdentifybButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnGotoSuButton.setEnabled(false);
                    btnGotoSuButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    break;
                // Same as default: identifyState becomes 2 and the label is empty, which hides the
                // status text.
                case 999:
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);
                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);
                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);
                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    identifyState = 2;
                    realState = "";
                    break;
                default:
                    llRebackMaintainLayout.setVisibility(View.GONE);
                    llApplyLayout.setVisibility(View.GONE);

                    llMaintainSubmitMainLayout.setVisibility(View.GONE);
                    tvSignRecordLayout.setVisibility(View.GONE);
                    llSubcriptionLayout1.setVisibility(View.GONE);

                    llIdentifyLayout.setVisibility(View.VISIBLE);
                    llBackRecordLayout.setVisibility(View.VISIBLE);
                    llVisitLayout.setVisibility(View.VISIBLE);
                    llHouseCaculateLayout.setVisibility(View.VISIBLE);
                    llActionStateLayout.setVisibility(View.VISIBLE);
                    btnGiveUpMainttainbButton.setVisibility(View.VISIBLE);

                    btnSingButton.setEnabled(false);
                    btnSingButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);
                    btnDelaySignButton.setEnabled(false);
                    btnDelaySignButton.setBackgroundResource(R.drawable.customer_btn_gray_disable);

                    identifyState = 2;
                    realState = "";
                    break;
                }
            }

            // An empty label hides the status text. This branch sets the text and makes it
            // visible again.
            if (StringUtil.isEmpty(realState)) {
                tvAuthtTextView.setVisibility(View.GONE);
            } else {
                tvAuthtTextView.setText(realState);
                tvAuthtTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception inside the switch ends the method here with a log line, and the
            // remaining lines of that branch and the label update are skipped.
            LogUtil.e(TAG, "设置客户状态出错");
        }

    }

    /**
     * Registers this fragment on every interactive view. onClick then chooses what to do by view
     * id, so a view added here also needs a matching case there before a tap does anything.
     */
    private void setListener() {
        ivEditImageView.setOnClickListener(this);
        ivPoneImageView.setOnClickListener(this);
        ivMessImageView.setOnClickListener(this);

        /** 清除提醒 */
        ivPhoneDelImageView.setOnClickListener(this);
        ivVisitDelImageView.setOnClickListener(this);

        tvCleanNoticeTextView.setOnClickListener(this);

        btnSingButton.setOnClickListener(this);
        btnDelaySignButton.setOnClickListener(this);
        llRebackMaintainLayout.setOnClickListener(this);
        // Taps on material rows go to onItemClick rather than onClick.
        mMetriaListView.setOnItemClickListener(this);

        /**
         * 签约记录
         */
        tvSignRecordLayout.setOnClickListener(this);

        /**
         * 认购记录
         */
        llSubcriptionLayout1.setOnClickListener(this);
        /**
         * 认筹记录
         */
        llIdentifyLayout.setOnClickListener(this);
        /**
         * 回电反馈记录
         */
        llBackRecordLayout.setOnClickListener(this);
        /**
         * 到访反馈记录
         */
        llVisitLayout.setOnClickListener(this);
        /**
         * 置业顾问房屋计算
         */
        llHouseCaculateLayout.setOnClickListener(this);

        /**
         * 认证申请按钮状态栏
         */
        llAuthStateLayout.setOnClickListener(this);
        /**
         * 状态操作按钮控件
         */
        llActionStateLayout.setOnClickListener(this);

        /**
         * 恢复维护
         */
        btnRebackMaintainButton.setOnClickListener(this);

        /**
         * 状态操作按钮
         */
        /** 去认筹 */
        btnGotoIdentifybButton.setOnClickListener(this);
        /** 去认购 */
        btnGotoSuButton.setOnClickListener(this);
        /** 去认证申请 */
        btnAuthApplayButton.setOnClickListener(this);
        /** 放弃维护 */
        btnGiveUpMainttainbButton.setOnClickListener(this);
        /***********************************************************************************************/
        ivCheckRecordiImageView.setOnClickListener(this);
        ivCheckVisitImageView.setOnClickListener(this);
        ivAddCacultateRecordImageView.setOnClickListener(this);

        /**
         * 整体点击
         */
        /* 房屋计算item */
        rLHouseCItemLayout.setOnClickListener(this);
        rlSubItemLayout.setOnClickListener(this);
        rlBackItemLayout.setOnClickListener(this);
        rlVisitItemLayout.setOnClickListener(this);
        rlIdentiItemLayout.setOnClickListener(this);
        rlSignItemlLayout.setOnClickListener(this);

        /**
         * 来电到访提醒
         */
        rlPhoneNoticeLayout.setOnClickListener(this);
        rlVisitNoticeLayout.setOnClickListener(this);

    }

    /**
     * One switch on the view id handles every click. Most branches navigate with the customer id,
     * mBuyFlowId and the cached records. The reminder branches set handleType and maintainType
     * before opening the picker or starting the task that reads them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_maintain_basic_edit_img:
            // -1 is passed for any value that is empty or could not be parsed. The three parses
            // share one try, so a bad value also skips the ones after it. Example: a sex of "x"
            // leaves both sexType and ageRage at -1 even when the age range is valid.
            int cState = -1;
            int sexType = -1;
            int ageRage = -1;
            try {
                if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerDealStatus())) {
                    cState = Integer.parseInt(mBasicInfoBean.getCustomerDealStatus());
                }

                if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerSex())) {
                    sexType = Integer.parseInt(mBasicInfoBean.getCustomerSex());
                }

                if (!StringUtil.isEmpty(mBasicInfoBean.getCustomerAgeRange())) {
                    ageRage = Integer.parseInt(mBasicInfoBean.getCustomerAgeRange());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "获取性别或客户状态出错");
            }
            // Mode 2 is passed together with every editable field of the current basic info and
            // the customer id.
            AddCustomerBasicActivity.actionToAddBasicAct(this.mActivity, 2, cState, mBasicInfoBean.getCustomerName(), sexType, mBasicInfoBean.getCustomerRemarkName(), mBasicInfoBean.getCustomerRemarkContent(), mBasicInfoBean.getCustomerMobile(), ageRage, mBasicInfoBean.getCustomerId());
            break;
        case R.id.user_maintain_basic_phone_title_img:
            if (mBasicInfoBean != null) {
                // ACTION_CALL dials at once, with no confirmation step, and on Android it needs
                // the CALL_PHONE permission.
                Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mBasicInfoBean.getCustomerMobile()));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
            break;

        case R.id.user_maintain_basic_mess_img:

            if (mBasicInfoBean != null) {
                // The app-wide selection list is emptied and then refilled with just this
                // customer, so it holds exactly one entry when the chat screen starts in SMS mode.
                if (this.mActivity.getAppContext().mAppSelectAuthClientListItemBeans != null && this.mActivity.getAppContext().mAppSelectAuthClientListItemBeans.size() > 0) {
                    this.mActivity.getAppContext().mAppSelectAuthClientListItemBeans.clear();
                }

                MyAuthClientListItemBean myAuthClientListItemBean = new MyAuthClientListItemBean();
                myAuthClientListItemBean.setCustomerRemarkName(mBasicInfoBean.getCustomerRemarkName());
                myAuthClientListItemBean.setCustomerMobile(mBasicInfoBean.getCustomerMobile());
                myAuthClientListItemBean.setCustomerId(mBasicInfoBean.getCustomerId());

                this.mActivity.getAppContext().mAppSelectAuthClientListItemBeans.add(myAuthClientListItemBean);

                Intent messIntent = new Intent(this.mActivity, MultiPlayerChatActivity.class);
                messIntent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);
                messIntent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_SINGLE);
                messIntent.putExtra("MESSAGE_TYPE_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_TYPE_SMS);
                startActivity(messIntent);

            }
            break;

        case R.id.user_maintain_basic_reback_maintain_btn:
            LogUtil.i(TAG, "恢复维护");
            // Calls the same API as giving up, with a null second argument. On success the task
            // reloads basic info, which redraws the deal state.
            mRebackUserMaintainTask = (RebackUserMaintainTask) new RebackUserMaintainTask().execute(new String[] { mCustomerId, null });
            break;

        case R.id.user_maintain_basic_apply_btn:
            // Mode 1 here and mode 2 for the subscribe button open the same screen with the same
            // customer, flow id, due date and needed house.
            SignAppalyAndSubScriptionBasicActivity.actionToSignAppalyAndSubScriptionBasicAct(mActivity, 1, mCustomerId, mBuyFlowId, mSignDudate, mNeedHouse);
            break;

        case R.id.user_maintain_basic_deplay_apply_btn:

            ChoosedBean delayBean = new ChoosedBean();
            delayBean.setCustomerId(mCustomerId);
            delayBean.setBuyFlowId(mBuyFlowId);
            // The due date comes from the buy record cached by the last record draw, not from
            // mSignDudate.
            delayBean.setSignDueDate(customerBuyRecord.getSignDueDate());
            LogUtil.i(TAG, "签约截止时间： " + customerBuyRecord.getSignDueDate());
            ReasonEditActivity.actionToReasonEditAct(mActivity, delayBean, ReasonEditActivity.TYPE_DELAY_SIGN);
            break;

        case R.id.user_maintain_basic_sign_record_info_layout:
            CustormerSignRecordActivity.actionToCustormerSignRecordAct(mActivity, 12, mCustomerId);
            break;

        case R.id.user_maintain_basic_subscripiton_info_layout:
            CustormerSignRecordActivity.actionToCustormerSignRecordAct(mActivity, 11, mCustomerId);
            break;

        case R.id.user_maintain_basic_identification_info_layout:
            IdentificationRecordActivity.actionStart(mActivity, mCustomerId);
            break;

        case R.id.user_maintain_basic_noitification_clear:
            // isShowDelBtn toggles edit mode. The first tap shows both delete icons and relabels
            // the control 完成, and the next tap hides them and restores 清除.
            if (isShowDelBtn) {
                ivPhoneDelImageView.setVisibility(View.GONE);
                ivVisitDelImageView.setVisibility(View.GONE);
                tvCleanNoticeTextView.setText("清除");
                isShowDelBtn = false;
            } else {
                tvCleanNoticeTextView.setText("完成");
                ivPhoneDelImageView.setVisibility(View.VISIBLE);
                ivVisitDelImageView.setVisibility(View.VISIBLE);
                isShowDelBtn = true;
            }
            // Checked again after the toggle so the control disappears once both reminders read
            // 未设置.
            if ("未设置".equals(tvVisitTimeTextView.getText().toString()) && "未设置".equals(tvPhoneTimeTextView.getText().toString())) {
                tvCleanNoticeTextView.setVisibility(View.GONE);
            } else {
                tvCleanNoticeTextView.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.user_maintain_basic_noitification_phone_layout:
            // Both type fields are set before the picker opens because onTimeSet reads them from
            // the fragment when it starts ModifyNoticeTimeTask. Opening the other reminder's
            // picker before confirming this one changes what the pending choice sends.
            handleType = NOTICE_TIME_MODIFY;
            maintainType = MAINTAIN_PHONE_TYPE;
            showPicker(tvPhoneTimeTextView);
            break;

        case R.id.user_maintain_basic_noitification_phone_delete:
            handleType = NOTICE_TIME_DEL;
            maintainType = MAINTAIN_PHONE_TYPE;
            // Deleting needs no picker: the current Date string fills the time argument and the
            // request goes out at once.
            mModifyNoticeTimeTask = (ModifyNoticeTimeTask) new ModifyNoticeTimeTask().execute(new String[] { handleType + "", mCustomerId, maintainType + "", new Date().toString() });

            break;

        case R.id.user_maintain_basic_noitification_visit_layout:
            handleType = NOTICE_TIME_MODIFY;
            maintainType = MAINTAIN_VISIT_TYPE;
            showPicker(tvVisitTimeTextView);
            break;

        case R.id.user_maintain_basic_noitification_visit_delete:
            handleType = NOTICE_TIME_DEL;
            maintainType = MAINTAIN_VISIT_TYPE;
            mModifyNoticeTimeTask = (ModifyNoticeTimeTask) new ModifyNoticeTimeTask().execute(new String[] { handleType + "", mCustomerId, maintainType + "", new Date().toString() });
            break;

        /**
         * 回电反馈记录
         */
        case R.id.user_maintain_basic_visit_record_add_img:
            // The add screen receives the record type, the whole basic-info bean and the current
            // count, with "0" when no call-back record exists.
            Intent backIntent = new Intent(mActivity, AddVisitRecordActivity.class);
            backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA", AddVisitRecordActivity.RETURN_TYPE);
            Bundle backBundle = new Bundle();
            backBundle.putSerializable("USERBASICINFO_EXTRA", mBasicInfoBean);
            backIntent.putExtras(backBundle);
            if (customerCallBackRecord != null) {
                backIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", customerCallBackRecord.getCallBackTimes());
            } else {
                backIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", "0");
            }

            // Started on the host activity with request code 4, so the result is delivered to the
            // activity's onActivityResult rather than to this fragment.
            mActivity.startActivityForResult(backIntent, 4);
            break;

        case R.id.user_maintain_basic_visit_record_info_layout:
            String countBack = "0";
            if (customerCallBackRecord != null) {
                countBack = customerCallBackRecord.getCallBackTimes();
            }
            VisitReturnRecordActivity.actionStart(mActivity, mCustomerId, "2", AddVisitRecordActivity.RETURN_TYPE, mBasicInfoBean, countBack);
            break;

        /**
         * 到场记录
         */
        case R.id.user_maintain_basic_come_visit_add_img:
            Intent comeIntent = new Intent(mActivity, AddVisitRecordActivity.class);
            comeIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA", AddVisitRecordActivity.VISIT_TYPE);
            Bundle comeBundle = new Bundle();
            comeBundle.putSerializable("USERBASICINFO_EXTRA", mBasicInfoBean);
            comeIntent.putExtras(comeBundle);

            if (customerVisitRecord != null) {
                comeIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", customerVisitRecord.getVisitTimes());
            } else {
                comeIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", "0");
            }
            // Same request code 4 as the call-back screen, so the activity's result handling
            // cannot tell the two apart by the code alone.
            mActivity.startActivityForResult(comeIntent, 4);
            break;

        case R.id.user_maintain_basic_come_visit_info_layout:
            String countVisit = "0";
            if (customerVisitRecord != null) {
                countVisit = customerVisitRecord.getVisitTimes();
            }
            VisitReturnRecordActivity.actionStart(mActivity, mCustomerId, "3", AddVisitRecordActivity.VISIT_TYPE, mBasicInfoBean, countVisit);

            break;

        /**
         * 置业顾问房屋计算
         */
        case R.id.user_maintain_basic_housetitle_calculate_info_layout:
            LogUtil.i(TAG, "______:" + mCustomerId);
            CalculateRecordActivity.actionStart(mActivity, mCustomerId, mBasicInfoBean.getSessionId(), "30");
            break;

        /**
         * 状态栏
         */
        case R.id.user_maintain_basic_go_identification_btn:
            // identifyState picks the action. 1, set only by deal state 4, opens selection list
            // mode 1 with the flow id. 2 opens the identification screen with the cached chips
            // amount, or "0" when there is no record or no amount. With -1, before any state that
            // sets it, the tap does nothing.
            if (identifyState == 1) {
                ChoosedBean identifyBean = new ChoosedBean();
                identifyBean.setCustomerId(mCustomerId);
                identifyBean.setBuyFlowId(mBuyFlowId);
                ListSingleItemSelectActivity.actionToListSingleItemSelectAct(mActivity, 1, identifyBean);
            } else if (identifyState == 2) {
                if (customerChipsRecord != null) {
                    if (!StringUtil.isEmpty(customerChipsRecord.getChipsTypeMoney())) {
                        GoToIdentificationActivity.actionToGoToIdentificationAct(mActivity, mCustomerId, customerChipsRecord.getChipsTypeMoney());
                    } else {
                        GoToIdentificationActivity.actionToGoToIdentificationAct(mActivity, mCustomerId, "0");
                    }
                } else {
                    GoToIdentificationActivity.actionToGoToIdentificationAct(mActivity, mCustomerId, "0");
                }
            }
            break;

        case R.id.user_maintain_basic_go_subcription_btn:
            SignAppalyAndSubScriptionBasicActivity.actionToSignAppalyAndSubScriptionBasicAct(mActivity, 2, mCustomerId, mBuyFlowId, mSignDudate, mNeedHouse);
            break;

        case R.id.user_maintain_basic_go_apply_identification_btn:
            Intent authIntent = new Intent(mActivity, MyAuthApplyActivity.class);
            authIntent.putExtra("vipUserId", mCustomerId);
            authIntent.putExtra("memberType", "ONLINE");
            // Uses request code 4 as well, so an auth result also reaches the activity rather than
            // this fragment.
            mActivity.startActivityForResult(authIntent, 4);
            break;

        case R.id.user_maintain_basic_giveup_maintenance_apply_btn:
            ChoosedBean giveUpChoosedBean = new ChoosedBean();
            giveUpChoosedBean.setCustomerId(mCustomerId);
            giveUpChoosedBean.setBuyFlowId(mBuyFlowId);
            giveUpChoosedBean.setChooseName(mBasicInfoBean.getCustomerRemarkName());
            // Opens selection list mode 4, with the customer's remark name as the chosen name.
            ListSingleItemSelectActivity.actionToListSingleItemSelectAct(mActivity, 4, giveUpChoosedBean);
            break;

        case R.id.title_img_right:
            HouseSourceActivityA.actionStart(mActivity);
            break;
        }

    }

    /**
     * Entry point for the host to trigger refreshes by action code. Only Integer values are
     * handled, and any other object is ignored after the base call.
     */
    @Override
    public void updateData(Object object) {
        super.updateData(object);
        if (object instanceof Integer) {
            // Example: Integer 1 starts the record task and falls through to start the basic-info
            // task as well, 3 starts only the basic-info task, and any other number does nothing.
            int action = Integer.parseInt(object.toString());
            switch (action) {
            case UPDATE_RECENTLY_RECORD_STATE:
                LogUtil.i(TAG, "更新最近一条记录");
                mRencentlyRecordTask = (UdpateRencentlyRecordTask) new UdpateRencentlyRecordTask().execute(new String[] { mCustomerId });
                // 继续往下执行，同时刷新基本信息

            case UPATE_APPLY_AUTH_STATE:
                LogUtil.i(TAG, "更新认证状态");
                mBasicCusotomerInfoTask = (UpdateBasicCusotomerInfoTask) new UpdateBasicCusotomerInfoTask().execute(new String[] { mCustomerId });
                break;

            default:
                break;
            }
        }
    }

    /** 设置客户头像 */
    public void loadUserPhoto(final GetMaintianUserBasicInfoCustomerBean basicInfoBean) {
        // The listener picks the final image. A loaded bitmap is drawn round, while a failure or a
        // null bitmap falls back to a default avatar chosen by sex.
        ImageLoadUtil.getInstance().load(basicInfoBean.getCustomerImageUrl(), ivPhotoImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // An empty sex or "0" gives the male default and any other value the female one,
                // matching the 男 and 女 mapping in setBasicUserData.
                if (StringUtil.isEmpty(mBasicInfoBean.getCustomerSex()) || "0".equals(basicInfoBean.getCustomerSex())) {
                    ((ImageView) view).setImageResource(R.drawable.common_consault_man_default);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.common_consault_woman_default);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                } else {
                    if (StringUtil.isEmpty(mBasicInfoBean.getCustomerSex()) || "0".equals(basicInfoBean.getCustomerSex())) {
                        ((ImageView) view).setImageResource(R.drawable.common_consault_man_default);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.common_consault_woman_default);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // The receiver was registered on the activity, so it is removed there. An exception is
        // printed and logged, and isRegist is cleared either way.
        if (updateUserdataReceiver != null) {
            try {
                if (isRegist) {
                    mActivity.unregisterReceiver(updateUserdataReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "销毁广播注册");
            }

            isRegist = false;
        }
        // cancel(true) may interrupt a running request, and a cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so a task cancelled here does not run its view updates.
        if (mRencentlyRecordTask != null) {
            mRencentlyRecordTask.cancel(true);
            mRencentlyRecordTask = null;
        }

        if (mBasicCusotomerInfoTask != null) {
            mBasicCusotomerInfoTask.cancel(true);
            mBasicCusotomerInfoTask = null;
        }

        if (mRebackUserMaintainTask != null) {
            mRebackUserMaintainTask.cancel(true);
            mRebackUserMaintainTask = null;
        }

        if (mSubmitMetrialTask != null) {
            mSubmitMetrialTask.cancel(true);
            mSubmitMetrialTask = null;
        }

        if (mModifyNoticeTimeTask != null) {
            mModifyNoticeTimeTask.cancel(true);
            mModifyNoticeTimeTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
        // Material changes are sent when the page stops, not on each tap. Once set, the change
        // flag stays true, so each later onStop sends the current selection again.
        if (isActionSubmitMetrial && mCustomerRecordOrderDataBeans != null && submitIdStringBuilder != null) {
            LogUtil.e(TAG, "提交材料项");
            // The builder is emptied so that ids from an earlier stop are not sent twice.
            submitIdStringBuilder.setLength(0);
            for (CustomerRecordOrderDataBean orderDataRecord : mCustomerRecordOrderDataBeans) {
                if ("1".equals(orderDataRecord.getOrderDataTabValue())) {
                    // Each selected id is followed by a comma, the last one included. Example: tab
                    // ids 7 and 9 with value "1" give "7,9,".
                    submitIdStringBuilder.append(orderDataRecord.getOrderDataTabId() + ",");
                }
            }
            // With nothing selected, null is sent as the id list. The third argument is the total
            // row count of the current record result in both cases.
            if (!StringUtil.isEmpty(submitIdStringBuilder.toString())) {
                mSubmitMetrialTask = (SubmitMetrialTask) new SubmitMetrialTask().execute(new String[] { mCustomerId, submitIdStringBuilder.toString(), mRecordResult.getInfo().getCustomerOrderDataRecord().size() + "" });
            } else {
                mSubmitMetrialTask = (SubmitMetrialTask) new SubmitMetrialTask().execute(new String[] { mCustomerId, null, mRecordResult.getInfo().getCustomerOrderDataRecord().size() + "" });
            }
        }

    }

    /** 提交材料接口 */
    private class SubmitMetrialTask extends AsyncTask<String, Void, Result> {

        /**
         * Filled only when doInBackground catches a MessagingException. A failure reported through
         * a result code other than "0" therefore shows no toast.
         */
        String errorMess;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = mActivity.getAppContext().getApiManager().submitCustomerMetrial(params[0], params[1], params[2]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            // Success means a result code of "0", and it needs no visible feedback.
            if (result != null && "0".equals(result.getResultCode())) {

            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** 恢复维护申请 */
    private class RebackUserMaintainTask extends AsyncTask<String, Void, Result> {
        String errorMess;

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it, whether or not the
            // call succeeded.
            mActivity.showDialog();

        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = mActivity.getAppContext().getApiManager().giveUpandRebackMaintainUser(params[0], params[1]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            mActivity.dismissDialog();
            if (result != null && "0".equals(result.getResultCode())) {
                Toast.makeText(mActivity, "恢复成功", Toast.LENGTH_SHORT).show();

                // Reloading basic info redraws the deal state, so the restore row and the action
                // buttons follow the new status.
                mBasicCusotomerInfoTask = (UpdateBasicCusotomerInfoTask) new UpdateBasicCusotomerInfoTask().execute(new String[] { mCustomerId });
            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** 放弃维护申请 */
    @SuppressWarnings("unused")
    private class GiveupAndRebackMaintainUserTask extends AsyncTask<String, Void, Result> {
        String errorMess;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = mActivity.getAppContext().getApiManager().giveUpandRebackMaintainUser(params[0], params[1]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            if (result != null && "0".equals(result.getResultCode())) {
            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** 从服务端接口接去最新一条记录数据  */
    private class UdpateRencentlyRecordTask extends AsyncTask<String, Void, CustomerRecordResultBean> {

        String errorMess;

        @Override
        protected void onPreExecute() {
            mActivity.showDialog();
        }

        @SuppressWarnings("static-access")
        @Override
        protected CustomerRecordResultBean doInBackground(String... params) {
            CustomerRecordResultBean result = null;
            try {
                result = mActivity.getAppContext().getApiManager().getNewStateClientsItemList(mCustomerId);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CustomerRecordResultBean result) {
            mActivity.dismissDialog();
            // The response is accepted only when the result code is "0". It replaces mRecordResult, and
            // the record sections are redrawn. Otherwise the old data stays, and a toast appears
            // only if an exception message was captured.
            if (result != null && "0".equals(result.getResultCode())) {
                mRecordResult = result;
                setAllNewRecordData();
            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** 更新基本信息接口  */
    private class UpdateBasicCusotomerInfoTask extends AsyncTask<String, Void, GetMaintianUserBasicInfoResultBean> {

        String errorMess;

        @Override
        protected void onPreExecute() {
            mActivity.showDialog();
        }

        @SuppressWarnings("static-access")
        @Override
        protected GetMaintianUserBasicInfoResultBean doInBackground(String... params) {
            GetMaintianUserBasicInfoResultBean result = null;
            try {
                result = mActivity.getAppContext().getApiManager().getMaintainUserBasicInfo(mCustomerId);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetMaintianUserBasicInfoResultBean result) {
            mActivity.dismissDialog();
            // Only the basic-info parts are redrawn, setBasicUserData first and then the deal
            // state and auth state. The record sections and reminder labels keep their current
            // content.
            if (result != null && "0".equals(result.getResultCode())) {
                mBasicInfoBean = result.getInfo();
                setBasicUserData();
                setCustomerDealState(mBasicInfoBean.getCustomerDealStatus());
                setAutState(mBasicInfoBean.getAuthenticationStatus(), mBasicInfoBean.getAuthenticationPlatformType(), mBasicInfoBean.getAuthenticationType());
            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The last started reminder task, cancelled in onDestroy.
     */
    private ModifyNoticeTimeTask mModifyNoticeTimeTask;
    /**
     * Text of the last accepted picker choice. A modify task reads it in onPostExecute, so a later
     * accepted choice replaces what an earlier task, still running, will write.
     */
    private String modifyTime;

    /**
     * Sends one reminder change, either clearing or setting the call or visit time. On success it
     * posts an event and updates the matching label and the bean field in place.
     */
    private class ModifyNoticeTimeTask extends AsyncTask<String, Void, Result> {
        String errorMess;
        int handleType;
        int maintainType;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread inside execute(), so these copies match the
            // values set just before the task was started.
            handleType = CustomerMaintainFragment.this.handleType;
            maintainType = CustomerMaintainFragment.this.maintainType;
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                // 1-清除 2-设置时间 ; customerId,noticeType:2-来电 3-来访
                result = mActivity.getAppContext().getApiManager().modifyNoticeTime(params[0], params[1], params[2], params[3]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            if (result != null && "0".equals(result.getResultCode())) {
                // Every successful change posts UpdateCustomerInfoEvent(true) on the default
                // EventBus before the labels here are updated.
                EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
                // handleType and maintainType here are the task's own copies, taken when it
                // started, so a later tap does not change which label and which bean field get
                // updated here.
                switch (handleType) {
                // Clearing writes the placeholder into the label and an empty string into
                // mBasicInfoBean, so later reads of the bean see no reminder.
                case NOTICE_TIME_DEL:// 1-清除
                    if (MAINTAIN_PHONE_TYPE == maintainType) {
                        LogUtil.i(TAG, "清空来电提醒");
                        tvPhoneTimeTextView.setText("未设置");
                        mBasicInfoBean.setNextCallTime("");
                    } else if (MAINTAIN_VISIT_TYPE == maintainType) {
                        LogUtil.i(TAG, "清空到访提醒");
                        tvVisitTimeTextView.setText("未设置");
                        mBasicInfoBean.setNextVisitTime("");
                    }
                    break;

                case NOTICE_TIME_MODIFY:// 2-设置时间
                    if (MAINTAIN_PHONE_TYPE == maintainType) {
                        LogUtil.i(TAG, "设置来电提醒");
                        tvPhoneTimeTextView.setText(modifyTime);
                        mBasicInfoBean.setNextCallTime(modifyTime);
                    } else if (MAINTAIN_VISIT_TYPE == maintainType) {
                        LogUtil.i(TAG, "设置到访提醒");
                        mBasicInfoBean.setNextVisitTime(modifyTime);
                        tvVisitTimeTextView.setText(modifyTime);
                    }

                    if ("未设置".equals(tvVisitTimeTextView.getText().toString()) && "未设置".equals(tvPhoneTimeTextView.getText().toString())) {
                        tvCleanNoticeTextView.setVisibility(View.GONE);
                    } else {
                        tvCleanNoticeTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    LogUtil.e(TAG, "更新提醒出错");
                    break;
                }
            } else {
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Created inside each date confirmation. Its listener appends the time to the same buffer that
     * already holds the date.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * True while the current round may still accept a date; onDateSet and onTimeSet switch it.
     */
    private boolean mFirst = true;

    /**
     * 时间控件
     * */
    private void showPicker(final TextView pTextView) {
        // One buffer per round collects "year-month-day" and then " hour:minute". Nothing is sent
        // until the time is confirmed and is not earlier than now.
        final StringBuffer stringBuffer = new StringBuffer();
        mFirst = true;
        mDatePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // Only the first date confirmation opens a time picker. mFirst goes false right
                // after the time dialog is shown, and it is set back to true inside onTimeSet or
                // when showPicker starts a new round. Any further onDateSet call in the same round is ignored, so the date
                // cannot be appended to stringBuffer twice.
                if (mFirst) {
                    // monthOfYear is zero-based, hence the +1. No field is zero-padded here, so
                    // month 0 becomes "1" and day 5 stays "5".
                    stringBuffer.append(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // The time picker opens at mCalendar's hour and minute, in 24-hour mode.
                    mTimePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // mFirst is false only after the time dialog was shown. This guard
                            // lets one time confirmation per round through and restores mFirst for
                            // the next round.
                            if (!mFirst) {
                                mFirst = true;
                                // 当前时间
                                Time time = new Time();
                                time.setToNow();
                                mCurrentTime = time.toMillis(false);
                                // Only the minute is padded. Example: hour 9 and minute 5 append "
                                // 9:05".
                                DecimalFormat format = new DecimalFormat("00");
                                String minuteFormat = format.format(minute);
                                stringBuffer.append(" " + hourOfDay + ":" + minuteFormat);
                                // 设置的时间
                                mSetTime = StringUtil.getFormatToLong(stringBuffer.toString());
                                LogUtil.d(TAG, "mCurrentTime:" + mCurrentTime + " mSetTime:" + mSetTime);
                                // A time equal to now is accepted. An earlier one only shows a
                                // toast and sends nothing, and the next showPicker call starts a
                                // new buffer.
                                if (mSetTime >= mCurrentTime) {
                                    modifyTime = stringBuffer.toString();
                                    // handleType and maintainType are read from the fragment at
                                    // this moment, as set by the onClick branch that opened the
                                    // picker.
                                    mModifyNoticeTimeTask = (ModifyNoticeTimeTask) new ModifyNoticeTimeTask().execute(new String[] { handleType + "", mCustomerId, maintainType + "", modifyTime });
                                } else {
                                    Toast.makeText(mActivity, "时间设置有误，设置的时间不能早于当前时间", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
                    mTimePickerDialog.show();
                    mFirst = false;
                }

            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    /**
     * A message whose what equals LOAD_DATA_SUCESS re-runs loadDatatoView on the looper of the
     * thread that constructed the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case LOAD_DATA_SUCESS:// 加载数据成功
                loadDatatoView();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Sent as strings: handleType + "" gives "1" or "2" as the first argument of modifyNoticeTime,
     * and maintainType gives "2" or "3" as the third. onPostExecute compares the same values.
     */
    private final int NOTICE_TIME_MODIFY = 2;
    private final int NOTICE_TIME_DEL = 1;
    private final int MAINTAIN_PHONE_TYPE = 2;
    private final int MAINTAIN_VISIT_TYPE = 3;

    /**
     * Whether the delete icons are showing. Only the clear control toggles it.
     */
    private boolean isShowDelBtn;
    /**
     * Set by the reminder branches of onClick. It is read when the picker confirms a time or a
     * delete task starts.
     */
    private int handleType;
    private int maintainType;
}
