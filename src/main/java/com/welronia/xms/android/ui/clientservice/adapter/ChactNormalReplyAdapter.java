/*
 * Shows reply strings in rows of normal_reply_item_layout. getView reuses recycled rows and keeps
 * each row's TextView in a ReplyHolder tag, so findViewById runs only when a row is first
 * inflated. The adapter keeps the caller's list itself, not a copy.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.xms.android.R;

import java.util.ArrayList;

/**
 * 常用回复列表 of the chat input: one row per saved reply text.
 */
public class ChactNormalReplyAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mReplyList;

	public ChactNormalReplyAdapter(Context context, ArrayList<String> replyList) {
		mContext = context;
		mReplyList = replyList;
	}

	@Override
	public int getCount() {
		// replyList must not be null, since size is called on it directly.
		return mReplyList.size();
	}

	@Override
	public Object getItem(int position) {
		// The chat views cast getItemAtPosition to String and append it to the input.
		return mReplyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root's layout_ attributes; the ListView gives
			// the row default params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.normal_reply_item_layout, null);
			holder = new ReplyHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.normal_reply_item_text);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was inflated.
			holder = (ReplyHolder) convertView.getTag();
		}
		holder.tvContent.setText(mReplyList.get(position));
		return convertView;
	}

	class ReplyHolder {
		TextView tvContent;
	}
}
