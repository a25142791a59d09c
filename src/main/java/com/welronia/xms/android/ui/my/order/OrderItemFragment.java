/*
 * Lists the orders for one state string in a pull-to-refresh list, fetched from the app's API
 * manager 15 at a time. newInstance stores the state in the fragment arguments and onCreate reads
 * it back into mState. Each onResume reloads from page 1 with GetVisitRecordCount, onLoadMore asks
 * the same task for the next page, and a pull runs RefreshTask for page 1. Both tasks share
 * mCurrentPage and mHasMorePage and fill StaticListAdapter. Tapping a row opens MyOrderInfoAct
 * with that row's bean.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.media.OrderItemBean;
import com.welronia.xms.android.dto.media.OrderListResultDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;

public class OrderItemFragment extends Fragment implements AdapterView.OnItemClickListener,
		AbOnListViewListener {
	/**
	 * Argument key under which newInstance saves the state string that onCreate reads.
	 */
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";

	/**
	 * Page number sent with the next page request. It starts at 1, is reset to 1 by onResume and
	 * by a successful refresh, and goes up only when a result shows more pages.
	 */
	private int mCurrentPage = 1;

	/**
	 * True when the last result held a full page of 15 rows and its page was not the last one.
	 */
	private boolean mHasMorePage;

	private AbPullListView mStaticList;
	private StaticListAdapter mStaticListAdapter;


	private XmsAppication mAppContext;

	private GetVisitRecordCount mGetVisitRecordCount;
	private RefreshTask mRefreshTask;

	private String mState;

	/**
	 * Allows one RefreshTask at a time: cleared when a refresh starts and set again when it
	 * finishes.
	 */
	private boolean isfresh = true;

	public static OrderItemFragment newInstance(String postion) {
		final OrderItemFragment f = new OrderItemFragment();

		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, postion);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments mState is null and is sent that way in the order request.
		mState = getArguments() != null ? getArguments().getString(
				IMAGE_DATA_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.copy_order_fragment_list_act,
				container, false);
		mStaticList = (AbPullListView) v.findViewById(R.id.list_refresh);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter must exist before a page can load; onResume, which starts the loading, runs
		// after this.
		mStaticListAdapter = new StaticListAdapter(getActivity());
		mStaticList.setAdapter(mStaticListAdapter);
		mStaticList.setOnItemClickListener(this);
		mStaticList.setAbOnListViewListener(this);
		setListEmptyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cancels any earlier page load and starts again from page 1, so returning from the detail
		// screen reloads the list and setList replaces the old rows.
		cancelAsyncTask(mGetVisitRecordCount);
		mCurrentPage = 1;
		mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount()
				.execute(mState, String.valueOf(mCurrentPage),
						String.valueOf(15));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		cancelAsyncTask(mGetVisitRecordCount);
		cancelAsyncTask(mRefreshTask);
	}

	@Override
	public void onRefresh() {
		// mCurrentPage still at 1 means no later page is pending, so the load-more footer is
		// hidden.
		if (mCurrentPage == 1) {
			mStaticList.getFooterView().setVisibility(View.GONE);
			mStaticList.getFooterProgressBar().setVisibility(View.GONE);
		}
		// A pull made while a refresh is still running is ignored.
		if (isfresh) {
			mRefreshTask = (RefreshTask) new RefreshTask().execute(mState,
					String.valueOf(1), String.valueOf(15));
			isfresh = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean is passed under the key that MyOrderInfoAct reads from its extras.
		OrderItemBean OrderItemBean = (OrderItemBean) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent(getAppContext(), MyOrderInfoAct.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderItemBean", OrderItemBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Builds a hidden, centered "no data" text, adds it beside the list in the list's parent, and
	 * registers it so the list shows it whenever the adapter is empty. The list must already have
	 * a parent, which it does once inflated from the layout.
	 */
	private void setListEmptyView() {
		// 设置空数据时的底图
		TextView emptyView = new TextView(this.getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);
		emptyView.setText(getString(R.string.common_toast_no_data));
		emptyView.setTextSize(20);
		emptyView.setVisibility(View.GONE);
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup) mStaticList.getParent()).addView(emptyView);
		mStaticList.setEmptyView(emptyView);
	}

	/**
	 * Accepts null. cancel(true) also interrupts the worker thread if it is running, and a
	 * cancelled task gets no onPostExecute.
	 */
	public void cancelAsyncTask(AsyncTask mAsyncTask) {
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
	}

	/**
	 * Caches the application context on first use; the fragment must be attached at that point, or
	 * getActivity returns null.
	 */
	public XmsAppication getAppContext() {
		if (null == mAppContext) {
			mAppContext = (XmsAppication) getActivity()
					.getApplicationContext();
		}
		return mAppContext;
	}

	/**
	 * 获取数据任务
	 */
	private class GetVisitRecordCount extends
			AsyncTask<String, Void, OrderListResultDTO> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OrderListResultDTO doInBackground(String... params) {
			// The params are state, page and page size. A MessagingException leaves the result
			// null, which onPostExecute reports with a toast.
			OrderListResultDTO result = null;
			try {
				result = getAppContext().getApiManager().getOrderList(params[0],
						params[1], params[2]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(OrderListResultDTO result) {
			mStaticList.stopLoadMore();
			if (null != result) {
				// Example: page 1 returns 15 rows and the last page number is 3, so mHasMorePage
				// is true and mCurrentPage becomes 2. A page of 9 rows, or page 3 of 3, leaves it
				// false and the page number unchanged.
				mHasMorePage = result.getResult().size() == 15 &&
				// 当前页不是最后一页
						mCurrentPage != result.getPageInfo()
								.getLastPageNumber();
				// The page checked here is the one just requested, so this test must come before
				// the increment below.
				if (isFirstPage()) {
					mStaticListAdapter.setList((ArrayList<OrderItemBean>) result
							.getResult());
				} else {
					mStaticListAdapter.addList((ArrayList<OrderItemBean>) result
							.getResult());
				}
				if (mHasMorePage) {
					// 当前页码++
					mCurrentPage++;
				} 
			} else {
				mStaticList.stopLoadMore();
				ToastTools.show(getActivity(),
						R.string.common_toast_connect_error_other);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more runs only once the list holds at least 14 rows. A shorter list is a single
		// partial page, so the footer is hidden and both indicators stop.
		int L = mStaticListAdapter.getCount();
		if ((L + 1) >= 15) {
			if (mHasMorePage) {
				mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount()
						.execute(mState, String.valueOf(mCurrentPage),
								String.valueOf(15));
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

	/*
	 * 刷新任务
	 */
	private class RefreshTask extends AsyncTask<String, Void, OrderListResultDTO> {

		@Override
		protected OrderListResultDTO doInBackground(String... params) {
			OrderListResultDTO result = null;
			try {
				result = getAppContext().getApiManager().getOrderList(params[0],
						params[1], params[2]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(OrderListResultDTO result) {
			if (null != result) {
				// A successful refresh cancels any pending page load so it cannot append a stale
				// page onto the new list. It then recomputes paging from page 1 the same way the
				// page task does.
				cancelAsyncTask(mGetVisitRecordCount);
				mStaticList.stopLoadMore();
				mCurrentPage = 1;
				mHasMorePage = result.getResult().size() == 15 &&
				// 当前页不是最后一页
						mCurrentPage != result.getPageInfo()
								.getLastPageNumber();

				if (mHasMorePage) {
					// 当前页码++
					mCurrentPage++;
				} 
				mStaticListAdapter.setList((ArrayList<OrderItemBean>) result
						.getResult());
			}
			// Runs on failure too, so the indicator stops and a later pull can start a new
			// refresh; on failure the list keeps its old rows.
			mStaticList.stopRefresh();
			isfresh = true;

		}

	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	/**
	 * Row views cached in each row's tag, so findViewById runs only when a row is inflated.
	 */
	class DataStaticView {
		public TextView nameTxt;
		public ImageView iconImg;
		public TextView timeTxt;
		public TextView batchTxt;
		public TextView dongNumTxt;
		public TextView unitNumTxt;
		public TextView orderNumTxt;

	}

	/**
	 * Holds the loaded orders in page order for the list.
	 */
	public class StaticListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<OrderItemBean> staticList = new ArrayList<OrderItemBean>();
		private LayoutInflater mInflater;

		public StaticListAdapter(Context context) {
			this.mContext = context;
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

		/**
		 * Keeps the given list itself as the backing list, so later addList calls append to that
		 * same list.
		 */
		public void setList(ArrayList<OrderItemBean> list) {
			this.staticList = list;
			notifyDataSetInvalidated();
			notifyDataSetChanged();

		}

		/**
		 * Appends a page, or falls back to setList when no list is held yet.
		 */
		public void addList(ArrayList<OrderItemBean> list) {
			if (staticList != null) {
				this.staticList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OrderItemBean orderItem = (OrderItemBean) getItem(position);
			DataStaticView holderView = null;
			// Recycled rows reuse their cached holder; new rows are inflated and their views
			// looked up once.
			if (convertView == null) {
				// 获取list_item布局文件的视图
				convertView = mInflater.inflate(R.layout.order_fragment_list_item,
						null);
				holderView = new DataStaticView();
				holderView.iconImg = (ImageView) convertView
						.findViewById(R.id.static_content_icon);
				holderView.nameTxt = (TextView) convertView
						.findViewById(R.id.order_client_name);
				holderView.timeTxt = (TextView) convertView
						.findViewById(R.id.order_time);
				holderView.batchTxt = (TextView) convertView
						.findViewById(R.id.house_batch_order);
				holderView.dongNumTxt = (TextView) convertView
						.findViewById(R.id.house_dong_num);
				holderView.unitNumTxt = (TextView) convertView
						.findViewById(R.id.house_unit_num);
				holderView.orderNumTxt = (TextView) convertView
						.findViewById(R.id.house_order_num);
				convertView.setTag(holderView);
			} else {
				holderView = (DataStaticView) convertView.getTag();
			}
			// 设置值
			holderView.nameTxt.setText(orderItem.getNickName());
			holderView.timeTxt.setText(orderItem.getCreateDate());
			holderView.batchTxt.setText(orderItem.getBatch());
			holderView.dongNumTxt.setText(orderItem.getNum());
			holderView.unitNumTxt.setText(orderItem.getUnit());
			holderView.orderNumTxt.setText(orderItem.getRoom());

			// Same avatar handling as the detail screen: the default image while loading or on
			// failure, a round bitmap on success, and an OutOfMemoryError is only logged.
			try {
			ImageLoadUtil.getInstance().load(orderItem.getPic(), holderView.iconImg,
					new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((ImageView)view).setImageResource(R.drawable.user_man);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					((ImageView)view).setImageResource(R.drawable.user_man);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						((ImageView)view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
					}else{
						((ImageView)view).setImageResource(R.drawable.user_man);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			} catch (OutOfMemoryError e) {
				LogUtil.e("OrderItemFragment", "_bitmap OutOfMemoryError useDefault bitmap");
			}
			return convertView;
		}
	}
}
