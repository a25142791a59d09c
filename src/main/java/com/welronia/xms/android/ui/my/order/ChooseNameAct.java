/*
 * Lists products loaded from the API, marks the one whose id equals the "key" extra, and on a tap
 * returns that product's name as "value" and its id as "key" with result code 1028. A background
 * task fetches the list once in onCreate and attaches the adapter only if the call returns a
 * result.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.OnSaleProBean;
import com.welronia.xms.android.model.SaleDocductDto;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.List;

public class ChooseNameAct extends BasicLoadedAct implements View.OnClickListener {

	List<OnSaleProBean> mList = null;
	private ListView lv_exhibition;
	private HouseNameList adapter;
	private String houseId;

	@Override
	protected void onCreate() {
		setContentView(R.layout.loan_exhibition_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// Id of the product chosen earlier; it is used only to draw the check mark on the matching
		// row.
		houseId = getIntent().getStringExtra("key");
		mTitleBar.setTitle("选择产品名称");
		mTitleBar.setOnClickListener(this);
		lv_exhibition = (ListView) findViewById(R.id.lv_exhibition);
		adapter = new HouseNameList(this);
		// The bean is read back through the adapter, so the returned position always matches the
		// list the adapter holds.
		lv_exhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ChooseNameAct.this.setResult(1028, new Intent().putExtra("value", ((OnSaleProBean)parent.getItemAtPosition(position)).getProductName())
						.putExtra("key", ((OnSaleProBean)parent.getItemAtPosition(position)).getProductId()));
				ChooseNameAct.this.finish();
			}
			});
		// The task starts before the empty view is added, but the adapter is only attached in
		// onPostExecute, so the ordering does not matter.
		new GetHouseNameTask().execute();
		setListEmptyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_img_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Adds a no-data text beside the list; the ListView shows it while the list has no adapter or
	 * the adapter is empty, which includes the time before loading ends and a failed request.
	 */
	private void setListEmptyView() {
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(getString(R.string.common_toast_no_data));
		emptyView.setTextSize(30.0f);
		// Starts hidden; the ListView switches its visibility from then on.
		emptyView.setVisibility(View.GONE);
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup) (lv_exhibition.getParent())).addView(emptyView);
		lv_exhibition.setEmptyView(emptyView);
	}

	private class GetHouseNameTask extends AsyncTask<Void, Void, SaleDocductDto>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SaleDocductDto doInBackground(Void... params) {
			SaleDocductDto saleDocduct = null;
			try {
				// A MessagingException is only printed, so the result stays null and the list
				// keeps showing the empty view.
				saleDocduct = getAppContext().getApiManager().getSaleDocduct();
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return saleDocduct;
		
		}

		@Override
		protected void onPostExecute(SaleDocductDto result) {
			if(result != null){
				// A null info list still works, because getCount returns 0 for it.
				mList = result.getInfo();
				adapter.setmList(mList);
				lv_exhibition.setAdapter(adapter);
			}
			
		}
		
	}

	class HouseNameList extends BaseAdapter {

		private List<OnSaleProBean> mList;
		private Context mContext;
		
		public HouseNameList(Context context) {
			this.mContext = context;
		}

		public void setmList(List<OnSaleProBean> mList){
			this.mList = mList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returns 0 for a null list, so an adapter set with no data shows the empty view
			// instead of failing.
			return mList == null ? 0 : mList.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,R.layout.loan_exhibition_activity_item, null);
				holder = new ViewHolder();
				holder.tv_loan_name = (TextView) convertView.findViewById(R.id.tv_loan_name);
				holder.iv_loan_select = (ImageView) convertView.findViewById(R.id.iv_loan_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Picks a rounded background by position: a single row gets the single style,
			// otherwise the first row gets the top style, the last gets the bottom style and the
			// rest get the middle style. For three rows that is top, middle, bottom.
			if (mList.size() == 1) {
				convertView.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == mList.size() - 1) {
				convertView.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}
			
			OnSaleProBean nameValue = (OnSaleProBean) getItem(position);
			holder.tv_loan_name.setText(nameValue.getProductName());
			String productId = nameValue.getProductId();
			// Only the product with the same id as the "key" extra gets the mark; a null houseId
			// matches nothing.
			if (productId.equals(houseId)) {
				holder.iv_loan_select.setImageResource(R.drawable.ic_loan_mark);
			} else {
				// Reused rows must have the mark cleared, or a recycled row would keep the mark
				// from another product.
				holder.iv_loan_select.setImageBitmap(null);
			}
			
			return convertView;
		}

		class ViewHolder {
			TextView tv_loan_name;
			ImageView iv_loan_select;
		}

	}

}
