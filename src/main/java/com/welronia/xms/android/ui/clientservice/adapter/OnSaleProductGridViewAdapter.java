/*
 * Supplies one page of on-sale products to a grid. On creation it copies that page's slice of the
 * shared list into currentSaleList, and getView shows each item's name and loads its image with a
 * placeholder resource. getCount works out the same slice size from the page count and last-page
 * size, so both must agree with what OnSaleProductAdapter computed.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.OnSaleProBean;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OnSaleProductGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private int mPage;//当前页号
	private final String TAG="OnSaleProductGridViewAdapter";
	private List<OnSaleProBean> currentSaleList= new ArrayList<OnSaleProBean>() ;//每页的数据
	private List<OnSaleProBean> mOnSalelist ;//在售产品列表
	private int mPageCount;//产品总页数
	private int mLastPageCount;//产品最后一页的数目


	/*
	接收参数：上下文对象和当前页号,总页数
	*/
	public OnSaleProductGridViewAdapter(Context pContext, int pPage,int pageCount,int lastPageCount, List<OnSaleProBean> onSalelist) {
		mContext = pContext;
		mPage = pPage;
		mPageCount = pageCount;
		mOnSalelist = onSalelist;
		mLastPageCount = lastPageCount;
		//为currentSaleList赋值
		initData();
	}

	private void initData() {
		if(mPageCount==1){//只有一页的情况下优先
			// With one page the caller's list reference itself is used, so both share the same
			// items.
			currentSaleList=mOnSalelist;
		}else{//多页时候分两种情况
			if(mLastPageCount!=0){
				if(mPage==mPageCount-1){//最后一页
					// This is the last page of an uneven split: with 14 items, page 2 takes
					// indices 12 and 13.
					for(int i=mPage*OnSaleProductAdapter.PAGE_SIZE;i<mOnSalelist.size();i++){
						currentSaleList.add(mOnSalelist.get(i));
					}
				}else{//第一页直到倒数第二页
					// Full pages take PAGE_SIZE items starting at mPage × 6, so page 1 takes
					// indices 6 to 11.
					for(int i=mPage*OnSaleProductAdapter.PAGE_SIZE;i<(mPage+1)*OnSaleProductAdapter.PAGE_SIZE;i++){
						currentSaleList.add(mOnSalelist.get(i));
					}
				}
			}else{//平均每页数据一致
				LogUtil.i(TAG,"平均每页数据相同");
				for(int i=mPage*OnSaleProductAdapter.PAGE_SIZE;i<(mPage+1)*OnSaleProductAdapter.PAGE_SIZE;i++){
					currentSaleList.add(mOnSalelist.get(i));
				}
			}
		}
	}

	@Override
	public int getCount() {
		int i;
		if(mPageCount==1){//当总页数为1页
			i=mOnSalelist.size();
		}else if(mLastPageCount==0){//多页时候当每页数据相同取固定值
			i=OnSaleProductAdapter.PAGE_SIZE;
		}else if(mPage==mPageCount-1){//最后一页
			// The items left after the full pages: with 14 items and 3 pages, 14 − 2 × 6 = 2.
			i=mOnSalelist.size()-(mPageCount-1)*OnSaleProductAdapter.PAGE_SIZE;
		}else{//其他页取固定值
			i=OnSaleProductAdapter.PAGE_SIZE;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return currentSaleList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.my_on_sale_pro_item_layout, null);
			holder=new ViewHolder();
			holder.proTitle=(TextView) convertView.findViewById(R.id.chact_pro_item_title);
			holder.proImg=(ImageView) convertView.findViewById(R.id.chact_pro_item_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//设置产品名称和缩略图
		holder.proTitle.setText(currentSaleList.get(position).getProductName());
		// An OutOfMemoryError while loading the image is caught and logged, and the cell is still
		// returned.
		try {
			ImageLoadUtil.getInstance().load(currentSaleList.get(position).getProductImage(),holder.proImg, R.drawable.common_temp_pro);
		} catch (OutOfMemoryError e) {
			LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
		}
		return convertView;
	}
	/**
	 * Holds the two child views so that recycled cells skip findViewById.
	 */
	static class ViewHolder{
		TextView proTitle;
		ImageView proImg;
	}

}
