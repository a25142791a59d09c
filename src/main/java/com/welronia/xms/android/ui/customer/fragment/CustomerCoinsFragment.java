package com.welronia.xms.android.ui.customer.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CoinRecordInfoBean;
import com.welronia.xms.android.dto.CoinRecordResultBean;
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
	private CoinRecordInfoBean mCoinRecordInfoBean;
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
			if (mCoinRecordInfoBean == null || !"true".equals(mCoinRecordInfoBean.getSupportExchange())) {
				new CoinNoticeDialog(this, R.style.ConfirmDialog, "该客户的购房币暂不支持抵扣").show();
				break;
			}
			// The dialog checks the amount against the usable coins before it reports it.
			new CustomerBaseDialog(this, mCoinRecordInfoBean, R.style.ConfirmDialog,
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
	private class GetCoinTask extends AsyncTask<String, Void, CoinRecordResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected CoinRecordResultBean doInBackground(String... params) {
			CoinRecordResultBean result = null;
			try {
				result = getAppContext().getApiManager().getCoin(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(CoinRecordResultBean result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode()) && result.getInfo() != null) {
				mCoinRecordInfoBean = result.getInfo();
				tvUsableTextView.setText(mCoinRecordInfoBean.getPurchaseCurrency());
				tvUsedTextView.setText(mCoinRecordInfoBean.getHasBeenUsedCoin());
				tvDeductionTextView.setText(mCoinRecordInfoBean.getDeductionMoney());
				tvCommissionTextView.setText(mCoinRecordInfoBean.getTotalCommission());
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
