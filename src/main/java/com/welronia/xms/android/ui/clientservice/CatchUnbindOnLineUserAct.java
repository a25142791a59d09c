/*
 * Shows a pull-to-refresh list of online customers fetched page by page with type "0" and lets the
 * user claim one by tapping its row. GetOnlineBindUserTask fills the shared catchUserInfoList,
 * replacing it on a "refresh" and appending rows with new pool ids on a "load". The adapter reads
 * that same list, so each task ends by notifying it. Tapping an unclaimed row stores its index in
 * selectPosition and starts InventCustomTask, which then marks that row claimed or removes it and
 * shows a failure dialog. Tapping a claimed row opens a chat, and a "QIANGKE" push event reloads
 * page one.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.clientservice.NewInventCustomDto;
import com.welronia.xms.android.dto.clientservice.OnlineUserlistDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.model.user.OnlineUserlistBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述：</b>客户列表抢客0类型的 显示未绑定上线的客户信息列表<br>
 */
public class CatchUnbindOnLineUserAct extends BasicLoadedAct
		implements AdapterView.OnItemClickListener, View.OnClickListener, AbOnListViewListener {
	private static final String TAG = "CatchUnbindOnLineUserAct";
	/**
	 * Sent as the type argument to both the list request and the claim request.
	 */
	private static final String BIND_TYPE = "0";

	/**
	 * Filled in initData from the default display; its pixel width and height size both confirm
	 * dialogs, so they must not be built before initData runs.
	 */
	private DisplayMetrics dm;
	/** 绑定Listview视图 */
	private AbPullListView catchUserList;
	private CatchUserAdpater catchAdapter;
	/** 没有数据提示 */
	private TextView noDataNotice;
	SelfListView list;
	private boolean mHaveCatchCount;
	private Intent mIntent;
	/**
	 * Next page number to request: reset to 1 on refresh and incremented only after a page is
	 * stored. Example: a refresh returns page 1 and PAGE becomes 2, so load-more asks for "2" and
	 * then moves to 3.
	 */
	private int PAGE = 1;
	/** 获取绑定用户的异步任务 */
	private GetOnlineBindUserTask getOnlineBindTask;
	/** 抢客 异步任务 */
	private InventCustomTask inventTask;
	/** 绑定客户信息列表 */
	private List<OnlineUserlistBean> catchUserInfoList;
	private LinearLayout listMainLayout;
	private TextView tvNotice;
	private ConfirmDeleteDialogClient mConfirmDialog;
	private RelativeLayout rlPrivewLayout;
	/**
	 * Index into catchUserInfoList of the last tapped row, header excluded; InventCustomTask reads
	 * it only when its result arrives.
	 */
	private int selectPosition = 0;

	@Override
	protected void onCreate() {
		// Registered before the first load so push events can reach onEventMainThread; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		initUI();
		setViewClickListener();
		// Must follow initUI, since it reads the list view's header and footer and attaches the
		// adapter to the views found there.
		initData();
	}

	/**
	 * Reloads page one only when the event type is "QIANGKE" and its refresh flag is set; other
	 * events are ignored.
	 */
	public void onEventMainThread(RefreshPushDataEvent event) {
		if (event.type.equals("QIANGKE") && event.refresh) {
			loadFirstPageData();
		}
	}

	private void initUI() {
		setContentView(R.layout.my_clients_catch_unbind_user_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		catchUserList = (AbPullListView) findViewById(R.id.my_clients_catchuser_list);
		noDataNotice = (TextView) findViewById(R.id.my_clients_catchuser_nodata_notice);
		listMainLayout = (LinearLayout) findViewById(R.id.my_clients_list_main_layout);
		tvNotice = (TextView) findViewById(R.id.my_clients_catchuser_notfiy);
		rlPrivewLayout = (RelativeLayout) findViewById(R.id.my_clients_catchuser_preview_layout);
	}

	private void setViewClickListener() {
		mTitleBar.setOnClickListener(this);
		noDataNotice.setOnClickListener(this);
		catchUserList.setAbOnListViewListener(this);
		catchUserList.setOnItemClickListener(this);
		rlPrivewLayout.setOnClickListener(this);
	}

	private void initData() {
		mIntent = this.getIntent();

		if (null != mIntent) {
			// Defaults to false when the launching intent has no "pHaveCatch" extra.
			mHaveCatchCount = mIntent.getBooleanExtra("pHaveCatch", false);
		}
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		catchUserList.getFooter().setBackgroundColor(Color.TRANSPARENT);
		catchUserList.getHeader().setBackgroundColor(Color.TRANSPARENT);
		// The adapter keeps this same list instance, and putDatatoList changes it in place with
		// clear and add, so notifyDataSetChanged is enough to show new data.
		catchUserInfoList = new ArrayList<OnlineUserlistBean>();
		catchAdapter = new CatchUserAdpater(this, catchUserInfoList);
		catchUserList.setAdapter(catchAdapter);
		loadFirstPageData();
	}

	/**
	 * Requests page "1" with page size "10" in "refresh" mode, the same request onRefresh sends.
	 */
	public void loadFirstPageData() {
		PAGE = 1;
		getOnlineBindTask = (GetOnlineBindUserTask) new GetOnlineBindUserTask()
				.execute(BIND_TYPE, "1", "10", "refresh");
	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		LogUtil.i(TAG, "index: " + position);

		// 位置0为列表头部
		if (position - 1 >= 0) {
			selectPosition = position - 1;
			OnlineUserlistBean onlineBean = (OnlineUserlistBean) parent.getItemAtPosition(position);
			// An unclaimed row starts a claim for its pool id; a claimed row opens the chat with
			// that customer instead.
			if (!onlineBean.isBtnState()) {
				LogUtil.i(TAG, "按钮状态:" + onlineBean.isBtnState());
				inventTask = (InventCustomTask) new InventCustomTask().execute(onlineBean.getPoolId(),
						BIND_TYPE);
			} else {
				ChatActivity.actionChatActivity(CatchUnbindOnLineUserAct.this, onlineBean.getSessionId(),
						onlineBean.getCustomerRemarkName(), onlineBean.getCustomerImageUrl(),
						onlineBean.getMemberId(), -1L);
				LogUtil.i(TAG, "点击进入消息对话框_____:" + onlineBean.getCustomerRemarkName());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_img_left: // 返回键
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(this, CatchUnbindUserExplain.class);
			startActivity(intent);
			break;
		// Tapping the no-data notice retries the first page.
		case R.id.my_clients_catchuser_nodata_notice: // 无数据视图
			loadFirstPageData();
			break;
		case R.id.my_clients_catchuser_preview_layout:
			Intent intent1 = new Intent(this, PreviewInventLanguageAct.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "onRefresh");
		PAGE = 1;
		getOnlineBindTask = (GetOnlineBindUserTask) new GetOnlineBindUserTask()
				.execute(BIND_TYPE, String.valueOf(PAGE), "10", "refresh");
	}

	@Override
	public void onLoadMore() {
		LogUtil.i(TAG, "onLoadMore");
		// PAGE already points past the last stored page, so no increment is needed here; the task
		// increments it on success.
		getOnlineBindTask = (GetOnlineBindUserTask) new GetOnlineBindUserTask()
				.execute(BIND_TYPE, String.valueOf(PAGE), "10", "load");
	}

	/**
	 * Adapter over the activity's customer list. Each row's background and claim button come from
	 * the row's position and btnState.
	 */
	class CatchUserAdpater extends BaseAdapter {
		private List<OnlineUserlistBean> userInfo;
		private Context context;

		public CatchUserAdpater(Context context, List<OnlineUserlistBean> userInfo) {
			this.userInfo = userInfo;
			this.context = context;
		}

		@Override
		public int getCount() {
			return userInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RegistHolder holder;
			// Inflates a row and caches its child views in a RegistHolder only when no recycled
			// view is given; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_clients_catchuser_item_layout, null);
				holder = new RegistHolder();
				holder.userName = (TextView) convertView.findViewById(R.id.my_clients_catchuser_name);
				holder.bindFrom = (TextView) convertView.findViewById(R.id.my_clients_catchuser_bindstate);
				holder.userPhoto = (ImageView) convertView.findViewById(R.id.my_clients_catchuser_photo);
				holder.catchUser = (TextView) convertView.findViewById(R.id.my_clients_catchuser_btn);
				holder.ivState = (ImageView) convertView.findViewById(R.id.my_clients_sucess_state);
				holder.userPhoto = (ImageView) convertView.findViewById(R.id.my_clients_catchuser_photo);
				convertView.setTag(holder);
			} else {
				holder = (RegistHolder) convertView.getTag();
			}

			// Chooses the rounded background by position, with a single row taking precedence.
			// Example: with 3 rows, position 0 is top, 1 is middle and 2 is bottom; with 1 row it
			// is single.
			if (userInfo.size() == 1) {
				convertView.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == userInfo.size() - 1) {
				convertView.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}

			// 加载客户图像
			try {
				// 运用Utils的 imageLoader载入图像
				ImageLoadUtil.getInstance().load(userInfo.get(position).getCustomerImageUrl(),
						holder.userPhoto, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// 开始加载界面，设置未加载成功的默认图片
								((ImageView) view).setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								// Load Failed的时候
								// 设置Failed状态的默认图片，未刷新前的图片
								((ImageView) view).setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// 获取图片成功的时候
								if (loadedImage != null) {
									// 首先判断图片的加载状态是否成功
									((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
								} else {
									// 当获取图片是null的时候，设置默认图片
									((ImageView) view).setImageResource(R.drawable.user_man);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			} catch (java.lang.OutOfMemoryError e) {
				LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
			} catch (Exception e) {
				LogUtil.e(TAG, "Other Exception");
			}

			// 设置数据
			if (!StringUtil.isEmpty(userInfo.get(position).getCustomerRemarkName())) {
				holder.userName.setText(userInfo.get(position).getCustomerRemarkName());
			} else {
				// Cleared explicitly because recycled rows would otherwise keep the previous
				// customer's name.
				holder.userName.setText("");
			}

			// The source line is shown as "label:source" only when a share source exists;
			// otherwise it is hidden so the row collapses.
			if (!StringUtil.isEmpty(userInfo.get(position).getShareSource())) {
				holder.bindFrom.setVisibility(View.VISIBLE);
				holder.bindFrom.setText(getResources().getString(R.string.clients_have_sharesoure_label)
						+ ":" + userInfo.get(position).getShareSource());
			} else {
				holder.bindFrom.setVisibility(View.GONE);
			}

			// btnState true means this user already claimed the customer: a green "聊天" button with
			// the success icon. Otherwise a red "抢客" button with the icon hidden.
			if (userInfo.get(position).isBtnState()) {
				holder.catchUser.setBackgroundResource(R.drawable.bg_green_selector);
				holder.catchUser.setText("聊天");
				holder.ivState.setVisibility(View.VISIBLE);
				holder.ivState.setImageDrawable(getResources().getDrawable(R.drawable.catch_user_scucess));
			} else {
				holder.catchUser.setBackgroundResource(R.drawable.common_btn_bg_red_selector);
				holder.ivState.setVisibility(View.GONE);
				holder.catchUser.setText("抢客");
			}

			return convertView;
		}
	}

	static class RegistHolder {
		/** 用户名称 */
		TextView userName;
		/** 绑定状态 */
		TextView bindFrom;
		/** 用户头像 */
		ImageView userPhoto;
		/** 抢客操作 */
		TextView catchUser;
		ImageView ivState;
	}

	/**
	 * 获取未绑定的在线用户列表
	 */
	private class GetOnlineBindUserTask extends AsyncTask<String, Void, OnlineUserlistDto> {
		String errorMess;
		/**
		 * Overwritten from the fourth argument in doInBackground; onPostExecute uses it to choose
		 * between appending and replacing.
		 */
		String getType = "load";

		@Override
		protected void onPreExecute() {
			showDialog("正在获取无归属的上线客户数据....");
		}

		@Override
		protected OnlineUserlistDto doInBackground(String... info) {
			OnlineUserlistDto onlineUserList = null;
			getType = info[3];
			try {
				onlineUserList = getAppContext().getApiManager().getOnlineUserList(info[0], info[1],
						info[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return onlineUserList;
		}

		@Override
		protected void onPostExecute(OnlineUserlistDto result) {
			dismissDialog();
			// Success requires a non-null result with result code "0".
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<OnlineUserlistBean> unbindList = result.getInfo().getResult();
				// A null result list returns here, before the refresh or load indicator is stopped
				// and before the adapter is notified.
				if (unbindList == null) {
					return;
				}
				LogUtil.i(TAG, "未绑定上线客户数量为： " + unbindList.size());
				if ("load".equals(getType)) {
					LogUtil.i(TAG, "加载更多操作: " + unbindList.size());
					// The total is compared with the rows held before this page is added. Example:
					// total 25 with 20 held gives 25 > 20, so PAGE advances and the page is
					// appended. The next load gives 25 <= 25, so only the "complete" toast shows.
					String totalCount = String.valueOf(result.getInfo().getPageInfo().getTotal());

					if (!StringUtil.isEmpty(totalCount)
							&& Integer.parseInt(totalCount) <= catchUserInfoList.size()) {
						Toast.makeText(
								CatchUnbindOnLineUserAct.this,
								getResources().getString(R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					} else {
						PAGE++;
						putDatatoList(unbindList, "load");
					}
					catchUserList.stopLoadMore();
				} else { // "refresh"
					// An empty first page shows the no-data view and returns before stopRefresh
					// and the adapter notification; rows already in the list stay there.
					if (unbindList.size() == 0) {
						tvNotice.setText(getString(R.string.my_clients_catch_user_failer_notice));
						setViewDisState(false);
						return;
					}
					PAGE++;
					putDatatoList(unbindList, "refresh");
					catchUserList.stopRefresh();
				}
				// Shows the list when at least one row is held, else the no-data view.
				if (catchUserInfoList != null && catchUserInfoList.size() > 0) {
					setViewDisState(true);
				} else {
					setViewDisState(false);
				}
			} else {
				// On any failure: toast the stored error message, hide the list, and stop both
				// pull indicators, whichever was active.
				Toast.makeText(CatchUnbindOnLineUserAct.this, errorMess, Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "新上线接口返回出现异常");
				setViewDisState(false);
				catchUserList.stopLoadMore();
				catchUserList.stopRefresh();
			}
			catchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 抢客 邀请客户异步任务
	 */
	private class InventCustomTask extends AsyncTask<String, Void, NewInventCustomDto> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected NewInventCustomDto doInBackground(String... info) {
			NewInventCustomDto inventCustom = null;
			try {
				// Arguments are the pool id and the type.
				inventCustom = getAppContext().getApiManager().newInviteCustomer(info[0], info[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return inventCustom;
		}

		@Override
		protected void onPostExecute(NewInventCustomDto result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {

				// Relies on selectPosition still indexing the tapped row. "SUCCESS" flips that row
				// to the chat button; any other info removes the row and explains the failure in a
				// dialog.
				if ("SUCCESS".equals(result.getInfo())) {
					catchUserInfoList.get(selectPosition).setBtnState(true);
				} else {
					catchUserInfoList.remove(selectPosition);
					catchUserDialog(CatchUnbindOnLineUserAct.this, getString(R.string.clients_catch_user_faile_notice), getString(R.string.clients_catch_user_confirm), getString(R.string.clients_catch_user_method));
					// Removing the last row switches to the no-data view.
					if (catchUserInfoList != null && catchUserInfoList.size() <= 0) {
						setViewDisState(false);
					}
				}
				catchAdapter.notifyDataSetChanged();
			} else {
				// On a failed call the list is left as is; the adapter is still notified and the
				// error message is toasted.
				catchAdapter.notifyDataSetChanged();
				Toast.makeText(CatchUnbindOnLineUserAct.this, errorMess, Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "抢客邀请接口出现异常");
			}
		}
	}

	/**
	 * 
	 * Title: catchUserDialog Description:抢客失败提示弹出框
	 */
	public void catchUserDialog(Context mContext, String message, String leftStr, String rightStr) {
		// Both buttons use the green selector, and the dialog is sized from the screen metrics in
		// dm. Confirming opens the explanation screen.
		mConfirmDialog = new ConfirmDeleteDialogClient(leftStr, rightStr,
				R.drawable.bg_green_selector, R.drawable.bg_green_selector, this, message,
				dm.widthPixels, dm.heightPixels, R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

					@Override
					public void isDelete() {
						// 打开查看帮助文件
						Intent i = new Intent(CatchUnbindOnLineUserAct.this, CatchUnbindUserExplain.class);
						startActivity(i);
					}
				}, leftStr, rightStr);
		mConfirmDialog.setCanceledOnTouchOutside(true);
		mConfirmDialog.show();
	}

	/**
	 * 
	 * Title: setViewDisState 设置界面的显示和隐藏
	 */
	public void setViewDisState(boolean totalDisplay) {
		// Exactly one of the list layout and the no-data notice is visible after each call.
		if (totalDisplay) {
			listMainLayout.setVisibility(View.VISIBLE);
			noDataNotice.setVisibility(View.GONE);
		} else {
			listMainLayout.setVisibility(View.GONE);
			noDataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * Title: putDatatoList add一个type 类型添加 上拉加载和刷新操作
	 */
	public void putDatatoList(ArrayList<OnlineUserlistBean> list, String type) {
		// A null list is ignored. "refresh" replaces all rows, while any other type appends only
		// beans whose pool id is not already held. Every added bean has btnState reset to false.
		// Example: held ids A, B and incoming B, C give A, B, C.
		if (list != null) {
			if (catchUserInfoList == null) {
				catchUserInfoList = new ArrayList<OnlineUserlistBean>();
			}
			if ("refresh".equals(type)) {
				catchUserInfoList.clear();
				for (OnlineUserlistBean bean : list) {
					bean.setBtnState(false);
					catchUserInfoList.add(bean);
				}
			} else {
				for (OnlineUserlistBean bean : list) {
					if (!isCheckExists(bean)) {
						bean.setBtnState(false);
						catchUserInfoList.add(bean);
					}
				}

			}
		}
	}

	/**
	 * 
	 * Title: isCheckExists 判断数据是否重复
	 */
	public boolean isCheckExists(OnlineUserlistBean bean) {
		// Linear scan matching pool ids with equals, so appending a page of m beans to n rows
		// costs up to n·m comparisons.
		boolean isTrue = false;
		if (catchUserInfoList == null || catchUserInfoList.size() == 0) {
			return isTrue;
		} else {
			for (OnlineUserlistBean myClients : catchUserInfoList) {
				if (myClients.getPoolId().equals(bean.getPoolId())) {
					isTrue = true;
					break;
				}
			}

		}
		return isTrue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Running list and claim tasks are cancelled so their results do not reach this activity
		// after it is destroyed.
		if (getOnlineBindTask != null) {
			cancelAsyncTask(getOnlineBindTask);
		}
		if (inventTask != null) {
			cancelAsyncTask(inventTask);
		}
	}

	/**
	 * 
	 * Title: showNoProDialog Description:显示没有产品的提示
	 */
	public void showNoProDialog(Context mContext, String message, String leftStr, String rightStr) {
		// Same dialog as catchUserDialog, except that confirming also finishes this activity after
		// opening the explanation screen.
		mConfirmDialog = new ConfirmDeleteDialogClient(leftStr, rightStr,
				R.drawable.bg_green_selector, R.drawable.bg_green_selector, this, message,
				dm.widthPixels, dm.heightPixels, R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

					@Override
					public void isDelete() {
						// 打开查看帮助文件
						Intent intent = new Intent(CatchUnbindOnLineUserAct.this,
								CatchUnbindUserExplain.class);
						startActivity(intent);
						CatchUnbindOnLineUserAct.this.finish();
					}
				}, leftStr, rightStr);
		mConfirmDialog.setCanceledOnTouchOutside(true);
		mConfirmDialog.show();
	}
}
