/*
 * Shows the clients this adviser has chatted with. onCreate registers for push events, builds the
 * list and starts a LoadClientsTask. The task syncs the server data into the Contact and Message
 * tables through the ContentResolver, then hands a Contact cursor to ClientsListAdapter. Only one
 * load runs at a time, because loadClients cancels the previous one. The adapter owns the current
 * cursor until onDestroy swaps in null.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.HaveChattedClientDto;
import com.welronia.xms.android.dto.UnreadMessageDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.model.HaveChattedClientInfo;
import com.welronia.xms.android.model.MessagesBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <b>描述：</b>客户服务主界面：与当前顾问聊过天的客户列表，点击一行进入与该客户的 ChatActivity。<br>
 * 数据与 CoverFlowMainActivity 相同：先用 getHaveChattedList 取聊过天的客户并同步到本地
 * DBContent.Contact 表，再用 getUnreadMessage 取客户发来的未读消息存入 DBContent.Message 并更新
 * 客户的最新内容和未读数，然后按当前顾问（z_id）从该表读出，最新消息在前。收到 CHAT 推送
 * （RefreshPushDataEvent）时重新加载。
 */
public class ClientServiceMainAct extends BasicLoadedAct implements AdapterView.OnItemClickListener {
	private static final String TAG = "ClientServiceMainAct";

	/** 聊过天的客户列表 */
	private ListView mClientsList;
	/** 没有数据提示 */
	private TextView mNoDataNotice;
	/**
	 * Owns the cursor being shown: changeCursor closes the cursor it replaces, so a cursor handed
	 * to it must not be closed elsewhere.
	 */
	private ClientsListAdapter mClientsListAdapter;
	/** 获取聊过天客户的异步任务 */
	private LoadClientsTask mLoadClientsTask;

	@Override
	protected void onCreate() {
		// The registration lasts for the activity's whole life and is undone in onDestroy;
		// otherwise the bus would keep delivering to a destroyed activity.
		EventBus.getDefault().register(this);
		initUI();
		loadClients();
	}

	/**
	 * XmsPushReceiver 在本界面位于前台时发送 CHAT 推送事件，重新加载客户列表
	 */
	public void onEventMainThread(RefreshPushDataEvent event) {
		// Push events of other types, or CHAT events without refresh, are ignored.
		if ("CHAT".equals(event.type) && event.refresh) {
			loadClients();
		}
	}

	private void initUI() {
		// mTitleBar is inherited; onClick below handles its title_img_left back button.
		setContentView(R.layout.clientservice_main_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mClientsList = (ListView) findViewById(R.id.clientservice_clients_list);
		mNoDataNotice = (TextView) findViewById(R.id.clientservice_nodata_notice);

		// The adapter starts without a cursor, so the list counts 0 rows until the first load
		// finishes.
		mClientsListAdapter = new ClientsListAdapter(this);
		mClientsList.setAdapter(mClientsListAdapter);
		mClientsList.setOnItemClickListener(this);
	}

	private void loadClients() {
		// A running load goes to cancelAsyncTask before a new one starts; a task that sees it was
		// cancelled closes its own cursor in doInBackground.
		if (mLoadClientsTask != null) {
			cancelAsyncTask(mLoadClientsTask);
		}
		// execute returns the task itself, so the cast always holds.
		mLoadClientsTask = (LoadClientsTask) new LoadClientsTask().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_img_left: // 返回键
			finish();
			break;
		default:
			break;
		}
	}

