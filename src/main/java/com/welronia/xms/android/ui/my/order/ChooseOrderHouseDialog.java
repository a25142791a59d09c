/*
 * Shows a list of strings in a grid inside a dialog. Tapping a cell passes its position and the
 * type given to the constructor to a ChooseSelectListener, then closes the dialog. The adapter
 * reads the same list object the caller supplied, so a reported position is an index into that
 * caller's list.
 */
package com.welronia.xms.android.ui.my.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welronia.xms.android.R;

import java.util.List;

public class ChooseOrderHouseDialog extends Dialog {
	private Context context;
	private GridView mGridView;
	private List<String> mHouseList;
	private int width;
	private int height;
	private ChooseSelectListener mCSlistener;
	private int type;
	private ChooseHouseAdapter mCHadapter;

	public ChooseOrderHouseDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * type is not used for display; it is sent back unchanged so one listener can tell which list
	 * was shown.
	 */
	public ChooseOrderHouseDialog(Context context, int theme, int height,
			int width, List<String> mHouseList, ChooseSelectListener mCSlistener, int type) {
		super(context, theme);
		this.context = context;
		this.height = height;
		this.width = width;
		this.mHouseList = mHouseList;
		this.mCSlistener = mCSlistener;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.order_choose_house_dialog_layout, null);
		setContentView(view);
		mGridView = (GridView) findViewById(R.id.order_choose_house_gridview);
		// The list is handed over without being copied.
		mCHadapter = new ChooseHouseAdapter(context, mHouseList);
		mGridView.setAdapter(mCHadapter);
	}

	class ChooseHouseAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mHouseList;
		private LayoutInflater mLf;

		public ChooseHouseAdapter(Context cxt, List<String> list) {
			this.mContext = cxt;
			this.mHouseList = list;
			mLf = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return mHouseList.size();
		}

		@Override
		public Object getItem(int position) {

			return mHouseList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {

			// A new view is inflated for every position and contentView is ignored. position is
			// final so the click listener can capture it.
			View view = mLf.inflate(R.layout.order_choose_dapter_item_layout,
					null);
			Holder mHolder = new Holder();
			mHolder.num = (TextView) view.findViewById(R.id.order_choose_number);
			mHolder.num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The listener runs before dismiss, so the caller updates its fields while the
					// dialog is still open.
					mCSlistener.onItemChoosed(position, type);
					ChooseOrderHouseDialog.this.dismiss();
				}
			});
			mHolder.num.setText(mHouseList.get(position));

			return view;
		}
	}

	static class Holder {
		TextView num;
	}

	/**
	 * Receives the position of the tapped cell and the type passed to the dialog's constructor.
	 */
	public interface ChooseSelectListener {
		void onItemChoosed(int num, int type);
	}
}
