package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;

/**
 * 下拉刷新容器，内容是布局中的一个列表。最前面加一个用负上边距藏起来的头部；列表在顶部时向下拉，
 * 头部随手指（一半距离）拉出，拉出整个头部后松手即进入刷新并回调 PullToRefreshListener.onRefresh()，
 * finishRefreshing() 后收起。setOnRefreshListener 的 id 区分各容器的“上次更新”时间。
 */
public class RefreshableView extends LinearLayout {

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_DONE = 3;
	private static final String UPDATED_AT = "refreshable_view_updated_at_";

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener mListener;
	private int mId = -1;
	private SharedPreferences mPreferences;
	private TextView mHeader;
	private int mHeaderHeight;
	private int mStatus = STATUS_DONE;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.my_refresh_header_height);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(getResources().getColor(R.color.text_lightgray));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		// 布局中的列表在构造之后才加入，排在头部后面
		addView(mHeader, 0, lp);
	}

	/**
	 * @param id 区分“上次更新”时间的编号，每个容器用自己的
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	/**
	 * 刷新结束：记下更新时间，收起头部。
	 */
	public void finishRefreshing() {
		mPreferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		setStatus(STATUS_DONE);
		setHeaderTop(-mHeaderHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isEnabled() || mListener == null || mStatus == STATUS_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只接管列表已在顶部时的向下拉，横向滑动留给滑动行
			float dy = event.getRawY() - mDownY;
			View content = getChildAt(1);
			return dy > mTouchSlop && dy > Math.abs(event.getRawX() - mDownX)
					&& content != null && !content.canScrollVertically(-1);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mListener == null || mStatus == STATUS_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int top = Math.max(0, (int) (event.getRawY() - mDownY) / 2) - mHeaderHeight;
			setHeaderTop(top);
			setStatus(top >= 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mStatus == STATUS_RELEASE_TO_REFRESH) {
				setHeaderTop(0);
				setStatus(STATUS_REFRESHING);
				mListener.onRefresh();
			} else {
				setStatus(STATUS_DONE);
				setHeaderTop(-mHeaderHeight);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = top;
		mHeader.setLayoutParams(lp);
	}

	private void setStatus(int status) {
		mStatus = status;
		int textId;
		if (status == STATUS_RELEASE_TO_REFRESH) {
			textId = R.string.my_refresh_release_to_refresh;
		} else if (status == STATUS_REFRESHING) {
			textId = R.string.my_refresh_refreshing;
		} else {
			textId = R.string.my_refresh_pull_to_refresh;
		}
		long updatedAt = mPreferences.getLong(UPDATED_AT + mId, -1);
		String time = updatedAt < 0 ? getResources().getString(R.string.my_refresh_not_updated)
				: getResources().getString(R.string.my_refresh_updated_at,
						DateFormat.format("MM-dd kk:mm", updatedAt));
		mHeader.setText(getResources().getString(textId) + "\n" + time);
	}
}
