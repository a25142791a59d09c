/*
 * Shows one customer's subscription or signing record. The action type from the launching intent
 * picks the title and labels. An AsyncTask fetches the records through the app's API manager, and
 * the first returned record fills the text views and shows or hides rows by payment type. The
 * property-owner string is split into name/identity pairs and inflated as rows. onCreate must
 * build the views before setListener and initData use them, and the no-data notice reruns the same
 * fetch when tapped.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.DifferentSupscriptionRecordBean;
import com.welronia.xms.android.dto.DifferentSupscriptionResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

public class CustormerSignRecordActivity extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Intent extra key for the int action type: 11 shows the subscription wording, 12 the signing
	 * wording.
	 */
	public static final String ACTION_TO_THIS_TYPE_STRING = "action_to_this_type_string";
	public static final String CUSTOMER_ID = "customer_id";

	private Intent mIntent;
	/**
	 * Read from the intent in initData with a default of 0, so a launch without the extra falls
	 * into the signing title branch.
	 */
	private int mActionType;
	private ScrollView mScrollMainView;
	private LinearLayout llRightAndIdentLayout;
	private LinearLayout llSingleRightAndIdentLayout;
	private View mDividedLienView;
	private RelativeLayout llFrontMoneyLayout;
	private View mFrontMoneyDivided;
	private View mFirstPayDividedView;
	private View mLoanDividedView;
	private RelativeLayout rlFirstPaylLayout;
	private RelativeLayout rlGjjLoanRelativeLayout;

	private TextView tvLastSignTime;
	private TextView tvApplayTime;
	private TextView tvAgreeTime;
	private TextView tvOnSalePro;
	private TextView tvSubsource;
	private TextView tvHoseHold;
	private TextView tvMerryState;
	private TextView tvfrontMoneyTextView;
	private TextView tvSignTotalMoney;
	private TextView tvBuyHousePrivat;
	private TextView tvUseHoseRmb;
	private TextView tvPayMeThod;
	private TextView tvFirstPay;
	private TextView tvLoanState;
	private TextView tvSaleMethod;
	private TextView tvSingleRightName;
	private TextView tvSingleIdentifyNum;

	/**
	 * Created once in initData; getRightAndIdenty appends parsed owner entries to this same list
	 * and returns it.
	 */
	private ArrayList<TaskBean> mBeans;
	private TextView tvNodataNotice;
	/**
	 * Holds the most recently started fetch; each retry from onClick replaces the reference with a
	 * new task.
	 */
	private GetSubscripitonDetailInfoTask mGetSubscripitonDetailInfoTask;
	private ArrayList<DifferentSupscriptionRecordBean> mDifferentSupscriptionRecordBeans;
	private String mCustomerId;
	private TextView tvApplySignTextView;
	private TextView tvPassTimeTitleTextView;
	
	
	

	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}
	
	/**
	 * Starts this screen with the action type and customer id as extras; initData reads both back
	 * under the same keys.
	 */
	public static void actionToCustormerSignRecordAct(Context context,int pActionType,String pCustomerId){
		Intent intent = new Intent(context, CustormerSignRecordActivity.class);
		intent.putExtra(ACTION_TO_THIS_TYPE_STRING, pActionType);
		intent.putExtra(CUSTOMER_ID, pCustomerId);
		context.startActivity(intent);
	}

	private void initUI() {
		setContentView(R.layout.custormer_sign_record_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		llRightAndIdentLayout = (LinearLayout) findViewById(R.id.content_right_identy_layout);
		llFrontMoneyLayout = (RelativeLayout) findViewById(R.id.front_money_info_layout);
		mFrontMoneyDivided = findViewById(R.id.front_money_divided);
		mScrollMainView = (ScrollView) findViewById(R.id.scroll_main_layout);

		rlFirstPaylLayout = (RelativeLayout) findViewById(R.id.first_pay_layout);
		mFirstPayDividedView = findViewById(R.id.first_pay_divided_view);
		rlGjjLoanRelativeLayout = (RelativeLayout) findViewById(R.id.first_pay_gjj_loan);
		mLoanDividedView = findViewById(R.id.first_pay_gjj_divided_view);
		tvLastSignTime = (TextView) findViewById(R.id.last_sign_time_content_text);
		tvApplayTime = (TextView) findViewById(R.id.ask_for_time_content_text);
		tvApplySignTextView = (TextView) findViewById(R.id.ask_for_time_title_text);
		tvPassTimeTitleTextView = (TextView) findViewById(R.id.sign_agree_time_title_text);
		tvAgreeTime = (TextView) findViewById(R.id.sign_agree_time_content_text);
		tvOnSalePro = (TextView) findViewById(R.id.on_lin_product_content_text);
		tvSubsource = (TextView) findViewById(R.id.agree_house_source_content_text);
		tvHoseHold = (TextView) findViewById(R.id.on_household_state_content_text);
		tvMerryState = (TextView) findViewById(R.id.merry_state_content_text);
		tvfrontMoneyTextView = (TextView) findViewById(R.id.front_money_title_content);
		tvSignTotalMoney = (TextView) findViewById(R.id.sign_total_content_content);
		tvBuyHousePrivat = (TextView) findViewById(R.id.buy_house_favourable_content_text);
		tvUseHoseRmb = (TextView) findViewById(R.id.use_house_rmb_content_text);
		tvPayMeThod = (TextView) findViewById(R.id.pay_method_content_text);
		tvFirstPay = (TextView) findViewById(R.id.first_pay_money_content_text);
		tvLoanState = (TextView) findViewById(R.id.loan_state_content_text);
		tvSaleMethod = (TextView) findViewById(R.id.sale_method_state_content_text);
		tvNodataNotice = (TextView) findViewById(R.id.record_no_data_notice);
	}

	/**
	 * With a null or empty list the whole owner section is hidden. Otherwise each TaskBean becomes
	 * one inflated row, with its key in the name field and its value in the identity field. Only
	 * the last row's divider is hidden, so with 3 beans the first two rows keep their separator
	 * lines. Rows are added to the container without clearing the rows already in it.
	 */
	public void addIntentionSelfView(ArrayList<TaskBean> tBeans) {
		if (tBeans == null || tBeans.size() == 0) {
			llRightAndIdentLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < tBeans.size(); i++) {
				llSingleRightAndIdentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_right_and_identify_item_layout, null);
				tvSingleRightName = (TextView) llSingleRightAndIdentLayout.findViewById(R.id.sign_single_right_contenxt_text);
				tvSingleIdentifyNum = (TextView) llSingleRightAndIdentLayout.findViewById(R.id.sign_single_identify_context_text);
				mDividedLienView = llSingleRightAndIdentLayout.findViewById(R.id.right_identify_line);
				tvSingleRightName.setText(tBeans.get(i).getKey());
				tvSingleIdentifyNum.setText(tBeans.get(i).getValue());
				if (i == tBeans.size() - 1) {
					mDividedLienView.setVisibility(View.GONE);
				}
				llRightAndIdentLayout.addView(llSingleRightAndIdentLayout);
			}
		}
	}


	private void registBroadCast() {
	}

	private void initData() {
		mIntent = getIntent();
		mActionType = mIntent.getIntExtra(ACTION_TO_THIS_TYPE_STRING, 0);
		mCustomerId = mIntent.getStringExtra(CUSTOMER_ID);
		// Only 11 gets the subscription title ("认购记录"); 12, the default 0 and any other value get
		// the signing title ("签约记录").
		if(11 == mActionType){
			mTitleBar.setTitle("认购记录");
		}else{
			mTitleBar.setTitle("签约记录");
		}
		mBeans = new ArrayList<TaskBean>();
		// Passes the customer id and the action type as text, for example "12"; doInBackground
		// reads them as pParms[0] and pParms[1].
		mGetSubscripitonDetailInfoTask = (GetSubscripitonDetailInfoTask) new GetSubscripitonDetailInfoTask().execute(mCustomerId,mActionType+"");
	}

	private void setListener() {
		mTitleBar.setOnClickListener(this);
		tvNodataNotice.setOnClickListener(this);
	}
	
	/**
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.record_no_data_notice:
			// Tapping the no-data notice repeats the initial fetch with the same customer id and
			// type.
			mGetSubscripitonDetailInfoTask = (GetSubscripitonDetailInfoTask) new GetSubscripitonDetailInfoTask().execute(mCustomerId,mActionType+"");
			break;
		default:
			break;
		}
	}

	/**
	 * true shows the scrolling record and hides the notice; false does the reverse, so exactly one
	 * of the two is visible.
	 */
	private void setViewState(boolean tag) {
		if (tag == true) {
			mScrollMainView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			mScrollMainView.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads only the first record, so the caller must pass a non-empty list; onPostExecute checks
	 * size() > 0 before calling.
	 */
	private void loadDatatoView(ArrayList<DifferentSupscriptionRecordBean> pDifferentSupscriptionRecordBeans,int pActionType) {
		DifferentSupscriptionRecordBean mRecordBean = pDifferentSupscriptionRecordBeans.get(0);
		
		// Type 12 also hides the earnest-money row and its divider. Any type other than 11 or 12
		// keeps the labels from the layout.
		if(pActionType == 12){
			llFrontMoneyLayout.setVisibility(View.GONE);
			mFrontMoneyDivided.setVisibility(View.GONE);
			tvPassTimeTitleTextView.setText("签约通过时间:");
			tvApplySignTextView.setText("签约申请时间:");
		}else if(pActionType == 11){
			tvPassTimeTitleTextView.setText("认购通过时间:");
			tvApplySignTextView.setText("认购申请时间:");
		}
		
		tvLastSignTime.setText(mRecordBean.getSignDueDate());
		if (!StringUtil.isEmpty(mRecordBean.getSignDueDate())) {
			tvLastSignTime.setText(mRecordBean.getSignDueDate());
		}else{
			tvLastSignTime.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getSignApplyTime())) {
			tvApplayTime.setText(mRecordBean.getSignApplyTime());
		}else{
			tvApplayTime.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getSignPassTime())) {
			tvAgreeTime.setText(mRecordBean.getSignPassTime());
		}else{
			tvAgreeTime.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getBuildingSellingDesc())) {
			tvOnSalePro.setText(mRecordBean.getBuildingSellingDesc());
		}else{
			tvOnSalePro.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getHouseSourceDesc())) {
			tvSubsource.setText(mRecordBean.getHouseSourceDesc());
		}else{
			// An empty house source shows "暂无" ("none yet"), while every other empty field is left
			// blank.
			tvSubsource.setText("暂无");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getHouseholdTypeDesc())) {
			tvHoseHold.setText(mRecordBean.getHouseholdTypeDesc());
		}else{
			tvHoseHold.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getMarriageStatusDesc())) {
			tvMerryState.setText(mRecordBean.getMarriageStatusDesc());
		}else{
			tvMerryState.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getEarnest())) {
			tvfrontMoneyTextView.setText(mRecordBean.getEarnest());
		}else{
			tvfrontMoneyTextView.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getSignPrice())) {
			tvSignTotalMoney.setText(mRecordBean.getSignPrice());
		}else{
			tvSignTotalMoney.setText("");
		}
		if (!StringUtil.isEmpty(mRecordBean.getPromotionTypeDesc())) {
			tvBuyHousePrivat.setText(mRecordBean.getPromotionTypeDesc());
		}else{
			tvBuyHousePrivat.setText("");
		}
		if (!StringUtil.isEmpty(mRecordBean.getGoldAmount())) {
			tvUseHoseRmb.setText(mRecordBean.getGoldAmount());
		}else{
			tvUseHoseRmb.setText("");
		}
		
		rlFirstPaylLayout = (RelativeLayout) findViewById(R.id.first_pay_layout);
		mFirstPayDividedView = findViewById(R.id.first_pay_divided_view);
		rlGjjLoanRelativeLayout = (RelativeLayout) findViewById(R.id.first_pay_gjj_loan);
		mLoanDividedView = findViewById(R.id.first_pay_gjj_divided_view);
		if (!StringUtil.isEmpty(mRecordBean.getPayTypeDesc())) {
			// Matches on either the code or the description, so "0" or "按揭" (mortgage) both count.
			// For a mortgage, the loan row is always shown, but the first-payment row appears only
			// for signing (type 12, read from the field, not the parameter). A description that
			// matches none of the three cases leaves the label text and row visibility unchanged.
			if("0".equals(mRecordBean.getPayType()) || "按揭".equals(mRecordBean.getPayTypeDesc())){
				tvPayMeThod.setText("按揭");
				if(mActionType == 12){
					rlFirstPaylLayout.setVisibility(View.VISIBLE);
					mFirstPayDividedView.setVisibility(View.VISIBLE);
				}else{
					rlFirstPaylLayout.setVisibility(View.GONE);
					mFirstPayDividedView.setVisibility(View.GONE);
				}
				rlGjjLoanRelativeLayout.setVisibility(View.VISIBLE);
				mLoanDividedView.setVisibility(View.VISIBLE);
				
			}
			// "1" or "一次性" (one-time payment) hides both the first-payment and loan rows with
			// their dividers.
			if("1".equals(mRecordBean.getPayType()) || "一次性".equals(mRecordBean.getPayTypeDesc())){
				tvPayMeThod.setText("一次性");
				rlFirstPaylLayout.setVisibility(View.GONE);
				mFirstPayDividedView.setVisibility(View.GONE);
				rlGjjLoanRelativeLayout.setVisibility(View.GONE);
				mLoanDividedView.setVisibility(View.GONE);
			}
			// "2" or "分期" (instalments) hides the same rows as the one-time case.
			if("2".equals(mRecordBean.getPayType()) || "分期".equals(mRecordBean.getPayTypeDesc())){
				tvPayMeThod.setText("分期");
				rlFirstPaylLayout.setVisibility(View.GONE);
				mFirstPayDividedView.setVisibility(View.GONE);
				rlGjjLoanRelativeLayout.setVisibility(View.GONE);
				mLoanDividedView.setVisibility(View.GONE);
			}
		}else{
			tvPayMeThod.setText("");
		}
		tvFirstPay.setText(mRecordBean.getFirstPayAmount());
		if (!StringUtil.isEmpty(mRecordBean.getFirstPayAmount())) {
			tvFirstPay.setText(mRecordBean.getFirstPayAmount());
		}else{
			tvFirstPay.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getIsAccumulation())) {
			String str = mRecordBean.getIsAccumulation();
			// Only the exact string "true" shows "是" (yes); any other non-empty value shows "否"
			// (no).
			if("true".equals(str)){
				tvLoanState.setText("是");
			}else{
				tvLoanState.setText("否");
			}
		}else{
			tvLoanState.setText("");
		}
		
		if (!StringUtil.isEmpty(mRecordBean.getSaleSourceDesc())) {
			tvSaleMethod.setText(mRecordBean.getSaleSourceDesc());
		}else{
			tvSaleMethod.setText("");
		}
		
		// A null result from parsing makes addIntentionSelfView hide the owner section.
		ArrayList<TaskBean> taskBeans = getRightAndIdenty(mRecordBean.getPropertyOwner());
		addIntentionSelfView(taskBeans);
	}
	
	/**
	 * Parses owners written as "name/id" pairs joined by commas. For example, "A/1,B" gives (A,1)
	 * and (B, no value). A piece like "A/1/2" splits into three parts and is skipped. "A/" keeps
	 * only A, because split drops trailing empty strings. A non-empty string with neither ',' nor
	 * '/' returns null, so a lone name with no identity shows no rows.
	 */
	private ArrayList<TaskBean> getRightAndIdenty(String mess) {
		if (!StringUtil.isEmpty(mess)) {
			// At least one separator is required before any parsing happens; this check is what
			// routes a bare name to the null return.
			if (mess.contains(",") || mess.contains("/")) {
				String itemSplit[] = mess.split(",");
				if (itemSplit == null || itemSplit.length == 0) {
					return null;
				}

				for (int i = 0; i < itemSplit.length; i++) {
					TaskBean mBean = new TaskBean();
					String detailSplit[] = itemSplit[i].split("/");
					if (detailSplit.length == 2) {
						mBean.setKey(detailSplit[0]);
						mBean.setValue(detailSplit[1]);
						mBeans.add(mBean);
					} else if (detailSplit.length == 1) {
						mBean.setKey(detailSplit[0]);
						mBeans.add(mBean);
					}

				}
				LogUtil.i("BasicAct", "—————： " + mBeans.size());
				return mBeans;
			}
			return null;
		}
		return null;
	}
	
	
	/**
	 * 获取签约记录详细信息
	 */
	private class GetSubscripitonDetailInfoTask extends AsyncTask<String, Void, DifferentSupscriptionResultBean>{

		/**
		 * Set only when the API call throws MessagingException. onPostExecute shows it as a toast,
		 * so a non-zero result code without an exception fails without a message.
		 */
		String errorMess;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected DifferentSupscriptionResultBean doInBackground(String... pParms) {
			DifferentSupscriptionResultBean mSignResultBean = null;
			try {
				// Sends the customer id, the action type, "1" and Integer.MAX_VALUE as text. On an
				// exception the result stays null, which onPostExecute treats as a failure.
				mSignResultBean = getAppContext().getApiManager().getDifferentSubscriptionState(pParms[0],pParms[1],"1",Integer.MAX_VALUE+"");
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mSignResultBean;
		}
		@Override
		protected void onPostExecute(DifferentSupscriptionResultBean result) {
			
			// Success needs a non-null result with result code "0". Even then, an empty or null
			// record list switches to the no-data notice instead of filling the views.
			if(result != null && "0".equals(result.getResultCode())) {
				mDifferentSupscriptionRecordBeans= result.getInfo().getResult();
				if(mDifferentSupscriptionRecordBeans != null && mDifferentSupscriptionRecordBeans.size()>0){
					CustormerSignRecordActivity.this.loadDatatoView(mDifferentSupscriptionRecordBeans,mActionType);
					setViewState(true);
				}else{
					setViewState(false);
				}
			}else{
				setViewState(false);
				if(errorMess != null){
					Toast.makeText(CustormerSignRecordActivity.this, errorMess, Toast.LENGTH_SHORT ).show();
				}
			}
		}
	}
};
