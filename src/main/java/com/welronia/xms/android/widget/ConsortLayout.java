package com.welronia.xms.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away when the content below is
 * dragged up, and comes back when it is dragged down while the helper's shouldOpen() is true
 * (its list is at the top). The last child gets the room the header leaves.
 */
public class ConsortLayout extends LinearLayout {

	private ConsortHelper mHelper;
	private int mTouchSlop;
	private float mLastY;

	public ConsortLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ConsortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHelper(ConsortHelper helper) {
		mHelper = helper;
	}

	public boolean isHeaderHide() {
		return getScrollY() >= getHeaderHeight();
	}

	/**
	 * Shows the whole header again.
	 */
	public void open() {
		scrollHeader(0);
	}

	private int getHeaderHeight() {
		return getChildAt(0).getMeasuredHeight();
	}

	/**
	 * Hides y pixels of the header and tells the helper how much of it still shows, from 1 (all)
	 * to 0 (none).
	 */
	private void scrollHeader(int y) {
		int headerHeight = getHeaderHeight();
		y = Math.max(0, Math.min(y, headerHeight));
		scrollTo(0, y);
		if (mHelper != null && headerHeight > 0) {
			mHelper.onScrolling(1 - (float) y / headerHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The last child fills the layout below the other children but the header, so nothing is
		// left empty once the header has scrolled away.
		View last = getChildAt(getChildCount() - 1);
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 1; i < getChildCount() - 1; i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				height -= getChildAt(i).getMeasuredHeight();
			}
		}
		last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop && (dy < 0 ? !isHeaderHide()
					: getScrollY() > 0 && mHelper != null && mHelper.shouldOpen())) {
				mLastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollHeader((int) (getScrollY() - (ev.getY() - mLastY)));
			mLastY = ev.getY();
			break;
		}
		return true;
	}

	public interface ConsortHelper {
		/** True when the content is at its top, so a drag down may bring the header back. */
		boolean shouldOpen();

		/** offset: the part of the header that shows, from 1 (all) to 0 (none). */
		void onScrolling(float offset);
	}
}
