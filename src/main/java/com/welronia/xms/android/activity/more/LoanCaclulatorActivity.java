/*
 * A mortgage calculator screen: it collects a loan type (business, accumulation fund or a
 * combination of both), a repayment method, a rate source, a term and loan amounts, then computes
 * repayments and opens a result screen. On start, load() fetches default rates from the API
 * manager, falling back to 6.50 and 4.50 when nothing comes back, and createLoadedView() builds
 * the form and writes those rates into it. The three mode ints and the term and rate beans are
 * shared state: the toggle listeners set them and onClick reads them when the start button is
 * pressed. The term and rate chooser activities send new beans back through onActivityResult,
 * which tells them apart by result code.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RateBean;
import com.welronia.xms.android.dto.RateDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.model.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CalculateActivity;
import com.welronia.xms.android.ui.customer.LoanRateChooseActivity;
import com.welronia.xms.android.ui.customer.LoanYearChooseActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.LoadingPage.LoadResult;
import com.welronia.xms.android.util.LoanCaclulatorTools;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贷款计算器
 */
public class LoanCaclulatorActivity extends BasicLoadedAct {
	/**
	 * Starts the calculator with no extras, because all starting values are set up later in
	 * load().
	 */
	public static void startAction(Context pContext) {
		Intent l_intent = new Intent(pContext, LoanCaclulatorActivity.class);
		pContext.startActivity(l_intent);
	}

	// 本息均摊，本金均摊
	public TextView tv_principal, tv_interest, tv_business, tv_accumulation,
			tv_combination, tv_loan_time, tv_sys_rate, tv_custom_rate,
			tv_bus_sys_number, tv_acc_sys_number;
	/**
	 * Tapping these rows opens the term chooser and the business or fund rate chooser; the two
	 * rate rows are shown only in system-rate mode.
	 */
	public RelativeLayout rl_loan_time, rl_bus_sys_number, rl_acc_sys_number;
	/**
	 * The loan amount fields are read as units of ten thousand, because onClick multiplies them by
	 * 10000. The cum_number fields take a custom rate as a percent.
	 */
	public EditText et_business_loan, et_accumulation_loan, et_bus_cum_number,
			et_acc_cum_number;
	/**
	 * The loan blocks hold the amount inputs for each loan kind, and the cum_number blocks hold
	 * the custom-rate inputs; the toggle listeners show or hide them.
	 */
	public LinearLayout ll_acc_loan, ll_bus_loan, ll_bus_cum_number,
			ll_acc_cum_number;
	/**
	 * The current term starts at 20 years in load() and is replaced by whatever bean the year
	 * chooser returns.
	 */
	public LoanYearsBean mLoanYearsBean;
	/**
	 * Their rate field is a percent, such as 6.5, and is divided by 100 only when it is passed to
	 * LoanCaclulatorTools.
	 */
	public LoanRateBean mAccLoanRateBean, mBusLoanRateBean;
	/**
	 * Holds the raw rate strings. They are parsed into the two LoanRateBeans and also shown as-is
	 * on the system-rate labels.
	 */
	public RateBean mRateBean;
	private TextView tv_start;

	// 利息方式1 本金方式2
	public int mRepaymentType;
	// 贷款类型 商贷 公贷 组合贷
	public int mLoanType;
	// 利率类型 0 系统利率 1 自定义利率
	public int mRate;
	/**
	 * The view that receives the LoadingPage built in initView().
	 */
	private LinearLayout mContainer;
	/**
	 * Rebuilt on every start-button press and handed to the result screen.
	 */
	private CalculateConditionBean mCalculateConditionBean;

