package com.welronia.xms.android.ui.customer.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CoinRecordBean1;
import com.welronia.xms.android.dto.CoinRecordBean2;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CoinNoticeDialog;
import com.welronia.xms.android.ui.customer.CustomerBaseDialog;

/**
 * 购房币页: shows a customer's purchase coins and deducts some of them (a notice when they may not be).
 */
public class CustomerCoinsFragment extends BasicLoadedAct {

	private static final String TAG = "CustomerCoinsFragment";
	private String mCustomerId;
	private CoinRecordBean1 mCoinRecordBean1;
	private LinearLayout llContentLayout;
	private TextView tvUsableTextView;
	private TextView tvUsedTextView;
	private TextView tvDeductionTextView;
	private TextView tvCommissionTextView;
	private TextView tvNodataNotice;
	private GetCoinTask mGetCoinTask;
	private DeductHouseMoneyTask mDeductHouseMoneyTask;

	/**
	 * 打开购房币页, 传入客户id
	 */
	public static void actionToCoin(BasicLoadedAct mAct, String pCustomerId) {
		Intent intent = new Intent(mAct, CustomerCoinsFragment.class);
		intent.putExtra("ID", pCustomerId);
		mAct.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.customer_coins_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("购房币");
		llContentLayout = (LinearLayout) findViewById(R.id.customer_coins_content_layout);
		tvUsableTextView = (TextView) findViewById(R.id.customer_coins_usable_text);
		tvUsedTextView = (TextView) findViewById(R.id.customer_coins_used_text);
		tvDeductionTextView = (TextView) findViewById(R.id.customer_coins_deduction_text);
		tvCommissionTextView = (TextView) findViewById(R.id.customer_coins_commission_text);
		tvNodataNotice = (TextView) findViewById(R.id.customer_coins_no_data_notice);

		mTitleBar.setOnClickListener(this);
		tvNodataNotice.setOnClickListener(this);
		findViewById(R.id.customer_coins_deduct_btn).setOnClickListener(this);

		mCustomerId = getIntent().getStringExtra("ID");
		mGetCoinTask = (GetCoinTask) new GetCoinTask().execute(mCustomerId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.customer_coins_no_data_notice:
			mGetCoinTask = (GetCoinTask) new GetCoinTask().execute(mCustomerId);
			break;
		case R.id.customer_coins_deduct_btn:
			// Coins that may not be deducted get a notice instead of the amount dialog.
			if (mCoinRecordBean1 == null || !"true".equals(mCoinRecordBean1.getSupportExchange())) {
				new CoinNoticeDialog(this, R.style.ConfirmDialog, "该客户的购房币暂不支持抵扣").show();
				break;
			}
			// The dialog checks the amount against the usable coins before it reports it.
			new CustomerBaseDialog(this, mCoinRecordBean1, R.style.ConfirmDialog,
					new CustomerBaseDialog.OnDKListener() {
						@Override
						public void onResult(Object value) {
							mDeductHouseMoneyTask = (DeductHouseMoneyTask) new DeductHouseMoneyTask()
									.execute(mCustomerId, value + "", mAppContext.getmUser().getMerchantId());
						}
					}).show();
			break;
		default:
			break;
		}
	}

	private void setViewState(boolean pIsData) {
		if (pIsData) {
			llContentLayout.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			llContentLayout.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取客户购房币
	 */
	private class GetCoinTask extends AsyncTask<String, Void, CoinRecordBean2> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected CoinRecordBean2 doInBackground(String... params) {
			CoinRecordBean2 result = null;
			try {
				result = getAppContext().getApiManager().getCoin(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(CoinRecordBean2 result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode()) && result.getInfo() != null) {
				mCoinRecordBean1 = result.getInfo();
				tvUsableTextView.setText(mCoinRecordBean1.getPurchaseCurrency());
				tvUsedTextView.setText(mCoinRecordBean1.getHasBeenUsedCoin());
				tvDeductionTextView.setText(mCoinRecordBean1.getDeductionMoney());
				tvCommissionTextView.setText(mCoinRecordBean1.getTotalCommission());
				setViewState(true);
			} else {
				setViewState(false);
				if (errorMess != null) {
					Toast.makeText(CustomerCoinsFragment.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 抵扣购房币
	 */
	private class DeductHouseMoneyTask extends AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog("提交中……");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = getAppContext().getApiManager().DeductibleHouseMoney(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(CustomerCoinsFragment.this, "抵扣成功", Toast.LENGTH_SHORT).show();
				// Reloads so the usable and used coins show the new amounts.
				mGetCoinTask = (GetCoinTask) new GetCoinTask().execute(mCustomerId);
			} else if (errorMess != null) {
				Toast.makeText(CustomerCoinsFragment.this, errorMess, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGetCoinTask != null) {
			cancelAsyncTask(mGetCoinTask);
		}
		if (mDeductHouseMoneyTask != null) {
			cancelAsyncTask(mDeductHouseMoneyTask);
		}
	}
}
