/*
 * Collects a customer's deal details and submits them either as a signing application or as a
 * subscription, depending on the action type the launching screen puts in the intent. A static
 * launch helper packs the customer id, the action type, an optional deal-record id and the
 * serializable detail bean into the intent. initData reads them back and sets titles, visible rows
 * and prefilled values; for the signing flow, initSignApplyData also presets the toggles from the
 * bean. onClick keeps the selected toggle values in state fields, and the title-right click sends
 * them with bean values through one of two AsyncTasks. A protocol image is uploaded after a
 * compression event, and the web path the server returns is sent with the subscription.
 */
package com.welronia.xms.android.ui.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoSubscriptionBean;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.CloseSubmitSubEvent;
import com.welronia.xms.android.event.CompressImageEvent;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.StagingPayTimeAdapter;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for every toggle and for the title bar, and as the item-click
 * listener for stage date rows. The state fields below, not the button backgrounds, are what the
 * submit step reads.
 */
public class SubmitSubscriptionActivity extends BasicLoadedAct implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "SubmitSubscriptionActivity";
	
	/**
	 * Both launch helpers put the bean in a Bundle under this key, and initData reads it back with
	 * getSerializableExtra.
	 */
	public static final String SUBCRIPTION_INFO_BEAN_STRING = "subcription_info_bean_string";// 这个字符串是申请页面到提交页面的实体
	/**
	 * initData reads this with a default of -1, which matches neither case, so titles and
	 * visibilities stay as the layout defines them.
	 */
	public static final String ACTION_INTO_THIS_PAGE_TYPE = "action_into_this_page_type";//这个字符串是申请页面到提交页面的Action

	public static final String SUBCRIPTION_CUSTOMER_ID_STRING = "subcription_customer_id_string";//跳转到此页面,客户的id号
	/**
	 * Only the five-argument launch helper sets this. When the screen is started through the other
	 * helper, mDealRecroid is null and goes as-is into the first sign-apply argument.
	 */
	public static final String SUBCRIPTION_DEALRECORD_ID_STRING ="subcription_dealrecord_id_string";//调转到此页面,交易流程的id号

	private Intent mIntent;// 回去上一个页面传进来的数据
	private String mCustomerId;// 客户id号;
	private String mDealRecroid;// 交易流程id号
	/**
	 * Also decides which rows show: the first-payment row is hidden for 2, and the protocol upload
	 * row is hidden for 1.
	 */
	private int mActionType;// 记录从跳转过来的操作类型：1是签约申请;2是提交认购;
	
	
	private RelativeLayout rlSubsHoseSourceRelativeLayout;// 选择时间layout
	private RelativeLayout rlUploadProctoRelativeLayout;//协议上传layout
	private RelativeLayout rlFristPayMentlLayout;//签约申请,首付layout
	private EditText etInputFirstPaymentEditText;//首付edittext
	private LinearLayout llStageLayout2;//分期layout
	
	private ImageView ivMinusImageView;//分期减少按钮
	private ImageView ivAddiImageView;//分期增加按钮

	private LinearLayout llGjjLinearLayout;//公积金layout
	private View mGjjLineView;
	private TextView tvLocalHouseTextView;//本地户口textview
	private TextView tvUnLocalHouseTextView;//非本地户口textview
	private TextView tvMerryTextView;//已婚textview
	private TextView tvUnMerryTextView;//未婚textview
	private TextView tvLeaveTextView;//离异状态textview
	private TextView tvAnJieTextView;//按揭textview
	private TextView tvOnceTextView;//一次付清textview
	private TextView tvStageTextView;//分期textview
	private TextView tvLoanYesTextView;//公积金贷款－－是
	private TextView tvNoTextView;//公积金贷款--否
	private ImageView ivProtocalImg;// 协议上传
	private TextView tvProtocalHint;//"+号 重新上传..."
	private TextView ivSaleMethodTextView;//销售方式
	private TextView ivTimeTextView;//选择时间
	private TextView tvState2;// 期数2
	private TextView tvState3;// 期数3
	private TextView tvState4;// 期数4
	private TextView tvState5;// 期数5
	private TextView tvSingTimeTilteTextView;// 签约申请和认购的title
	
	private ChoosedBean mSaleMethodChooseBean;
	/**
	 * Starts at 1, the value the local-household toggle writes. initSignApplyData replaces it only
	 * when the bean carries a non-empty household type.
	 */
	private int mHoseState = 1;//户籍状态 
	/**
	 * Starts at 2, the value the married toggle writes. The unmarried toggle writes 1 and the
	 * divorced toggle writes 3.
	 */
	private int mMerryState = 2;//婚姻状态  
	/**
	 * 0, 1 and 2 are the values the mortgage, full-payment and installment toggles write. The
	 * value is sent to both tasks as its decimal string.
	 */
	private int mPayState = 0;//付款方式
	/**
	 * Kept as text because it goes straight into the String task parameters. It keeps its last
	 * value even while the provident-fund row is hidden, and it is still sent.
	 */
	private String mGJJState = "true";//公积金贷款状态, true:是,false:否
	private String mChooseTime;//选择的签约时间
	private String chooseDay = "";//选择日期
	private String bestNewTime;//最新一次时间
	/**
	 * Set only by ShareUploadPicTask on success, to the web path the server returns. It stays null
	 * until then and is sent that way with the subscription.
	 */
	private String picPath;//协议上传的照片路径
	private String saleSourceDesc;//销售方式中文名
	private String saleSourceId;//销售方式id
	/**
	 * Key of the last stage row. It starts at 1 to match the single row initStaginData creates,
	 * rises in addStagTimeItem and falls in removeStagTimeItem.
	 */
	private int mCurrentStageTimes = 1;//当前分期次数
	/**
	 * Sent as the last sign-apply argument only when mPayState is 2. The four stage toggles set it
	 * to 2, 3, 4 or 5, and the default matches the first toggle.
	 */
	private int stage = 2;//分期期数
	/**
	 * Together with month and day, holds today's date, refreshed each time a picker opens and used
	 * as that picker's start date. The month is zero-based as Calendar returns it.
	 */
	private int year;
	private int month;
	private int day;
	private Bitmap mBitmap;
	private DatePickerDialog pickerDialog;
	/**
	 * Created only in the signing flow, in initData case 1.
	 */
	private StringBuilder mStagTime;
	
	/**
	 * Rows behind mPayTimeAdapter. The key is the stage number as text, and the value is the
	 * chosen date as year-month-day text, or empty until a date is picked.
	 */
	private ArrayList<TaskBean> mTaskBeans;
	
	/**
	 * Parses stage dates so that each row can be compared with the row before it.
	 */
	private DateFormat dateFormat;
	private StagingPayTimeAdapter mPayTimeAdapter;
	private SelfListView mSelfListView;
	
	private GetIdentifyDetailInfoSubscriptionBean mGetIdentifyDetailInfoSubscriptionBean;

	private SubmitSubscriptionTask mSubmitSubscriptionTask;
	private SubmitSignApplyTask mSubmitSignApplyTask;
	private ShareUploadPicTask mShareUploadPicTask;
	
	// 处理更新UI界面
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Receives what codes from SelectStageTimeListener: 1 toasts that the date must be
			// later, 2 refreshes the stage list, 3 reports a parse failure. Any other code is
			// ignored.
			switch (msg.what) {
			case 1:
				Toast.makeText(SubmitSubscriptionActivity.this, "必须大于上一起提交时间",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mPayTimeAdapter.notifyDataSetChanged();
				break;
			case 3:
				Toast.makeText(SubmitSubscriptionActivity.this, "获取时间出错", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * initUI must run first, because setListener and initData both use the views it looks up.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	/**
	 * 从签约申请页面跳转到提交认购，签约申请页面
	 * @param pContext
	 * @param pCustoemrId 传递过来的客户id号
	 * @param pGetBean 签约申请页面传递过来的实体
	 * @param pActionType 页面跳转过来的参照(代表从那个页面跳转过来的，签约申请or提交认购)
	 */
	public static void actionToSubmitSubscriptionAct(Context pContext,String pCustoemrId,GetIdentifyDetailInfoSubscriptionBean pGetBean,int pActionType){
		 // Sets no deal-record extra, so the started screen reads mDealRecroid as null.
		 Intent intent = new Intent(pContext, SubmitSubscriptionActivity.class);
		 intent.putExtra(SUBCRIPTION_CUSTOMER_ID_STRING, pCustoemrId);
		 intent.putExtra(ACTION_INTO_THIS_PAGE_TYPE, pActionType);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable(SUBCRIPTION_INFO_BEAN_STRING, pGetBean);
		 intent.putExtras(bundle);
		 pContext.startActivity(intent);
	}
	
	/**
	 * 从签约申请页面跳转到提交认购，签约申请页面
	 * @param pContext
	 * @param pCustoemrId 传递过来的客户id号
	 * @param pGetBean 签约申请页面传递过来的实体
	 * @param pActionType 页面跳转过来的参照(代表从那个页面跳转过来的，签约申请or提交认购)
	 * @param pDealRecordId 业务流转的id
	 */
	public static void actionToSubmitSubscriptionAct(Context pContext,String pCustoemrId,GetIdentifyDetailInfoSubscriptionBean pGetBean,int pActionType,String pDealRecordId){
		 Intent intent = new Intent(pContext, SubmitSubscriptionActivity.class);
		 intent.putExtra(SUBCRIPTION_CUSTOMER_ID_STRING, pCustoemrId);
		 intent.putExtra(ACTION_INTO_THIS_PAGE_TYPE, pActionType);
		 // This extra is the only difference from the other helper. initData reads it into
		 // mDealRecroid, which becomes the first sign-apply argument.
		 intent.putExtra(SUBCRIPTION_DEALRECORD_ID_STRING,pDealRecordId);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable(SUBCRIPTION_INFO_BEAN_STRING, pGetBean);
		 intent.putExtras(bundle);
		 pContext.startActivity(intent);
	}
	
	private void initUI() {
		// setContentView must come before any findViewById. mTitleBar is not declared in this
		// class; it is assigned here.
		setContentView(R.layout.customer_submit_subscription_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		rlSubsHoseSourceRelativeLayout = (RelativeLayout) findViewById(R.id.submit_subscription_house_source_layout);
		rlUploadProctoRelativeLayout = (RelativeLayout) findViewById(R.id.submit_upload_subscription_protocol_layout);
		rlFristPayMentlLayout = (RelativeLayout) findViewById(R.id.submit_first_payment_layout);
		etInputFirstPaymentEditText = (EditText) findViewById(R.id.submit_first_payment_content);
		llGjjLinearLayout = (LinearLayout) findViewById(R.id.gjj_choose_main_layout);
		mGjjLineView = findViewById(R.id.gjj_line);

		tvLocalHouseTextView = (TextView) findViewById(R.id.submit_hosehold_local_content_text);
		tvUnLocalHouseTextView = (TextView) findViewById(R.id.submit_hosehold_unlocal_content_text);
		tvMerryTextView = (TextView) findViewById(R.id.submit_merryed_content_text);
		tvUnMerryTextView = (TextView) findViewById(R.id.submit_unmerrye_content_text);
		tvLeaveTextView = (TextView) findViewById(R.id.submit_leave_content_text);
		tvAnJieTextView = (TextView) findViewById(R.id.submit_anjie_content_text);
		tvOnceTextView = (TextView) findViewById(R.id.submit_once_content_text);
		tvStageTextView  = (TextView) findViewById(R.id.submit_installment_content_text);
		tvLoanYesTextView = (TextView) findViewById(R.id.submit_loan_yes_content_text);
		tvNoTextView = (TextView) findViewById(R.id.submit_loan_no_content_text);
		ivProtocalImg = (ImageView) findViewById(R.id.submit_upload_subscription_protocol_content_img);
		// Hidden once a picture has been picked, in onActivityResult.
		tvProtocalHint = (TextView) findViewById(R.id.sign_subscription_housesource_arrow1);
		ivSaleMethodTextView = (TextView) findViewById(R.id.submit_sale_method_content_text);
		ivTimeTextView = (TextView) findViewById(R.id.submit_subscription_house_source_content_text);

		llStageLayout2 = (LinearLayout) findViewById(R.id.submit_stage_layout);
		tvState2 = (TextView) findViewById(R.id.submit_state_2_text);
		tvState3 = (TextView) findViewById(R.id.submit_state_3_text);
		tvState4 = (TextView) findViewById(R.id.submit_state_4_text);
		tvState5 = (TextView) findViewById(R.id.submit_state_5_text);
		
		tvSingTimeTilteTextView = (TextView) findViewById(R.id.submit_subscription_sing_time_title);
		
	}

	private void registBroadCast(){
	}
	
	private void initData() {
		mIntent = getIntent();
		// Pattern yyyy-MM-dd is used only for parsing. The picker callbacks build unpadded strings
		// such as a month of 3 rather than 03.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		mGetIdentifyDetailInfoSubscriptionBean = (GetIdentifyDetailInfoSubscriptionBean) mIntent
				.getSerializableExtra(SUBCRIPTION_INFO_BEAN_STRING);
		LogUtil.i(TAG, "++++++++++:　" + mGetIdentifyDetailInfoSubscriptionBean.getSignPrice());
		mCustomerId = mIntent.getStringExtra(SUBCRIPTION_CUSTOMER_ID_STRING);
		mDealRecroid = mIntent.getStringExtra(SUBCRIPTION_DEALRECORD_ID_STRING);
		// A missing extra gives -1, and the switch below then falls to the default case.
		mActionType = mIntent.getIntExtra(ACTION_INTO_THIS_PAGE_TYPE, -1);
		
		switch (mActionType) {
		// Shows the stage layout first, then initSignApplyData may hide it again depending on the
		// bean's pay type.
		case 1://从“签约申请”过来的
			mTitleBar.setTitle("签约");
			tvSingTimeTilteTextView.setText("付款时间:"); 
			rlUploadProctoRelativeLayout.setVisibility(View.GONE);
			llStageLayout2.setVisibility(View.VISIBLE);
			initSignApplyData();
			mStagTime = new StringBuilder();
			break;
			
		// initSignApplyData is not called in this flow, so the state fields keep their declared
		// defaults: household 1, marriage 2, pay 0, fund "true".
		case 2://从“提交认购”过来的
			tvSingTimeTilteTextView.setText("签约截止时间:"); 
			mTitleBar.setTitle("认购");
			rlFristPayMentlLayout.setVisibility(View.GONE);
			llStageLayout2.setVisibility(View.GONE);
			if (mGetIdentifyDetailInfoSubscriptionBean != null) {
				LogUtil.i(TAG,"默认签约截止日期："+mGetIdentifyDetailInfoSubscriptionBean.getSignDueDate());	
                // The formatted due date is prefilled into the time row, and submit reads this
                // text back as the deadline. A user who never opens the picker therefore sends
                // this value.
                ivTimeTextView.setText(StringUtil.getAllformatTime3(mGetIdentifyDetailInfoSubscriptionBean.getSignDueDate()));  
			} else {
				// With an empty deadline, submit stops at the "please select time" toast until a
				// date is picked.
				ivTimeTextView.setText("");  
			}
			break;

		default:
			break;
			
		}
	}
	
	/**
	 * 初始化分期布局数据
	 */
	private void initStaginData(){
		// Starts with one row keyed "1" and an empty value, matching mCurrentStageTimes = 1. The
		// empty value blocks addStagTimeItem until the first date is chosen.
		mTaskBeans = new ArrayList<TaskBean>();

		TaskBean bean = new TaskBean();
		bean.setKey("1");
		bean.setValue("");
		mTaskBeans.add(bean);

		mPayTimeAdapter = new StagingPayTimeAdapter(this, mTaskBeans);
		mSelfListView.setAdapter(mPayTimeAdapter);
		mPayTimeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化签约申请数据
	 */
	public void initSignApplyData(){
		// Each block below runs only for a non-empty bean value; otherwise the field default and
		// the layout's backgrounds stay. An unrecognized non-empty value falls back to the first
		// option's state.
		if(mGetIdentifyDetailInfoSubscriptionBean != null){
			// 户籍类型
			if (!StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean.getHouseholdType())) {
				// The codes match the click handler: "1" is local and "2" is non-local household.
				if ("1".equals(mGetIdentifyDetailInfoSubscriptionBean.getHouseholdType())) {
					tvLocalHouseTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvUnLocalHouseTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
					mHoseState = 1;

				} else if ("2".equals(mGetIdentifyDetailInfoSubscriptionBean.getHouseholdType())) {
					tvLocalHouseTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvUnLocalHouseTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
					mHoseState = 2;
				}else{
					mHoseState = 1;
					tvLocalHouseTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvUnLocalHouseTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
				}
			}

			// 婚姻状态
			if (!StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean.getMarriageStatus())) {
				// The codes match the click handler: "2" is married, "1" is unmarried and "3" is
				// divorced.
				if ("2".equals(mGetIdentifyDetailInfoSubscriptionBean.getMarriageStatus())) {
					tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
					tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
					mMerryState = 2;

				} else if ("1".equals(mGetIdentifyDetailInfoSubscriptionBean.getMarriageStatus())) {
					tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_press);
					tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
					mMerryState = 1;

				} else if ("3".equals(mGetIdentifyDetailInfoSubscriptionBean.getMarriageStatus())) {
					tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
					tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
					mMerryState = 3;
				}else{
					mMerryState = 2;
					tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
					tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
				}
			}
			
			// 付款方式
			if (!StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean.getPayType())) {
				// "0" shows the provident-fund row and the time row. The first-payment row is
				// shown only outside the subscription flow, as in the mortgage click case.
				if ("0".equals(mGetIdentifyDetailInfoSubscriptionBean.getPayType())) {
					// 按揭
					llGjjLinearLayout.setVisibility(View.VISIBLE);
					mGjjLineView.setVisibility(View.VISIBLE);
					rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
					llStageLayout2.setVisibility(View.GONE);
					if (mActionType == 2) { // action等于2的时候说明是认购界面过来的
						rlFristPayMentlLayout.setVisibility(View.GONE);
					} else {
						rlFristPayMentlLayout.setVisibility(View.VISIBLE);
					}
					
					tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
					tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
					mPayState = 0;
				} else if ("1".equals(mGetIdentifyDetailInfoSubscriptionBean.getPayType())) {
					// 一次付清
					llGjjLinearLayout.setVisibility(View.GONE);
					mGjjLineView.setVisibility(View.GONE);
					rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
					llStageLayout2.setVisibility(View.GONE);
					rlFristPayMentlLayout.setVisibility(View.GONE);
					
					tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_press);
					tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
					mPayState = 1;
				} else if ("2".equals(mGetIdentifyDetailInfoSubscriptionBean.getPayType())) {
					// 分期
					llGjjLinearLayout.setVisibility(View.GONE);
					mGjjLineView.setVisibility(View.GONE);
					rlSubsHoseSourceRelativeLayout.setVisibility(View.GONE);
					llStageLayout2.setVisibility(View.VISIBLE);
					rlFristPayMentlLayout.setVisibility(View.GONE);
					
					tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
					tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
					mPayState = 2;
				}else{
					rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
					llStageLayout2.setVisibility(View.GONE);
					mPayState = 0;
					
				}
			}
			
			// 公积金贷款
			if (!StringUtil.isEmpty(mGetIdentifyDetailInfoSubscriptionBean.getIsAccumulation())) {
				// The bean holds this as text and it is compared with the literals; any other
				// value falls back to "true", as if "yes" were pressed.
				if ("true".equals(mGetIdentifyDetailInfoSubscriptionBean.getIsAccumulation())) {
					mGJJState = "true";
					tvLoanYesTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvNoTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);

				} else if ("false".equals(mGetIdentifyDetailInfoSubscriptionBean.getIsAccumulation())) {
					mGJJState = "false";
					tvLoanYesTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
					tvNoTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
				}else{
					mGJJState = "true";
					tvLoanYesTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
					tvNoTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
				}
			}

		}
		
	}
	
	/**
	 * Every toggle and the title bar go to onClick, which switches on the view id. llStageLayout2
	 * has no case there, so its clicks do nothing. The time row gets its own listener bound to
	 * ivTimeTextView, so the picked date lands in that text view.
	 */
	private void setListener() {
		mTitleBar.setOnClickListener(this);
		tvLocalHouseTextView.setOnClickListener(this);
		tvUnLocalHouseTextView.setOnClickListener(this);
		tvMerryTextView.setOnClickListener(this);
		tvUnMerryTextView.setOnClickListener(this);
		tvLeaveTextView.setOnClickListener(this);
		tvAnJieTextView.setOnClickListener(this);
		tvOnceTextView.setOnClickListener(this);
		tvStageTextView.setOnClickListener(this);
		tvLoanYesTextView.setOnClickListener(this);
		tvNoTextView.setOnClickListener(this);
		rlUploadProctoRelativeLayout.setOnClickListener(this);
		
		llStageLayout2.setOnClickListener(this);
		tvState2.setOnClickListener(this);
		tvState3.setOnClickListener(this);
		tvState4.setOnClickListener(this);
		tvState5.setOnClickListener(this);
		
		// 选择时间
		rlSubsHoseSourceRelativeLayout.setOnClickListener(new SelectDateOnclickListener(ivTimeTextView));
	}
	
	@Override
	public void onClick(View v) {
		Intent addImgIntent = null;
		switch (v.getId()) {
		case R.id.submit_hosehold_local_content_text:
			mHoseState = 1;
			tvLocalHouseTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tvUnLocalHouseTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
		case R.id.submit_hosehold_unlocal_content_text:
			mHoseState = 2;
			tvLocalHouseTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvUnLocalHouseTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			break;
		case R.id.submit_merryed_content_text:
			mMerryState = 2;
			tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
		case R.id.submit_unmerrye_content_text:
			mMerryState = 1;
			tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_press);
			tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
		case R.id.submit_leave_content_text:
			mMerryState = 3;
			tvMerryTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvUnMerryTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvLeaveTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			break;
		// Uses the same visibility rules as the pay-type block in initSignApplyData, so a user's
		// click and a prefilled bean give the same screen.
		case R.id.submit_anjie_content_text:
			mPayState = 0;
			llGjjLinearLayout.setVisibility(View.VISIBLE);
			mGjjLineView.setVisibility(View.VISIBLE);
			rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
			llStageLayout2.setVisibility(View.GONE);
			if(mActionType == 2){
				rlFristPayMentlLayout.setVisibility(View.GONE);
			}else{
				rlFristPayMentlLayout.setVisibility(View.VISIBLE);
			}
			
			tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			
			break;
		// Hides the fund and first-payment rows but leaves mGJJState and the first-payment text as
		// they are, and both are still read at submit.
		case R.id.submit_once_content_text:
			llGjjLinearLayout.setVisibility(View.GONE);
			mGjjLineView.setVisibility(View.GONE);
			rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
			llStageLayout2.setVisibility(View.GONE);
			rlFristPayMentlLayout.setVisibility(View.GONE);
			
			tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_press);
			tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			mPayState = 1;
			break;
		// In the signing flow, the stage layout replaces the time row. In the subscription flow
		// the time row stays, and the deadline remains required.
		case R.id.submit_installment_content_text:
			mPayState = 2;
			llGjjLinearLayout.setVisibility(View.GONE);
			mGjjLineView.setVisibility(View.GONE);
			rlFristPayMentlLayout.setVisibility(View.GONE);
			if(mActionType == 1){
				llStageLayout2.setVisibility(View.VISIBLE);
				rlSubsHoseSourceRelativeLayout.setVisibility(View.GONE);
			}else{
				llStageLayout2.setVisibility(View.GONE);
				rlSubsHoseSourceRelativeLayout.setVisibility(View.VISIBLE);
			}
			
			tvAnJieTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvOnceTextView.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvStageTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			break;
			
		case R.id.submit_loan_yes_content_text:
			mGJJState = "true";
			tvLoanYesTextView.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tvNoTextView.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
		case R.id.submit_loan_no_content_text:
			mGJJState = "false";
			tvLoanYesTextView.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvNoTextView.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			break;
		// Each stage toggle sets stage to its own number, 2 to 5, and repaints the four buttons.
		case R.id.submit_state_2_text:
			stage = 2;
			tvState2.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tvState3.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState4.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState5.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
			
		case R.id.submit_state_3_text:
			tvState2.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvState3.setBackgroundResource(R.drawable.ic_middle_btn_press);
			tvState4.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState5.setBackgroundResource(R.drawable.ic_right_btn_normal);
			stage = 3;
			break;
			
		case R.id.submit_state_4_text:
			stage = 4;
			tvState2.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvState3.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState4.setBackgroundResource(R.drawable.ic_middle_btn_press);
			tvState5.setBackgroundResource(R.drawable.ic_right_btn_normal);
			break;
			
		case R.id.submit_state_5_text:
			stage= 5;
			tvState2.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tvState3.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState4.setBackgroundResource(R.drawable.ic_middle_btn_normal);
			tvState5.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			break;
			
		// Opens the picture picker with request code 1000 only when external storage is available.
		// The answer is handled in onActivityResult by result code, not request code.
		case R.id.submit_upload_subscription_protocol_layout:
			if (AndroidUtil.isSDCardAvailable()) {
				addImgIntent = new Intent(this, SelectPicPopupWindow.class);
				startActivityForResult(addImgIntent, 1000);
			}else{
				ToastTools.show(this, "未装载SD卡,无法添加图片");
			}
			break;

		case R.id.title_img_left:
			finish();
			// The transition override comes right after finish so that the slide-out applies to
			// this exit.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.title_right:
			// 提交数据
			String time = ivTimeTextView.getText().toString().trim();
			String firstmoney = etInputFirstPaymentEditText.getText().toString();

			// The signing flow has no client-side checks, so an empty time or first payment goes
			// to the server as-is.
			if (mActionType == 1) {
				LogUtil.i(TAG, "签约申请: " + mPayState);
				LogUtil.i(TAG, "___:!!!!1" + time);
				// The twelfth argument is null unless the pay type is installments. For example,
				// installments with the "4" toggle pressed send "4".
				if (mPayState != 2) {
					mSubmitSignApplyTask = (SubmitSignApplyTask) new SubmitSignApplyTask().execute(mDealRecroid,
									mCustomerId, 
									mGetIdentifyDetailInfoSubscriptionBean.getSignPrice(), 
									mGetIdentifyDetailInfoSubscriptionBean.getPromotionType(), 
									String.valueOf(mHoseState),
									String.valueOf(mMerryState), 
									String.valueOf(mPayState), 
									firstmoney, 
									time, 
									mGJJState,
									mGetIdentifyDetailInfoSubscriptionBean.getSaleSource(), 
									null);
				} else {
					mSubmitSignApplyTask = (SubmitSignApplyTask) new SubmitSignApplyTask().execute(mDealRecroid,
										mCustomerId,
										mGetIdentifyDetailInfoSubscriptionBean.getSignPrice(), 
										mGetIdentifyDetailInfoSubscriptionBean.getPromotionType(), 
										String.valueOf(mHoseState),
										String.valueOf(mMerryState), 
										String.valueOf(mPayState), 
										firstmoney, time,
										mGJJState,
										mGetIdentifyDetailInfoSubscriptionBean.getSaleSource(), 
										String.valueOf(stage));
				}

			} else if (mActionType == 2) {
				LogUtil.i(TAG, "认购: " + mPayState);
				LogUtil.i(TAG, "认购: 在售产品id________________________: "+mGetIdentifyDetailInfoSubscriptionBean.getOnSaleProId());
				// Only the subscription flow requires a time, because the deadline is mandatory
				// there.
				if(StringUtil.isEmpty(time)){
					Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Log.d("getManagerType", ""+mGetIdentifyDetailInfoSubscriptionBean.getManagerType());
				// Passes sixteen values in the order SubmitSubscriptionTask hands them to
				// submitIdentify. picPath is null unless an upload has finished.
				mSubmitSubscriptionTask = (SubmitSubscriptionTask) new SubmitSubscriptionTask()
						.execute(mCustomerId,// 客户id
								mGetIdentifyDetailInfoSubscriptionBean.getOnSaleProId(),// 在售产品id
								mGetIdentifyDetailInfoSubscriptionBean.getHouseSourceId(),// 房源id  房源ID
								mGetIdentifyDetailInfoSubscriptionBean.getPropertyOwner(), // 业主姓名
								mGetIdentifyDetailInfoSubscriptionBean.getEarnest(), // 定金
								mGetIdentifyDetailInfoSubscriptionBean.getSignPrice(),// 签约价
								mGetIdentifyDetailInfoSubscriptionBean.getPromotionType(), // 促销酬金
								mGetIdentifyDetailInfoSubscriptionBean.getGoldAmount(),   // 成交信息-金额
								String.valueOf(mHoseState), 
								String.valueOf(mMerryState),
								String.valueOf(mPayState), 
								mGJJState, 
								mGetIdentifyDetailInfoSubscriptionBean.getSaleSource(),
								time, // 签约截止日期
								picPath,
								mGetIdentifyDetailInfoSubscriptionBean.getManagerType()); 
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Appends a row only when the last row already has a date, so stage dates are filled in order.
	 * The new key is the incremented counter; for example, with rows 1 and 2 filled, the next key
	 * is "3".
	 */
	private void addStagTimeItem() {
		if (mTaskBeans != null) {
			// removeStagTimeItem never drops below one row, so this index is valid whenever the
			// list exists.
			TaskBean bean = mTaskBeans.get(mTaskBeans.size() - 1);
			LogUtil.i(TAG, "_____________: " + mTaskBeans.size() + "  LAST: " + mTaskBeans.get(mTaskBeans.size() - 1).getValue());
			if (StringUtil.isEmpty(bean.getValue())) {
				LogUtil.i(TAG, "没有填写上一期的时间");
				Toast.makeText(this, "请先填写上一期的时间", Toast.LENGTH_SHORT).show();
			}else {
				TaskBean addBean = new TaskBean();
				addBean.setKey(String.valueOf(++mCurrentStageTimes));
				mTaskBeans.add(addBean);
				mPayTimeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Keeps at least one row. Lowering the counter together with the removal lets the next added
	 * key continue from the remaining row count.
	 */
	private void removeStagTimeItem() {
		if (mTaskBeans != null && mTaskBeans.size() > 1) {
			mTaskBeans.remove(mTaskBeans.size() - 1);
			--mCurrentStageTimes;
			mPayTimeAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.i(TAG, "选择的position:" + position);
		// Only the last row may be edited, because each date is checked only against the row
		// before it. Editing an earlier row could leave a later row with an earlier date.
		if (position != mTaskBeans.size() - 1) {
			Toast.makeText(this, "必须删除此项以后的选择项才能修改此项", Toast.LENGTH_SHORT).show();
		} else {
			showStageDatePickerDialog(position);
		}
	}
	
	/**
	 * Opens a picker on today's date and hands the row position to SelectStageTimeListener, which
	 * validates and stores the chosen date.
	 */
	public void showStageDatePickerDialog(int position){
		Calendar d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        d.setTime(myDate);
        year = d.get(Calendar.YEAR);
        month = d.get(Calendar.MONTH);
        day = d.get(Calendar.DAY_OF_MONTH);
		pickerDialog = new DatePickerDialog(this, 
				new SelectStageTimeListener(position), 
				year, 
				month, 
				day);
		pickerDialog.show();
	}

	/**
	 * Stores a stage date only if it is strictly later than the previous row's date. Otherwise the
	 * row is left unchanged and handler code 1 shows a toast.
	 */
	class SelectStageTimeListener implements DatePickerDialog.OnDateSetListener {
		int position;
		public SelectStageTimeListener(int pPosition) {
			position = pPosition;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, hence + 1. For example, monthOfYear 2 and dayOfMonth 5
			// end the string with "-3-5", unpadded.
			chooseDay = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
			if (mTaskBeans != null) {
				try {
					Date currentDate = dateFormat.parse(chooseDay);
					if (position - 1 >= 0) {
						// The previous row has a value here because rows are appended only after
						// the last one is filled, and dates are set only with non-empty text.
						Date bestnewDate = dateFormat.parse(mTaskBeans.get(position - 1).getValue());
						// Uses <=, so a date equal to the previous stage's date is rejected as
						// well.
						if (currentDate.getTime() <= bestnewDate.getTime()) {
							LogUtil.i(TAG, "选择的时间小于上一次时间");
							updateHandler.sendEmptyMessage(1);
						}else {
							LogUtil.i(TAG, "正常保存");
							mTaskBeans.get(position).setValue(chooseDay);
							updateHandler.sendEmptyMessage(2);
						}
					}else {
						LogUtil.i(TAG, "没数据,正常保存");
						mTaskBeans.get(position).setValue(chooseDay);
						updateHandler.sendEmptyMessage(2);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
					LogUtil.e(TAG, "异常!");
					updateHandler.sendEmptyMessage(3);
				}
			}
		}
	}

	/**
	 * Opens a picker on today's date for the single time row and passes along the text view it was
	 * built with.
	 */
	class SelectDateOnclickListener implements View.OnClickListener {
		TextView timetTextView;
		public SelectDateOnclickListener(TextView view) {
			timetTextView = view;
		}

		@Override
		public void onClick(View v) {
			Calendar d = Calendar.getInstance(Locale.CHINA);
	        Date myDate = new Date();
	        d.setTime(myDate);
	        year = d.get(Calendar.YEAR);
	        month = d.get(Calendar.MONTH);
	        day = d.get(Calendar.DAY_OF_MONTH);
			pickerDialog = new DatePickerDialog(SubmitSubscriptionActivity.this, 
					new OnCurrentDateSelectedListener(timetTextView), 
					year, 
					month, 
					day);
			pickerDialog.show();
		}
		
	}
	
	class OnCurrentDateSelectedListener implements DatePickerDialog.OnDateSetListener {
		TextView timetTextView;
		public OnCurrentDateSelectedListener(TextView view) {
			timetTextView = view;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Writes the unpadded date straight into the text view without any comparison; the
			// submit step reads it back from there.
			chooseDay = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
			timetTextView.setText(chooseDay);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.i(TAG, "resultCode: " + resultCode);
		// Switches on resultCode rather than requestCode, so each answering screen is told apart
		// by its result code: 21, 1001 or 1002.
		switch (resultCode) {
		case 21:
			mSaleMethodChooseBean = (ChoosedBean) intent.getSerializableExtra("user_data_single_choose_bean");
			
			if (mSaleMethodChooseBean != null) {
				ivSaleMethodTextView.setText(mSaleMethodChooseBean.getChooseName());
				// Also writes the choice into the bean, because both submit paths read
				// getSaleSource from the bean.
				mGetIdentifyDetailInfoSubscriptionBean.setSaleSourceDesc(mSaleMethodChooseBean.getChooseName());
				mGetIdentifyDetailInfoSubscriptionBean.setSaleSource(mSaleMethodChooseBean.getChooseId());
			}
			break;

		case 1001:
			// The picker reports its own status in an extra named "resultCode", which is checked
			// against RESULT_OK.
			if (intent.getIntExtra("resultCode", -1) == RESULT_OK) {
				try{
					String pathUrl = intent.getStringExtra("PicPath");
					LogUtil.i(TAG, "拍照： " + pathUrl);
					// Only shows a preview here. The upload starts when the CompressImageEvent
					// arrives, not in this method.
					Bitmap bmps = BitmapUtil.DecodeBitmap(pathUrl);
					ivProtocalImg.setImageBitmap(bmps);
					tvProtocalHint.setVisibility(View.INVISIBLE);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		case 1002:
			LogUtil.i(TAG, "从相册获取图片");
			try {
				Uri uri = (Uri) intent.getParcelableExtra("PicPathUri");
				LogUtil.i(TAG, "从相册获取图片的地址： " + uri.toString());
				// Loads through ImageLoadUtil with common_add_icon as the fallback. The preview
				// and the hint change only when a bitmap comes back.
				mBitmap = ImageLoadUtil.getInstance().loadBitmap(uri.toString(), null, R.drawable.common_add_icon);
				if(mBitmap != null)
				{
					ivProtocalImg.setImageBitmap(mBitmap);
					tvProtocalHint.setVisibility(View.INVISIBLE);
				}
				
			} catch (Exception e) {
				LogUtil.i(TAG, "从相册获取图片出错");
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Acts only on events carrying the tag checked below. A finished compression starts the
	 * upload, and a failed one shows a toast.
	 */
	public void onEventMainThread(CompressImageEvent event) {
		if (event != null) {
			if (event.getTag() != null && event.getTag().equals("selectpw")) {
				if (event.isFinish()) {
					mShareUploadPicTask = (ShareUploadPicTask) new ShareUploadPicTask().execute();
				}else {
					ToastTools.show(this, "压缩图片失败");
				}
			}
		}
	}
	
    /**
     * Takes no parameters; it uploads the cached "temp.jpg". On success it stores the returned web
     * path in picPath for the next subscription submit.
     */
    private class ShareUploadPicTask extends AsyncTask<String, Void, UserUpdateNickNameResult> {
        private String mErrorMess;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("正在上传中");
        }

        @Override
        protected UserUpdateNickNameResult doInBackground(String... params) {
            UserUpdateNickNameResult result = null;
            try {
            	File picFile = mFileCache.getFile("temp.jpg");
            	LogUtil.i(TAG, "本地保的路径 " + picFile.getPath());
            	// A missing file is not treated as an error: the result and mErrorMess both stay
            	// null, so onPostExecute closes the dialog and shows nothing.
            	if (picFile.exists()) {
            		LogUtil.i(TAG, "本地保的路径 1");
            		result = mAppContext.getApiManager().uploadSharePics(picFile);
            	}else {
            		LogUtil.i(TAG, "本地保的路径 2");
            	}
            } catch (MessagingException ee) {
                // A MessagingException message is shown as a toast after the dialog closes. Other
                // exceptions show a general upload failure message.
                mErrorMess = ee.getMessage();
                ee.printStackTrace();
            }catch (Exception e) {
                mErrorMess = "上传图片失败";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserUpdateNickNameResult result) {
            super.onPostExecute(result);
            LogUtil.i(TAG, "本地保的路径 4");
            dismissDialog();
            if (result != null) {
            	LogUtil.i(TAG, "本地保的路径 6");
                // Only the path is kept; the preview was already set in onActivityResult.
                picPath = result.getWebPath();
                LogUtil.i(TAG, "用户头像路径: " + result.getWebPath());
            } else {
            	LogUtil.i(TAG, "本地保的路径 5");
                if (!StringUtil.isEmpty(mErrorMess)) {
                    Toast.makeText(SubmitSubscriptionActivity.this, mErrorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
	
	/**
	 * 提交签约申请
	 */
	private class SubmitSignApplyTask extends AsyncTask<String, Void, Result> {
		/**
		 * Set only when a MessagingException is caught, and shown as a toast when there is no
		 * result.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;

			try {
				// Forwards the twelve strings in the order onClick builds them. params[0] is the
				// deal-record id and params[11] is the stage count or null.
				result = getAppContext().getApiManager()
						.sumitSignApply(params[0], 
										params[1], 
										params[2], 
										params[3], 
										params[4], 
										params[5],
										params[6], 
										params[7], 
										params[8], 
										params[9], 
										params[10], 
										params[11]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null) {
				// Any result code other than "0" closes the dialog and shows nothing, so the
				// screen stays open for another try.
				if ("0".equals(result.getResultCode())) {
					Toast.makeText(SubmitSubscriptionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					// On success, notifies EventBus subscribers and two broadcast receivers that
					// customer data changed, and only then closes the screen.
					EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
					EventBus.getDefault().post(new CloseSubmitSubEvent(true));
					
					sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
					sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
					finish();
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(SubmitSubscriptionActivity.this, errorMess,Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 提交认购
	 */
	private class SubmitSubscriptionTask extends
			AsyncTask<String, Void, Result> {
		/**
		 * Like the sign-apply task, it holds only the message of a caught MessagingException.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;

			try {
				// The sixteen parameters must keep the positions onClick uses: the deadline at 13,
				// picPath at 14 and the manager type at 15.
				result = getAppContext().getApiManager().submitIdentify(
						params[0], // 客户id
						params[1], // 在售产品id
						params[2], // 房源Id
						params[3], // 业主名字
						params[4], // 定金
						params[5], // 签约价
						params[6], // 促销酬金
						params[7], // 成交金额
						params[8], // 户籍类型
						params[9], // 婚姻状态
						params[10], // 付款方式
						params[11], // 公基金
						params[12], // 销售方式
						params[13],// 签约截止日期
						params[14],// 图片路径
						params[15]);// 管理员类型
				
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null) {
				// On "0", it shows the same toast, events and broadcasts as the sign-apply task
				// and then finishes. Any other code leaves the screen as it is.
				if ("0".equals(result.getResultCode())) {
					Toast.makeText(SubmitSubscriptionActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
					EventBus.getDefault().post(new CloseSubmitSubEvent(true));
					
					sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
					sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
					finish();
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(SubmitSubscriptionActivity.this, errorMess,Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
}
