/*
 * Lets a user price a house under one of three payment modes shown as swipeable tabs: mortgage,
 * one-off and installment. A lazily filled fragment array backs the pager, and the selected tab
 * index decides which fragment's input fields onClick reads when the title bar's right text is
 * tapped. onClick checks those fields and copies them into a new CalculateConditionBean. It then
 * works out the discounted actual price, plus either a monthly payment from LoanCaclulatorTools or
 * a price per unit of area, and sends the record to the API on a worker thread. mHandler receives
 * the outcome on the main thread; on success the bean is appended to an app-wide list and the
 * detail screen opens, and onDestroy empties that list.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.fragment.CalculateMortgageFragment;
import com.welronia.xms.android.fragment.CalculateOneOffFragment;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LoanCaclulatorTools;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 户型算价
 */
public class CalculateActivity extends BasicLoadedAct implements View.OnClickListener {

	private static final String TAG = "CalculateActivity";
	
	/**
	 * What values mHandler handles: the worker thread in onClick sends ADD_SUCCESS when the API
	 * returns result code "0", and ADD_FAIL otherwise.
	 */
	public static final int ADD_SUCCESS = 1;
	public static final int ADD_FAIL = 2;
	
	/** 系统利率 */
	public static final int SYSTEM_RATE = 0;
	/** 自定义利率 */
	public static final int CUSTOM_RATE = 1;
	
	public static final int RATE_ACC_RESULT_CODE = 0x2002;
	public static final int RATE_BUS_RESULT_CODE = 0x2001;
	/**
	 * onClick compares the repayment type only against INTEREST, so any other value, CAPITAL
	 * included, takes the equal-principal branch.
	 */
	public static final int INTEREST = 0x0001; /*等额本息*/
	public static final int CAPITAL = 0x0002; /*等额本金*/
	/**
	 * Any loan type other than BUSINESS_LOAN or ACCUMULATION_LOAN is handled as a combination loan
	 * in onClick.
	 */
	public static final int BUSINESS_LOAN = 1;/*商业贷款*/
	public static final int ACCUMULATION_LOAN = 2;/*公积金贷款*/
	public static final int COMBINATION_LOAN = 3;/*组合贷款*/
	public static final int YEAR_RESULT_CODE = 0x1000;/*年限*/
	/** 分期付款 */
	public static final int INSTALLMENT = 0;
	/** 一次性付款 */
	public static final int ONE_OFF = 1;
	
	/** 总价 */
	public static final int TOTAL_PRICE = 1;
	/** 单价 */
	public static final int UNIT_PRICE = 2;
	
	/** 分期 */
	public static final int STAGES = 2;
	private static final String HOUSE_SOURCE_ID_EXTRA = "house_source_id_extra";
	private static final String HOUSE_SOURCE_DETAIL_EXTRA = "HOUSE_SOURCE_DETAIL_EXTRA";

		
	/** Menu命名 */
	private String[] mTitleName;
	
	/** 三个Fragment页 */
	private BaseFragment[] mFragments;
	
	/**
	 * 当前点击的第几个Menu
	 */
	private int mCurrentIndex;
	
	/**
	 * Set to the selected page position, so 0 is mortgage, 1 is one-off and 2 is installment,
	 * matching the tab order in mTitleName.
	 */
	public int mPayType;
	
	public String mCustomerId;
	public String mSessionId;
	public String mHouseSourceId;
	
	public HouseSourceDetailBean mHouseSourceDetailBean;
	
	/**
	 * A fresh bean is built on every calculate tap. mHandler reads this same instance after the
	 * worker thread finishes, so the bean must not be replaced while a request is in flight.
	 */
	private CalculateConditionBean mCalculateConditionBean;
	
	/**
	 * The Handler is created during activity construction on the main thread, so handleMessage
	 * runs there and may touch views. The progress dialog opened in onClick is dismissed first,
	 * whatever the outcome.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
			case ADD_SUCCESS:
				LogUtil.i(TAG, "算价成功");
				// The list holds a reference to the bean, so setting houseNu just after adding it
				// is still seen through the list. The bean is then handed to the detail screen
				// along with the customer and session ids.
				mAppContext.appCalculateConditionBeans.add(mCalculateConditionBean);//全局存放，便于后续获取
				mCalculateConditionBean.houseNu = mHouseSourceDetailBean.houseNu;
				CalculateDetailActivity.actionStart(getContext(), mCalculateConditionBean,mCustomerId,mSessionId);
				break;
			case ADD_FAIL:
				Toast.makeText(getContext(), "算价失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * Caps an EditText at 100 by undoing any edit that makes its value larger. beforeTextChanged
	 * keeps the old text, onTextChanged flags an over-limit value, and afterTextChanged puts the
	 * old text back. For example, typing 9 after "99" gives "999", which is over 100, so the field
	 * returns to "99".
	 */
	public class MyTextWatcher implements TextWatcher {
		private EditText mEditText;
		private String input = null;
		private boolean illegal = false;

