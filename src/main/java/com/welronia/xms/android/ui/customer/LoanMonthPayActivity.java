/*
 * Lists monthly repayment amounts passed in through the intent as an ArrayList<Double>. onCreate
 * reads the list before building the ListView, and the inner adapter shows one row per amount with
 * a year and period label and the amount rounded to two decimals plus 元.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

/**
 * 
 *月还款计划
 */
public class LoanMonthPayActivity extends BasicLoadedAct implements View.OnClickListener{
	
	private static final String MOUTH_PAY_EXTRA = "MOUTH_PAY_EXTRA";
	private ArrayList<Double> mDoubles;
	private ListView lv_exhibition;
	private LoanMonthPayAdapter mLoanMonthPayAdapter;

	@Override
	protected void onCreate() {
		// The list is read before the adapter is attached, because getCount uses mDoubles.
		initData();
		initView();
	}

	/**
	 * The list is sent as a Serializable extra and cast back in initData.
	 */
	public static void actionStart(Context pContext,ArrayList<Double> pDoubles) {
		Intent intent = new Intent(pContext,LoanMonthPayActivity.class);
		intent.putExtra(MOUTH_PAY_EXTRA,pDoubles);
		pContext.startActivity(intent);
	}

	private void initView() {
		setContentView(R.layout.loan_exhibition_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("月还款");
		mTitleBar.setOnClickListener(this);

		lv_exhibition = (ListView) findViewById(R.id.lv_exhibition);
		mLoanMonthPayAdapter = new LoanMonthPayAdapter();
		lv_exhibition.setAdapter(mLoanMonthPayAdapter);
	}

	private void initData() {
		if(mIntent !=null){
			mDoubles = (ArrayList<Double>) mIntent.getSerializableExtra(MOUTH_PAY_EXTRA);
		}
	}
	@Override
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
	 * 月还款
	 *
	 */
	class LoanMonthPayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Assumes the extra was present; the row count equals the number of monthly amounts.
			return mDoubles.size();
		}

		@Override
		public Object getItem(int position) {
			return mDoubles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no view to reuse; reused rows get their holder
			// back from the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflate(R.layout.loan_month_pay_item);
				holder.tv_month_pay_time = (TextView) convertView.findViewById(R.id.tv_month_pay_time);
				holder.tv_month_pay = (TextView) convertView.findViewById(R.id.tv_month_pay);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The period is position+1 and the year is (position+12)/12 using integer division, so
			// position 11 shows year 1, period 12, and position 12 shows year 2, period 13.
			holder.tv_month_pay_time.setText("第"+(position+12)/12+"年第"+(position+1)+"期");
			holder.tv_month_pay.setText(StringUtil.get2Decimals(mDoubles.get(position))+"元");
			return convertView;
		}
		class ViewHolder{
			TextView tv_month_pay_time;
			TextView tv_month_pay;
		}
	}
}
