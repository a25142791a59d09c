package com.welronia.xms.android.widget;

/**
 * Listener of AbPullListView: pulled down at the top, or its footer reached or tapped.
 */
public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}