	/**
	 * The order matters: setOnClickListener() uses mTitleBar, which is only assigned inside
	 * initView().
	 */
	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
	}

	/**
	 * Sets the shared container layout and title, then puts a LoadingPage in the container; the
	 * calculator form itself comes from createLoadedView().
	 */
	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("房贷计算器");
		mContainer = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		// The anonymous LoadingPage passes its load and view-creation callbacks on to this
		// activity's load() and createLoadedView().
		LoadingPage mLoadingPage = new LoadingPage(this) {
			@Override
			public LoadResult load(int pLoadState) {
				return LoanCaclulatorActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return LoanCaclulatorActivity.this.createLoadedView();
			}
		};
		// The page fills the container in both directions.
		LinearLayout.LayoutParams l_lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		l_lp.gravity = Gravity.CENTER;
		mContainer.addView(mLoadingPage, l_lp);
		mLoadingPage.show(0);

	}

	/**
	 * Always returns SUCCEED, so the form is built even when the API gives nothing. A null DTO and
	 * a MessagingException both end with the same default rate strings, "6.50" and "4.50".
	 */
	protected LoadResult load() {

		try {
			// The default term is 20 years, and its label is built from the number, giving "20年".
			mLoanYearsBean = new LoanYearsBean();
			mLoanYearsBean.years = 20;
			mLoanYearsBean.yearsName = mLoanYearsBean.years + "年";
			mLoanYearsBean.isSelect = true;

			// This call may throw MessagingException, which the catch block handles by applying
			// the defaults.
			RateDto rate = getAppContext().getApiManager().getRate();
			if (rate == null) {
				mRateBean = new RateBean();
				// 商业贷款默认利率
				mRateBean.businessRate = "6.50";
				// 公积金贷款默认利率
				mRateBean.accumulationRate = "4.50";
			} else {
				// Server rates are used as delivered; their strings go through Double.parseDouble
				// below.
				mRateBean = rate.info;
			}

			// 商业贷款利率
			mBusLoanRateBean = new LoanRateBean();
			// defaultRate and rate both start from the parsed string, for example "6.50" gives
			// 6.5. The calculation reads rate.
			mBusLoanRateBean.isSelect = true;
			mBusLoanRateBean.defaultRate = Double
					.parseDouble(mRateBean.businessRate);
			mBusLoanRateBean.rate = mBusLoanRateBean.defaultRate;

			// 公积金贷款利率
			mAccLoanRateBean = new LoanRateBean();
			mAccLoanRateBean.isSelect = true;
			mAccLoanRateBean.defaultRate = Double
					.parseDouble(mRateBean.accumulationRate);
			mAccLoanRateBean.rate = mAccLoanRateBean.defaultRate;
		} catch (MessagingException e) {
			// Repeats the fallback from the null branch, so both rate beans still exist after an
			// exception.
			mRateBean = new RateBean();
			// 商业贷款默认利率
			mRateBean.businessRate = "6.50";
			// 公积金贷款默认利率
			mRateBean.accumulationRate = "4.50";

			// 商业贷款利率
			mBusLoanRateBean = new LoanRateBean();
			mBusLoanRateBean.isSelect = true;
			mBusLoanRateBean.defaultRate = Double
					.parseDouble(mRateBean.businessRate);
			mBusLoanRateBean.rate = mBusLoanRateBean.defaultRate;

			// 公积金贷款利率
			mAccLoanRateBean = new LoanRateBean();
			mAccLoanRateBean.isSelect = true;
			mAccLoanRateBean.defaultRate = Double
					.parseDouble(mRateBean.accumulationRate);
			mAccLoanRateBean.rate = mAccLoanRateBean.defaultRate;
			e.printStackTrace();
		}
		// Reached on both the normal path and the exception path.
		return LoadResult.SUCCEED;
	}

	/**
	 * Relies on load() having already filled mRateBean and both rate beans, since their values
	 * are written into the labels here.
	 */
	protected View createLoadedView() {
		// Every view lookup below must run before any listener or default state touches those
		// views.
		View l_view = inflate(R.layout.loan_caclulator_activity);
		tv_principal = (TextView) l_view.findViewById(R.id.tv_principal);
		tv_interest = (TextView) l_view.findViewById(R.id.tv_interest);
		tv_business = (TextView) l_view.findViewById(R.id.tv_business);
		tv_accumulation = (TextView) l_view.findViewById(R.id.tv_accumulation);
		tv_combination = (TextView) l_view.findViewById(R.id.tv_combination);
		rl_loan_time = (RelativeLayout) l_view.findViewById(R.id.rl_loan_time);

		tv_loan_time = (TextView) l_view.findViewById(R.id.tv_loan_time);
		tv_sys_rate = (TextView) l_view.findViewById(R.id.tv_sys_rate);
		tv_custom_rate = (TextView) l_view.findViewById(R.id.tv_custom_rate);
		rl_bus_sys_number = (RelativeLayout) l_view
				.findViewById(R.id.rl_bus_sys_number);
		rl_acc_sys_number = (RelativeLayout) l_view
				.findViewById(R.id.rl_acc_sys_number);
		tv_bus_sys_number = (TextView) l_view
				.findViewById(R.id.tv_bus_sys_number);
		tv_acc_sys_number = (TextView) l_view
				.findViewById(R.id.tv_acc_sys_number);

		ll_acc_loan = (LinearLayout) l_view.findViewById(R.id.ll_acc_loan);
		ll_bus_loan = (LinearLayout) l_view.findViewById(R.id.ll_bus_loan);
		et_business_loan = (EditText) l_view
				.findViewById(R.id.et_business_loan);
		et_accumulation_loan = (EditText) l_view
				.findViewById(R.id.et_accumulation_loan);
		tv_start = (TextView) l_view.findViewById(R.id.tv_start);
		// Only the start button goes to the activity-wide onClick; the other toggles get their own
		// anonymous listeners below.
		tv_start.setOnClickListener(this);
		// 系统利率默认值
		tv_bus_sys_number.setText(mRateBean.businessRate + "%");
		tv_acc_sys_number.setText(mRateBean.accumulationRate + "%");
		ll_bus_cum_number = (LinearLayout) l_view
				.findViewById(R.id.ll_bus_cum_number);
		et_bus_cum_number = (EditText) l_view
				.findViewById(R.id.et_bus_cum_number);

		ll_acc_cum_number = (LinearLayout) l_view
				.findViewById(R.id.ll_acc_cum_number);
		et_acc_cum_number = (EditText) l_view
				.findViewById(R.id.et_acc_cum_number);
		// 默认值
		mRepaymentType = CalculateActivity.INTEREST;
		tv_principal.setBackgroundResource(R.drawable.ic_right_btn_normal);
		tv_interest.setBackgroundResource(R.drawable.ic_left_btn_press);
		tv_interest.setTextColor(getResources().getColor(android.R.color.white));
		tv_principal.setTextColor(getResources().getColor(android.R.color.black));

		mRate = CalculateActivity.SYSTEM_RATE;
		tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_press);
		tv_custom_rate.setBackgroundResource(R.drawable.ic_right_btn_normal);
		tv_sys_rate.setTextColor(getResources().getColor(android.R.color.white));
		tv_custom_rate.setTextColor(getResources().getColor(
				android.R.color.black));
		// The rate-mode step first shows both system rows. The loan-type step below then narrows
		// this to business only, so rl_acc_sys_number ends up hidden.
		ll_bus_cum_number.setVisibility(View.GONE);
		ll_acc_cum_number.setVisibility(View.GONE);
		rl_bus_sys_number.setVisibility(View.VISIBLE);
		rl_acc_sys_number.setVisibility(View.VISIBLE);

		mLoanType = CalculateActivity.BUSINESS_LOAN;
		tv_business.setBackgroundResource(R.drawable.ic_left_btn_press);
		tv_accumulation.setBackgroundResource(R.drawable.ic_middle_btn_normal);
		tv_combination.setBackgroundResource(R.drawable.ic_right_btn_normal);
		tv_business.setTextColor(getResources().getColor(android.R.color.white));
		tv_accumulation.setTextColor(getResources().getColor(
				android.R.color.black));
		tv_combination.setTextColor(getResources().getColor(
				android.R.color.black));
		ll_bus_loan.setVisibility(View.VISIBLE);
		ll_acc_loan.setVisibility(View.GONE);
		ll_bus_cum_number.setVisibility(View.GONE);
		rl_bus_sys_number.setVisibility(View.VISIBLE);
		ll_acc_cum_number.setVisibility(View.GONE);
		rl_acc_sys_number.setVisibility(View.GONE);
		// Switching to system rate hides both custom-rate inputs, then shows the system rows that
		// fit the current loan type.
		tv_sys_rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRate = CalculateActivity.SYSTEM_RATE;
				tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_press);
				tv_custom_rate
						.setBackgroundResource(R.drawable.ic_right_btn_normal);
				tv_sys_rate.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_custom_rate.setTextColor(getResources().getColor(
						android.R.color.black));
				ll_bus_cum_number.setVisibility(View.GONE);
				ll_acc_cum_number.setVisibility(View.GONE);
				// The literal cases 1, 2 and 3 stand for business, fund and combination. Any other
				// value leaves both system rows as they were.
				switch (mLoanType) {
				case 1:
					rl_bus_sys_number.setVisibility(View.VISIBLE);
					rl_acc_sys_number.setVisibility(View.GONE);
					break;
				case 2:
					rl_bus_sys_number.setVisibility(View.GONE);
					rl_acc_sys_number.setVisibility(View.VISIBLE);
					break;
				case 3:
					rl_bus_sys_number.setVisibility(View.VISIBLE);
					rl_acc_sys_number.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		// Mirrors the system-rate listener: it hides both system rows and shows the custom inputs
		// that fit the loan type.
		tv_custom_rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRate = CalculateActivity.CUSTOM_RATE;
				tv_sys_rate.setBackgroundResource(R.drawable.ic_left_btn_normal);
				tv_custom_rate
						.setBackgroundResource(R.drawable.ic_right_btn_press);
				tv_sys_rate.setTextColor(getResources().getColor(
						android.R.color.black));
				tv_custom_rate.setTextColor(getResources().getColor(
						android.R.color.white));
				rl_bus_sys_number.setVisibility(View.GONE);
				rl_acc_sys_number.setVisibility(View.GONE);
				switch (mLoanType) {
				case 1:
					ll_bus_cum_number.setVisibility(View.VISIBLE);
					ll_acc_cum_number.setVisibility(View.GONE);
					break;
				case 2:
					ll_bus_cum_number.setVisibility(View.GONE);
					ll_acc_cum_number.setVisibility(View.VISIBLE);
					break;
				case 3:
					ll_bus_cum_number.setVisibility(View.VISIBLE);
					ll_acc_cum_number.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			}
		});
		// Changing the repayment method only changes mRepaymentType and the button styles; no
		// input rows change.
		tv_interest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRepaymentType = CalculateActivity.INTEREST;
				tv_principal
						.setBackgroundResource(R.drawable.ic_right_btn_normal);
				tv_interest.setBackgroundResource(R.drawable.ic_left_btn_press);
				tv_interest.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_principal.setTextColor(getResources().getColor(
						android.R.color.black));

			}
		});
		// Selects equal-principal repayment (CAPITAL), which onClick later sends to the
		// equalPrincipal and princCombination tools.
		tv_principal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRepaymentType = CalculateActivity.CAPITAL;
				tv_principal
						.setBackgroundResource(R.drawable.ic_right_btn_press);
				tv_interest.setBackgroundResource(R.drawable.ic_left_btn_normal);
				tv_principal.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_interest.setTextColor(getResources().getColor(
						android.R.color.black));
			}
		});
		// Hides every fund row first, then shows either the business system row or the business
		// custom input, by mRate (0 means system, 1 means custom).
		tv_business.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoanType = CalculateActivity.BUSINESS_LOAN;
				tv_business
						.setBackgroundResource(R.drawable.ic_left_btn_press);
				tv_accumulation
						.setBackgroundResource(R.drawable.ic_middle_btn_normal);
				tv_combination
						.setBackgroundResource(R.drawable.ic_right_btn_normal);
				tv_business.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_accumulation.setTextColor(getResources().getColor(
						android.R.color.black));
				tv_combination.setTextColor(getResources().getColor(
						android.R.color.black));
				ll_bus_loan.setVisibility(View.VISIBLE);
				ll_acc_loan.setVisibility(View.GONE);
				rl_acc_sys_number.setVisibility(View.GONE);
				ll_acc_cum_number.setVisibility(View.GONE);
				switch (mRate) {
				case 0:
					rl_bus_sys_number.setVisibility(View.VISIBLE);
					ll_bus_cum_number.setVisibility(View.GONE);
					break;
				case 1:
					rl_bus_sys_number.setVisibility(View.GONE);
					ll_bus_cum_number.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		// Mirror of the business listener: it hides every business row and picks the fund row that
		// matches the rate mode.
		tv_accumulation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoanType = CalculateActivity.ACCUMULATION_LOAN;
				tv_business
						.setBackgroundResource(R.drawable.ic_left_btn_normal);
				tv_accumulation
						.setBackgroundResource(R.drawable.ic_middle_btn_press);
				tv_combination
						.setBackgroundResource(R.drawable.ic_right_btn_normal);
				tv_business.setTextColor(getResources().getColor(
						android.R.color.black));
				tv_accumulation.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_combination.setTextColor(getResources().getColor(
						android.R.color.black));
				ll_bus_loan.setVisibility(View.GONE);
				ll_acc_loan.setVisibility(View.VISIBLE);
				rl_bus_sys_number.setVisibility(View.GONE);
				ll_bus_cum_number.setVisibility(View.GONE);
				switch (mRate) {
				case 0:
					rl_acc_sys_number.setVisibility(View.VISIBLE);
					ll_acc_cum_number.setVisibility(View.GONE);
					break;
				case 1:
					rl_acc_sys_number.setVisibility(View.GONE);
					ll_acc_cum_number.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		// Shows both amount blocks and, for each loan kind, the row that matches the rate mode. A
		// combination loan therefore needs two amounts and, in custom mode, two rates.
		tv_combination.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoanType = CalculateActivity.COMBINATION_LOAN;
				tv_business
						.setBackgroundResource(R.drawable.ic_left_btn_normal);
				tv_accumulation
						.setBackgroundResource(R.drawable.ic_middle_btn_normal);
				tv_combination
						.setBackgroundResource(R.drawable.ic_right_btn_press);
				tv_business.setTextColor(getResources().getColor(
						android.R.color.black));
				tv_accumulation.setTextColor(getResources().getColor(
						android.R.color.black));
				tv_combination.setTextColor(getResources().getColor(
						android.R.color.white));
				ll_bus_loan.setVisibility(View.VISIBLE);
				ll_acc_loan.setVisibility(View.VISIBLE);

				switch (mRate) {
				case 0:
					rl_bus_sys_number.setVisibility(View.VISIBLE);
					ll_bus_cum_number.setVisibility(View.GONE);
					rl_acc_sys_number.setVisibility(View.VISIBLE);
					ll_acc_cum_number.setVisibility(View.GONE);
					break;
				case 1:
					rl_bus_sys_number.setVisibility(View.GONE);
					ll_bus_cum_number.setVisibility(View.VISIBLE);
					rl_acc_sys_number.setVisibility(View.GONE);
					ll_acc_cum_number.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		// Opens the year chooser with the current term bean; its answer comes back in
		// onActivityResult under YEAR_RESULT_CODE.
		rl_loan_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoanYearChooseActivity.startAction(
						LoanCaclulatorActivity.this, mLoanYearsBean);
			}
		});
		// Passes RATE_BUS_RESULT_CODE so that onActivityResult, which switches on the result code,
		// knows the returned bean is the business rate.
		rl_bus_sys_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoanRateChooseActivity.startAction(LoanCaclulatorActivity.this,
						mBusLoanRateBean,
						CalculateActivity.RATE_BUS_RESULT_CODE);
			}
		});
		// Same as above for the fund rate, using RATE_ACC_RESULT_CODE.
		rl_acc_sys_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoanRateChooseActivity.startAction(LoanCaclulatorActivity.this,
						mAccLoanRateBean,
						CalculateActivity.RATE_ACC_RESULT_CODE);
			}
		});
		return l_view;
	}

	/**
	 * Registers this activity as the title bar's click listener; onClick finishes the screen when
	 * the id is title_img_left.
	 */
	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles the title's back image and the start button; each is matched by its view id.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.tv_start:
			// A fresh condition bean per press, so values from an earlier attempt do not carry
			// over.
			mCalculateConditionBean = new CalculateConditionBean();
			mCalculateConditionBean.mRepaymentType = mRepaymentType;
			mCalculateConditionBean.mLoanType = mLoanType;
			mCalculateConditionBean.mRate = mRate;

			if (mCalculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN) {
				// 商业贷款
				String businessLoan = et_business_loan.getText().toString();
				// An empty amount shows a toast, and break leaves the switch before anything is
				// computed or launched.
				if (StringUtil.isEmpty(businessLoan)) {
					Toast.makeText(getContext(), "请输入贷款金额", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// The entered amount is in units of ten thousand, so "50" gives 500000.0.
				mCalculateConditionBean.businessLoan = Double
						.parseDouble(businessLoan) * 10000;
				// System mode takes the chosen bean's rate, which may come from the chooser.
				// Custom mode takes the typed percent.
				if (mCalculateConditionBean.mRate == CalculateActivity.SYSTEM_RATE) {
					mCalculateConditionBean.busRate = mBusLoanRateBean.rate;
				} else {
					String bus_cum_number = et_bus_cum_number.getText()
							.toString();
					if (StringUtil.isEmpty(bus_cum_number)) {
						Toast.makeText(getContext(), "请输入利率",
								Toast.LENGTH_SHORT).show();
						break;
					}
					mCalculateConditionBean.busRate = Double
							.parseDouble(bus_cum_number);
				}

			} else if (mCalculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) {
				// 公积金贷款
				String accumulationLoan = et_accumulation_loan.getText()
						.toString();
				if (StringUtil.isEmpty(accumulationLoan)) {
					Toast.makeText(getContext(), "请输入贷款金额", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				mCalculateConditionBean.accumulationLoan = Double
						.parseDouble(accumulationLoan) * 10000;
				if (mCalculateConditionBean.mRate == CalculateActivity.SYSTEM_RATE) {
					mCalculateConditionBean.accRate = mAccLoanRateBean.rate;
				} else {
					String acc_cum_number = et_acc_cum_number.getText()
							.toString();
					if (StringUtil.isEmpty(acc_cum_number)) {
						Toast.makeText(getContext(), "请输入利率",
								Toast.LENGTH_SHORT).show();
						break;
					}
					mCalculateConditionBean.accRate = Double
							.parseDouble(acc_cum_number);
				}
			} else {
				// Combination checks the business amount, then the fund amount, then the rates.
				// Each break stops at the first empty field, so only one toast appears.
				String businessLoan = et_business_loan.getText().toString();
				if (StringUtil.isEmpty(businessLoan)) {
					Toast.makeText(getContext(), "请输入商贷金额", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				mCalculateConditionBean.businessLoan = Double
						.parseDouble(businessLoan) * 10000;

				String accumulationLoan = et_accumulation_loan.getText()
						.toString();
				if (StringUtil.isEmpty(accumulationLoan)) {
					Toast.makeText(getContext(), "请输入公贷金额", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				mCalculateConditionBean.accumulationLoan = Double
						.parseDouble(accumulationLoan) * 10000;

				// In system mode both rates come from their beans; in custom mode both typed
				// fields are required.
				if (mCalculateConditionBean.mRate == CalculateActivity.SYSTEM_RATE) {
					mCalculateConditionBean.busRate = mBusLoanRateBean.rate;
					mCalculateConditionBean.accRate = mAccLoanRateBean.rate;
				} else {
					String bus_cum_number = et_bus_cum_number.getText()
							.toString();
					if (StringUtil.isEmpty(bus_cum_number)) {
						Toast.makeText(getContext(), "请输入商贷利率",
								Toast.LENGTH_SHORT).show();
						break;
					}
					mCalculateConditionBean.busRate = Double
							.parseDouble(bus_cum_number);
					String acc_cum_number = et_acc_cum_number.getText()
							.toString();
					if (StringUtil.isEmpty(acc_cum_number)) {
						Toast.makeText(getContext(), "请输入公积金利率",
								Toast.LENGTH_SHORT).show();
						break;
					}
					mCalculateConditionBean.accRate = Double
							.parseDouble(acc_cum_number);
				}
			}

			// The term always comes from the current year bean, whatever the loan type.
			mCalculateConditionBean.years = mLoanYearsBean.years;

			HashMap<String, Object> mapResult;
			// INTEREST means equal installments (等额本息). Every percent rate is divided by 100
			// before the call, for example 4.9 becomes 0.049.
			if (mCalculateConditionBean.mRepaymentType == CalculateActivity.INTEREST) {
				// 等额本息
				if (mCalculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN) {
					mapResult = LoanCaclulatorTools.equalInsterest(
							mCalculateConditionBean.businessLoan,
							mCalculateConditionBean.years,
							mCalculateConditionBean.busRate / 100);
				} else if (mCalculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) {
					mapResult = LoanCaclulatorTools.equalInsterest(
							mCalculateConditionBean.accumulationLoan,
							mCalculateConditionBean.years,
							mCalculateConditionBean.accRate / 100);
				} else {
					// insCombination takes the fund amount before the business amount and the fund
					// rate before the business rate; swapping them would mix up the two loans.
					mapResult = LoanCaclulatorTools.insCombination(
							mCalculateConditionBean.accumulationLoan,
							mCalculateConditionBean.businessLoan,
							mCalculateConditionBean.accRate / 100,
							mCalculateConditionBean.busRate / 100,
							mCalculateConditionBean.years);
				}
				// The equal-installment map holds a single monthly payment under the key
				// "everymout", read here as a Double.
				mCalculateConditionBean.monthpay = (Double) mapResult
						.get("everymout");

			} else {
				// 等额本金
				if (mCalculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN) {
					// Equal principal (等额本金) uses the same amounts and percent-to-fraction rates
					// as the branch above.
					mapResult = LoanCaclulatorTools.equalPrincipal(
							mCalculateConditionBean.businessLoan,
							mCalculateConditionBean.years,
							mCalculateConditionBean.busRate / 100);
				} else if (mCalculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) {
					mapResult = LoanCaclulatorTools.equalPrincipal(
							mCalculateConditionBean.accumulationLoan,
							mCalculateConditionBean.years,
							mCalculateConditionBean.accRate / 100);
				} else {
					// princCombination takes its arguments in the same fund-first order as
					// insCombination.
					mapResult = LoanCaclulatorTools.princCombination(
							mCalculateConditionBean.accumulationLoan,
							mCalculateConditionBean.businessLoan,
							mCalculateConditionBean.accRate / 100,
							mCalculateConditionBean.busRate / 100,
							mCalculateConditionBean.years);
				}
				// This map holds a list of monthly payments under "everymoutlist"; the first
				// month's entry becomes monthpay.
				mCalculateConditionBean.monthpay = ((ArrayList<Double>) mapResult
						.get("everymoutlist")).get(0);
			}
			// The whole map goes along so the result screen can show more than the single monthly
			// figure.
			mCalculateConditionBean.mapResult = mapResult;
			LoanCaclulatorResultActivity.startAcion(getContext(),
					mCalculateConditionBean);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case CalculateActivity.YEAR_RESULT_CODE:
			if (data != null) {
				// Replaces the term bean with the one the chooser returned, so the next
				// calculation uses it. The label shows its yearsName.
				mLoanYearsBean = (LoanYearsBean) data
						.getSerializableExtra("LOAN_YEAR_EXTRA");
				tv_loan_time.setText(mLoanYearsBean.yearsName);
			}
			break;
		case CalculateActivity.RATE_BUS_RESULT_CODE:
			if (data != null) {
				// Replaces the business rate bean, so system-rate calculations use the chosen rate
				// from now on.
				mBusLoanRateBean = (LoanRateBean) data
						.getSerializableExtra("LOAN_RATE_EXTRA");
				tv_bus_sys_number.setText(mBusLoanRateBean.rate + "%");
			}
			break;

		case CalculateActivity.RATE_ACC_RESULT_CODE:

			if (data != null) {
				// Replaces the fund rate bean in the same way; the label shows the double, for
				// example 4.5 gives "4.5%".
				mAccLoanRateBean = (LoanRateBean) data
						.getSerializableExtra("LOAN_RATE_EXTRA");
				tv_acc_sys_number.setText(mAccLoanRateBean.rate + "%");
			}
			break;

		default:
			break;
		}

	}
}
