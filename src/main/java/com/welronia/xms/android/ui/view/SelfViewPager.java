package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the performance detail screen.
 */
public class SelfViewPager extends ViewPager {

	public SelfViewPager(Context context) {
		super(context);
	}

	public SelfViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
