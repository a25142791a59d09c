/*
 * Lets the user pick price entries from a list handed in by the caller and returns the picked
 * ones. actionClientPriceListAct packs the list under "PriceLIST" and starts this screen for a
 * result. onCreate reads the list back and gives that same list object to the adapter, whose
 * isSelected map keeps one checked flag per row index. Row taps and checkbox taps both update that
 * map and the shared mCountNum, which is held at two or fewer. The confirm button gathers the
 * flagged rows through getPriceArray and returns them under "PRICE_LIST".
 */
package com.welronia.xms.android.ui.my.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.NameIdBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientPriceListAct extends BasicLoadedAct implements
		View.OnClickListener {

	private ListView mListView;

	private Button mConfirmBtn;
	/**
	 * Number of rows currently checked; both tap paths raise or lower it and roll back any check
	 * that would push it past two.
	 */
	private int mCountNum = 0;

	private ArrayList<NameIdBean> mPriceList = new ArrayList<NameIdBean>();
	private ClientPriceListAdapter mClientPriceListAdapter;

	public static void actionClientPriceListAct(Activity context,
			ArrayList<NameIdBean> bean) {
		Intent i = new Intent(context, ClientPriceListAct.class);
		i.putParcelableArrayListExtra("PriceLIST", bean);

		// The caller gets the result with request code 1020.
		context.startActivityForResult(i, 1020);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.user_clientprice_list_act);
		Intent it = getIntent();
		// This list and the adapter's list become the same object, so isSelected indices line up
		// with mPriceList in getPriceArray.
		mPriceList = it.getParcelableArrayListExtra("PriceLIST");

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mConfirmBtn = (Button) findViewById(R.id.clientprice_confirm);
		mConfirmBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_refresh);

		mClientPriceListAdapter = new ClientPriceListAdapter(this);
		mListView.setAdapter(mClientPriceListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				Adapter listview = parent.getAdapter();
				NameIdBean item = (NameIdBean) listview.getItem(postion);
				// The row's tag holds the ViewHolder stored in getView, so a tap anywhere on the
				// row can toggle its checkbox.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.selectImg.toggle();
				mClientPriceListAdapter.isSelected.put(postion,
						holder.selectImg.isChecked());
				if (holder.selectImg.isChecked()) {
					mCountNum++;
				} else {
					mCountNum--;
				}

				// Example: with two rows checked, checking a third makes mCountNum 3, so the toast
				// shows, the flag and checkbox go back to unchecked and the count returns to 2.
				if (mCountNum > 2) {
					Toast.makeText(ClientPriceListAct.this,
							getString(R.string.client_price_list_lable),
							Toast.LENGTH_SHORT).show();
					mClientPriceListAdapter.isSelected.put(postion, false);
					holder.selectImg
							.setChecked(mClientPriceListAdapter.isSelected
									.get(postion));

					mCountNum--;
				}
			}
		});

		mClientPriceListAdapter.setList(mPriceList);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;

		case R.id.clientprice_confirm:
			// Result code 1; the checked entries are put under "PRICE_LIST" in the same intent
			// object before finish returns it.
			setResult(1, mIntent);
			mIntent.putParcelableArrayListExtra(
					"PRICE_LIST", getPriceArray());
			finish();
			break;
		}

	}

	/**
	 * Walks mPriceList by index and keeps the entries whose flag is true, in list order; with
	 * nothing checked it returns an empty list.
	 */
	private ArrayList<NameIdBean> getPriceArray() {
		ArrayList<NameIdBean> houseArray = new ArrayList<NameIdBean>();
		for (int i = 0; i < mPriceList.size(); i++) {
			if (mClientPriceListAdapter.isSelected.get(i)) {
				houseArray.add(mPriceList.get(i));
			}
		}
		return houseArray;
	}

	class ClientPriceListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<NameIdBean> clientPriceList = new ArrayList<NameIdBean>();
		/**
		 * Row index to checked flag; getView reads it to restore recycled rows and getPriceArray
		 * reads it on confirm.
		 */
		public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

		public ClientPriceListAdapter(Context contexts) {
			super();
			context = contexts;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/************************************ 初始数据集合 **********************************************/

		// 初始化设置所有checkBox都为未选状态
		private void initDate() {
			// Every current index gets an explicit false, so later get calls always find an entry
			// to unbox.
			for (int i = 0; i < clientPriceList.size(); i++) {
				isSelected.put(i, false);
			}
		}

		public void setList(ArrayList<NameIdBean> list) {
			clientPriceList = list;
			initDate();
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return clientPriceList.size();
		}

		@Override
		public Object getItem(int position) {
			return clientPriceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			final NameIdBean cp = (NameIdBean) getItem(position);
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; otherwise the holder kept
			// in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_clientprice_list_item, null);
				holder = new ViewHolder();
				holder.messageTxt = (TextView) convertView
						.findViewById(R.id.clientprice_message);
				holder.selectImg = (CheckBox) convertView
						.findViewById(R.id.clientprice_selected);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ViewHolder holder1 = holder;
			holder.messageTxt.setText(cp.getName());
			// Recycled rows still show the previous row's state, so the checkbox is reset from
			// isSelected on every bind.
			holder.selectImg.setChecked(isSelected.get(position));
			// The listener is replaced on each bind so the captured position matches the row now
			// shown; the CheckBox has already toggled itself when onClick runs, so isChecked is
			// the new state.
			holder.selectImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mClientPriceListAdapter.isSelected.put(position,
							holder1.selectImg.isChecked());
					if (holder1.selectImg.isChecked()) {
						mCountNum++;
					} else {
						mCountNum--;
					}

					if (mCountNum > 2) {
						Toast.makeText(ClientPriceListAct.this,
								getString(R.string.client_price_list_lable),
								Toast.LENGTH_SHORT).show();
						mClientPriceListAdapter.isSelected.put(position, false);
						holder1.selectImg
								.setChecked(mClientPriceListAdapter.isSelected
										.get(position));
						mCountNum--;
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's two child views; stored as the row's tag.
	 */
	static class ViewHolder {
		TextView messageTxt;

		CheckBox selectImg;
	}
}
