/*
 * Passes list item clicks to onNoDuplicateItemClick only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last click let through; all other clicks are dropped.
 */
package com.welronia.xms.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.welronia.xms.android.util.LogUtil;

import java.util.Calendar;

/**
 * 过滤短时间重复点击
 */
public abstract class NoDuplicateItemClickListener implements AdapterView.OnItemClickListener {
	/**最小时间间隔 单位毫秒*/
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Starts at zero, so the first click always passes; only accepted clicks update it, so dropped
	 * clicks never lengthen the wait.
	 */
	private long lastClickTime = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		LogUtil.d("1111111111111111111111");
		// The comparison is strict: after a click accepted at 5000 ms, a click at 6000 is dropped
		// and one at 6001 passes.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			LogUtil.d("2222222222222222222");
			lastClickTime = currentTime;
			onNoDuplicateItemClick(parent, view, position, id);
		}
	}

	/**
	 * 此处执行不重复点击事件
	 */
	public abstract void onNoDuplicateItemClick(AdapterView<?> parent, View view, int position, long id);

}
