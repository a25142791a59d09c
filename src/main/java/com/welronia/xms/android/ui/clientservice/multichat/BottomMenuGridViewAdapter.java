/*
 * Shows one page of the chat menu grid. The constructor receives the page index, page count and
 * remainder that ChatBottomMenusAdapter worked out for the same shared item list, and copies that
 * page's slice into currentSaleList. getCount works out the slice size again from the same inputs,
 * so the two must stay in step. getView reuses rows through a ViewHolder and fills each slot with
 * the item's name and a default image.
 */
package com.welronia.xms.android.ui.clientservice.multichat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.ItemInfoBean;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统菜单GridView布局
 *
 */

public class BottomMenuGridViewAdapter extends BaseAdapter{
	
	private final String TAG="BottomMenuGridViewAdapter";
	
	/**
	 * Holds the context used to inflate each grid row.
	 */
	private Context     mContext;
	private int mPage;
	private int mPageCount;
	private int mLastPageCount; 
	/**
	 * The full item list shared by all pages; each page adapter reads only its own slice of it.
	 */
	private List<ItemInfoBean> mOnItemList;
	/**
	 * Holds only this page's items and backs both getItem and getView.
	 */
	private List<ItemInfoBean> currentSaleList = new ArrayList<ItemInfoBean>();

	public BottomMenuGridViewAdapter(Context pContext,int pPage,int pageCount,int lastPageCount,List<ItemInfoBean> onSaleList ){
		mContext = pContext;
		mPage    = pPage;
		mPageCount = pageCount;
		mOnItemList = onSaleList;
		mLastPageCount = lastPageCount;
		initData();
	}

	private void initData() {
		//只有一页的时候
		if (mPageCount == 1 ) {
			// With a single page the caller's list itself is used, not a copy.
			currentSaleList = mOnItemList;
			//有多页，还有剩余页数
		}else if (mLastPageCount != 0) {
			// Example: 19 items and PAGE_SIZE 8 give 3 pages with a remainder of 3, so page 2
			// copies indices 16 to 18.
			if(mPage == mPageCount-1) {
				for (int i = mPage*ChatBottomMenusAdapter.PAGE_SIZE; i < mOnItemList.size(); i++) {
					currentSaleList.add(mOnItemList.get(i));
				}
				//非最后一页
			}else {
				// A middle page copies exactly PAGE_SIZE items and needs the list to reach index
				// (mPage+1)*PAGE_SIZE-1.
				for (int i = mPage*ChatBottomMenusAdapter.PAGE_SIZE; i < (mPage+1)*ChatBottomMenusAdapter.PAGE_SIZE; i++) {
					currentSaleList.add(mOnItemList.get(i));
				}
			}
			//多页，且刚好平均
		}else {
			LogUtil.i(TAG,"平均每页数据相同");
			// Example: 16 items on 2 pages, so page 1 copies indices 8 to 15.
			for (int i = mPage*ChatBottomMenusAdapter.PAGE_SIZE; i < (mPage+1)*ChatBottomMenusAdapter.PAGE_SIZE; i++) {
				currentSaleList.add(mOnItemList.get(i));
			}

		}
	}

	@Override
	public int getCount() {
		int page =0;
		//只有一页的时候
		if(mPageCount == 1) {
			page = mOnItemList.size();
			//有多页，还有剩余页数
		}else if(mLastPageCount != 0) {
			if(mPage == mPageCount-1) {
				// Example: 19 items on 3 pages gives 19-2*8 = 3 slots on the last page, which
				// matches the slice copied in initData.
				page = mOnItemList.size()-(mPageCount-1)*ChatBottomMenusAdapter.PAGE_SIZE;
			}else {
				page = ChatBottomMenusAdapter.PAGE_SIZE;
			}
			//多页，且刚好平均
		}else {
			page = ChatBottomMenusAdapter.PAGE_SIZE;
		}
		return page;
	}

	@Override
	public Object getItem(int position) {
		return currentSaleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated with no parent and is kept in the holder for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_on_sale_pro_item_layout, null);
			holder = new ViewHolder();
			holder.proTitle =(TextView)convertView.findViewById(R.id.chact_pro_item_title);
			holder.proImg   =(ImageView)convertView.findViewById(R.id.chact_pro_item_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.proTitle.setText(currentSaleList.get(position).getName());
		// A failed load from OutOfMemoryError is only logged, so the row is still returned with
		// its title set.
		try{
			ImageLoadUtil.getInstance().load("", holder.proImg, R.drawable.common_temp_pro);
		}catch(OutOfMemoryError e){
			LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
		}
		return convertView;
	}

	static class ViewHolder{
		TextView proTitle;//项目名称
		ImageView proImg;//项目图片
	}

}