		public MyTextWatcher(EditText pEditText) {
			mEditText = pEditText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The listener is removed while setText runs, because setText would fire this watcher
			// again and recurse. It is added back afterwards.
			mEditText.removeTextChangedListener(this);
			
			LogUtil.d(TAG, "afterTextChanged-------" + "s:" + s.toString());
			if(illegal) {
				mEditText.setText(input);
				illegal = false;
			} 
			mEditText.addTextChangedListener(this);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogUtil.d(TAG, "beforeTextChanged-------" + "s:" + s + " start:" + start + " count:" + count + " after:" +after);
			input = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogUtil.d(TAG, "onTextChanged-------" + "s:" + s + " start:" + start + " before:" + before + " count:" + count);
			// An empty field or a lone "." cannot be parsed as a double, so such intermediate
			// states are let through without a check.
			if(StringUtil.isEmpty(s.toString())||".".equals(s.toString())) return;
			if(Double.parseDouble(s.toString()) > 100){
				illegal = true;
			}
		}
	}
	
	/**
	 * 进入户型算价页,传入bean
	 * @param pContext 当前activity
	 * @param pHouseSourceDetailBean 要传送bean
	 * @param customerId 客户id
	 * @param sessionId 业务关系id
	 */
	public static void actionStart(Context pContext,
			HouseSourceDetailBean pHouseSourceDetailBean,String customerId,String sessionId,String houseSourceId) {
		// The extra keys written here must match those read in initData. The customer and session
		// keys are inline strings rather than constants, so both places have to change together.
		Intent mIntent = new Intent(pContext, CalculateActivity.class);
		mIntent.putExtra(HOUSE_SOURCE_DETAIL_EXTRA, pHouseSourceDetailBean);
		mIntent.putExtra("CUSTOMER_ID_EXTRA", customerId);
		mIntent.putExtra("SESSION_ID_EXTRA", sessionId);
		mIntent.putExtra(HOUSE_SOURCE_ID_EXTRA, houseSourceId);
		pContext.startActivity(mIntent);
	}
	
	@Override
	protected void onCreate() {
		// initData must run before initView, because it creates mFragments, mTitleName and the
		// pager adapter that initView attaches to the ViewPager.
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		// All fields stay null when there is no launch intent, including the fragment array and
		// the adapter.
		if(mIntent != null) {
			mHouseSourceDetailBean = (HouseSourceDetailBean) mIntent.getSerializableExtra(HOUSE_SOURCE_DETAIL_EXTRA);
			// There are three slots, one per tab. MyCalculatePagerAdapter.getItem fills them
			// lazily.
			mFragments = new BaseFragment[3];
			mTitleName = new String[] {"按揭", "一次性", "分期"};
			mMyCalculatePagerAdapter = new MyCalculatePagerAdapter(getSupportFragmentManager());
			mCustomerId = mIntent.getStringExtra("CUSTOMER_ID_EXTRA");
			mSessionId = mIntent.getStringExtra("SESSION_ID_EXTRA");
			mHouseSourceId = mIntent.getStringExtra(HOUSE_SOURCE_ID_EXTRA);
			LogUtil.i(TAG, "sessionID： " + mSessionId);
		}
	}

