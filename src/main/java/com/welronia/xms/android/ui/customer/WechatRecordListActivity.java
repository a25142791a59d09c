/*
 * Lists a customer's 微官网 visit records. onCreate looks up the views, wires the listeners, then
 * reads the customer id and type id from the intent. It attaches the adapter to an empty list and
 * starts GetWechatRecordTask. The task shows a dialog, calls the API manager in the background,
 * then on the main thread appends the records to the list the adapter holds. It also shows either
 * the list or the no-data notice. Tapping that notice starts the same task again.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordVisitBean;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordVisitResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.WechatRecordAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动名称： 微官网记录 类    名：WechatRecordListActivity.java
 */
public class WechatRecordListActivity extends BasicLoadedAct implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "WechatRecordListActivity";
	private Intent mIntent;
	private AbPullListView mAbPullListView;
	private WechatRecordAdapter mWechatRecordAdapter;
	private List<BuyHouseMoneyWechatRecordVisitBean> moneyWechatRecordVisitBeans;
	private TextView tvNodataNotice;
	private String mCustomerId;
	private int mWapId;
	private GetWechatRecordTask mGetWechatRecordTask;

	private static final String CUSTOMER_ID_STRING = "customer_id_string";
	private static final String RECORD_TYPE_STATE = "record_type_state";

	@Override
	protected void onCreate() {

		// initUI must come first, because setListener and initData use the views it finds.
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	/**
	 * Starts this screen with the customer id and type id stored under the keys initData reads
	 * back.
	 */
	public static void actionToWechatRecordAct(Context context,
			String pCustomerId, int pWapTypeId) {

		Intent intent = new Intent(context, WechatRecordListActivity.class);
		intent.putExtra(CUSTOMER_ID_STRING, pCustomerId);
		intent.putExtra(RECORD_TYPE_STATE, pWapTypeId);
		context.startActivity(intent);

	}

	private void initUI() {

		setContentView(R.layout.wechat_record_list_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("微官网记录");

		mAbPullListView = (AbPullListView) findViewById(R.id.wechat_record_list);

		tvNodataNotice = (TextView) findViewById(R.id.wechat_no_data_notice);
	}

	private void registBroadCast() {

	}

	private void initData() {

		mIntent = getIntent();
		if (mIntent != null) {
			mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_STRING);
			// A missing type extra gives -1, which is sent to the API as "-1".
			mWapId = mIntent.getIntExtra(RECORD_TYPE_STATE, -1);
		}
		moneyWechatRecordVisitBeans = new ArrayList<BuyHouseMoneyWechatRecordVisitBean>();

		mWechatRecordAdapter = new WechatRecordAdapter(this,
				moneyWechatRecordVisitBeans);

		mAbPullListView.setAdapter(mWechatRecordAdapter);

		// The list is still empty here, so nothing shows until the task finishes.
		mWechatRecordAdapter.notifyDataSetChanged();

		AsyncLodData();
	}

	private void setListener() {

		mTitleBar.setOnClickListener(this);
		mAbPullListView.setOnItemClickListener(this);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setPullRefreshEnable(false);
		tvNodataNotice.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.wechat_no_data_notice:
			// 重新加载
			AsyncLodData();
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void AsyncLodData() {

		// Without a customer id no request is made, and the list and notice keep their layout
		// visibility.
		if (mCustomerId != null) {
			// Sends the customer id and the type id as strings; for example, type 5 becomes "5".
			mGetWechatRecordTask = (GetWechatRecordTask) new GetWechatRecordTask()
					.execute(mCustomerId, mWapId + "");
		}
	}

	private class GetWechatRecordTask extends
			AsyncTask<String, Void, BuyHouseMoneyWechatRecordVisitResultBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected BuyHouseMoneyWechatRecordVisitResultBean doInBackground(
				String... params) {
			BuyHouseMoneyWechatRecordVisitResultBean buyHouseMoneyWechatRecord2 = null;
			try {
				buyHouseMoneyWechatRecord2 = getAppContext()
						.getApiManager()
						.getBuyHouseMoneyWechatRecord2(params[0], params[1]);
			} catch (MessagingException e) {
				// The exception message is kept in errorMess, and null is returned, so
				// onPostExecute takes the failure branch.
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return buyHouseMoneyWechatRecord2;
		}

		@Override
		protected void onPostExecute(BuyHouseMoneyWechatRecordVisitResultBean result) {
			dismissDialog();
			// Success needs a non-null result whose result code is "0". Any other outcome shows
			// the no-data notice and a load-error toast.
			if (result != null && "0".equals(result.getResultCode())) {
				List<BuyHouseMoneyWechatRecordVisitBean> visitBeans = result.getInfo()
						.getResult();

				// A null or empty record list counts as no data and shows the notice, with no
				// toast.
				if (visitBeans != null && visitBeans.size() > 0) {

					// The size is logged before the append, so it is the count already held, not
					// the count just fetched.
					LogUtil.i(TAG, "记录条数: " + moneyWechatRecordVisitBeans.size());
					// New records are appended to the list the adapter holds; existing entries are
					// never cleared.
					for (BuyHouseMoneyWechatRecordVisitBean visitBean : visitBeans) {
						moneyWechatRecordVisitBeans.add(visitBean);
					}
					mWechatRecordAdapter.notifyDataSetChanged();
					setViewState(true);
				} else {
					setViewState(false);
				}

			} else {
				setViewState(false);
				Toast.makeText(
						WechatRecordListActivity.this,
						getResources().getString(
								R.string.common_toast_load_more_error),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Shows exactly one of the list or the no-data notice. true shows the list, and false shows
	 * the notice, which is the view that triggers a reload.
	 */
	private void setViewState(boolean pIsData) {
		if (pIsData) {
			mAbPullListView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			mAbPullListView.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);

		}

	}

}
