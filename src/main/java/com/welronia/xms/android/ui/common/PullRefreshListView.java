package com.welronia.xms.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that asks its listener to refresh when it is pulled down from the top. mOpenRefresh
 * switches the pull off.
 */
public class PullRefreshListView extends ListView {

	public boolean mOpenRefresh = true;

	private OnRefreshListener mOnRefreshListener;
	/** Distance of a pull that refreshes, in pixels. */
	private int mRefreshDistance;
	/** Where a touch that began at the top went down; -1 when the list was not at the top. */
	private float mDownY = -1;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mOpenRefresh && mOnRefreshListener != null && mDownY >= 0
					&& ev.getY() - mDownY > mRefreshDistance && isAtTop()) {
				mOnRefreshListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
