/*
 * Shows one list for the loan calculator, chosen by the Intent action: loan types, terms of 1 to
 * 30 years, rate descriptions, or the per-month payments of an equal-principal loan. onCreate
 * binds the views, and initData reads the action and the current choice and attaches the adapter.
 * refresh then builds the rows with getCurrentData and scrolls near the marked one. Tapping a
 * type, term or rate returns it to the caller through setResult and closes the screen.
 */
package com.welronia.xms.android.ui.loan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.loan.LoanInfo;
import com.welronia.xms.android.model.loan.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanTypeBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanExhibitionItemActivity extends BasicLoadedAct implements
		View.OnClickListener {
	private Intent mIntent;
	/**
	 * Type flag of the current choice, counted from 1024 as in getCurrentData.
	 */
	private int currentLoanType;// 当前贷款类型
	/**
	 * A year count from 1 to 30, not a row index.
	 */
	private int currentLoanYears; // 当前贷款年限
	/**
	 * Zero-based index into the de-duplicated rate descriptions.
	 */
	private int currentLoanRatePos; // 当前利率
	private ListView lv_exhibition;// ListView
	private LoanExhibitionAdapter mLoanExhibitionAdapter;
	private List<Object> mList;
	/**
	 * List modes that initData picks from the Intent action and passes to refresh.
	 */
	public static final int TYPE = 1;
	public static final int YEARS = 2;
	public static final int RATE = 3;
	public static final int PAYMENT = 4;// 月供
	private  int currentType;

	@Override
	protected void onCreate() {
		setContentView(R.layout.loan_exhibition_activity);
		// Order matters: initData needs mTitleBar from initView, and refresh needs the adapter
		// that initData creates.
		initView();
		initData();
		setOnClickListener();
		refresh(currentType);
	}

	/**
	 * 找到布局
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		lv_exhibition = (ListView) findViewById(R.id.lv_exhibition);
	}

	
	private void refresh(int FLAG) {
		mList = getCurrentData(FLAG);
		mLoanExhibitionAdapter.setmList(mList);
		// The decrement runs after getCurrentData has marked the rows, so the marks use the
		// original value. Terms start at 1 year on row 0, so a 20-year term scrolls to row 19; the
		// result is clamped at 0.
		if (FLAG == YEARS) {
			if (lv_exhibition != null) {
				currentLoanYears = currentLoanYears - 1;
				if (currentLoanYears < 0) {
					currentLoanYears = 0;
				}
				lv_exhibition.setSelection(currentLoanYears);
			}
		}
		if (FLAG == RATE) {
			if (lv_exhibition != null) {
				// Rate rows are zero-based, so this scrolls to the row before the marked one, e.g.
				// position 3 puts row 2 at the top; position 0 stays 0.
				currentLoanRatePos = currentLoanRatePos - 1;
				if (currentLoanRatePos < 0) {
					currentLoanRatePos = 0;
				}
				lv_exhibition.setSelection(currentLoanRatePos);
			}
		}
		mLoanExhibitionAdapter.notifyDataSetChanged();
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
		lv_exhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = lv_exhibition.getItemAtPosition(position);
				if (obj instanceof LoanTypeBean) {
					LoanTypeBean typeBean = (LoanTypeBean) obj;
					// All three results share the extra key "put_extra_loan_type", so the caller
					// must tell them apart by result code. Monthly amounts in payment mode match no
					// branch, and tapping them does nothing.
					LoanExhibitionItemActivity.this.setResult(10, new Intent().putExtra(
							"put_extra_loan_type", typeBean));
					finish();
				} else if (obj instanceof LoanYearsBean) {
					LoanYearsBean yearsBean = (LoanYearsBean) obj;
					LoanExhibitionItemActivity.this.setResult(20, new Intent().putExtra(
							"put_extra_loan_type", yearsBean));
					finish();
				} else if (obj instanceof LoanRateBean) {
					LoanRateBean rateBean = (LoanRateBean) obj;
					LoanExhibitionItemActivity.this.setResult(30, new Intent().putExtra(
							"put_extra_loan_type", rateBean));
					finish();
				}

			}
		});

	}

	private void initData() {
		mIntent = getIntent();
		if (mIntent != null) {
			// The action picks the mode, and the extra of the same name holds the current choice.
			// The defaults are 1024 for the first type, 1 year, and rate row 0.
			if ("loan_intent_action_type".equals(mIntent.getAction())) {
				currentType =TYPE;
				mTitleBar.setTitle(R.string.Loan_type_title);
				currentLoanType = mIntent.getIntExtra("loan_intent_action_type",
						1024);
			} else if ("loan_intent_action_years".equals(mIntent.getAction())) {
				currentType =YEARS;
				mTitleBar.setTitle(R.string.loan_caclulator_label_years);
				currentLoanYears = mIntent.getIntExtra("loan_intent_action_years",
						1);
			} else if ("loan_intent_action_rate".equals(mIntent.getAction())) {
				currentType =RATE;
				mTitleBar.setTitle(R.string.loan_caclulator_label_intereast_type);
				currentLoanRatePos = mIntent.getIntExtra("loan_intent_action_rate",
						0);
			} else if ("loan_intent_action_payment".equals(mIntent.getAction())) {
				currentType =PAYMENT;
				mTitleBar.setTitle(R.string.loan_caclulator_result_single_play);
			} else
				throw new IllegalArgumentException("currentType="
						+ currentType + "参数非法");
			mLoanExhibitionAdapter = new LoanExhibitionAdapter(mAppContext);
			lv_exhibition.setAdapter(mLoanExhibitionAdapter);

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	private List<Object> getCurrentData(int FLAG) {
		// Reuses the list object the adapter already holds, clearing it rather than allocating a
		// new one, so the rows are rebuilt in place.
		if (mList == null)
			mList = new ArrayList<Object>();
		else
			mList.clear();
		if (FLAG == TYPE) {// 选择贷款方式
			String[] typeNames = getResources().getStringArray(
					R.array.loan_type);
			for (int i = 0; i < typeNames.length; i++) {
				LoanTypeBean typeBean = new LoanTypeBean();
				typeBean.typeName = typeNames[i];
				// Flags run from 1024 in array order, e.g. the third type gets 1026.
				typeBean.typeFlag = i + 1024;// 矫正贷款类型
				if (typeBean.typeFlag == currentLoanType) {
					typeBean.isSelect = true;
				}
				mList.add(typeBean);
			}
		} else if (FLAG == YEARS) {// 选择贷款年限
			for (int i = 1; i <= 30; i++) {
				LoanYearsBean yearsBean = new LoanYearsBean();
				// Labels read like "5年(60期)": the year count and twelve payments per year.
				yearsBean.yearsName = new StringBuilder().append(i)
						.append("年(").append(i * 12).append("期)").toString();
				yearsBean.years = i;
				if (i == currentLoanYears) {
					LogUtil.d("BasicAct", "选中的位置:" + i);
					yearsBean.isSelect = true;
				}
				mList.add(yearsBean);
			}
		} else if (FLAG == RATE) {
			@SuppressWarnings("unchecked")
			ArrayList<LoanInfo> list = (ArrayList<LoanInfo>) getIntent()
					.getSerializableExtra("loanData");
			// Descriptions are de-duplicated in first-seen order, so positions index the distinct
			// descriptions, not the LoanInfo entries. With no data a toast appears and the list
			// stays empty.
			if (list != null && list.size() > 0) {
				List<String> ls = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					if (!ls.contains(list.get(i).getDescription()))
						ls.add(list.get(i).getDescription());
				}
				for (int j = 0; j < ls.size(); j++) {
					LoanRateBean grb = new LoanRateBean();
					grb.setPosition(j);
					grb.setSelect(false);
					grb.setDescription(ls.get(j));
					if (j == currentLoanRatePos) {
						grb.isSelect = true;
					}
					mList.add(grb);
				}

			} else {
				Toast.makeText(this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}

		} else if (FLAG == PAYMENT) {
			// Replaces mList with the caller's list, so the adapter gets a different list object;
			// it formats only Double items as monthly amounts.
			mList = (List<Object>) mIntent.getSerializableExtra("play_list");
		}
		return mList;

	}
}