	private void initView() {
		setContentView(R.layout.calculate_tab_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("户型算价");
		mTitleBar.setRightText("计算");
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mMyCalculatePagerAdapter);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mTabPageIndicator.setViewPager(mViewPager);
		// The page listener is set on the indicator rather than the pager, because the indicator
		// is now bound to the pager.
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// A slot can still be null if the pager has not yet asked for that page. In that
				// case the index is not updated and onClick keeps using the previous tab.
				if(position < mFragments.length && mFragments[position] != null) {
					mFragments[position].show(0);
					mCurrentIndex = position;
					mPayType = position;
				}
			}
		});
	}
	
	private void setOnClickListener() {
		// A single listener is set on the whole title bar, and onClick tells the back image apart
		// from the right-hand "计算" text by view id.
		mTitleBar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			LogUtil.d(TAG, "mCurrentIndex:"+mCurrentIndex);
			LogUtil.d(TAG, "mSessionId:"+mSessionId);
			
			// Room number and house type come from the bean passed in at launch, not from the
			// tab's fields.
			mCalculateConditionBean = new CalculateConditionBean();
			mCalculateConditionBean.roomNumber = mHouseSourceDetailBean.roomNumber;
			mCalculateConditionBean.buildingHouseType = mHouseSourceDetailBean.buildingHouseType;
			
			// The fragment is cast to the type its tab index was created with in getItem: position
			// 0 is the mortgage fragment, and positions 1 and 2 are both CalculateOneOffFragment.
			BaseFragment baseFragment = mFragments[mCurrentIndex];
			switch (mCurrentIndex) {
			case 0:
				mCalculateConditionBean.payType = INSTALLMENT;
				CalculateMortgageFragment calculateMortgageFragment = (CalculateMortgageFragment) baseFragment;
				// The edited total is written back into the fragment's bean before parsing.
				// An empty field is rejected with a prompt. Double.parseDouble throws if it is not numeric.
				calculateMortgageFragment.mHouseSourceDetailBean.totalPrice = calculateMortgageFragment.et_total_money.getText().toString();
				if(StringUtil.isEmpty(calculateMortgageFragment.mHouseSourceDetailBean.totalPrice)){
					Toast.makeText(getContext(), "请输入总价", Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtil.d(TAG, "calculateMortgageFragment:"+calculateMortgageFragment.toString());
				LogUtil.d(TAG, "mHouseSourceDetailBean:"+calculateMortgageFragment.mHouseSourceDetailBean.toString());
				LogUtil.d(TAG, "totalPrice:"+calculateMortgageFragment.mHouseSourceDetailBean.totalPrice.toString());
				mCalculateConditionBean.standTotal = Double.parseDouble(calculateMortgageFragment.mHouseSourceDetailBean.totalPrice);
				LogUtil.d(TAG, "标准总价standTotal:"+mCalculateConditionBean.standTotal);
				// Unit price and building area are parsed from the fragment's bean strings, not
				// from any edit field.
				mCalculateConditionBean.unitPrice = Double.parseDouble(calculateMortgageFragment.mHouseSourceDetailBean.unitPrice);
				LogUtil.d(TAG, "单价unitPrice:"+mCalculateConditionBean.unitPrice);
				mCalculateConditionBean.area = Double.parseDouble(calculateMortgageFragment.mHouseSourceDetailBean.buildAcreage);
				LogUtil.d(TAG, "面积area:"+mCalculateConditionBean.area);
				
				//优惠点
				String privilege = calculateMortgageFragment.et_privilege.getText().toString();
				// The three discount fields are optional, and an empty one counts as 0.
				// privilegePoint is a percentage, while the other two are amounts taken off the
				// total.
				if(StringUtil.isEmpty(privilege)){
					mCalculateConditionBean.privilegePoint = 0;
				}else{
					mCalculateConditionBean.privilegePoint = Double.parseDouble(privilege);
				}
				String prePrivilege = calculateMortgageFragment.et_pre_privilege.getText().toString();
				if(StringUtil.isEmpty(prePrivilege)){
					mCalculateConditionBean.prePrivilege = 0;
				}else{
					mCalculateConditionBean.prePrivilege = Double.parseDouble(prePrivilege);
				}
				
				String postPrivilege = calculateMortgageFragment.et_post_privilege.getText().toString();
				if(StringUtil.isEmpty(postPrivilege)){
					mCalculateConditionBean.postPrivilege = 0;
				}else{
					mCalculateConditionBean.postPrivilege = Double.parseDouble(postPrivilege);
				}
				
				LogUtil.d(TAG, "优惠点："+mCalculateConditionBean.privilegePoint);
				LogUtil.d(TAG, "优惠前："+mCalculateConditionBean.prePrivilege);
				LogUtil.d(TAG, "优惠后："+mCalculateConditionBean.postPrivilege);
				
				mCalculateConditionBean.mRepaymentType = calculateMortgageFragment.mRepaymentType;
				mCalculateConditionBean.mLoanType = calculateMortgageFragment.mLoanType;
				mCalculateConditionBean.mRate = calculateMortgageFragment.mRate;
				LogUtil.d(TAG, "还款类型："+mCalculateConditionBean.mRepaymentType);
				LogUtil.d(TAG, "贷款类型："+mCalculateConditionBean.mLoanType);
				LogUtil.d(TAG, "利率类型："+mCalculateConditionBean.mRate);
				
				if(mCalculateConditionBean.mLoanType == BUSINESS_LOAN) {/* 商贷 */
					String busLoan = calculateMortgageFragment.et_business_loan.getText().toString();
					if(StringUtil.isEmpty(busLoan)){
						Toast.makeText(getContext(), "请输入贷款金额", Toast.LENGTH_SHORT).show();
						return;
					}
					// Loan amounts are typed in units of ten thousand, so an input of 50 is stored
					// as 500000.
					mCalculateConditionBean.businessLoan = Double.parseDouble(busLoan) * 10000;
					// With the system rate, the rate comes from the fragment's selected rate bean;
					// otherwise the user must type one, and an empty field stops the calculation
					// with a prompt.
					if(mCalculateConditionBean.mRate == SYSTEM_RATE) {/* 系统利率 */
						mCalculateConditionBean.busRate = calculateMortgageFragment.mBusLoanRateBean.rate;
					} else {/* 自定义利率 */
						String busCumNumber = calculateMortgageFragment.et_bus_cum_number.getText().toString();
						if(StringUtil.isEmpty(busCumNumber)){
							Toast.makeText(getContext(), "请输入利率", Toast.LENGTH_SHORT).show();
							return;
						}
						mCalculateConditionBean.busRate = Double.parseDouble(busCumNumber);
					}
				} else if(mCalculateConditionBean.mLoanType == ACCUMULATION_LOAN) {/* 公积金贷款 */
					String accLoan = calculateMortgageFragment.et_accumulation_loan.getText().toString();
					if(StringUtil.isEmpty(accLoan)){
						Toast.makeText(getContext(), "请输入贷款金额", Toast.LENGTH_SHORT).show();
						return;
					}
					mCalculateConditionBean.accumulationLoan = Double.parseDouble(accLoan) * 10000;
					if(mCalculateConditionBean.mRate == SYSTEM_RATE) {/* 系统利率 */
						mCalculateConditionBean.accRate = calculateMortgageFragment.mAccLoanRateBean.rate;
					} else {/* 自定义利率 */
						String accCumNumber = calculateMortgageFragment.et_acc_cum_number.getText().toString();
						if(StringUtil.isEmpty(accCumNumber)){
							Toast.makeText(getContext(), "请输入利率", Toast.LENGTH_SHORT).show();
							return;
						}
						mCalculateConditionBean.accRate = Double.parseDouble(accCumNumber);
					}
				} else {/* 组合贷款 */
					// A combination loan needs both amounts, and with a custom rate it also needs
					// both rates. Each empty field returns early, so no request is sent.
					String busLoan = calculateMortgageFragment.et_business_loan.getText().toString();
					if(StringUtil.isEmpty(busLoan)){
						Toast.makeText(getContext(), "请输入商贷金额", Toast.LENGTH_SHORT).show();
						return;
					}
					mCalculateConditionBean.businessLoan = Double.parseDouble(busLoan) * 10000;
					String accLoan = calculateMortgageFragment.et_accumulation_loan.getText().toString();
					if(StringUtil.isEmpty(accLoan)){
						Toast.makeText(getContext(), "请输入公贷金额", Toast.LENGTH_SHORT).show();
						return;
					}
					mCalculateConditionBean.accumulationLoan = Double.parseDouble(accLoan) * 10000;
					if(mCalculateConditionBean.mRate == SYSTEM_RATE) {/* 系统利率 */
						mCalculateConditionBean.busRate = calculateMortgageFragment.mBusLoanRateBean.rate;
						mCalculateConditionBean.accRate = calculateMortgageFragment.mAccLoanRateBean.rate;
					} else {/* 自定义利率 */
						String busCumNumber = calculateMortgageFragment.et_bus_cum_number.getText().toString();
						if(StringUtil.isEmpty(busCumNumber)){
							Toast.makeText(getContext(), "请输入商贷利率", Toast.LENGTH_SHORT).show();
							return;
						}
						mCalculateConditionBean.busRate = Double.parseDouble(busCumNumber);
						String accCumNumber = calculateMortgageFragment.et_acc_cum_number.getText().toString();
						if(StringUtil.isEmpty(accCumNumber)){
							Toast.makeText(getContext(), "请输入公积金利率", Toast.LENGTH_SHORT).show();
							return;
						}
						mCalculateConditionBean.accRate = Double.parseDouble(accCumNumber);
					}
				}
				
				
				// The formula below first takes prePrivilege off the standard total, then applies
				// the percentage discount, then takes off postPrivilege. For example, a total of
				// 1000000 with pre 20000, point 2 and post 10000 gives 980000 × 0.98 − 10000 =
				// 950400.
				mCalculateConditionBean.years = calculateMortgageFragment.mLoanYearsBean.years;
					
				/*计算实际价格总价*/
				mCalculateConditionBean.actualprice = (mCalculateConditionBean.standTotal - mCalculateConditionBean.prePrivilege) * (1.0 - mCalculateConditionBean.privilegePoint / 100) - mCalculateConditionBean.postPrivilege;
					
				LogUtil.d(TAG, "贷款年限："+mCalculateConditionBean.years);
				LogUtil.d(TAG, "贷款数量："+mCalculateConditionBean.businessLoan);
				LogUtil.d(TAG, "贷款利率："+mCalculateConditionBean.busRate);
				
				// Rates are typed as percentages and divided by 100 before the calculator is
				// called, so 4.9 becomes 0.049. The combination calls take the provident-fund
				// values before the business ones.
				HashMap<String, Object> mapResult;
				if(mCalculateConditionBean.mRepaymentType == INTEREST) {/* 等额本息 */
					if(mCalculateConditionBean.mLoanType == BUSINESS_LOAN) {/* 商贷 */
						mapResult = LoanCaclulatorTools.equalInsterest(mCalculateConditionBean.businessLoan, mCalculateConditionBean.years, mCalculateConditionBean.busRate / 100);
					} else if(mCalculateConditionBean.mLoanType == ACCUMULATION_LOAN){/*公积金贷款*/
						mapResult = LoanCaclulatorTools.equalInsterest(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.years, mCalculateConditionBean.accRate / 100);
					} else {/* 组合贷款 */
						mapResult = LoanCaclulatorTools.insCombination(mCalculateConditionBean.accumulationLoan,
								mCalculateConditionBean.businessLoan, mCalculateConditionBean.accRate / 100, mCalculateConditionBean.busRate / 100,mCalculateConditionBean.years);
					}
					// An equal-interest plan gives a single monthly amount under "everymout". The
					// equal-principal branch below instead reads a list under "everymoutlist" and
					// keeps only its first entry.
					mCalculateConditionBean.monthpay = (Double) mapResult.get("everymout");
				} else {/* 等额本金 */
					if(mCalculateConditionBean.mLoanType == BUSINESS_LOAN) {/* 商贷 */
						mapResult = LoanCaclulatorTools.equalPrincipal(mCalculateConditionBean.businessLoan, mCalculateConditionBean.years, mCalculateConditionBean.busRate / 100);
					} else if(mCalculateConditionBean.mLoanType == ACCUMULATION_LOAN){/*公积金贷款*/
						mapResult = LoanCaclulatorTools.equalPrincipal(mCalculateConditionBean.accumulationLoan, mCalculateConditionBean.years, mCalculateConditionBean.accRate / 100);
					} else {/* 组合贷款 */
						mapResult = LoanCaclulatorTools.princCombination(mCalculateConditionBean.accumulationLoan,
								mCalculateConditionBean.businessLoan, mCalculateConditionBean.accRate / 100, mCalculateConditionBean.busRate / 100,mCalculateConditionBean.years);
					}
					mCalculateConditionBean.monthpay = ((ArrayList<Double>)mapResult.get("everymoutlist")).get(0);
				}
				// The whole calculator map stays on the bean, which goes to
				// CalculateDetailActivity on success.
				mCalculateConditionBean.mapResult = mapResult;
				break;
			case 1:
				// The one-off and installment tabs repeat the same field reading with the discount
				// fields named et_pre_discount and et_post_discount. They use getResultOneoff
				// instead of the loan calculator, so the loan fields stay at their defaults.
				mCalculateConditionBean.payType = ONE_OFF;
				CalculateOneOffFragment oneOffFragment = (CalculateOneOffFragment) baseFragment;
				oneOffFragment.mHouseSourceDetailBean.totalPrice = oneOffFragment.et_total_money.getText().toString();
				if(StringUtil.isEmpty(oneOffFragment.mHouseSourceDetailBean.totalPrice)){
					Toast.makeText(getContext(), "请输入总价", Toast.LENGTH_SHORT).show();
					return;
				}
				mCalculateConditionBean.standTotal = Double.parseDouble(oneOffFragment.mHouseSourceDetailBean.totalPrice);
				mCalculateConditionBean.unitPrice = Double.parseDouble(oneOffFragment.mHouseSourceDetailBean.unitPrice);
				mCalculateConditionBean.area = Double.parseDouble(oneOffFragment.mHouseSourceDetailBean.buildAcreage);
				//优惠点
				String privilegeOneoff = oneOffFragment.et_privilege.getText().toString();
				if(StringUtil.isEmpty(privilegeOneoff)){
					mCalculateConditionBean.privilegePoint = 0;
				}else{
					mCalculateConditionBean.privilegePoint = Double.parseDouble(privilegeOneoff);
				}
				String prePrivilegeOneoff = oneOffFragment.et_pre_discount.getText().toString();
				if(StringUtil.isEmpty(prePrivilegeOneoff)){
					mCalculateConditionBean.prePrivilege = 0;
				}else{
					mCalculateConditionBean.prePrivilege = Double.parseDouble(prePrivilegeOneoff);
				}
				
				String postPrivilegeOneoff = oneOffFragment.et_post_discount.getText().toString();
				if(StringUtil.isEmpty(postPrivilegeOneoff)){
					mCalculateConditionBean.postPrivilege = 0;
				}else{
					mCalculateConditionBean.postPrivilege = Double.parseDouble(postPrivilegeOneoff);
				}
				
				Map<Integer, Double> mapOneoff = getResultOneoff(mCalculateConditionBean);
				mCalculateConditionBean.actualprice = mapOneoff.get(TOTAL_PRICE);
				// For these modes monthpay holds the actual price per unit of area, not a monthly
				// sum. For example, 950400 over an area of 95 gives about 10004.21.
				mCalculateConditionBean.monthpay = mapOneoff.get(UNIT_PRICE);
				break;
			case 2:
				mCalculateConditionBean.payType = STAGES;
				CalculateOneOffFragment stagesFragment = (CalculateOneOffFragment) baseFragment;
				stagesFragment.mHouseSourceDetailBean.totalPrice = stagesFragment.et_total_money.getText().toString();
				if(StringUtil.isEmpty(stagesFragment.mHouseSourceDetailBean.totalPrice)){
					Toast.makeText(getContext(), "请输入总价", Toast.LENGTH_SHORT).show();
					return;
				}
				mCalculateConditionBean.standTotal = Double.parseDouble(stagesFragment.mHouseSourceDetailBean.totalPrice);
				mCalculateConditionBean.unitPrice = Double.parseDouble(stagesFragment.mHouseSourceDetailBean.unitPrice);
				mCalculateConditionBean.area = Double.parseDouble(stagesFragment.mHouseSourceDetailBean.buildAcreage);
				//优惠点
				String privilege1 = stagesFragment.et_privilege.getText().toString();
				if(StringUtil.isEmpty(privilege1)){
					mCalculateConditionBean.privilegePoint = 0;
				}else{
					mCalculateConditionBean.privilegePoint = Double.parseDouble(privilege1);
				}
				String prePrivilege1 = stagesFragment.et_pre_discount.getText().toString();
				if(StringUtil.isEmpty(prePrivilege1)){
					mCalculateConditionBean.prePrivilege = 0;
				}else{
					mCalculateConditionBean.prePrivilege = Double.parseDouble(prePrivilege1);
				}
				
				String postPrivilege1 = stagesFragment.et_post_discount.getText().toString();
				if(StringUtil.isEmpty(postPrivilege1)){
					mCalculateConditionBean.postPrivilege = 0;
				}else{
					mCalculateConditionBean.postPrivilege = Double.parseDouble(postPrivilege1);
				}
				
				HashMap<Integer, Double> mapStages = getResultOneoff(mCalculateConditionBean);
				mCalculateConditionBean.actualprice = mapStages.get(TOTAL_PRICE);
				mCalculateConditionBean.monthpay = mapStages.get(UNIT_PRICE);
				break;
			default:
				break;
			}
			// This point is reached only after every required field has passed its check. Each
			// early return above leaves no dialog open and no request sent.
			showDialog();
			// The API call runs off the main thread, and its result is passed back only through
			// mHandler. Every value is sent as a string made by concatenation, so a double such as
			// 950400 goes out as "950400.0".
			new Thread(){
				public void run() {
					BasicDTO basicDTO;
					try {
						basicDTO = mAppContext.getApiManager().addCalculateRecord(mCustomerId,mHouseSourceId,mCalculateConditionBean.actualprice+"",
								mCalculateConditionBean.payType+"",
								mCalculateConditionBean.privilegePoint+"",
								mCalculateConditionBean.prePrivilege+"", 
								mCalculateConditionBean.postPrivilege+"",
								mCalculateConditionBean.mLoanType+"", 
								mCalculateConditionBean.mRepaymentType+"", 
								mCalculateConditionBean.businessLoan+"",
								mCalculateConditionBean.accumulationLoan+"", 
								mCalculateConditionBean.years+"",
								mCalculateConditionBean.busRate+"", 
								mCalculateConditionBean.accRate+"",
								mCalculateConditionBean.monthpay+"");
						// A null reply or any result code other than "0" counts as failure, the
						// same as a MessagingException.
						if(basicDTO!=null&&"0".equals(basicDTO.getResultCode())){
							mHandler.sendEmptyMessage(ADD_SUCCESS);
						}else{
							mHandler.sendEmptyMessage(ADD_FAIL);
						}
					} catch (MessagingException e) {
						mHandler.sendEmptyMessage(ADD_FAIL);
						e.printStackTrace();
					}
				};
			}.start();
			
			break;

		default:
			break;
		}
	}

	private MyCalculatePagerAdapter mMyCalculatePagerAdapter;
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	
	public class MyCalculatePagerAdapter extends FragmentPagerAdapter {

		public MyCalculatePagerAdapter(FragmentManager pFm) {
			super(pFm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleName[position];
		}

		@Override
		public Fragment getItem(int pPosition) {
			// A fragment is created only the first time its position is requested and is then
			// reused from mFragments, so onClick's cast depends on this position-to-type mapping.
			if (mFragments[pPosition] == null || !(mFragments[pPosition] instanceof BaseFragment)) {
				if(pPosition == 0) {//第一个Tab，按揭
					mFragments[pPosition] = new CalculateMortgageFragment((BasicLoadedAct) getContext());
				} else if(pPosition == 1) {//第二个Tab，一次性
					mFragments[pPosition] = new CalculateOneOffFragment((BasicLoadedAct) getContext());
				} else {//第三个Tab，分期
					mFragments[pPosition] = new CalculateOneOffFragment((BasicLoadedAct) getContext());
				}
			}
			
			//当前选中的页需要显示
			if(pPosition == mCurrentIndex) {
				LogUtil.i(TAG, "Fragment mCurrentIndex: " + mCurrentIndex);
				mFragments[pPosition].show(0);
			}
			
			return mFragments[pPosition];
		}

		@Override
		public int getCount() {
			// The page count follows the fragment array length, which initData sets to 3 to match
			// the three titles.
			return 	mFragments.length;
		}
	}

	/**
	 * 一次性付款、分期付款计算方法
	 */
	public static HashMap<Integer, Double> getResultOneoff(
			CalculateConditionBean mCalculateConditionBean) {
		// Gives the discounted total under TOTAL_PRICE and that total divided by area under
		// UNIT_PRICE, using the same discount formula as the mortgage tab.
		HashMap<Integer, Double> map = new HashMap<Integer, Double>();
		double totalprice = (mCalculateConditionBean.standTotal - mCalculateConditionBean.prePrivilege) * (1.0 - mCalculateConditionBean.privilegePoint / 100) - mCalculateConditionBean.postPrivilege;
		map.put(TOTAL_PRICE, totalprice);
		// A zero area would make a double division give Infinity or NaN, so the price per area is
		// reported as 0.0 instead.
		if(mCalculateConditionBean.area==0){
			map.put(UNIT_PRICE, 0.0);
		}else{
			map.put(UNIT_PRICE, totalprice / mCalculateConditionBean.area);
		}
		return map;
	}
	
	@Override
	protected void onDestroy() {
		// Empties the app-wide list that mHandler appends to on each successful calculation, so
		// beans saved on this screen are dropped when it is destroyed.
		mAppContext.appCalculateConditionBeans.clear();
		super.onDestroy();
	}
}
