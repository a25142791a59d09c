/*
 * Displays a finished loan calculation carried in a CalculateConditionBean. The loan type decides
 * whether both rates or a single rate are shown. The repayment type decides between one fixed
 * monthly amount and a first-month amount that opens the full monthly list in
 * LoanMonthPayActivity. All figures come from mapResult under the keys "paytotalmoney",
 * "interest", "everymout" and "everymoutlist".
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CalculateActivity;
import com.welronia.xms.android.ui.customer.LoanMonthPayActivity;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

public class LoanCaclulatorResultActivity extends BasicLoadedAct {
	/**
	 * The bean is read back with getSerializableExtra and cast, so what startAcion stores must be
	 * a CalculateConditionBean.
	 */
	private static final String CONDITION_EXTRA = "CONDITION_EXTRA";
	private TextView tv_pay_total,tv_interest,tv_year,tv_month_pay,tv_pay_type,tv_loan_total,tv_rate,tv_bus_rate,tv_acc_rate;
	private RelativeLayout rl_monthly;
	private ImageView iv_arrow;
	private LinearLayout ll_comb;
	private CalculateConditionBean mCalculateConditionBean;

	public static void startAcion(Context pContext,
			CalculateConditionBean pCalculateConditionBean) {
		Intent i = new Intent(pContext, LoanCaclulatorResultActivity.class);
		i.putExtra(CONDITION_EXTRA, pCalculateConditionBean);
		pContext.startActivity(i);
	}

	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mCalculateConditionBean = (CalculateConditionBean)mIntent.getSerializableExtra(CONDITION_EXTRA);
	}

	/**
	 * Covers the unchecked cast of "everymoutlist" to ArrayList<Double>.
	 */
	@SuppressWarnings("unchecked")
	private void initView() {
		setContentView(R.layout.loan_caclulator_resutl_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_month_pay = (TextView) findViewById(R.id.tv_month_pay);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_loan_total = (TextView) findViewById(R.id.tv_loan_total);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_bus_rate = (TextView) findViewById(R.id.tv_bus_rate);
		tv_acc_rate = (TextView) findViewById(R.id.tv_acc_rate);
		ll_comb = (LinearLayout) findViewById(R.id.ll_comb);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		rl_monthly = (RelativeLayout) findViewById(R.id.rl_monthly);
		
		tv_year.setText(mCalculateConditionBean.years+"年");
		// Because + groups left to right, numeric loan amounts are added together before the
		// suffix is attached.
		tv_loan_total.setText(mCalculateConditionBean.businessLoan+mCalculateConditionBean.accumulationLoan+"元");
		// A combination loan shows both rates in ll_comb and hides the single rate. Otherwise
		// BUSINESS_LOAN shows the business rate and any other type shows the accumulation rate.
		if (mCalculateConditionBean.mLoanType == CalculateActivity.COMBINATION_LOAN){
			ll_comb.setVisibility(View.VISIBLE);
			tv_rate.setVisibility(View.GONE);
			tv_bus_rate.setText("商贷利率:"+mCalculateConditionBean.busRate+"%");
			tv_acc_rate.setText("公贷利率:"+mCalculateConditionBean.accRate+"%");
		}else{
			ll_comb.setVisibility(View.GONE);
			tv_rate.setVisibility(View.VISIBLE);
			if (mCalculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN){
				tv_rate.setText(mCalculateConditionBean.busRate+"%");
			}
			else{
				tv_rate.setText(mCalculateConditionBean.accRate+"%");
			}
		}
		// INTEREST shows one fixed monthly amount from "everymout" with the arrow hidden. Any
		// other repayment type is shown as the per-month list branch.
		if (mCalculateConditionBean.mRepaymentType == CalculateActivity.INTEREST){
			
			mTitleBar.setTitle("等额本息计算法");
			iv_arrow.setVisibility(View.GONE);
			// Each mapResult value is cast to Double and formatted by StringUtil.get2Decimals
			// before the unit suffix is appended.
			tv_pay_total.setText(StringUtil.get2Decimals((Double) mCalculateConditionBean.mapResult.get("paytotalmoney"))+"元");
			tv_interest.setText(StringUtil.get2Decimals((Double) mCalculateConditionBean.mapResult.get("interest"))+"元");
			tv_month_pay.setText(StringUtil.get2Decimals((Double) mCalculateConditionBean.mapResult.get("everymout"))+"元");
			tv_pay_type.setText("月均还款");
		}else{
			mTitleBar.setTitle("等额本金计算法");
			iv_arrow.setVisibility(View.VISIBLE);
			tv_pay_total.setText(StringUtil.get2Decimals((Double) mCalculateConditionBean.mapResult.get("paytotalmoney"))+"元");
			tv_interest.setText(StringUtil.get2Decimals((Double) mCalculateConditionBean.mapResult.get("interest"))+"元");
			// Declared final so the click listener can capture it; element 0 is shown as the first
			// month, so the list must hold at least one entry.
			final ArrayList<Double> monthPay = (ArrayList<Double>)mCalculateConditionBean.mapResult.get("everymoutlist");
			tv_month_pay.setText(StringUtil.get2Decimals(monthPay.get(0))+"元");
			tv_pay_type.setText("首月还款");
			rl_monthly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The whole month-by-month list goes to LoanMonthPayActivity.
					LoanMonthPayActivity.actionStart(getContext(), monthPay);
					
				}
			});
		}
	}

	private void setOnClickListener() {
		// The title bar reports clicks to this activity, whose onClick finishes on title_img_left.
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}

}
