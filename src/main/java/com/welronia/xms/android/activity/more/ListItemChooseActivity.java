/*
 * Shows one configuration's options as a list and returns the one the user taps. actionStart
 * stores the request code both in the intent and in a static field, then starts the screen for a
 * result. load fetches the options for the config id; when the code equals
 * FROM_ADDRECORD_REQUEST_CODE, it drops the first option whose configInfoId is "-1".
 * createLoadedView binds ListItemChooseAdapter to that list, and tapping a row returns that option
 * under ITEM_CHOOSE_EXTRA with RESULT_OK and closes the screen.
 */
package com.welronia.xms.android.activity.more;

import android.app.Activity;
import android.content.Intent;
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
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 配置项通用选择列表
 */
public class ListItemChooseActivity extends BasicLoadedAct implements
		View.OnClickListener {

	/**
	 * Result extra key. It holds the chosen GetallConfigBasicInfoOptionBean.
	 */
	public static final String ITEM_CHOOSE_EXTRA = "ITEM_CHOOSE_EXTRA";

	/**
	 * Extra key for the config id that load sends to getAllConfigBasicInfo.
	 */
	public static final String ITEM_CHOOSE_ID_EXTRA = "ITEM_CHOOSE_ID_EXTRA";

	/**
	 * Static, so the value set in actionStart is still visible inside the newly started instance.
	 * load resets it to -1 after filtering once; initData restores it from the start intent
	 * whenever the screen is created again.
	 */
	private static int mRequestCode = -1;
	private static final String REQUEST_CODE_EXTRA = "REQUEST_CODE_EXTRA";
	/**
	 * Request code that turns on the "-1" filter in load.
	 */
	public static final int FROM_ADDRECORD_REQUEST_CODE = 4113;

	public static final String INTENTION = "11";

	private ListItemChooseAdapter mListItemChooseAdapter;

	private ListView mListView;

	/**
	 * Filled by each load; the adapter rows and the item-click result both index into this list.
	 */
	private List<GetallConfigBasicInfoOptionBean> mConfigOptionBeans;

	private String mConfigId;

	public static void actionStart(Activity pActivity, String pConfigId,
			int requestCode) {
		Intent i = new Intent(pActivity, ListItemChooseActivity.class);
		i.putExtra(ITEM_CHOOSE_ID_EXTRA, pConfigId);
		i.putExtra(REQUEST_CODE_EXTRA, requestCode);
		mRequestCode = requestCode;
		// The result arrives in pActivity's onActivityResult with this same requestCode.
		pActivity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mConfigId = mIntent.getStringExtra(ITEM_CHOOSE_ID_EXTRA);
		// If the intent has no request-code extra, the current static value is kept.
		mRequestCode = mIntent.getIntExtra(REQUEST_CODE_EXTRA, mRequestCode);
	}

	private void initView() {
		setContentView(R.layout.remind_common_activity);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("意向度");
		LoadingPage lp = new LoadingPage(this) {
			@Override
			public LoadResult load(int pLoadState) {
				return ListItemChooseActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return ListItemChooseActivity.this.createLoadedView();
			}

		};
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		ll.addView(lp, params);
		lp.show(0);

	}

	protected View createLoadedView() {
		View loadedView = inflate(R.layout.listview);
		mListView = (ListView) loadedView.findViewById(R.id.lv);

		mListItemChooseAdapter = new ListItemChooseAdapter();
		mListView.setAdapter(mListItemChooseAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// The position indexes the same list the adapter draws, so the returned bean is
				// the tapped row's option. The cast lets putExtra store it as a Serializable.
				i.putExtra(ITEM_CHOOSE_EXTRA, (Serializable)mConfigOptionBeans.get(position));
				setResult(RESULT_OK, i);
				finish();
			}
		});
		return loadedView;
	}

	/**
	 * A null option list gives ERROR and an empty list gives EMPTY; a MessagingException also ends
	 * in ERROR. Any other non-empty list gives SUCCEED.
	 */
	protected LoadingPage.LoadResult load() {
		try {
			GetallConfigBasicInfoResultBean mGetallConfigBasicInfoResultBean = mAppContext
					.getApiManager().getAllConfigBasicInfo(mConfigId, null);
			mConfigOptionBeans = mGetallConfigBasicInfoResultBean.getInfo();
			if (mConfigOptionBeans == null) {
				return LoadingPage.LoadResult.ERROR;
			} else if (mConfigOptionBeans.size() <= 0) {
				return LoadingPage.LoadResult.EMPTY;
			} else {
				// At most one option is removed, because the loop breaks after the first "-1"
				// match. Resetting the code afterwards means later loads skip the filter until
				// actionStart or initData sets it again.
				if (mRequestCode == FROM_ADDRECORD_REQUEST_CODE){
					Iterator<GetallConfigBasicInfoOptionBean> iter = mConfigOptionBeans.iterator();
					while(iter.hasNext()){
						GetallConfigBasicInfoOptionBean configOptionBean = iter.next();
						if (configOptionBean.getConfigInfoId().equals("-1")){
							iter.remove();
							break;
						}
					}
					mRequestCode = -1;
				}
				return LoadingPage.LoadResult.SUCCEED;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return LoadingPage.LoadResult.ERROR;
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	/**
	 * Backed directly by mConfigOptionBeans. Changing that list without refreshing the adapter
	 * leaves the ListView out of sync.
	 */
	class ListItemChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mConfigOptionBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mConfigOptionBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their views cached in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate(R.layout.listview_choose_item);
				holder.tvChooseName = (TextView) convertView
						.findViewById(R.id.tv_choose_name);
				holder.ivChoose = (ImageView) convertView
						.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvChooseName.setText(mConfigOptionBeans.get(position)
					.getConfigInfoDesc());
			// Both branches set the visibility, because a recycled row may still carry the state
			// of its previous option.
			if (mConfigOptionBeans.get(position).isChoose) {
				holder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				holder.ivChoose.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvChooseName;
			ImageView ivChoose;
		}
	}

	@Override
	public void onClick(View v) {
		// Only title_img_left is handled; it closes the screen without setting a result.
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}
}
