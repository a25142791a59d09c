/*
 * Shows a paged list of share statistics rows for one of two task types, picked by two tab views,
 * in a pull-to-refresh list. Three AsyncTask subclasses call the same API method with (type, page,
 * pageSize): FirstLoardCount on create and on a tab switch, RefreshTask on pull-down and
 * GetVisitRecordCount on load-more. They share mCurrentPage, mHasMorePage, ErrorMsg and one
 * adapter, and each onPostExecute sets those fields. onDestroy cancels the three tasks.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.ShareRecord;
import com.welronia.xms.android.dto.media.TaskListStatisticsDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;

public class DetailInfo extends BasicLoadedAct implements View.OnClickListener,
		AbOnListViewListener {
	private TitleBar mTitle;
	private TextView taskCurrent;
	private TextView taskOriginal;
	/**
	 * Task type sent as the first API parameter; the tab clicks switch it between "PRESENT_TASK"
	 * and "ORIGINAL_TASK".
	 */
	private String type = "PRESENT_TASK";
	private AbPullListView mStaticList;
	private myAdapter mStaticListAdapter;
	/**
	 * Advanced after a load that reports more pages, so it holds the page the next load-more will
	 * request. Example: page 1 returns 15 rows with last page 3, so this becomes 2.
	 */
	private int mCurrentPage = 1;
	/**
	 * True only when the last loaded page was full and was not the server's last page.
	 */
	private boolean mHasMorePage;
	/**
	 * Created up front, so it is never null; the other two task fields stay null until their first
	 * run, which cancelAsyncTask allows for.
	 */
	private GetVisitRecordCount mGetVisitRecordCount = new GetVisitRecordCount();
	private RefreshTask mRefreshTask;
	private FirstLoardCount mFirstLoardCount;
	/**
	 * True while no RefreshTask is in flight; onRefresh clears it and RefreshTask sets it back in
	 * both outcomes.
	 */
	private boolean isfresh = true;
	/**
	 * String form of DEFAULT_PAGE_SIZE, passed as the third API parameter.
	 */
	private String pageSize = String.valueOf(DEFAULT_PAGE_SIZE);
	public static final int DEFAULT_PAGE_SIZE = 15;
	/**
	 * Set on a background thread by whichever task catches a MessagingException, then shown once
	 * and cleared in that task's onPostExecute.
	 */
	private String ErrorMsg;

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.detail_info_layout);
		initView();
		// Page 1 of the default task type is loaded as soon as the views are set up.
		mFirstLoardCount = (FirstLoardCount) new FirstLoardCount().execute(type, "1", pageSize);
	}

	private void initView() {
		// The list must be found before setListEmptyView runs, because that method adds the empty
		// image to the list's parent. The adapter is created here but only attached by the tasks
		// through setAdapter.
		mStaticList = (AbPullListView) findViewById(R.id.list_refresh);
		mStaticListAdapter = new myAdapter(DetailInfo.this);
		mStaticList.setAbOnListViewListener(this);
		mTitle = (TitleBar) findViewById(R.id.title);
		mTitle.setOnClickListener(this);
		taskCurrent = (TextView) findViewById(R.id.task_current);
		taskCurrent.setOnClickListener(this);
		taskOriginal = (TextView) findViewById(R.id.task_original);
		taskOriginal.setOnClickListener(this);
		setListEmptyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_img_left:
				finish();
				break;
			case R.id.task_current:
				// 当前任务
				type = "PRESENT_TASK";
				taskCurrent.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.common_title_lelft_corners_select));
				taskOriginal.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.common_title_right_corners_normal));
				mFirstLoardCount = (FirstLoardCount) new FirstLoardCount().execute(type, "1", pageSize);
				break;
			case R.id.task_original:
				// 初始任务
				type = "ORIGINAL_TASK";
				taskCurrent.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.common_title_lelft_corners_normal));
				taskOriginal.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.common_title_right_corners_select));
				mFirstLoardCount = (FirstLoardCount) new FirstLoardCount().execute(type, "1", pageSize);

				break;

			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// On the first page the footer and its progress bar are hidden.
		if (mCurrentPage == 1) {
			mStaticList.getFooterView().setVisibility(View.GONE);
			mStaticList.getFooterProgressBar().setVisibility(View.GONE);
		}
		// While a refresh is running, further pull-downs start no new task.
		if (isfresh) {
			mRefreshTask = (RefreshTask) new RefreshTask().execute(type,
					String.valueOf(1), pageSize);
			isfresh = false;
		}
	}

	@Override
	public void onLoadMore() {
		// With fewer than 14 rows shown (count + 1 < 15), no further page is assumed. The footer
		// is hidden and both indicators are stopped. Example: 10 rows stops here, while 14 rows
		// goes on to the mHasMorePage check.
		if (mStaticListAdapter.getCount() + 1 < DEFAULT_PAGE_SIZE) {
			this.mStaticList.getFooterView().setVisibility(View.GONE);
			this.mStaticList.getFooterProgressBar().setVisibility(View.GONE);
			this.mStaticList.stopRefresh();
			this.mStaticList.stopLoadMore();
			return;
		}
		if (mHasMorePage) {
			// Requests mCurrentPage, which the last successful load already advanced to the next
			// page.
			mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount()
					.execute(type, String.valueOf(mCurrentPage), pageSize);
		} else {
			this.mStaticList.stopLoadMore();
		}
	}

	/**
	 * 是否第一页
	 */
	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	/**
	 * 设置列表空视图
	 */
	private void setListEmptyView() {
		// Hidden image added next to the list and registered as its empty view, so the list shows
		// it when the adapter has no rows. The padding scales with screenWidth and screenHeight.
		// Example: a width of 700 gives a left padding of 300.
		ImageView imageview = new ImageView(this);
		imageview.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageview.setImageResource(R.drawable.common_no_data_tip);
		imageview.setVisibility(View.GONE);
		imageview.setPadding(screenWidth * 3 / 7, screenHeight / 4,
				screenWidth / 4, screenWidth / 4);
		((ViewGroup) mStaticList.getParent()).addView(imageview);
		mStaticList.setEmptyView(imageview);
	}

	/**
	 * 取消异步任务
	 * 
	 * @param mAsyncTask
	 */
	public void cancelAsyncTask(AsyncTask mAsyncTask) {
		// Null is allowed because a task field is unset until its task first runs; cancel(true)
		// may also interrupt a running doInBackground.
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling here
		// keeps the tasks from updating views after the screen is destroyed.
		cancelAsyncTask(mGetVisitRecordCount);
		cancelAsyncTask(mRefreshTask);
		cancelAsyncTask(mFirstLoardCount);
	}

	class myAdapter extends BaseAdapter {
		private LayoutInflater mInflater; // 布局装载器对象
		/**
		 * Null until the first setList; the tasks call setList before they attach the adapter.
		 */
		private ArrayList<ShareRecord> staticList;

		public myAdapter(Context mContext) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return staticList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from staticList in getView; this returns only the boxed
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setList(ArrayList<ShareRecord> list) {
			// Keeps the given list by reference, so a later addList appends into the list that
			// came with the result.
			this.staticList = list;
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		public void addList(ArrayList<ShareRecord> list) {
			// Appends in place when a list exists; otherwise it starts the list through setList.
			if (this.staticList != null) {
				this.staticList.addAll(list);
				notifyDataSetChanged();
			} else {
				this.setList(list);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			DataStaticView holderView;
			// Each row layout is inflated once and its views are cached in a DataStaticView stored
			// as the tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.detail_info_item_layout, null);

				holderView = new DataStaticView();
				holderView.Text_Name = (TextView) convertView
						.findViewById(R.id.text_name);
				holderView.Share_Time = (TextView) convertView
						.findViewById(R.id.share_time);
				holderView.Relations_Circle = (TextView) convertView
						.findViewById(R.id.relations_circle);
				holderView.Read_Text_Number = (TextView) convertView
						.findViewById(R.id.read_text_number);
				holderView.Share_Number = (TextView) convertView
						.findViewById(R.id.share_number);
				holderView.Weiguangwang_Person_Number = (TextView) convertView
						.findViewById(R.id.weiguangwang_person_number);
				holderView.Register_Number = (TextView) convertView
						.findViewById(R.id.register_number);
				convertView.setTag(holderView);
			} else {
				holderView = (DataStaticView) convertView.getTag();
			}
			// Even rows use the border2 drawables and odd rows border1; the last column gets the
			// rightmost variant. Backgrounds are set on every bind because a recycled view keeps
			// whichever set it had.
			if (position % 2 == 0) {
				holderView.Text_Name.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border2));
				holderView.Share_Time.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border2));
				holderView.Relations_Circle.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border2));
				holderView.Read_Text_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border2));
				holderView.Share_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border2));
				holderView.Weiguangwang_Person_Number
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.normal_border2));
				holderView.Register_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.rightmost_border2));
			} else {
				holderView.Text_Name.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border1));
				holderView.Share_Time.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border1));
				holderView.Relations_Circle.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border1));
				holderView.Read_Text_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border1));
				holderView.Share_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_border1));
				holderView.Weiguangwang_Person_Number
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.normal_border1));
				holderView.Register_Number.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.rightmost_border1));
			}
			holderView.Text_Name.setText(staticList.get(position).getTitle());
			holderView.Share_Time.setText(staticList.get(position)
					.getShareDate());
			// Four known channel codes each get their own label; any other value, null included,
			// gets the fallback label.
			if ("QZONE".equals(staticList.get(position).getShareChannel())) {
				holderView.Relations_Circle.setText("QQ空间");
			} else if ("WEIXIN_ZONE".equals(staticList.get(position)
					.getShareChannel())) {
				holderView.Relations_Circle.setText("朋友圈");
			} else if ("WEIXIN"
					.equals(staticList.get(position).getShareChannel())) {
				holderView.Relations_Circle.setText("微信");
			} else if ("SINA_WEIBO".equals(staticList.get(position)
					.getShareChannel())) {
				holderView.Relations_Circle.setText("新浪微博");
			} else {
				holderView.Relations_Circle.setText("其他");
			}
			holderView.Read_Text_Number.setText(staticList.get(position)
					.getReadArticleNo());
			holderView.Share_Number.setText(staticList.get(position)
					.getShareArticleNo());
			holderView.Weiguangwang_Person_Number.setText(staticList
					.get(position).getVisitWapNo());
			holderView.Register_Number.setText(staticList.get(position)
					.getRegistWapNo());
			return convertView;
		}
	}

	/**
	 * View holder for one row; its fields match the seven cells in the item layout.
	 */
	class DataStaticView {
		public TextView Text_Name;
		public TextView Share_Time;
		public TextView Relations_Circle;
		public TextView Read_Text_Number;
		public TextView Share_Number;
		public TextView Weiguangwang_Person_Number;
		public TextView Register_Number;
	}

	/**
	 * Fetches the next page for load-more and appends it, or replaces the list when still on page
	 * 1.
	 */
	private class GetVisitRecordCount extends
			AsyncTask<String, Void, TaskListStatisticsDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TaskListStatisticsDto doInBackground(String... params) {
			// Stays null when the call throws, so onPostExecute takes the empty-or-failed branch.
			TaskListStatisticsDto data = null;
			try {
				data = getAppContext().getApiManager()
						.getTaskListStatisticsData(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				ErrorMsg = e.getMessage();
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(TaskListStatisticsDto result) {
			// The load-more indicator is stopped before the outcome is checked.
			mStaticList.stopLoadMore();
			if (result != null && result.getInfo().getResult().size() > 0) {
				// Example: page 2 with 15 rows and a last page of 2 gives false, so mCurrentPage
				// stays 2 and later load-mores stop.
				mHasMorePage = result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE
						&& mCurrentPage != result.getInfo().getPageInfo()
								.getLastPageNumber();
				// isFirstPage is true only while mCurrentPage is still 1, so a first page replaces
				// the rows and later pages append.
				if (isFirstPage()) {
					mStaticListAdapter.setList((ArrayList<ShareRecord>) result
							.getInfo().getResult());
				} else {
					mStaticListAdapter.addList((ArrayList<ShareRecord>) result
							.getInfo().getResult());
				}
				mStaticList.setAdapter(mStaticListAdapter);
				if (mHasMorePage != false) {
					mCurrentPage++;
				}
			} else {
				// An empty or failed later page keeps the rows already shown; only a first page
				// clears the list.
				if (isFirstPage()) {
					mStaticListAdapter.setList(new ArrayList<ShareRecord>());
				}
				if (!StringUtil.isEmpty(ErrorMsg)) {
					ToastTools.show(DetailInfo.this, ErrorMsg);
					ErrorMsg = null;
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Initial and tab-switch load: the base class dialog stays shown from onPreExecute until
	 * onPostExecute.
	 */
	private class FirstLoardCount extends
			AsyncTask<String, Void, TaskListStatisticsDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected TaskListStatisticsDto doInBackground(String... params) {
			TaskListStatisticsDto data = null;
			try {
				data = getAppContext().getApiManager()
						.getTaskListStatisticsData(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				ErrorMsg = e.getMessage();
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(TaskListStatisticsDto result) {
			dismissDialog();
			if (result != null && result.getInfo().getResult().size() > 0) {
				// Set to 1 before mHasMorePage is computed, so isFirstPage holds and setList
				// replaces any rows from the other tab.
				mCurrentPage = 1;
				mHasMorePage = result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE
						&& mCurrentPage != result.getInfo().getPageInfo()
								.getLastPageNumber();
				if (isFirstPage()) {
					mStaticListAdapter.setList((ArrayList<ShareRecord>) result
							.getInfo().getResult());
				} else {
					mStaticListAdapter.addList((ArrayList<ShareRecord>) result
							.getInfo().getResult());
				}
				mStaticList.setAdapter(mStaticListAdapter);
				if (mHasMorePage != false) {
					mCurrentPage++;
				}
			} else {
				// On an empty or failed result the list is cleared, so rows from the previous tab
				// do not stay on screen.
				mStaticListAdapter.setList(new ArrayList<ShareRecord>());
				if (!StringUtil.isEmpty(ErrorMsg)) {
					ToastTools.show(DetailInfo.this, ErrorMsg);
					ErrorMsg = null;
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Pull-down refresh: reloads page 1 and replaces the rows.
	 */
	private class RefreshTask extends
			AsyncTask<String, Void, TaskListStatisticsDto> {

		@Override
		protected TaskListStatisticsDto doInBackground(String... params) {
			TaskListStatisticsDto data = null;
			try {
				data = getAppContext().getApiManager()
						.getTaskListStatisticsData(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				ErrorMsg = e.getMessage();
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(TaskListStatisticsDto result) {
			// Any non-null result, even one with no rows, takes this branch and sets that empty
			// list.
			if (result != null) {
				mCurrentPage = 1;
				mHasMorePage = result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE
						&& mCurrentPage != result.getInfo().getPageInfo()
								.getLastPageNumber();
				if (mHasMorePage) {
					mCurrentPage++;
				}
				mStaticListAdapter.setList((ArrayList<ShareRecord>) result
						.getInfo().getResult());
				mStaticList.setAdapter(mStaticListAdapter);
				mStaticList.stopRefresh();
				// Lets the next pull-down start a new refresh.
				isfresh = true;
			} else {
				// A failed refresh clears the rows and shows any saved error once.
				mStaticListAdapter.setList(new ArrayList<ShareRecord>());
				if (!StringUtil.isEmpty(ErrorMsg)) {
					ToastTools.show(DetailInfo.this, ErrorMsg);
					ErrorMsg = null;
				}
				// allow the next pull-to-refresh after a failed one
				mStaticList.stopRefresh();
				isfresh = true;
			}
		}
	}
}
