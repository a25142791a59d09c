package com.welronia.xms.android.ui.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe menu of one list row. The view type is the adapter's item view type of the row, so a
 * SwipeMenuCreator can build a different menu for each type.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private int mViewType;

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		this.mViewType = viewType;
	}
}
