/*
 * Fills one page of the emoji grid with image cells, finding each cell's image by name among the
 * drawable resources from its number across all pages, not from the bean list.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welronia.xms.android.ui.clientservice.ChatEmoBean;

import java.util.List;

public class ChatEmoGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private int mPage;
	private List<ChatEmoBean> mChatEmoBeans;

	/**
	 * 接收参数：上下文对象、当前页号和表情列表
	 */
	public ChatEmoGridViewAdapter(Context pContext, int pPage, List<ChatEmoBean> pChatEmoBeans) {
		mContext = pContext;
		mPage = pPage;
		mChatEmoBeans = pChatEmoBeans;
	}

	@Override
	public int getCount() {
		// Every page reports the full page size, so the last page also gets cells past the end of
		// the list, and getView leaves those cells blank when no matching resource exists.
		return ChatEmoViewPagerAdapter.PAGE_SIZE;
	}

	@Override
	public Object getItem(int position) {
		// The index is read against the whole list, not this page, so callers add the page offset
		// themselves.
		return mChatEmoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageview = null;
		if (convertView == null) {
			imageview = new ImageView(mContext);
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
	                AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			imageview = (ImageView)convertView;
		}
		//按全局序号查找表情图片资源，例如 expression_1
		int resId = mContext.getResources().getIdentifier(
				String.format("expression_%d", position + 1 + (mPage * ChatEmoViewPagerAdapter.PAGE_SIZE)),
				"drawable", mContext.getPackageName());
		if(resId != 0) {
			imageview.setImageResource(resId);
		} else {
			imageview.setImageDrawable(null);
		}
		return imageview;
	}
}
