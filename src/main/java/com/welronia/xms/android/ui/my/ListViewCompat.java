package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 意向客户列表：按下时记住手指下的滑动行（SlideView），之后的触摸先交给它。行在横向滑动时，
 * 列表收到 ACTION_CANCEL，既不滚动也不触发条目点击。
 */
public class ListViewCompat extends ListView {

	private BaseSlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 按下的不是行（如空白处）时 getChildAt 得到 null；页脚不是滑动行
			View child = getChildAt(pointToPosition((int) event.getX(), (int) event.getY())
					- getFirstVisiblePosition());
			mFocusedItemView = child instanceof BaseSlideView ? (BaseSlideView) child : null;
		}
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
