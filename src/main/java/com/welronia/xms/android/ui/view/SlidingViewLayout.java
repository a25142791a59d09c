/*
 * A RelativeLayout whose onInterceptTouchEvent always returns false, so each gesture is offered to
 * the child under it first. This layout's own onTouchEvent sees only the events that children
 * leave unhandled.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * SlidingViewLayout
 *	继承于RelativeLayout,不拦截触摸事件的侧拉菜单布局
 */
public class SlidingViewLayout extends RelativeLayout {

	public SlidingViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingViewLayout(Context context) {
		super(context);
	}

	/**
	 * onInterceptTouchEvent:从不拦截事件,全部交给子View处理. <br/>
	 * 
	 * @param ev
	 * @return false
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;

	}

}
