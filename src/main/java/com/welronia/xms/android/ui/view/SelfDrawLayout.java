/*
 * Extends DrawerLayout with one boolean, isOut, that callers set with setOut and read with isOut.
 * Within this class the flag is only stored and returned, and touch events are dispatched just as
 * DrawerLayout does.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ClassName: SelfDrawLayout
 * Function: 自定义的抽屉控件. 
 */
public class SelfDrawLayout extends DrawerLayout {
	
	private boolean isOut = false;

	public SelfDrawLayout(Context context) {
		super(context);
	}

	public SelfDrawLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfDrawLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isOut() {
		return isOut;
	}

	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		
		return super.dispatchTouchEvent(event);
	}

	

}
