/*
 * A SwipeRefreshLayout that holds a SwipeMenuListView and runs paged loading around it. Pulling
 * down resets to page 1 and asks the OnMyRefreshListener for it. Stopping the scroll on the last
 * row asks for the next page while the PageInfo total is larger than the loaded list. The caller
 * answers through onFinishLoading, which appends or replaces the list, clears isDataLoading and
 * hides the spinner; a null list restores the previous page number. setDataAdapter must supply a
 * BaseListAdapter before list results arrive, since onFinishLoading pushes the list straight into
 * it.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

public class MySwipeRefreshMenuListview<T> extends SwipeRefreshLayout implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private static final String TAG = "MySwipeRefreshListview";
	private Context mContext;
	private int total;
	private int touchX;
	private int touchY;

	/**
	 * File:MySwipeRefreshListview Desc:Pull-down refresh switch, the default is
	 * true;
	 */
	private boolean mRefreshSwitch = true;

	/**
	 * Set to true when a page is requested and back to false by onFinishLoading(List, PageInfo) or
	 * setDataLoading; while it is true, pull-down and load-more requests are ignored.
	 */
	private boolean isDataLoading = false;

	private LinearLayout mListViewLoadMore;

	/**
	 * The last PageInfo received; its total is compared with mList.size() to decide whether
	 * another page exists.
	 */
	private PageInfo mPageInfo;

	private List<T> mList;

	private BaseListAdapter<T> mBaseListAdapter;

	private CursorAdapter mCursorAdapter;

	/**
	 * File:MySwipeRefreshListview Desc:PULL_DOWN_REFRESH = 1;execute refresh
	 * handle PULL_UP_REFRESH = 2;load more handle
	 */
	public static final int PULL_DOWN_REFRESH = 1;
	public static final int PULL_UP_REFRESH = 2;
	/**
	 * Tells onFinishLoading whether to append the returned rows (PULL_UP_REFRESH) or replace the
	 * list.
	 */
	public int refreshStatus = PULL_DOWN_REFRESH;
	private static final int PAGE_ONE = 1;
	private int mCurrPage = PAGE_ONE;
	/**
	 * Page number from before the latest request, so a failed reply can roll mCurrPage back: on
	 * page 3 a load-more sets mCurrPage to 4 and mTempPage to 3, and a null reply restores 3.
	 */
	private int mTempPage = 1;

	private int mTouchSlop;
	/**
	 * File:MySwipeRefreshListview Desc:Touch-down position
	 */
	private float mPrevX;
	private float mPrevY;

	private MySwipeRefreshListview.OnMyRefreshListener mOnMyRefreshListener;
	private onMyScrollListener mOnMyScrollListener;
	private SwipeMenuListView mListView;

	public MySwipeRefreshMenuListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MySwipeRefreshMenuListview(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// Scaled pixel distance a finger must move before it counts as a drag;
		// onInterceptTouchEvent compares horizontal movement against it.
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		mListViewLoadMore = (LinearLayout) View.inflate(mContext,
				R.layout.listview_loading_more, null);
		setOnRefreshListener(this);
		// A default list is added so the layout has a child even before setDataAdapter is called.
		mListView = new SwipeMenuListView(mContext);
		ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mListView, pa);
		setColorScheme(R.color.swipe_green1, R.color.swipe_green2,
				R.color.swipe_green3, R.color.swipe_green4);
	}

	public void setDataAdapter(SwipeMenuListView pListView, BaseAdapter pAdapter) {
		if (pListView != null) {
			// The default list is removed first, because SwipeRefreshLayout works with a single
			// direct child as its scroll target.
			removeAllViews();
			ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(pListView, pa);
			mListView = pListView;
		}
		// The scroll listener goes on whichever list is current, including the existing one when
		// pListView is null.
		mListView.setOnScrollListener(this);
		// Only a BaseListAdapter or a CursorAdapter is kept for later updates; any other adapter
		// is shown but never refreshed by onFinishLoading.
		if (pAdapter instanceof BaseListAdapter) {
			mBaseListAdapter = (BaseListAdapter<T>) pAdapter;
		}else if(pAdapter instanceof CursorAdapter){
			mCursorAdapter = (CursorAdapter)pAdapter;
		}
		mListView.setAdapter(pAdapter);
	}

	/**
	 * clear list data and set page to 1
	 */
	public void clearData() {
		if (mList != null)
			mList.clear();
		// mPageInfo and isDataLoading are left untouched; only the list contents and the page
		// number are reset.
		mCurrPage = PAGE_ONE;
	}

	@Override
	public void onRefresh() {
		// When the switch is off, the spinner the gesture started is hidden at once; while a load
		// is running, the spinner stays until that load's onFinishLoading hides it.
		if (mRefreshSwitch) {
			if (!isDataLoading) {
				if (null != mOnMyRefreshListener) {
					mTempPage = mCurrPage;
					mCurrPage = PAGE_ONE;
					refreshStatus = PULL_DOWN_REFRESH;
					isDataLoading = true;
					mOnMyRefreshListener.onMyRefresh(mCurrPage);
				}
			}
		} else {
			setRefreshing(false);
		}
	}

	public interface OnMyRefreshListener {
		public void onMyRefresh(int page);
	}

	public interface onMyScrollListener {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		public void onScrollStateChanged(AbsListView view, int scrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != mOnMyScrollListener)
			mOnMyScrollListener.onScrollStateChanged(view, scrollState);
		// Load more
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// getCount() includes header and footer rows: with 20 rows and no footer, the request
			// fires when the last visible position is 19.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !isDataLoading) {
				// Example: total 45 with 20 rows loaded on page 1 requests page 2; a null PageInfo
				// or a total no larger than the list size shows a toast instead.
				if (mPageInfo != null
						&& mPageInfo.getTotal() > mList.size()) {
					if (null != mOnMyRefreshListener) {
						mTempPage = mCurrPage;
						mCurrPage++;
						refreshStatus = PULL_UP_REFRESH;
						isDataLoading = true;
						mOnMyRefreshListener.onMyRefresh(mCurrPage);
					}
				} else {
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPrevX = event.getX();
			mPrevY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float eventX = event.getX();
			final float eventY = event.getY();
			float xDiff = Math.abs(eventX - mPrevX);
			float yDiff = Math.abs(eventY - mPrevY);
			// A move that goes past the slop sideways, or that is more horizontal than vertical,
			// is left to the child list so its swipe menu gets it: 12px across and 3px down with a
			// slop of 8 is not intercepted.
			if (xDiff > mTouchSlop || xDiff > yDiff) {
				return false;
			}
		}
		// ACTION_DOWN is recorded and still passed on, so the parent's own pull tracking starts
		// from the same touch.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (null != mOnMyScrollListener)
			mOnMyScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
	}

	/**
	 * The cursor path swaps the cursor only; it does not clear isDataLoading or hide the spinner.
	 */
	public void onFinishLoading(Cursor cursor) {
		if(mCursorAdapter!=null)
			mCursorAdapter.swapCursor(cursor);
	}
	
	public void onFinishLoading(List<T> reList, PageInfo pPageInfo) {
		// A null list marks a failed load: the page rolls back and the loading state ends without
		// changing the shown data.
		if (reList == null) {
			mCurrPage = mTempPage;
			isDataLoading = false;
			setRefreshing(false);
			return;
		}
		// Load-more appends to the existing list; a refresh keeps the caller's list object itself,
		// so later pages are added into that same list.
		if (refreshStatus == PULL_UP_REFRESH) {
			mList.addAll(reList);
		} else {
			mList = reList;
		}
		mPageInfo = pPageInfo;
		isDataLoading = false;
		setRefreshing(false);
		mBaseListAdapter.setList(mList);
	}

	private void addFootView(boolean hasMore) {
		if (hasMore) {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mListViewLoadMore);
			}
		} else {
			mListView.removeFooterView(mListViewLoadMore);
		}
	}

	public SwipeMenuListView getListView() {
		return mListView;
	}

	public boolean ismRefreshSwitch() {
		return mRefreshSwitch;
	}

	public int getmCurrPage() {
		return mCurrPage;
	}

	public void setmCurrPage(int mCurrPage) {
		this.mCurrPage = mCurrPage;
	}

	public void setmPageInfo(PageInfo mPageInfo) {
		this.mPageInfo = mPageInfo;
	}

	/**
	 * Lets the caller end the loading state when no onFinishLoading call will follow.
	 */
	public void setDataLoading(boolean isDataLoading) {
		this.isDataLoading = isDataLoading;
	}

	public void setRefreshSwitch(boolean refreshSwitch) {
		this.mRefreshSwitch = refreshSwitch;
	}

	public void setOnMyRefreshListener(
			MySwipeRefreshListview.OnMyRefreshListener pOnMyRefreshListener) {
		this.mOnMyRefreshListener = pOnMyRefreshListener;
	}

	public void setOnMyScrollListener(onMyScrollListener pOnMyScrollListener) {
		this.mOnMyScrollListener = pOnMyScrollListener;
	}

	/**
	 * when you return to top and then re load data ,call this method
	 */
	public void reLoadData(OnReloadDataListener l) {
		// Resets the same state as onRefresh but calls the given listener, skips the refresh
		// switch and the isDataLoading check, and does not show the spinner; the reply still goes
		// through onFinishLoading as a replace.
		if (null != l) {
			mTempPage = mCurrPage;
			mCurrPage = PAGE_ONE;
			refreshStatus = PULL_DOWN_REFRESH;
			isDataLoading = true;
			l.onReload();
		}
	}

	public interface OnReloadDataListener {
		public void onReload();
	}
}
