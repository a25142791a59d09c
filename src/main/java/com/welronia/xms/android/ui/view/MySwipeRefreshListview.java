/*
 * Wraps a ListView in a SwipeRefreshLayout and drives page loading through a caller's
 * OnMyRefreshListener: a pull-down asks for page 1, and stopping at the last row asks for the next
 * page while PageInfo's total exceeds the rows held. The caller answers with onFinishLoading,
 * which replaces or appends to the held list according to refreshStatus, stops the spinner and
 * passes the list to the BaseListAdapter. setDataAdapter must run first, since it installs the
 * scroll listener and the adapter results are pushed into.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

public class MySwipeRefreshListview<T> extends SwipeRefreshLayout implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private static final String TAG = "MySwipeRefreshListview";

	private Context mContext;
	private ListView mListView;
	private CursorAdapter mCursorAdapter;
	private BaseListAdapter<T> mBaseListAdapter;
	private List<T> mList;
	private PageInfo mPageInfo;

	/**
	 * When false, a pull-down only hides the spinner.
	 */
	private boolean mRefreshSwitch = true;// 刷新总控制开关

	private int total;// 总数量
	/**
	 * This flag is set when a request starts and cleared when a load finishes or through
	 * setDataLoading. It blocks overlapping requests.
	 */
	private boolean isDataLoading = false; // 请求数据的标记

	/** 定义下拉和上拉标志位 */
	public static final int PULL_DOWN_REFRESH = 1;
	public static final int PULL_UP_REFRESH = 2;
	/**
	 * Set when a request goes out and read by onFinishLoading to choose replace or append.
	 */
	public int refreshStatus = PULL_DOWN_REFRESH;

	private static final int PAGE_ONE = 1;// 第一页
	private int mCurrPage = PAGE_ONE;// 当前页码
	/**
	 * Page in effect before the last request; restored only when onFinishLoading gets a null list.
	 */
	private int mTempPage = 1;// 临时页码，用于判断返回数据为空时

	/** 分页加载的页脚 */
	private LinearLayout mListViewLoadMore;

	public MySwipeRefreshListview(Context context) {
		super(context);
		mContext = context;
		init();

	}

	public MySwipeRefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// The footer is attached only through addFootView.
		mListViewLoadMore = (LinearLayout) View.inflate(mContext,
				R.layout.listview_loading_more, null);
		setOnRefreshListener(this);

		mListView = new ListView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mListView, params);

		// 刷新动画的颜色
		setColorScheme(R.color.swipe_green1, R.color.swipe_green2,
				R.color.swipe_green3, R.color.swipe_green4);
	}

	/**
	 * 如果需要替换，请在调用前设置
	 * 
	 * @param pListView
	 * @param pAdapter
	 */
	public void setDataAdapter(ListView pListView, BaseAdapter pAdapter) {
		if (pListView != null) {
			// Removes every child, including the default ListView, so the given list becomes the
			// only child.
			removeAllViews();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(pListView, params);
			mListView = pListView;
		}

		// Bottom paging works only after this call, since init registers no scroll listener.
		mListView.setOnScrollListener(this);

		// The cast is unchecked, so T must match the adapter's item type; list results need a
		// BaseListAdapter, cursor results a CursorAdapter.
		if (pAdapter instanceof BaseListAdapter) {
			mBaseListAdapter = (BaseListAdapter<T>) pAdapter;
		} else if (pAdapter instanceof CursorAdapter) {
			mCursorAdapter = (CursorAdapter) pAdapter;
		}
		mListView.setAdapter(pAdapter);

	}

	public void clearData() {
		// mList may be the caller's own list from onFinishLoading, so that list is emptied too;
		// mPageInfo and the adapter are left unchanged.
		if (mList != null) {
			mList.clear();
		}
		mCurrPage = PAGE_ONE;
	}

	@Override
	public void onRefresh() {
		if (mRefreshSwitch) {
			if (!isDataLoading && mOnMyRefreshListener != null) {
				// Example: on page 3, mTempPage becomes 3 and page 1 is requested; a null result
				// restores page 3.
				mTempPage = mCurrPage;
				mCurrPage = PAGE_ONE;
				refreshStatus = PULL_DOWN_REFRESH;
				isDataLoading = true;
				mOnMyRefreshListener.onMyRefresh(mCurrPage);
			}
		} else {
			setRefreshing(false);
		}
	}

	private onMyScrollListener mOnMyScrollListener;

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnMyScrollListener != null) {
			mOnMyScrollListener.onScrollStateChanged(view, scrollState);
		}

		// Paging is checked only when scrolling stops and the last visible position is the
		// adapter's last row, footers included.
		switch (scrollState) {
		// OnScrollListener.SCROLL_STATE_IDLE是当屏幕停止滚动时为0；
		// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL是当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
		// OnScrollListener.SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为2
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (!isDataLoading) {
					// Example: total 45 with 20 rows held asks for page 2, at 40 for page 3, and
					// at 45 shows the toast; with no PageInfo the toast also shows.
					if (mPageInfo != null
							&& mPageInfo.getTotal() > mList.size()) {
						if (mOnMyRefreshListener != null) {
							mTempPage = mCurrPage;
							mCurrPage++;
							refreshStatus = PULL_UP_REFRESH;
							isDataLoading = true;
							mOnMyRefreshListener.onMyRefresh(mCurrPage);
						}
					} else {
						Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnMyScrollListener != null) {
			mOnMyScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void onFinishLoading(Cursor cursor) {
		if (mCursorAdapter != null) {
			// Unlike changeCursor, swapCursor does not close the previous cursor.
			mCursorAdapter.swapCursor(cursor);
		}
	}

	// 刷新完成后调用
	public void onFinishLoading(List<T> reList, PageInfo pPageInfo) {

		// On a null result, the page is put back and loading ends.
		if (reList == null) {
			mCurrPage = mTempPage;
			isDataLoading = false;
			setRefreshing(false);
			return;
		}

		// A pull-up appends in place, so a list the caller passed earlier grows too; a pull-down
		// makes the returned list itself the held list.
		if (refreshStatus == PULL_UP_REFRESH) {
			mList.addAll(reList);
		} else {
			mList = reList;
		}

		// Replaced on each non-null result, so the next bottom check compares the new total with
		// the new size.
		mPageInfo = pPageInfo;

		// 假如数据加载完毕
		isDataLoading = false;

		setRefreshing(false);

		mBaseListAdapter.setList(mList);
	}

	private void addFootView(boolean hasMore) {
		// Adds only when the list has no footer, so repeated calls do not stack it.
		if (hasMore) {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mListViewLoadMore);
			}
		} else {
			mListView.removeFooterView(mListViewLoadMore);
		}
	}

	// 获取ListView
	public ListView getListView() {
		return mListView;
	}

	public boolean ismRefreshSwitch() {
		return mRefreshSwitch;
	}

	public int getmCurrPage() {
		return mCurrPage;
	}

	public void setmCurrPage(int mCurrPage) {
		// The next bottom request asks for this value plus one.
		this.mCurrPage = mCurrPage;
	}

	public void setmPageInfo(PageInfo mPageInfo) {
		this.mPageInfo = mPageInfo;
	}

	/**
	 * Lets the caller clear the flag when a request ends without onFinishLoading, which would
	 * otherwise block every later request.
	 */
	public void setDataLoading(boolean isDataLoading) {
		this.isDataLoading = isDataLoading;
	}

	/**
	 * 设置刷新总开关，默认为开启
	 */
	public void setRefreshSwitch(boolean refreshSwitch) {
		mRefreshSwitch = refreshSwitch;
	}

	// 刷新的回调接口
	public interface OnMyRefreshListener {
		public void onMyRefresh(int currPage);
	}

	private OnMyRefreshListener mOnMyRefreshListener;

	public void setOnMyRefreshListener(OnMyRefreshListener l) {
		mOnMyRefreshListener = l;
	}

	public interface onMyScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	public void setOnMyScrollListener(onMyScrollListener l) {
		mOnMyScrollListener = l;
	}

	/*** Reload 会从新加载数据 */
	public interface OnReloadDataListener {
		void onReload(); // 重载数据接口
	}

	/**
	 * Like onRefresh, this saves mTempPage first.
	 */
	public void reLoadData(OnReloadDataListener l) {
		// Unlike onRefresh, this ignores mRefreshSwitch and any load in flight.
		if (l != null) {
			mTempPage = mCurrPage;
			mCurrPage = PAGE_ONE;
			refreshStatus = PULL_DOWN_REFRESH;
			isDataLoading = true;
			l.onReload();
		}
	}
}
