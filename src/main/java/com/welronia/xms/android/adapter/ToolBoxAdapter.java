/*
 * Fills a grid of tool entries, each pairing an icon resource id from one list with a description
 * from a second list at the same position. getCount comes from the icon list, so the description
 * list must hold at least as many entries or getView throws IndexOutOfBoundsException.
 */
package com.welronia.xms.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;

import java.util.ArrayList;

public class ToolBoxAdapter extends BaseAdapter {

	private ArrayList<Integer> mList = new ArrayList<Integer>();
	private ArrayList<String> mDesList = new ArrayList<String>();
	private ToolBoxActivity mContext;

	public ToolBoxAdapter() {

	}

	/**
	 * The context is cast to ToolBoxActivity, so passing any other kind of context throws
	 * ClassCastException here.
	 */
	public ToolBoxAdapter(ArrayList<Integer> mList, ArrayList<String> desList,
			Context context) {
		this.mList = mList;
		this.mContext = (ToolBoxActivity) context;
		this.mDesList = desList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created and tagged only when a row is first inflated; reused rows just
		// read it back from the tag.
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.tool_box_gridview_item, null);
			holder = new ViewHolder();
			holder.toolboxItemIcon = (ImageView) convertView
					.findViewById(R.id.iv_toolbox_icon);
			holder.toolboxItemDes = (TextView) convertView
					.findViewById(R.id.tv_toolbox_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The Integer at each position is used directly as a drawable resource id.
		holder.toolboxItemIcon.setImageResource(mList.get(position));
		holder.toolboxItemDes.setText(mDesList.get(position));

		return convertView;
	}

	class ViewHolder {
		public ImageView toolboxItemIcon;
		public TextView toolboxItemDes;
	}

}
