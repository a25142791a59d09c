/*
 * Shows a paged list of customers fetched in state "41" from the API manager, with
 * pull-to-refresh, load-more and an optional search filter. onCreate builds the views, wires the
 * listeners, creates the adapter over mSubscriptionStateCustomerBeans and starts a first refresh.
 * Every load goes through AsyncTaskLoadData, which reads mCondition and mCurrPage. The task copies
 * mFreshState when it starts and uses that copy in onPostExecute to replace the list on a refresh
 * or append to it on load-more. actionState, set by the search layout click and by the text
 * watcher, decides whether the search button runs a query or closes the search bar.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.dto.SubscriptionStateResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.GiveUpMaintainAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class GiveUpMaintainListActivity extends BasicLoadedAct implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener {
	private final static String TAG = "GiveUpMaintainListActivity";
	private AbPullListView mAbPullListView;

	private LinearLayout llClickToSearchlLayout;

	private RelativeLayout rlSearchTopMainLayut;

	private RelativeLayout rlClickSearchLayout;

	private Button btnGiveUpAndSearchButton;

	private EditText etInpuContentEditText;

	private TextView tvNodataNotice;

	public static final int ACTION_CANCEL_STATE = 1;
	public static final int ACTION_SEARCH_STATE = 2;

	/**
	 * Starts at 0, which matches neither action, so the search button does nothing until the
	 * search bar is opened or text is typed.
	 */
	private int actionState = 0;

	private List<SubscriptionStateCustomerBean> mSubscriptionStateCustomerBeans;
	private GiveUpMaintainAdapter mGiveUpMaintainAdapter;
	// 1: load more, 2: refresh
	private int mFreshState;
	private int mCurrPage = 1;
	/**
	 * Search text sent with each request; null means no filter, and both the cancel path and a tap
	 * on the no-data notice set it back to null.
	 */
	private String mCondition = null;

	/**
	 * Holds only the most recently started task, because each call to AsyncTaskLoadData overwrites
	 * it; onDestroy cancels just that one.
	 */
	private GetSpecialStateClientListTask mGetSpecialStateClientListTask;

	public static void actionToGiveUpMaintianAct(Context context) {
		Intent intent = new Intent(context, GiveUpMaintainListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	private void initUI() {
		setContentView(R.layout.customer_give_up_clients_maintain_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mAbPullListView = (AbPullListView) findViewById(R.id.maintain_give_up_userlist);
		llClickToSearchlLayout = (LinearLayout) findViewById(R.id.maintain_click_to_search_layout);
		rlSearchTopMainLayut = (RelativeLayout) findViewById(R.id.maintain_search_top_layout);
		rlClickSearchLayout = (RelativeLayout) findViewById(R.id.maintain_click_start_search_layout);
		btnGiveUpAndSearchButton = (Button) findViewById(R.id.maintain_click_start_search_btn);
		etInpuContentEditText = (EditText) findViewById(R.id.maintain_click_start_search_input_edit);
		tvNodataNotice = (TextView) findViewById(R.id.maintain_search_no_data_notice);
	}

	private void registBroadCast() {

	}

	private void initData() {
		mSubscriptionStateCustomerBeans = new ArrayList<SubscriptionStateCustomerBean>();
		mGiveUpMaintainAdapter = new GiveUpMaintainAdapter(
				GiveUpMaintainListActivity.this, mSubscriptionStateCustomerBeans,
				-1);
		mAbPullListView.setAdapter(mGiveUpMaintainAdapter);
		onRefresh();
	}

	private void setListener() {
		mTitleBar.setOnClickListener(this);
		mAbPullListView.setOnItemClickListener(this);
		mAbPullListView.setAbOnListViewListener(this);
		llClickToSearchlLayout.setOnClickListener(this);
		btnGiveUpAndSearchButton.setOnClickListener(this);
		tvNodataNotice.setOnClickListener(this);
		etInpuContentEditText.addTextChangedListener(new TextChangeWatcher(
				this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		// Tapping the empty-state notice drops any search filter and reloads from page 1.
		case R.id.maintain_search_no_data_notice:
			mCondition = null;
			onRefresh();
			break;
		// Opening the search bar starts in cancel mode; the text watcher switches it to search
		// mode once non-blank text is entered.
		case R.id.maintain_click_to_search_layout:
			llClickToSearchlLayout.setVisibility(View.GONE);
			rlClickSearchLayout.setVisibility(View.VISIBLE);
			actionState = ACTION_CANCEL_STATE;
			break;
		// Both modes reset to page 1 and mark the load as a refresh, so the response replaces the
		// list instead of being appended to it.
		case R.id.maintain_click_start_search_btn:
			if (actionState == ACTION_CANCEL_STATE) {
				LogUtil.i(TAG, "取消状态");
				llClickToSearchlLayout.setVisibility(View.VISIBLE);
				rlClickSearchLayout.setVisibility(View.GONE);
				mCondition = null;
				mCurrPage = 1;
				mFreshState = 2;
				AsyncTaskLoadData();
			} else if (actionState == ACTION_SEARCH_STATE) {
				LogUtil.i(TAG, "搜索状态");
				mCurrPage = 1;
				mCondition = etInpuContentEditText.getText().toString().trim();

				mFreshState = 2;
				AsyncTaskLoadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "position:  " + position);
		// The same position minus one indexes both the adapter item and
		// mSubscriptionStateCustomerBeans, so tapping position 3 opens the customer at index 2;
		// the item fetched here is only logged, and the detail screen gets its id and remark name
		// from the backing list.
		SubscriptionStateCustomerBean customerBean = (SubscriptionStateCustomerBean) parent
				.getItemAtPosition(position - 1);

		LogUtil.i(TAG, "bean:  " + customerBean);
		if (null != mSubscriptionStateCustomerBeans) {
			CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this,
					mSubscriptionStateCustomerBeans.get(position - 1).getCustomerId(),
					mSubscriptionStateCustomerBeans.get(position - 1)
							.getCustomerRemarkName());
		}
	}

	/**
	 * Switches between the list and the no-data notice; true shows the list.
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

	/**
	 * The argument order must match the six parameters of getSpecialStateClientsList: null in the
	 * first and fourth slots, the search condition in the second.
	 */
	private void AsyncTaskLoadData() {
		// state code 41, current page, page size 10
		mGetSpecialStateClientListTask = (GetSpecialStateClientListTask) new GetSpecialStateClientListTask()
				.execute(
						(String) null,
						mCondition,
						"41",
						(String) null, String.valueOf(mCurrPage),
						"10");

	}

	/**
	 * Called as the list listener's refresh callback, from initData and from the no-data notice;
	 * it always restarts at page 1 with the current mCondition, so a pull-to-refresh keeps an
	 * active search filter.
	 */
	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "刷新");
		mCurrPage = 1;
		mFreshState = 2;
		AsyncTaskLoadData();
	}

	@Override
	public void onLoadMore() {
		LogUtil.i(TAG, "_______________________:" + mCurrPage);
		// The page is advanced before the request; a failed load-more steps it back.
		mCurrPage += 1;
		mFreshState = 1;
		AsyncTaskLoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGetSpecialStateClientListTask != null) {
			cancelAsyncTask(mGetSpecialStateClientListTask);
		}
	}

	/**
	 * Flips actionState and the button label as the search text changes: any text that is
	 * non-blank after trimming means search, and blank or spaces-only text means cancel.
	 */
	class TextChangeWatcher implements TextWatcher {
		private Context context;

		public TextChangeWatcher(Context context) {
			this.context = context;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString().trim();
			if (null != str && !"".equalsIgnoreCase(str)) {
				actionState = ACTION_SEARCH_STATE;
				btnGiveUpAndSearchButton.setText(getResources().getString(
						R.string.my_clients_search_title_notice));
			} else {
				actionState = ACTION_CANCEL_STATE;
				btnGiveUpAndSearchButton
						.setText(getResources().getString(
								R.string.common_btn_cancel));
			}
		}
	}

	private class GetSpecialStateClientListTask
			extends
			AsyncTask<String, Void, SubscriptionStateResultBean> {
		String errorMess;
		int freshState;

		@Override
		protected void onPreExecute() {
			// Copied on the UI thread when the task starts, so a later load that changes
			// mFreshState does not change how this response is applied.
			freshState = mFreshState;
		}

		/**
		 * A MessagingException leaves the result null and stores its message, which sends
		 * onPostExecute into the failure branch.
		 */
		@Override
		protected SubscriptionStateResultBean doInBackground(String... params) {
			SubscriptionStateResultBean specialStateClientsList = null;
			try {
				specialStateClientsList = GiveUpMaintainListActivity.this
						.getAppContext()
						.getApiManager()
						.getSpecialStateClientsList(params[0], params[1],
								params[2], params[3], params[4], params[5]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return specialStateClientsList;
		}

		@Override
		protected void onPostExecute(SubscriptionStateResultBean result) {
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<SubscriptionStateCustomerBean> subscriptionStateCustomerBeans = result
						.getInfo().getResult();
				// freshState picks append (1) or replace (2) for this response.
				switch (freshState) {
				case 1:
					if (mSubscriptionStateCustomerBeans != null) {
						// When the server total is not above the number of items already shown,
						// nothing is appended and a completion toast appears. For example, a total
						// of 25 with 20 shown appends the next page, while a total of 20 with 20
						// shown stops.
						String totalCount = String.valueOf(result.getInfo()
								.getPageInfo().getTotal());
						if (!StringUtil.isEmpty(totalCount)
								&& Integer.parseInt(totalCount) <= mSubscriptionStateCustomerBeans
										.size()) {
							LogUtil.i(TAG, "数据加载完成");
							Toast.makeText(
									GiveUpMaintainListActivity.this,
									GiveUpMaintainListActivity.this
											.getResources()
											.getString(
													R.string.my_notice_load_data_complete),
									Toast.LENGTH_SHORT).show();
						} else {
							LogUtil.i(TAG, "继续加载数据");
							if (subscriptionStateCustomerBeans != null
									&& subscriptionStateCustomerBeans.size() > 0) {
								mSubscriptionStateCustomerBeans
										.addAll(subscriptionStateCustomerBeans);
								mGiveUpMaintainAdapter.notifyDataSetChanged();
							}
						}
					}
					mAbPullListView.stopLoadMore();
					break;
				case 2:
					LogUtil.i(TAG, "下拉刷新");
					// A non-empty page replaces the whole list and shows it; an empty page clears
					// the list, resets to page 1 and shows the no-data notice.
					if (subscriptionStateCustomerBeans != null
							&& subscriptionStateCustomerBeans.size() > 0) {
						LogUtil.i(TAG, "有数据更新数据");
						mSubscriptionStateCustomerBeans.clear();
						for (SubscriptionStateCustomerBean mSubscriptionStateCustomerBean : subscriptionStateCustomerBeans) {
							mSubscriptionStateCustomerBeans
									.add(mSubscriptionStateCustomerBean);
						}
						setViewState(true);
					} else {
						mCurrPage = 1;
						mSubscriptionStateCustomerBeans.clear();
						setViewState(false);
					}
					LogUtil.i(TAG, "+++++++++：" + mSubscriptionStateCustomerBeans.size());
					mAbPullListView.stopRefresh();
					mGiveUpMaintainAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} else {
				// On failure both spinners are stopped; the list is hidden only when a refresh
				// failed, and a failed load-more steps the page back.
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
				if (freshState != 1) {
					setViewState(false);
				} else if (mCurrPage > 1) {
					mCurrPage--;
				}
				Toast.makeText(
						GiveUpMaintainListActivity.this,
						GiveUpMaintainListActivity.this
								.getResources()
								.getString(
										R.string.common_toast_load_more_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
