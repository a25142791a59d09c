/*
 * Shows the area list handed in by the caller with one checkbox per row, lets the user tick at
 * most two rows, and returns the ticked areas. actionClientAreaListAct starts the screen for a
 * result with request code 1018 and puts the list under "AREALIST". onCreate reads that list and
 * passes it to the adapter. Both the row click listener and each checkbox's own listener record
 * ticks in the adapter's isSelected map, keyed by position, and count them in mCountNum. On
 * confirm, getAreaArray collects the entries marked true and sends them back under "AREA_LIST"
 * with result code 1.
 */
package com.welronia.xms.android.ui.my.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

/***
 * 选择区域list
 * 
 * 
 */
public class ClientAreaListAct extends BasicLoadedAct implements
		OnClickListener {

	private ListView mListView;
	private Button mConfirmBtn;
	/**
	 * Count of currently ticked rows, shared by the row listener and the checkbox listener. Their
	 * limit checks keep it at most 2.
	 */
	private int mCountNum = 0;
	private ClientPriceListAdapter mClientPriceListAdapter;
	/**
	 * Replaced in onCreate by the list from the launching intent. getAreaArray indexes it by the
	 * same positions the adapter uses.
	 */
	private ArrayList<NameIdBean> mAreaList = new ArrayList<NameIdBean>();

	/**
	 * The caller gets the outcome in onActivityResult under request code 1018. The list is stored
	 * with putParcelableArrayListExtra, so NameIdBean must be Parcelable.
	 */
	public static void actionClientAreaListAct(Activity context,
			ArrayList<NameIdBean> areaList) {
		Intent i = new Intent(context, ClientAreaListAct.class);
		i.putParcelableArrayListExtra("AREALIST", areaList);
		context.startActivityForResult(i, 1018);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.user_clientarea_list_act);
		mAreaList = getIntent().getParcelableArrayListExtra("AREALIST");
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mConfirmBtn = (Button) this.findViewById(R.id.clientprice_confirm);
		mConfirmBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_refresh);
		mClientPriceListAdapter = new ClientPriceListAdapter(this);
		mListView.setAdapter(mClientPriceListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NameIdBean cp = (NameIdBean) parent.getAdapter().getItem(
						position);
				// The tag is the ViewHolder that getView stored on the row, so it gives direct
				// access to this row's checkbox.
				ViewHolder holder = (ViewHolder) view.getTag();
				// The checkbox is flipped in code here, and its new state is then recorded under
				// this position.
				holder.selectImg.toggle();
				mClientPriceListAdapter.isSelected.put(position,
						holder.selectImg.isChecked());
				if (holder.selectImg.isChecked()) {
					mCountNum = mCountNum + 1;
				} else {
					mCountNum = mCountNum - 1;
				}
				// Limit of two: a third tick raises the count to 3, so it is undone in the map and
				// on screen and the count drops back to 2. For example, with rows 0 and 4 ticked,
				// tapping row 7 shows the toast and leaves row 7 cleared.
				if (mCountNum > 2) {
					Toast.makeText(ClientAreaListAct.this,
							getString(R.string.client_price_list_lable), Toast.LENGTH_SHORT)
							.show();
					mClientPriceListAdapter.isSelected.put(position, false);
					holder.selectImg.setChecked(false);
					mCountNum = mCountNum - 1;
				}
			}
		});
		// setList also marks every position false in isSelected, which getView and getAreaArray
		// read without a null check.
		mClientPriceListAdapter.setList(mAreaList);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clientprice_confirm:
			// Sets result code 1 with mIntent, which comes from the base class and carries the
			// chosen areas under "AREA_LIST".
			setResult(1, mIntent);
			mIntent.putParcelableArrayListExtra("AREA_LIST", getAreaArray());
			finish();
			break;

		// The left title image closes the screen without calling setResult.
		case R.id.title_img_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Walks positions from 0 upward, so the chosen areas keep list order. For example, with rows 1
	 * and 3 ticked in a list of five, it returns entries 1 and 3. It relies on every position
	 * having a map entry, which setList provides.
	 */
	private ArrayList<NameIdBean> getAreaArray() {
		ArrayList<NameIdBean> houseArray = new ArrayList<NameIdBean>();
		for (int i = 0; i < mAreaList.size(); i++) {
			if (mClientPriceListAdapter.isSelected.get(i)) {
				houseArray.add(mAreaList.get(i));
			}
		}
		return houseArray;
	}

	/**
	 * Adapter over the area list. Its isSelected map is the one record of ticks, read by getView,
	 * by both listeners and by getAreaArray.
	 */
	class ClientPriceListAdapter extends BaseAdapter {
		public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
		private List<NameIdBean> clientPriceList = new ArrayList<NameIdBean>();
		private LayoutInflater mInflater;
		private Context context;

		public ClientPriceListAdapter(Context contexts) {
			context = contexts;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// initialize the selected map
		private void initDate() {
			for (int i = 0; i < clientPriceList.size(); i++) {
				isSelected.put(i, false);
			}
		}

		/**
		 * Keeps the given list by reference and resets every position to unticked before telling
		 * the ListView to rebuild.
		 */
		public void setList(ArrayList<NameIdBean> list) {
			clientPriceList = list;
			initDate();
			this.notifyDataSetInvalidated();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NameIdBean cp = (NameIdBean) getItem(position);
			ViewHolder holder;
			// Only new rows are inflated and get a ViewHolder as their tag. Recycled rows reuse
			// the holder they already carry.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_clientarea_list_item, null);
				holder = new ViewHolder();
				holder.messageTxt = (TextView) convertView
						.findViewById(R.id.clientprice_message);
				holder.selectImg = (CheckBox) convertView
						.findViewById(R.id.clientprice_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.messageTxt.setText(cp.getName());
			// The tick comes from the map and not from the recycled view, so a reused row does not
			// show the tick of the row it last displayed.
			holder.selectImg.setChecked(isSelected.get(position));
			final ViewHolder holder1 = holder;
			// A new listener is set on every bind so that it captures this position. When the
			// checkbox itself is tapped it has already toggled, so isChecked gives the new state.
			// The same limit of two applies as in the row listener.
			holder.selectImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mClientPriceListAdapter.isSelected.put(position,
							holder1.selectImg.isChecked());
					if (holder1.selectImg.isChecked()) {
						mCountNum = mCountNum + 1;
					} else {
						mCountNum = mCountNum - 1;
					}
					if (mCountNum > 2) {
						Toast.makeText(ClientAreaListAct.this,
								getString(R.string.client_price_list_lable), Toast.LENGTH_SHORT)
								.show();
						mClientPriceListAdapter.isSelected.put(position, false);
						holder1.selectImg.setChecked(false);
						mCountNum = mCountNum - 1;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	static class ViewHolder {
		TextView messageTxt;
		CheckBox selectImg;
	}

}
