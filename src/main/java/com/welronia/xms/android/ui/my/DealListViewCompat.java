package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 成交客户列表：与 ListViewCompat 相同，把横向滑动交给手指下的 DealSlideView 行。
 */
public class DealListViewCompat extends ListViewCompat {

	public DealListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
