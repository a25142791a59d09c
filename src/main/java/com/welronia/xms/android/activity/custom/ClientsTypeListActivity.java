/*
 * Shows a fixed list of eight client categories, each paired with a numeric type code, and opens a
 * follow-up screen when a row is tapped. StartAction puts the message type into the launch intent,
 * and initData reads it back, builds the category list and wraps it in the adapter. initView binds
 * that adapter and routes each tap by its type code, passing the message type on unchanged.
 * onCreate must run initData before initView, because the adapter is created there, and
 * setOnClickListener last, because mTitleBar is only assigned in initView.
 */
package com.welronia.xms.android.activity.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.MultiChatChooseActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientsTypeListActivity extends BasicLoadedAct {

	private ListView lv_clients;
	private ClientsTypeListAdapter mClientsTypeListAdapter;
	private List<ClientsTypeBean> mClientsTypeBeans;
	private int messageType;

	/**
	 * The extra key written here must match the one read in initData, or the message type falls
	 * back to its default.
	 */
	public static void StartAction(Context pCnntext, int pType) {
		Intent mIntent = new Intent(pCnntext, ClientsTypeListActivity.class);
		mIntent.putExtra("MESSAGE_TYPE_PUT_EXTRA", pType);
		pCnntext.startActivity(mIntent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.clients_type_list_activity);
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		// When the launcher put no extra, the message type defaults to
		// SendMessageGroupActivity.MESSAGE_TYPE_CHAT.
		messageType = mIntent.getIntExtra("MESSAGE_TYPE_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_TYPE_CHAT);
		mClientsTypeBeans = new ArrayList<ClientsTypeBean>();
		ClientsTypeBean mClientsTypeBean1 = new ClientsTypeBean();
		mClientsTypeBean1.name = "注册客户";
		mClientsTypeBean1.type = 1;

		ClientsTypeBean mClientsTypeBean2 = new ClientsTypeBean();
		mClientsTypeBean2.name = "来电客户";
		mClientsTypeBean2.type = 2;

		ClientsTypeBean mClientsTypeBean3 = new ClientsTypeBean();
		mClientsTypeBean3.name = "到访客户";
		mClientsTypeBean3.type = 3;

		ClientsTypeBean mClientsTypeBean4 = new ClientsTypeBean();
		mClientsTypeBean4.name = "认筹客户";
		mClientsTypeBean4.type = 4;

		ClientsTypeBean mClientsTypeBean5 = new ClientsTypeBean();
		mClientsTypeBean5.name = "认购客户";
		// Type codes are not contiguous (1 to 4, 11 to 13, then 51), so rows are looked up by list
		// position and never by code.
		mClientsTypeBean5.type = 11;

		ClientsTypeBean mClientsTypeBean6 = new ClientsTypeBean();
		mClientsTypeBean6.name = "签约客户";
		mClientsTypeBean6.type = 12;

		ClientsTypeBean mClientsTypeBean7 = new ClientsTypeBean();
		mClientsTypeBean7.name = "回款客户";
		mClientsTypeBean7.type = 13;

		ClientsTypeBean mClientsTypeBean8 = new ClientsTypeBean();
		mClientsTypeBean8.name = "认证客户";
		mClientsTypeBean8.type = 51;

		// The order of these adds fixes the row order, and the click handler indexes this same
		// list by position.
		mClientsTypeBeans.add(mClientsTypeBean1);
		mClientsTypeBeans.add(mClientsTypeBean2);
		mClientsTypeBeans.add(mClientsTypeBean3);
		mClientsTypeBeans.add(mClientsTypeBean4);
		mClientsTypeBeans.add(mClientsTypeBean5);
		mClientsTypeBeans.add(mClientsTypeBean6);
		mClientsTypeBeans.add(mClientsTypeBean7);
		mClientsTypeBeans.add(mClientsTypeBean8);

		mClientsTypeListAdapter = new ClientsTypeListAdapter(getContext(),
				mClientsTypeBeans);
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		lv_clients = (ListView) findViewById(R.id.lv_clients);
		lv_clients.setAdapter(mClientsTypeListAdapter);

		lv_clients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// authenticated clients (type 51) have their own list screen
				if (mClientsTypeBeans.get(position).type != 51) {
					// Every category except 51 opens the chooser, passing that row's type code and
					// the message type.
					MultiChatChooseActivity.actionToMultiChatChooseAct(
							getContext(), mClientsTypeBeans.get(position).type,
							messageType);
				} else {
					// This branch passes a fixed action string in place of a type code, together
					// with the message type.
					NewAuthClientsListActivity.actionToNewAuthListAct(
							getContext(),
							"com.welronia.xms.android.MSG_ACTION", messageType);
				}

			}
		});
	}

	private void setOnClickListener() {
		// A single listener covers the title bar; onClick decides by view id.
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			// Only the title_img_left id closes the screen; every other id is ignored.
			finish();
			break;

		default:
			break;
		}
	}

	// ListView 的 单元bean
	class ClientsTypeBean implements Serializable {
		public String name;
		/**
		 * The code that is sent on tap; the value 51 takes the other branch.
		 */
		public int type;
	}

	// ListView适配器
	class ClientsTypeListAdapter extends BaseListAdapter<ClientsTypeBean> {
		public ClientsTypeListAdapter(Context context, List<ClientsTypeBean> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call and convertView is not reused, so every row is
			// styled from scratch.
			TextView tv = new TextView(ctx);
			tv.setText(mList.get(position).name);

			// The padding values are pixels, 100 on each side and 20 above and below.
			tv.setPadding(100, 20, 100, 20);

			// The single-argument setTextSize takes the size in sp.
			tv.setTextSize(20);

			tv.setTextColor(getResources().getColor(R.color.text_heavygray));
			return tv;
		}
	}
}
