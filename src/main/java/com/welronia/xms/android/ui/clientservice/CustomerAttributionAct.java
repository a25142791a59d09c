/*
 * Lists customers fetched from getNotBindCustorm, 15 per page, with pull-to-refresh and load-more.
 * RefreshTask fetches page 1 and replaces the list. GetVisitRecordCount fetches mCurrentPage and
 * appends to it. Both tasks update the shared mCurrentPage and mHasMorePage, which decide what
 * onLoadMore asks for next. Each row's button starts an InviteCustomer task that removes that row
 * on a success code. onDestroy cancels the tasks held in mRefreshTask and mGetVisitRecordCount.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.clientservice.GetNotBindCustormerDto;
import com.welronia.xms.android.dto.clientservice.InviteCustomerDto;
import com.welronia.xms.android.dto.clientservice.Members;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;

public class CustomerAttributionAct extends BasicLoadedAct implements
		View.OnClickListener, AbOnListViewListener {

	private StaticListAdapter listViewAdapter;
	private AbPullListView mStaticList;
	/**
	 * Page that the next load-more will request; it is set to 1 by each refresh and advanced only
	 * while mHasMorePage holds.
	 */
	private int mCurrentPage = 1;
	private RefreshTask mRefreshTask;
	private GetVisitRecordCount mGetVisitRecordCount;
	private TextView time;
	private TextView mEmptyView;
	/**
	 * True when the last response held a full page of 15 and its page was not the server's last
	 * page.
	 */
	private boolean mHasMorePage;
	/**
	 * Blocks a new pull-to-refresh while one is running. It is set back to true when a refresh
	 * finishes.
	 */
	private Boolean isfresh = true;
	/**
	 * Rows shown by the adapter; setList swaps this reference for the fetched list, so later
	 * removes and appends act on that list.
	 */
	public ArrayList<Members> staticList;
	private final int pageSize = 15;

	public CustomerAttributionAct() {
		staticList = new ArrayList<Members>();
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.customer_attribution);
		// onPostExecute runs on the main thread only after onCreate returns, so the views it
		// touches are assigned by then.
		mRefreshTask = (RefreshTask) new RefreshTask().execute(String
				.valueOf(1), String.valueOf(pageSize));
		time = (TextView) findViewById(R.id.time);
		mStaticList = (AbPullListView) findViewById(R.id.listview);
		listViewAdapter = new StaticListAdapter(this);
		mStaticList.setAdapter(listViewAdapter);
		mStaticList.setAbOnListViewListener(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mCurrentPage = 1;

		// mRefreshTask now points at this second task, so onDestroy can cancel only this one.
		mRefreshTask = (RefreshTask) new RefreshTask().execute(String
				.valueOf(1), String.valueOf(pageSize));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Only the left title image is handled; it closes the screen.
		case R.id.title_img_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// On page 1 the load-more footer and its spinner are hidden.
		if (mCurrentPage == 1) {
			mStaticList.getFooterView().setVisibility(View.GONE);
			mStaticList.getFooterProgressBar().setVisibility(View.GONE);
		}
		// A refresh still running leaves isfresh false, so repeated pulls start no second task.
		if (isfresh) {
			mRefreshTask = (RefreshTask) new RefreshTask().execute(String
					.valueOf(1), String.valueOf(pageSize));
			isfresh = false;
		}
	}

	@Override
	public void onLoadMore() {
		// Needs at least 14 rows: 14 gives 14+1 >= 15 and may load more, while 13 gives 14 and
		// ends loading straight away.
		if ((listViewAdapter.getCount() + 1) >= pageSize) {
			if (mHasMorePage) {
				mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount()
						.execute(String.valueOf(mCurrentPage), String
								.valueOf(pageSize));
			} else {
				mStaticList.stopLoadMore();
			}
		} else {
			mStaticList.getFooterView().setVisibility(View.GONE);
			mStaticList.getFooterProgressBar().setVisibility(View.GONE);
			mStaticList.stopRefresh();
			mStaticList.stopLoadMore();
		}
	}
	/**
	 * Builds the "no data" view once, adds it to the list's parent and hands it to setEmptyView,
	 * so the list shows it only while the adapter has no rows.
	 */
	private void setListEmptyView() {
		if (mEmptyView != null) {
			return;
		}
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		emptyView.setText(getString(R.string.common_toast_no_data));
		emptyView.setTextSize(20);
		emptyView.setVisibility(View.GONE);
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup) mStaticList.getParent()).addView(emptyView);
		mStaticList.setEmptyView(emptyView);
		mEmptyView = emptyView;
	}

	/**
	 * Load-more task that fetches mCurrentPage and appends the members to the list.
	 */
	private class GetVisitRecordCount extends
			AsyncTask<String, Void, GetNotBindCustormerDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetNotBindCustormerDto doInBackground(String... params) {
			GetNotBindCustormerDto result = null;
			try {
				result = getAppContext().getApiManager().getNotBindCustorm(
						params[0], params[1]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetNotBindCustormerDto result) {
			mStaticList.stopLoadMore();
			if (null != result) {

				// For example, 15 members with mCurrentPage 2 and lastPageNumber 3 gives true, and
				// mCurrentPage then moves to 3.
				mHasMorePage = result.getInfo().getResult().getMembers()
						.size() == pageSize
						&& mCurrentPage != result.getInfo().getPageInfo()
								.getLastPageNumber();
				
					// While mCurrentPage is 1 the page replaces the list; after a refresh that
					// found more pages mCurrentPage is already 2, so load-more appends.
					if (isFirstPage()) {
						listViewAdapter.setList(result.getInfo().getResult()
								.getMembers());
					} else {
						listViewAdapter.addList(result.getInfo().getResult()
								.getMembers());
					}
					time.setText("最后更新时间：" + result.getInfo().getResult()
							.getLastUpdateTime());
					if (mHasMorePage) {
						mCurrentPage++;
					}
			} else {
				mStaticList.stopLoadMore();
				ToastTools.show(CustomerAttributionAct.this,
						R.string.common_toast_connect_error_other);
			}
			setListEmptyView();
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends an invite for one row; position is the row index captured when its button was pressed.
	 */
	private class InviteCustomer extends
			AsyncTask<String, Void, InviteCustomerDto> {
		private int position;
		public InviteCustomer(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected InviteCustomerDto doInBackground(String... params) {
			InviteCustomerDto result = null;
			try {
				result = getAppContext().getApiManager().inviteCustomer(
						params[0]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(InviteCustomerDto result) {
			dismissDialog();
			// Whatever status comes back with a success code, the row at position is removed. Only
			// ACTIVE, LOCK and OFFLINE show a toast.
			if (null != result && "0".endsWith(result.getResultCode())) {
				if (result.getInfo().getStatusCode().equals("ACTIVE")) {
					ToastTools.show(CustomerAttributionAct.this, "邀请已发送");
				} else if (result.getInfo().getStatusCode().equals("LOCK")) {
					ToastTools.show(CustomerAttributionAct.this, "该客户已被邀请");
				} else if (result.getInfo().getStatusCode().equals("OFFLINE")) {
					ToastTools.show(CustomerAttributionAct.this, "该客户已离开");
				}
				// Removing shifts every later row down by one index, and notifyDataSetChanged
				// redraws them.
				staticList.remove(position);
				listViewAdapter.notifyDataSetChanged();
			} else {
				ToastTools.show(CustomerAttributionAct.this,
						R.string.common_toast_connect_error_other);
			}
			setListEmptyView();
			super.onPostExecute(result);
		}
	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	/**
	 * Pull-to-refresh task: fetches page 1, replaces the rows, resets paging and lets isfresh
	 * allow the next pull.
	 */
	private class RefreshTask extends
			AsyncTask<String, Void, GetNotBindCustormerDto> {
		@Override
		protected void onPreExecute() {
			showDialog();
		};

		@Override
		protected GetNotBindCustormerDto doInBackground(String... params) {
			GetNotBindCustormerDto result = null;
			try {
				result = getAppContext().getApiManager().getNotBindCustorm(
						params[0], params[1]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetNotBindCustormerDto result) {
			dismissDialog();
			mStaticList.stopLoadMore();
			if (null != result) {
					// Reset before the check so the last-page test uses page 1; 15 members with
					// lastPageNumber 4 sets mCurrentPage to 2 for the next load-more.
					mCurrentPage = 1;
					mHasMorePage = result.getInfo().getResult().getMembers()
							.size() == pageSize
							&& mCurrentPage != result.getInfo().getPageInfo()
									.getLastPageNumber();

					if (mHasMorePage) {
						mCurrentPage++;
					} else {
						mStaticList.getFooterProgressBar()
								.setVisibility(View.GONE);
						mStaticList.getFooterView().setVisibility(View.GONE);
					}
					time.setText("最后更新时间："
							+ result.getInfo().getResult().getLastUpdateTime());
					listViewAdapter.setList(result.getInfo().getResult()
							.getMembers());
					mStaticList.stopRefresh();
					isfresh = true;
					// Fewer than two members also sets up the empty view.
					if(result.getInfo().getResult().getMembers().size() <=1){
						setListEmptyView();
					}
			} else {
				// On failure the refresh indicator still stops and isfresh is cleared, so the user
				// can pull again.
				mStaticList.stopRefresh();
				isfresh = true;
				setListEmptyView();
			}
		};
	}

	/**
	 * Row view holder kept in the row's tag so recycled rows skip findViewById.
	 */
	class DataStaticView {
		private ImageView iconImg1;
		private TextView clients_from;
		private TextView nameTxt1;
		private ImageView iconImg2;
		private TextView nameTxt2;
		private Button button;
	}

	public class StaticListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public StaticListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return staticList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return staticList.get(position);
		}

		public void setList(ArrayList<Members> list) {
			staticList = list;
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		/**
		 * With no current list, the appended list becomes the whole list.
		 */
		public void addList(ArrayList<Members> list) {
			if (null != staticList) {
				staticList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Members orderItem = (Members) this.getItem(position);
			DataStaticView view = null;
			// A null convertView means no recycled row, so one is inflated and its holder built;
			// otherwise the stored holder is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.customer_attribution_item, null);
				view = new DataStaticView();
				view.iconImg1 = (ImageView) convertView
						.findViewById(R.id.custormer_imageview1);
				view.clients_from = (TextView) convertView
						.findViewById(R.id.clients_from);
				view.nameTxt1 = (TextView) convertView
						.findViewById(R.id.custormer_text1);
				view.iconImg2 = (ImageView) convertView
						.findViewById(R.id.custormer_imageview2);
				view.nameTxt2 = (TextView) convertView
						.findViewById(R.id.custormer_text2);
				view.button = (Button) convertView
						.findViewById(R.id.custormer_button);
				convertView.setTag(view);
			} else {
				view = (DataStaticView) convertView.getTag();
			}

			// Picks the rounded background by place: one row uses single, else 0 is top and the
			// last is bottom; with 3 rows that gives top, middle, bottom.
			if (staticList.size() == 1) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == (staticList.size() - 1)) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView
						.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}
			view.nameTxt1.setText(((Members) getItem(position))
					.getCustomerRemarkName());
			view.nameTxt2.setText(((Members) getItem(position))
					.getShareUserName());
			final DataStaticView view2 = view;
			// Made anew on each bind so it captures this row's position and sends the member id to
			// InviteCustomer.
			View.OnClickListener onclick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == view2.button) {
							new InviteCustomer(position)
									.execute(((Members) getItem(position))
											.getId());
					}
				}
			};

			view.button.setOnClickListener(onclick);
			ImageLoadUtil.getInstance().load(
					((Members) getItem(position)).getCustomerImageUrl(),
					view.iconImg1, R.drawable.user_man);
			// Unknown share sources clear the icon, so a recycled row does not keep the icon of
			// its last member.
			if ("SINA_WEIBO".equals(((Members) getItem(position))
					.getShareResource())) {
				view.iconImg2.setImageResource(R.drawable.common_sina_weibo);
			} else if ("QZONE".equals(((Members) getItem(position))
					.getShareResource())) {
				view.iconImg2.setImageResource(R.drawable.common_qzon);
			} else if ("WEIXIN".equals(((Members) getItem(position))
					.getShareResource())) {
				view.iconImg2.setImageResource(R.drawable.common_weixin);
			} else {
				view.iconImg2.setImageDrawable(null);
			}
			
			// INVISIBLE keeps the label's space, so rows with no share source and no share user
			// name keep the same layout.
			if(StringUtil.isEmpty(orderItem.getShareResource())&&StringUtil.isEmpty(((Members) getItem(position))
					.getShareUserName())){
				view.clients_from.setVisibility(View.INVISIBLE);
			}else{
				view.clients_from.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	@Override
	public void cancelAsyncTask(AsyncTask asyncTask) {
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetVisitRecordCount);
		cancelAsyncTask(mRefreshTask);
	}
}
