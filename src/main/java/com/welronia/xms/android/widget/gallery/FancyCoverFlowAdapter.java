/*
 * Routes BaseAdapter.getView to getCoverFlowItem, passing convertView on as reusableView, so a
 * subclass builds or recycles each card there.
 */
package com.welronia.xms.android.widget.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of FancyCoverFlow; subclasses build each card in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
