/*
 * Lets the user pick at most two entries from a NameIdBean list passed in the launching intent as
 * "chooseType", then returns them to the caller. Checked state lives in the adapter's isSelected
 * map, keyed by row position, and mCountNum counts the checked rows. Row taps and direct checkbox
 * taps both update these two and undo any check that would make a third. On confirm, the checked
 * entries, in list order, go back under "choose_list" with the received "index" under
 * "chooseIndex", using result code 1030.
 */
package com.welronia.xms.android.ui.my.users;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welronia.xms.android.dto.order.IntentionItemDTO;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择类型，最多可选2个
 */
public class ChooseTypeMainAct extends BasicLoadedAct implements View.OnClickListener{
	private final String TAG = "ChooseTypeMainAct";

	private Intent chooseIntent;

	private Button mConfirmBtn;

	private ClientPriceListAdapter mClientPriceListAdapter;

	private ListView mListView;

	// 选中的个数
	private int mCountNum = 0;
	private ArrayList<IntentionItemDTO> mApartmentList;
	
	/**
	 * Entries to choose from, replaced in onCreate by the intent's "chooseType" list; setList and
	 * getHouseArray both read it, so that extra needs to be present.
	 */
	private ArrayList<NameIdBean> mChooseTypeList=new ArrayList<NameIdBean>();
	
	/**
	 * Passed back unchanged as "chooseIndex"; -1 when the intent lacks "index".
	 */
	private int index = 0;

	@Override
	protected void onCreate() {
		setContentView(R.layout.user_clienthouse_list_act);
		chooseIntent = getIntent();
		if(null != chooseIntent){
			mChooseTypeList = chooseIntent.getParcelableArrayListExtra("chooseType");
			index = chooseIntent.getIntExtra("index", -1);
			LogUtil.i(TAG, "选择的index："+index);
		}
		initUI();
	}

	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);

		mTitleBar.setOnClickListener(this);

		mConfirmBtn = (Button) findViewById(R.id.clientprice_confirm);
		mConfirmBtn.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_refresh);
		mClientPriceListAdapter = new ClientPriceListAdapter(this);
		mListView.setAdapter(mClientPriceListAdapter);

		// 通过checkBox的点击事件，获取ListView的数据
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				NameIdBean cpp = (NameIdBean) arg0.getAdapter()
						.getItem(arg2);
				// A row tap toggles that row's checkbox, found through the ViewHolder tag, and
				// records the new state for that position.
				CheckBox cBox = ((ViewHolder) arg1.getTag()).selectImg;
				cBox.toggle();// 反转CheckBox的选中状态
				// 将CheckBox的选中状况记录下来
				mClientPriceListAdapter.isSelected.put(arg2,
						cBox.isChecked());
				if (cBox.isChecked()) {
					mCountNum++;
				} else {
					mCountNum--;
				}
				// Example: with two rows checked, checking a third makes mCountNum 3, so the toast
				// appears, the box is unchecked again and the count returns to 2.
				if (mCountNum > 2) {
					Toast.makeText(ChooseTypeMainAct.this,
							getString(R.string.client_price_list_lable), Toast.LENGTH_SHORT)
							.show();
					mClientPriceListAdapter.isSelected.put(arg2, false);
					cBox.setChecked(false);
					mCountNum--;
				}
			}

		});
		
		// setList marks every position false, so each entry starts unchecked and isSelected holds
		// a key for each index.
		mClientPriceListAdapter.setList(mChooseTypeList);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.clientprice_confirm:
			Intent intent = new Intent();
			intent.putExtra("chooseIndex", index);
			LogUtil.i(TAG, "发送时的index的值为: " + index);
			intent.putParcelableArrayListExtra("choose_list", getHouseArray());
			// Confirm returns result code 1030 with the selection; the back button finishes
			// without setting a result.
			setResult(1030, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private ArrayList<NameIdBean> getHouseArray() {
		ArrayList<NameIdBean> typeArray = new ArrayList<NameIdBean>();
		for (int i = 0; i < mChooseTypeList.size(); i++) {
			// Unboxing relies on isSelected holding a key for each index, which initDate provides
			// through setList.
			if (mClientPriceListAdapter.isSelected.get(i)) {
				typeArray.add(mChooseTypeList.get(i));
			}
		}
		return typeArray;
	}

	/**
	 * Renders one checkbox row per entry; isSelected is public so the activity's row-tap listener
	 * can update it too.
	 */
	class ClientPriceListAdapter extends BaseAdapter {
		public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
		private List<NameIdBean> clientPriceList = new ArrayList<NameIdBean>();
		private Context context;
		private LayoutInflater mInflater;

		public ClientPriceListAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private void initDate() {
			for (int i = 0; i < clientPriceList.size(); i++) {
				isSelected.put(i, false);
			}
		}

		public void setList(ArrayList<NameIdBean> list) {
			this.clientPriceList = list;
			initDate();
			// notifyDataSetInvalidated makes the list rebuild its rows from the new data.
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
				ViewGroup parent) {
			ViewHolder holder = null;
			NameIdBean cp = (NameIdBean) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_clienthouse_list_item, null);
				holder = new ViewHolder();
				holder.messageTxt = (TextView) convertView
						.findViewById(R.id.clientprice_message);
				holder.selectImg = (CheckBox) convertView
						.findViewById(R.id.clientprice_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder selectedHolder = holder;
			holder.messageTxt.setText(cp.getName());
			// A recycled row is set to the stored state of its current position before the
			// listener is attached; setChecked does not fire the click listener.
			holder.selectImg.setChecked(isSelected.get(position));
			// When onClick runs, the checkbox has already toggled itself, so isChecked gives the
			// new state. The listener is replaced on each bind so it always refers to this
			// position.
			holder.selectImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mClientPriceListAdapter.isSelected.put(position,
							selectedHolder.selectImg.isChecked());
					if (selectedHolder.selectImg.isChecked()) {
						mCountNum++;
					} else {
						mCountNum--;
					}
					if (mCountNum > 2) {
						Toast.makeText(ChooseTypeMainAct.this,
								getString(R.string.client_price_list_lable), Toast.LENGTH_SHORT)
								.show();
						mClientPriceListAdapter.isSelected.put(position,
								false);
						selectedHolder.selectImg.setChecked(false);
						mCountNum--;
					}
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		TextView messageTxt;
		CheckBox selectImg;
	}

}
