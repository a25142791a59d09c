package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layout around a Pullable list: pulled down at the top it asks its listener to refresh, pulled
 * up at the bottom to load more. The list stays moved, with a line of text in the gap, until
 * refreshFinish is called.
 */
public class PullToRefreshLayout extends RelativeLayout {

	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADING = 2;

	private OnRefreshListener mListener;
	private int mState = STATE_IDLE;
	private Pullable mPullable;
	private View mContentView;
	private TextView mHeaderView;
	private TextView mFooterView;
	/** Height of the header and footer; a pull longer than this refreshes or loads. */
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mLastY;
	private boolean mDragging;
	/** How far the list is moved: down while positive, up while negative. */
	private float mPullDistance;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = createTipView(ALIGN_PARENT_TOP);
		mFooterView = createTipView(ALIGN_PARENT_BOTTOM);
	}

	private TextView createTipView(int verb) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.addRule(verb);
		// Put first, so the list draws above it and it shows only in the gap.
		addView(view, 0, lp);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				mContentView = getChildAt(i);
				mPullable = (Pullable) mContentView;
			}
		}
		moveViews();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the refreshing header and calls onRefresh, as if the list had been pulled down.
	 */
	public void autoRefresh() {
		mState = STATE_REFRESHING;
		mPullDistance = mHeaderHeight;
		moveViews();
		mListener.onRefresh(this);
	}

	/**
	 * Ends a refresh or a load (0 succeeded, 1 failed) and puts the list back.
	 */
	public void refreshFinish(int refreshResult) {
		mState = STATE_IDLE;
		mPullDistance = 0;
		moveViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (mState == STATE_IDLE && mPullable != null && Math.abs(dy) > mTouchSlop
					&& (dy > 0 ? mPullable.canPullDown() : mPullable.canPullUp())) {
				mLastY = ev.getY();
				mDragging = true;
				mPullDistance = 0;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float distance = mPullDistance + (ev.getY() - mLastY) / 2;
			mLastY = ev.getY();
			// A pull stays on the side it began on.
			mPullDistance = mPullDistance > 0 || (mPullDistance == 0 && distance > 0)
					? Math.max(0, distance) : Math.min(0, distance);
			moveViews();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (mPullDistance >= mHeaderHeight) {
				mState = STATE_REFRESHING;
				mPullDistance = mHeaderHeight;
				moveViews();
				mListener.onRefresh(this);
			} else if (mPullDistance <= -mHeaderHeight) {
				mState = STATE_LOADING;
				mPullDistance = -mHeaderHeight;
				moveViews();
				mListener.onLoadMore(this);
			} else {
				mPullDistance = 0;
				moveViews();
			}
			break;
		}
		return true;
	}

	private void moveViews() {
		if (mContentView != null) {
			mContentView.setTranslationY(mPullDistance);
		}
		mHeaderView.setTranslationY(mPullDistance - mHeaderHeight);
		mFooterView.setTranslationY(mPullDistance + mHeaderHeight);
		if (mState == STATE_REFRESHING) {
			mHeaderView.setText("正在刷新...");
		} else {
			mHeaderView.setText(mPullDistance >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
		}
		if (mState == STATE_LOADING) {
			mFooterView.setText("正在加载...");
		} else {
			mFooterView.setText(mPullDistance <= -mHeaderHeight ? "释放立即加载" : "上拉加载更多");
		}
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
