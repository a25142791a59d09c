/*
 * Lets the user pick a loan interest rate as a multiple of a base rate and hands the pick back to
 * the caller. startAction puts the current rate bean and a rate type into the Intent. onCreate
 * builds thirteen candidate rates in initData before initView binds them to the list through the
 * inner adapter, so that order matters. Tapping a row returns the chosen bean, with the rate type
 * as the result code, and finishes.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.LoanRateBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoanRateChooseActivity extends BasicLoadedAct implements
		View.OnClickListener {
	private static final String TAG = "LoanRateChooseActivity";
	/**
	 * Extra key used both for the incoming current rate and for the chosen rate in the result
	 * Intent.
	 */
	public static final String LOAN_RATE_EXTRA = "LOAN_RATE_EXTRA";
	public static final String RATE_TYPE_EXTRA = "RATE_TYPE_EXTRA";
	private ListView lv_exhibition;
	private LoanRateChooseAdapter mLoanRateChooseAdapter;
	private LoanRateBean mRate;
	private List<LoanRateBean> mRates;
	/**
	 * Taken from the starting Intent and echoed back as the result code of the pick.
	 */
	private int mRateType;

	/**
	 * Starts the picker from a fragment so the result arrives at that fragment; the Activity is
	 * used only to build the Intent, and the request code is 0 in both variants.
	 */
	public static void startAction(Fragment pFragment, Activity pActivity,
			LoanRateBean pRate, int pRateType) {
		Intent intent = new Intent(pActivity, LoanRateChooseActivity.class);
		intent.putExtra(LOAN_RATE_EXTRA, pRate);
		intent.putExtra(RATE_TYPE_EXTRA, pRateType);
		pFragment.startActivityForResult(intent, 0);
	}

	public static void startAction(Activity pActivity, LoanRateBean pRate,
			int pRateType) {
		Intent intent = new Intent(pActivity, LoanRateChooseActivity.class);
		intent.putExtra(LOAN_RATE_EXTRA, pRate);
		intent.putExtra(RATE_TYPE_EXTRA, pRateType);
		pActivity.startActivityForResult(intent, 0);
	}

	/**
	 * initData must run first because the adapter created in initView reads mRates.
	 */
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		if (mIntent != null) {
			// The int extra comes back boxed, so it is cast to Integer and unboxed; both extras
			// must be present, which startAction ensures.
			this.mRateType = ((Integer) mIntent
					.getSerializableExtra(RATE_TYPE_EXTRA)).intValue();
			this.mRate = ((LoanRateBean) mIntent
					.getSerializableExtra(LOAN_RATE_EXTRA));

			mRates = new ArrayList<LoanRateBean>();
			// From 70% to 130% of the base rate in 5% steps
			for (int i = 0; i <= 12; i++) {
				LoanRateBean local = new LoanRateBean();
				// US symbols force a dot decimal separator, so parseDouble can read the string
				// back under any device locale; the round trip rounds to two decimals, e.g. base
				// 4.9 at i = 2 gives 4.9 * 0.8, stored as 3.92.
				DecimalFormat decimalFormat = new DecimalFormat("0.00",
						new DecimalFormatSymbols(Locale.US));
				double ret = Double.parseDouble(decimalFormat.format(mRate.defaultRate
								* (0.7 + (i * 0.05))));
				local.rate = ret;
				local.defaultRate = mRate.defaultRate;	
				// A row is marked only when the incoming rate equals the rounded value exactly, so
				// a rate not produced by this rounding leaves no row marked.
				if (mRate.rate == local.rate) {
					local.isSelect = true;
				}
				mRates.add(local);
			}
		}
	}

	private void initView() {
		setContentView(R.layout.loan_exhibition_activity);

		mTitleBar = ((TitleBar) findViewById(R.id.title));
		this.mTitleBar.setTitle("选择利率");
		lv_exhibition = (ListView) findViewById(R.id.lv_exhibition);

		mLoanRateChooseAdapter = new LoanRateChooseAdapter();
		lv_exhibition.setAdapter(mLoanRateChooseAdapter);

		lv_exhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen bean carries both its rate and the base rate back under
				// LOAN_RATE_EXTRA, with the caller's rate type as the result code.
				int resultCode = LoanRateChooseActivity.this.mRateType;
				LoanRateChooseActivity.this.setResult(resultCode, new Intent().putExtra(
						LOAN_RATE_EXTRA,
						LoanRateChooseActivity.this.mRates.get(position)));

				LogUtil.d(TAG, new StringBuilder().append(
						LoanRateChooseActivity.this.mRates.get(position).defaultRate)
						.append(".....").toString());
				LoanRateChooseActivity.this.finish();
			}
		});

	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	/**
	 * Closes the picker without setting a result when the clicked view has the left title image
	 * id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one row per entry of mRates, labelled by its percent offset from the base rate and
	 * marked when it matches the incoming rate.
	 */
	class LoanRateChooseAdapter extends BaseAdapter {

		public int getCount() {
			return LoanRateChooseActivity.this.mRates.size();
		}

		public Object getItem(int position) {
			return LoanRateChooseActivity.this.mRates.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			// Child views are inflated and looked up only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LoanRateChooseActivity.this
						.inflate(R.layout.listview_choose_item);
				viewHolder.tvChooseName = ((TextView) convertView
						.findViewById(R.id.tv_choose_name));
				viewHolder.ivChoose = ((ImageView) convertView
						.findViewById(R.id.iv_choose));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Percent offset from the base rate: position 6 is the base rate
			if (position * 5 - 30 == 0) {
				viewHolder.tvChooseName.setText("基准利率("
						+ LoanRateChooseActivity.this.mRates.get(position).rate
						+ "%)");
			} else {
				if (position * 5 - 30 > 0) {
					viewHolder.tvChooseName.setText("+" + (position * 5 - 30)
							+ "%("
							+ LoanRateChooseActivity.this.mRates.get(position).rate
							+ "%)");
				} else {
					// Negative offsets already carry their minus sign from string concatenation,
					// so no prefix is added.
					viewHolder.tvChooseName.setText(position * 5 - 30 + "%("
							+ LoanRateChooseActivity.this.mRates.get(position).rate
							+ "%)");
				}
			}

			// Visibility is set in both branches because a recycled row may still show the mark
			// from an earlier position.
			if (LoanRateChooseActivity.this.mRates.get(position).isSelect()) {
				viewHolder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivChoose.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tvChooseName;
			ImageView ivChoose;
		}
	}

}
