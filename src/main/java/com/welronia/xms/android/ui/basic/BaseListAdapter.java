package com.welronia.xms.android.ui.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mList; subclasses write getView only.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context ctx;
	protected List<T> mList;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context) {
		this(context, null);
	}

	public BaseListAdapter(Context context, List<T> list) {
		this.ctx = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows and redraws the list.
	 */
	public void setList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// No list yet (the one-argument constructor) means no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
