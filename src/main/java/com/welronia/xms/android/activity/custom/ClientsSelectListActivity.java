/*
 * Shows a read-only list of the customers already chosen elsewhere, taken from one of two lists
 * held on mAppContext. The int extra set by startAction picks the list. AUTH_TYPE uses
 * mAppSelectAuthClientListItemBeans with AuthClientsSelectListAdapter, and any other value uses
 * mSelectItems with ClientsSelectListAdapter. initData must run before initView, which puts the
 * chosen list's size in the title and attaches the adapter.
 */
package com.welronia.xms.android.activity.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

public class ClientsSelectListActivity extends BasicLoadedAct {
	/**
	 * Only AUTH_TYPE is checked; OTHER_TYPE, or a missing extra that reads as 0, falls to the
	 * mSelectItems branch.
	 */
	public static final int AUTH_TYPE = 0x1000;
	public static final int OTHER_TYPE = 0x2000;
	private List<SubscriptionStateCustomerBean> mSelectItems;
	private BaseAdapter mListAdapter;
	private ListView mLvSelectedList;
	private static final String CLIENTS_SELECT_LIST_EXTRA = "com.welronia.xms.android.CLIENTS_SELECT_LIST_EXTRA";
	private List<MyAuthClientListItemBean> mAppSelectAuthClientListItemBeans;
	private int mType;

	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mType = mIntent.getIntExtra(CLIENTS_SELECT_LIST_EXTRA, 0);
		if (AUTH_TYPE == mType) {
			// The list is read from the application context when the screen is created, so the
			// count in the title reflects that moment.
			mAppSelectAuthClientListItemBeans = mAppContext.mAppSelectAuthClientListItemBeans;
			mListAdapter = new AuthClientsSelectListAdapter(getContext(), mAppSelectAuthClientListItemBeans);
		} else {
			mSelectItems = mAppContext.mSelectItems;
			mListAdapter = new ClientsSelectListAdapter(getContext(), mSelectItems);
		}
	}

	private void initView() {
		setContentView(R.layout.my_tools_send_message_group_selected_clients_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		if (AUTH_TYPE == mType) {
			// The count comes straight from the list size, so an empty selection shows 0.
			mTitleBar.setTitle("已选客户" + mAppSelectAuthClientListItemBeans.size() + "人");
		} else {
			mTitleBar.setTitle("已选客户" + mSelectItems.size() + "人");
		}
		mLvSelectedList = (ListView) findViewById(R.id.lv_selected_list);
		mLvSelectedList.setAdapter(mListAdapter);

	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		}
	}

	/**
	 * The list for the given type is read from the application context and must not be null, since
	 * initView calls size() on it.
	 */
	public static void startAction(Context pContext, int type) {
		final Intent intent = new Intent(pContext, ClientsSelectListActivity.class);
		intent.putExtra(CLIENTS_SELECT_LIST_EXTRA, type);
		pContext.startActivity(intent);
	}

	class ClientsSelectListAdapter extends BaseListAdapter<SubscriptionStateCustomerBean> {

		public ClientsSelectListAdapter(Context context, List<SubscriptionStateCustomerBean> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses its holder from the tag, so every field below is set on each
			// call, which clears values left from an earlier item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.multi_chat_choose_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_rename = (TextView) convertView.findViewById(R.id.tv_rename);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubscriptionStateCustomerBean item = mList.get(position);
			// The check mark from the shared row layout is hidden, since nothing can be chosen
			// here.
			holder.iv_choose.setVisibility(View.GONE);
			// With no customerName, the remark name moves into the main slot, or "未命名" if that is
			// empty too, and the second slot is blanked. Otherwise the name stays first and the
			// remark, if any, fills the second slot.
			if (StringUtil.isEmpty(item.customerName)) {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_name.setText("未命名");
				} else {
					holder.tv_name.setText(item.getCustomerRemarkName());
				}
				holder.tv_rename.setText("");
			} else {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_rename.setText("");
				} else {
					holder.tv_rename.setText(item.getCustomerRemarkName());
				}
				holder.tv_name.setText(item.customerName);
			}

			// An empty mobile shows the placeholder "未设置" instead of a blank.
			if (StringUtil.isEmpty(item.getCustomerMobile())) {
				holder.tv_phone.setText("未设置");
			} else {
				holder.tv_phone.setText(item.getCustomerMobile());
			}

			return convertView;
		}

		/**
		 * Holds the row's views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			TextView tv_name, tv_rename, tv_phone;
			ImageView iv_choose;
		}
	}

	/**
	 * Same layout and fallback rules as ClientsSelectListAdapter, applied to MyAuthClientListItemBean
	 * items.
	 */
	class AuthClientsSelectListAdapter extends BaseListAdapter<MyAuthClientListItemBean> {

		public AuthClientsSelectListAdapter(Context context, List<MyAuthClientListItemBean> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.multi_chat_choose_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_rename = (TextView) convertView.findViewById(R.id.tv_rename);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are filled exactly as in ClientsSelectListAdapter, so a change to one adapter's
			// display rules needs the same change in the other.
			MyAuthClientListItemBean item = mList.get(position);
			holder.iv_choose.setVisibility(View.GONE);
			if (StringUtil.isEmpty(item.customerName)) {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_name.setText("未命名");
				} else {
					holder.tv_name.setText(item.getCustomerRemarkName());
				}
				holder.tv_rename.setText("");
			} else {
				if (StringUtil.isEmpty(item.getCustomerRemarkName())) {
					holder.tv_rename.setText("");
				} else {
					holder.tv_rename.setText(item.getCustomerRemarkName());
				}
				holder.tv_name.setText(item.customerName);
			}

			if (StringUtil.isEmpty(item.getCustomerMobile())) {
				holder.tv_phone.setText("未设置");
			} else {
				holder.tv_phone.setText(item.getCustomerMobile());
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_rename, tv_phone;
			ImageView iv_choose;
		}
	}
}
