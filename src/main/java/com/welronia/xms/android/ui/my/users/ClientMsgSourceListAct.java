/*
 * Shows a checkbox list of message-source entries and lets the user tick at most two, but the
 * ticks stay inside this screen. actionClientMsgSourceListAct starts it with a plain
 * startActivity, and both the confirm button and the left title image only finish. On every
 * resume, onResume rebuilds the adapter with 20 generated ClientPriceBean entries and zeroes
 * mCountNum, so earlier ticks are cleared. Row taps and checkbox taps both update the adapter's
 * isSelected map and the shared counter under the same limit.
 */
package com.welronia.xms.android.ui.my.users;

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
import com.welronia.xms.android.model.user.ClientPriceBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientMsgSourceListAct extends BasicLoadedAct implements
		OnClickListener {

	private ListView mListView;
	private Button mConfirmBtn;
	/**
	 * Ticked-row count shared by both listeners. onResume resets it whenever the list is rebuilt.
	 */
	private int mCountNum = 0;
	private ClientPriceListAdapter mClientPriceListAdapter;

	/**
	 * Started without a request code, so no result reaches the caller.
	 */
	public static void actionClientMsgSourceListAct(Context context) {
		Intent i = new Intent(context, ClientMsgSourceListAct.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.user_clientmsgsource_list_act);
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mConfirmBtn = (Button) this.findViewById(R.id.clientprice_confirm);
		mConfirmBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_refresh);
		mClientPriceListAdapter = new ClientPriceListAdapter(this);
		mListView.setAdapter(mClientPriceListAdapter);
		// The adapter has no list until onResume calls setList, which runs after onCreate.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClientPriceBean cp = (ClientPriceBean) parent.getAdapter()
						.getItem(position);
				// The tag holds the row's ViewHolder from getView.
				ViewHolder holder = (ViewHolder) view.getTag();
				// The checkbox is toggled in code, and its new state is recorded for this
				// position.
				holder.selectImg.toggle();
				mClientPriceListAdapter.isSelected.put(position,
						holder.selectImg.isChecked());
				if (holder.selectImg.isChecked()) {
					mCountNum = mCountNum + 1;
				} else {
					mCountNum = mCountNum - 1;
				}
				// Third tick rule: the count reaches 3, so the tick is cleared in the map and on
				// screen and the count returns to 2. For example, rows 0 and 1 ticked plus a tap
				// on row 9 leaves row 9 unticked.
				if (mCountNum > 2) {
					Toast.makeText(ClientMsgSourceListAct.this,
							getString(R.string.client_price_list_lable), Toast.LENGTH_SHORT)
							.show();
					mClientPriceListAdapter.isSelected.put(position, false);
					holder.selectImg.setChecked(false);
					mCountNum = mCountNum - 1;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds 20 entries with ids "0" to "19" and messages made of the index followed by a
		// fixed label.
		ArrayList<ClientPriceBean> clientPriceList = new ArrayList<ClientPriceBean>();
		for (int i = 0; i < 20; i++) {
			ClientPriceBean cpb = new ClientPriceBean();
			cpb.setId("" + i);
			cpb.setMessage(i + "朋友介绍");
			clientPriceList.add(cpb);
		}
		// setList marks every position unticked, so the counter is zeroed here to stay in step
		// with the map.
		mClientPriceListAdapter.setList(clientPriceList);
		mCountNum = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm passes the ticks nowhere and closes the screen just as the left title image
		// does.
		case R.id.clientprice_confirm:
			finish();
			break;

		case R.id.title_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter over ClientPriceBean rows. Its isSelected map, keyed by position, is the tick state
	 * read by getView and written by both listeners.
	 */
	class ClientPriceListAdapter extends BaseAdapter {
		public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
		private List<ClientPriceBean> clientPriceList = new ArrayList<ClientPriceBean>();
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
		 * Keeps the list by reference, marks every position unticked, and tells the ListView to
		 * rebuild.
		 */
		public void setList(ArrayList<ClientPriceBean> list) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ClientPriceBean cp = (ClientPriceBean) getItem(position);
			ViewHolder holder;
			// Only new rows are inflated and tagged with a ViewHolder. Recycled rows reuse theirs.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_clientmsgsource_list_item, null);
				holder = new ViewHolder();
				holder.messageTxt = (TextView) convertView
						.findViewById(R.id.clientprice_message);
				holder.selectImg = (CheckBox) convertView
						.findViewById(R.id.clientprice_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.messageTxt.setText(cp.getMessage());
			// The tick comes from the map, so a recycled row shows its current position's state.
			holder.selectImg.setChecked(isSelected.get(position));
			final ViewHolder holder1 = holder;
			// A fresh listener on each bind captures the current position. A direct checkbox tap
			// has already toggled it, so isChecked is the new state, checked against the same
			// limit of two.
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
						Toast.makeText(ClientMsgSourceListAct.this,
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
	 * Holds one row's text and checkbox, stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView messageTxt;
		CheckBox selectImg;
	}
}