	// 列表点击事件：进入与该客户的聊天
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view carries its own fields, filled in bindView, so the click needs no cursor
		// lookup. The cast relies on newView inflating a layout whose root is a ClientsListItem.
		ClientsListItem item = (ClientsListItem) view;
		LogUtil.i(TAG, "点击进入消息对话框_____:" + item.userName);
		ChatActivity.actionChatActivity(this, item.mCid, item.userName, item.picUrl,
				item.memberId, item.newMsgNum, -1L);
	}

	/**
	 * 将聊天过的客户同步到本地数据库，与 CoverFlowMainActivity 的同步相同：没有的客户插入，内容、时间和
	 * 未读数为空；已有的只更新名字、头像、会员ID和 z_id
	 */
	private void syncChattedClients(List<HaveChattedClientInfo> hccList) {
		// Without a logged-in user there is no z_id to store, so nothing is synced.
		if (hccList == null || mAppContext == null || mAppContext.getmUser() == null) {
			return;
		}
		try {
			for (HaveChattedClientInfo conact : hccList) {
				// The count on the session id decides insert or update: 0 inserts a new row, 1 or
				// more updates the existing rows.
				int c = DBContent.Contact.count(this, DBContent.Contact.CONTENT_URI, "cId = ?",
						new String[] { conact.getSessionId() });
				ContentValues cvalues = new ContentValues();
				cvalues.put("cId", conact.getSessionId());
				cvalues.put("user_name", conact.getCustomerRemarkName());
				cvalues.put("pic_url", conact.getCustomerImageUrl());
				cvalues.put("member_id", conact.getMemberId());
				// z_id ties the row to the current adviser; queryClients reads only rows with this
				// value.
				cvalues.put("z_id", mAppContext.getmUser().getAppOperatorId());
				// New rows start with empty content and time and a 0 count, so bindView shows only
				// the name, with no preview line and no badge.
				if (c == 0) { // 数据库没有本地数据
					cvalues.put("content", "");
					cvalues.put("new_msg_num", 0);
					cvalues.put("time", "");
					cvalues.put("create_time", "");
					cvalues.put("new_mess_id", 0);
					getContentResolver().insert(DBContent.Contact.CONTENT_URI, cvalues);
				} else { // update
					// The update leaves content, time, new_msg_num and new_mess_id alone, so a
					// re-sync keeps the unread counts already stored.
					getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues, "cId = ?",
							new String[] { conact.getSessionId() });
				}
			}
		} catch (Exception e) {
			// An exception ends the loop partway; rows written before it stay in the table.
			e.printStackTrace();
		}
	}

	/**
	 * 将客户发来的未读消息存入本地消息表，更新该客户的最新内容、时间和未读数；有新消息时发送 MORE_NUM 广播，
	 * 打开着的聊天界面随之刷新
	 */
	private void saveUnreadMessages(List<MessagesBean> messages) {
		// Nothing new means no rows are written and no MORE_NUM broadcast is sent.
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (MessagesBean mess : messages) {
			String sender = "";
			int newMsgNum = 0;
			// The contact row supplies the sender name and the current unread count. If there is
			// no row, sender stays "" and the count stays 0, the message is still stored, and the
			// contact update below matches no row.
			Cursor contact = getContentResolver().query(DBContent.Contact.CONTENT_URI, null, "cId = ?",
					new String[] { mess.getSessionId() }, null);
			if (contact != null) {
				if (contact.moveToFirst()) {
					sender = contact.getString(DBContent.Contact.CONTENT_USERNAME_COLUMN);
					newMsgNum = contact.getInt(DBContent.Contact.CONTENT_NEWMSGNUM_COLUMN);
				}
				contact.close();
			}
			// For an IMAGE message the content is the image address, so it is also stored as
			// normal_imgurl, and the contact preview shows a fixed string instead.
			boolean image = "IMAGE".equals(mess.getMessageType());
			ContentValues values = new ContentValues();
			values.put("type", "FROM");
			values.put("content", mess.getContent());
			values.put("sender", sender);
			values.put("sendTime", mess.getCreateDate());
			values.put("read", 0);
			values.put("contact_key", mess.getSessionId());
			values.put("mess_id", mess.getMessageId());
			values.put("chact_format", image ? ChatActivity.IMAGE : ChatActivity.TXT);
			if (image) {
				values.put("normal_imgurl", mess.getContent());
			}
			getContentResolver().insert(DBContent.Message.CONTENT_URI, values);

			ContentValues cvalues = new ContentValues();
			cvalues.put("content", image ? getString(R.string.clients_send_mess_fromat_png) : mess.getContent());
			// time holds the formatted text shown in the list; create_time keeps the raw server
			// value.
			cvalues.put("time", StringUtil.getMonthDate(mess.getCreateDate()));
			cvalues.put("create_time", mess.getCreateDate());
			// queryClients sorts on new_mess_id DESC, so the contact with the highest latest
			// message id comes first: ids 120 and 95 list 120 on top, and freshly inserted
			// contacts with 0 sink to the bottom.
			cvalues.put("new_mess_id", mess.getMessageId());
			// The count is read again for each message after the previous update, so two messages
			// for one session take it from 0 to 1, then to 2.
			cvalues.put("new_msg_num", newMsgNum + 1);
			getContentResolver().update(DBContent.Contact.CONTENT_URI, cvalues, "cId = ?",
					new String[] { mess.getSessionId() });
		}
		// One broadcast covers the whole batch, however many messages it holds.
		sendBroadcast(new Intent(XmsAppication.INTENT_ACTION_MORE_NUM));
	}

	/**
	 * 当前顾问的本地客户，最新消息在前；没有登录用户时为null
	 */
	private Cursor queryClients() {
		if (mAppContext == null || mAppContext.getmUser() == null) {
			return null;
		}
		return getContentResolver().query(DBContent.Contact.CONTENT_URI, null, "z_id = ?",
				new String[] { mAppContext.getmUser().getAppOperatorId() }, "new_mess_id DESC ");
	}

	/**
	 * 获取聊过天的客户并同步到本地，再读出本地列表；获取失败时仍显示本地已有的客户
	 */
	private class LoadClientsTask extends AsyncTask<Void, Void, Cursor> {
		/**
		 * Both are written in doInBackground and read only in onPostExecute. A thrown exception
		 * alone does not set failed; a null dto reaches the else branch, which sets it.
		 */
		String errorMess;
		boolean failed;

		@Override
		protected void onPreExecute() {
			showDialog("正在获取聊天过的客户....");
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			HaveChattedClientDto dto = null;
			try {
				dto = getAppContext().getApiManager().getHaveChattedList();
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			// Result code "0" means success; any other code, or a null dto, counts as failure.
			if (dto != null && "0".equals(dto.getResultCode())) {
				syncChattedClients(dto.getInfo());
				try {
					// Unread messages are fetched only after a successful client sync, so each
					// message can find its contact row.
					UnreadMessageDto unread = getAppContext().getApiManager().getUnreadMessage();
					if (unread != null && "0".equals(unread.getResultCode())) {
						saveUnreadMessages(unread.getInfo());
					}
				} catch (MessagingException e) {
					// A failure here still keeps the clients just synced and shows the local list.
					errorMess = e.getMessage();
					failed = true;
				}
			} else {
				// On a non-zero code the server's result info becomes the message; on a null dto
				// the exception message kept above stays.
				failed = true;
				if (dto != null) {
					errorMess = dto.getResultInfo();
				}
			}
			// The local table is read even after a failure, so the clients stored before are still
			// shown.
			Cursor c = queryClients();
			// A cancelled task does not reach onPostExecute, so a cursor left open here would
			// never be closed.
			if (isCancelled() && c != null) {
				c.close();
				c = null;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			dismissDialog();
			if (failed) {
				LogUtil.i(TAG, "聊过天的客户接口返回出现异常");
				// If there is no message (null or empty), the generic exception notice string is
				// shown instead.
				Toast.makeText(ClientServiceMainAct.this,
						StringUtil.isEmpty(errorMess) ? getString(R.string.clients_action_excepton_notice) : errorMess,
						Toast.LENGTH_SHORT).show();
			}
			// A null cursor (no logged-in user) leaves whatever the adapter already shows.
			if (cursor != null && !cursor.isClosed()) {
				mClientsListAdapter.changeCursor(cursor);
			}
			// The list and the empty notice swap on the adapter's row count, which is 0 while it
			// has no cursor.
			if (mClientsListAdapter.getCount() > 0) {
				mClientsList.setVisibility(View.VISIBLE);
				mNoDataNotice.setVisibility(View.GONE);
			} else {
				mClientsList.setVisibility(View.GONE);
				mNoDataNotice.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 聊过天的客户列表，每行一个 ClientsListItem，读 Contact 表的固定列
	 */
	class ClientsListAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		public ClientsListAdapter(Context context) {
			// The null cursor keeps the list empty until the first load; true turns on
			// CursorAdapter's automatic requery when the cursor's content changes.
			super(context, null, true);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final ClientsListItem itemView = (ClientsListItem) view;
			itemView.bindViewInit(this);

			TextView nameTxt = (TextView) view.findViewById(R.id.client_name);
			TextView contentTxt = (TextView) view.findViewById(R.id.client_content);
			TextView dateTxt = (TextView) view.findViewById(R.id.client_date);
			TextView newMsgNumTxt = (TextView) view.findViewById(R.id.common_icon_num);
			ImageView userHeaderIconImg = (ImageView) view.findViewById(R.id.common_icon_img);

			itemView.mId = cursor.getLong(0);
			itemView.mCid = cursor.getString(DBContent.Contact.CONTENT_MCID_COLUMN);
			itemView.userName = cursor.getString(DBContent.Contact.CONTENT_USERNAME_COLUMN);
			itemView.content = cursor.getString(DBContent.Contact.CONTENT_CONTENT_COLUMN);
			itemView.time = cursor.getString(DBContent.Contact.CONTENT_TIME_COLUMN);
			itemView.newMsgNum = cursor.getInt(DBContent.Contact.CONTENT_NEWMSGNUM_COLUMN);
			itemView.picUrl = cursor.getString(DBContent.Contact.CONTENT_PICURL_COLUMN);
			itemView.memberId = cursor.getString(DBContent.Contact.CONTENT_MEMBER_ID_COLUMN);
			// z_id is looked up by column name; the other columns use the fixed indexes from
			// DBContent.Contact.
			itemView.mSelfZid = cursor.getString(cursor.getColumnIndex(DBContent.Contact.Z_ID));

			nameTxt.setText(itemView.userName);
			dateTxt.setText(itemView.time == null ? "" : itemView.time);
			// 没有消息内容时不显示内容行
			if (!StringUtil.isEmpty(itemView.content)) {
				contentTxt.setVisibility(View.VISIBLE);
				contentTxt.setText(itemView.content);
			} else {
				contentTxt.setVisibility(View.GONE);
			}
			// 未读消息数
			if (itemView.newMsgNum > 0) {
				newMsgNumTxt.setVisibility(View.VISIBLE);
				newMsgNumTxt.setText(String.valueOf(itemView.newMsgNum));
			} else {
				newMsgNumTxt.setVisibility(View.GONE);
			}

			// 先显示默认头像，行被复用时不会留着上一个客户的头像
			userHeaderIconImg.setImageResource(R.drawable.user_man);
			try {
				// A failed or null load falls back to user_man; a loaded bitmap is cut round by
				// BitmapUtil.toRoundBitmap before display.
				ImageLoadUtil.getInstance().load(itemView.picUrl, userHeaderIconImg,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								((ImageView) view).setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
								} else {
									((ImageView) view).setImageResource(R.drawable.user_man);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError the default avatar set just before stays in place.
				LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Passing the parent with false gives the row its layout params without attaching it;
			// the ListView attaches it.
			return mInflater.inflate(R.layout.clientservice_clients_list_item, parent, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
		if (mLoadClientsTask != null) {
			cancelAsyncTask(mLoadClientsTask);
		}
		// 关闭当前游标
		mClientsListAdapter.changeCursor(null);
	}
}
