/*
 * Activity that shows a pull-to-refresh list of recommended clients and opens the recommendation
 * confirmation screen when a row is tapped. onCreate finds the views, wires the listeners and
 * seeds the list with 15 blank beans. Tapping the no-data notice starts GetRecommondClientsTask,
 * which fetches a page from the API manager on a worker thread. On the UI thread the task merges
 * the result into recommondInfo, switches between the list and the notice, and notifies the
 * adapter. The activity and RecommondAdapter share the same ArrayList instance, so every change
 * must be followed by notifyDataSetChanged.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.clientservice.OnlineUserlistDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.user.OnlineUserlistBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 说明：客户推荐列表
 */
public class RecommondClientsAct extends BasicLoadedAct
		implements AdapterView.OnItemClickListener, View.OnClickListener, AbOnListViewListener {

	private static final String TAG = "RecommondClientsAct";

	private AbPullListView recommondList;
	private RecommondAdapter recommonAdapter;
	private GetRecommondClientsTask getRecTask;
	/**
	 * Backing rows for the adapter; this instance is handed to RecommondAdapter in initData.
	 */
	private ArrayList<OnlineUserlistBean> recommondInfo;

	private DisplayMetrics dm;

	/**
	 * Page counter: reset to 1 after a refresh and incremented once for each appended load batch.
	 */
	private int PAGE = 1;

	private TextView noDataNotice;

	/**
	 * Passed as the first argument to getOnlineUserList.
	 */
	private static final String BIND_TYPE = "3";

	@Override
	protected void onCreate() {
		// initUI must come first because setListener and initData dereference the views it finds.
		initUI();
		setListener();
		initData();
	}

	private void initUI() {
		setContentView(R.layout.my_client_recommond_layout);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		recommondList = (AbPullListView) findViewById(R.id.my_clients_recommond_list);
		noDataNotice = (TextView) findViewById(R.id.my_clients_recommond_no_data_text);
	}

	private void setListener() {
		mTitleBar.setOnClickListener(this);
		recommondList.setOnItemClickListener(this);
		recommondList.setAbOnListViewListener(this);
		noDataNotice.setOnClickListener(this);
	}

	private void initData() {
		recommondList.getFooter().setBackgroundColor(
				Color.TRANSPARENT);
		recommondList.getHeader().setBackgroundColor(
				Color.TRANSPARENT);
		recommondInfo = new ArrayList<OnlineUserlistBean>();
		// Seeding runs before the adapter is built, so the list starts with 15 default-constructed
		// rows.
		testData();
		recommonAdapter = new RecommondAdapter(RecommondClientsAct.this,
				recommondInfo);
		recommondList.setAdapter(recommonAdapter);
	}

	private void testData() {
		for (int i = 0; i < 15; i++) {
			OnlineUserlistBean info = new OnlineUserlistBean();
			recommondInfo.add(info);
		}
	}

	/**
	 * 获取首页数据
	 */
	public void getFirstPageData() {
		// Arguments in order are bind type, page "1", page size "10" and mode; doInBackground
		// reads the mode from params[3], so all four are required.
		getRecTask = (GetRecommondClientsTask) new GetRecommondClientsTask()
				.execute(BIND_TYPE, "1", "10", "refresh");
	}

	/**
	 * 下拉刷新重写方法
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * 上拉加载重写方法
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		// The no-data notice acts as a retry button that requests the first page again.
		switch (v.getId()) {
		case R.id.my_clients_recommond_no_data_text:
			getFirstPageData();
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击客户列表，跳转到确认推荐客户页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is not passed on, so every row opens the same screen without
		// extras.
		startActivity(new Intent(RecommondClientsAct.this,
				ConfirmRecommondAct.class));
	}

	/**
	 * Keeps exactly one of the list and the notice visible.
	 */
	public void setViewDisState(boolean isHaveData) {
		if (isHaveData) {
			recommondList.setVisibility(View.VISIBLE);
			noDataNotice.setVisibility(View.GONE);
		} else {
			recommondList.setVisibility(View.GONE);
			noDataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null bindList changes nothing. "refresh" clears the list and adds every item; any other
	 * type appends only items whose poolId is not already present. For example, stored A,B plus
	 * incoming B,C gives A,B,C. Each added bean has its button state reset to false.
	 */
	public void putDatatoList(ArrayList<OnlineUserlistBean> bindList,
			String Type) {
		if (bindList != null) {
			if (recommondInfo == null) {
				recommondInfo = new ArrayList<OnlineUserlistBean>();
			}
			if ("refresh".equals(Type)) {
				recommondInfo.clear();
				for (OnlineUserlistBean mInfo : bindList) {
					mInfo.setBtnState(false);
					recommondInfo.add(mInfo);
				}
			} else {
				for (OnlineUserlistBean mInfo : bindList) {
					if (!isCheckExists(mInfo)) {
						mInfo.setBtnState(false);
						recommondInfo.add(mInfo);
					}
				}
			}
		}
	}

	/**
	 * Linear scan by poolId, so merging n incoming items into m stored ones costs about n·m
	 * comparisons.
	 */
	public boolean isCheckExists(OnlineUserlistBean userInfo) {
		if (recommondInfo == null || recommondInfo.size() == 0) {
			return false;
		}
		for (OnlineUserlistBean info : recommondInfo) {
			if (info.getPoolId().equals(userInfo.getPoolId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 描述：异步请求推荐客户
	 */
	private class GetRecommondClientsTask extends
			AsyncTask<String, Void, OnlineUserlistDto> {

		/**
		 * Set only when the request throws MessagingException; shown as the toast on failure.
		 */
		String errorMess;
		/**
		 * Overwritten by params[3]; any value other than "load" takes the refresh branch.
		 */
		String getType = "load";

		@Override
		protected void onPreExecute() {
			showDialog("正在获取你的推荐客户数据...");
		}

		@Override
		protected OnlineUserlistDto doInBackground(String... params) {
			OnlineUserlistDto bindDto = null;
			getType = params[3];

			try {
				bindDto = getAppContext().getApiManager().getOnlineUserList(
						params[0], params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}

			return bindDto;
		}

		@Override
		protected void onPostExecute(OnlineUserlistDto result) {
			dismissDialog();
			// Success requires a non-null DTO whose result code is "0".
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<OnlineUserlistBean> bindList = result.getInfo()
						.getResult();
				// This early return skips stopping the header or footer and skips
				// notifyDataSetChanged.
				if (bindList == null) {
					return;
				}
				LogUtil.i(TAG, "推荐客户数量为： " + bindList.size());

				if ("load".equals(getType)) {
					LogUtil.i(TAG, "加载更多操作: " + bindList.size());
					String loadDataAllCount = result.getInfo().getPageInfo()
							.getTotal() + "";
					// The server total is compared with rows already held. For example, a total of
					// 25 with 30 rows shows the "complete" toast and appends nothing; a total of
					// 40 with 30 rows increments PAGE and appends.
					if (!StringUtil.isEmpty(loadDataAllCount)
							&& Integer.parseInt(loadDataAllCount) <= recommondInfo
									.size()) {
						Toast.makeText(
								RecommondClientsAct.this,
								getResources().getString(
										R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					} else {
						PAGE++;
						putDatatoList(bindList, "load");
					}

					recommondList.stopLoadMore();
				} else {
					LogUtil.i(TAG, "刷新操作: " + bindList.size());
					PAGE = 1;
					putDatatoList(bindList, "refresh");
					recommondList.stopRefresh();
				}
				// Visibility is decided from the merged list, not from the size of this batch.
				if (recommondInfo != null && recommondInfo.size() > 0) {
					setViewDisState(true);
				} else {
					setViewDisState(false);
				}
			} else {
				Toast.makeText(RecommondClientsAct.this, errorMess,
						Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "推荐接口返回出现异常");
				// Both pull indicators are stopped because the failing mode is not checked here.
				setViewDisState(false);
				recommondList.stopLoadMore();
				recommondList.stopRefresh();
			}
			// Runs on both branches, so the adapter always reflects the current contents of
			// recommondInfo.
			recommonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 描述：推荐客户 Adapter
	 */
	class RecommondAdapter extends BaseAdapter {

		private List<OnlineUserlistBean> userInfo;
		private Context context;

		public RecommondAdapter(Context context,
				List<OnlineUserlistBean> userInfo) {
			// Stores the caller's list reference, so later mutations are visible after a notify.
			this.userInfo = userInfo;
			this.context = context;
		}

		@Override
		public int getCount() {
			return userInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RegistHolder holder = null;
			// A new row is inflated only when no recycled view is given; a recycled view carries
			// its RegistHolder in the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recommond_clients_item_layout, null);
				holder = new RegistHolder();
				holder.recName = (TextView) convertView
						.findViewById(R.id.recommond_name_content);
				holder.recTime = (TextView) convertView
						.findViewById(R.id.recommond_time_content);
				holder.recPhone = (TextView) convertView
						.findViewById(R.id.recommond_connect_phone_text);
				convertView.setTag(holder);
			} else {
				holder = (RegistHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Holds the three TextViews of one row, attached to it through setTag.
	 */
	static class RegistHolder {
		TextView recName;
		TextView recTime;
		TextView recPhone;
	}
}
