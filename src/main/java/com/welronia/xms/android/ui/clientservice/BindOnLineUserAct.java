/*
 * Shows a paged, pull-to-refresh list of online customers fetched from the API manager, and lets
 * the user invite each one or, once invited, open a chat with them. Refresh and the first load
 * request page 1 with the "refresh" type, which replaces the list. Load-more requests the page in
 * PAGE and appends only entries whose poolId is new. GetOnlineUnBindUserTask, InventCustomTask and
 * the adapter all share onLineUserInfoList, and the tasks call notifyDataSetChanged after updating
 * it so rows redraw. A bean's btnState decides both the invite button image and what a row tap
 * does.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.clientservice.NewInventCustomDto;
import com.welronia.xms.android.dto.clientservice.OnlineUserlistDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.user.OnlineUserlistBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class BindOnLineUserAct extends BasicLoadedAct implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbOnListViewListener {

	private static final String TAG = "BindOnLineUserAct";
	private AbPullListView onLineUserlist;
	private TextView noDataNotice;
	/**
	 * Next page number to request on load-more. It is reset to 1 on refresh and advanced each time
	 * a page is added, so it is 2 once the first page arrives.
	 */
	private int PAGE = 1;// 默认第一页
	private List<OnlineUserlistBean> onLineUserInfoList;
	private GetOnlineUnBindUserTask getOnlineUnBindTask;
	/**
	 * Sent as the first parameter of every getOnlineUserList request.
	 */
	private static final String BIND_TYPE = "1";

	private ConfirmDeleteDialogClient mConfirmDialog;
	private DisplayMetrics dm;
	private OnLineUserAdapter onLineUserAdapter;
	private InventCustomTask inventTask;
	/**
	 * Index into onLineUserInfoList (list position minus one) of the last tapped row;
	 * InventCustomTask marks that row as invited when the invite succeeds.
	 */
	private int selectPosition = 0;

	@Override
	protected void onCreate() {
		initUI();
		setViewClickListener();
		initData();
	}

	private void initUI() {
		setContentView(R.layout.my_clients_bind_onlineuser_layout);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		onLineUserlist = (AbPullListView) findViewById(R.id.my_clients_bind_onlineuser_list);
		noDataNotice = (TextView) findViewById(R.id.my_clients_bind_onlineuser_nodata_notice);
	}

	private void setViewClickListener() {
		mTitleBar.setOnClickListener(this);
		noDataNotice.setOnClickListener(this);
		onLineUserlist.setAbOnListViewListener(this);
		onLineUserlist.setOnItemClickListener(this);
	}

	private void initData() {
		// Screen size is captured here because catchUserDialog sizes its dialog from dm, so that
		// dialog can only be built after initData has run.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		onLineUserlist.getFooter().setBackgroundColor(Color.TRANSPARENT);
		onLineUserlist.getHeader().setBackgroundColor(Color.TRANSPARENT);

		onLineUserInfoList = new ArrayList<OnlineUserlistBean>();

		// The adapter keeps this same list instance, so changes made by putDatatoList appear once
		// notifyDataSetChanged is called.
		onLineUserAdapter = new OnLineUserAdapter(BindOnLineUserAct.this,
				onLineUserInfoList);
		onLineUserlist.setAdapter(onLineUserAdapter);
		getFirstPageData();

	}

	/**
	 * Arguments are bind type, page, page size and fetch type; "refresh" makes the result replace
	 * the list rather than be appended.
	 */
	public void getFirstPageData() {
		PAGE = 1;// 默认第一页
		getOnlineUnBindTask = (GetOnlineUnBindUserTask) new GetOnlineUnBindUserTask()
				.execute(BIND_TYPE, "1", "10", "refresh");
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int index,
			long arg3) {

		LogUtil.i(TAG, "index: " + index);

		// Position 0 is skipped and index - 1 is kept as the data index, because the pull list
		// puts its header row before the data rows.
		if ((index - 1) >= 0) {
			selectPosition = index - 1;
			OnlineUserlistBean onlineBean = (OnlineUserlistBean) adapter
					.getItemAtPosition(index);

			// A false btnState means not yet invited, so an invite is sent for this poolId; after
			// an invite succeeds, the same tap opens the chat instead.
			if (!onlineBean.isBtnState()) {
				LogUtil.i(TAG, "按钮状态:" + onlineBean.isBtnState());

				inventTask = (InventCustomTask) new InventCustomTask().execute(
						onlineBean.getPoolId(), "1");
			} else {
				ChatActivity.actionChatActivity(this, onlineBean.getSessionId(),
						onlineBean.getCustomerRemarkName(),
						onlineBean.getCustomerImageUrl(), onlineBean.getMemberId(), -1);
				LogUtil.i(TAG, "点击进入消息对话框:" + index);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(BindOnLineUserAct.this,
					PreviewInventLanguageAct.class);
			startActivity(intent);
			break;
		// Tapping the no-data notice retries the first page; this case falls through to default,
		// which only breaks.
		case R.id.my_clients_bind_onlineuser_nodata_notice:
			getFirstPageData();
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Same request as getFirstPageData, so a pull clears earlier pages and resets every invite
		// state to false.
		PAGE = 1;// 下拉刷新 默认第一页
		getOnlineUnBindTask = (GetOnlineUnBindUserTask) new GetOnlineUnBindUserTask()
				.execute(BIND_TYPE, "1", "10", "refresh");
	}

	/**
	 * Asks for page PAGE with type "load"; the result is appended, or dropped with a toast if the
	 * reported total is already reached.
	 */
	@Override
	public void onLoadMore() {
		// 加载更多
		getOnlineUnBindTask = (GetOnlineUnBindUserTask) new GetOnlineUnBindUserTask()
				.execute(BIND_TYPE, "" + PAGE, "10", "load");

	}

	/**
	 * Builds a confirm dialog sized from dm that does not close on an outside touch; its confirm
	 * callback is empty, so confirming has no effect in this class.
	 */
	public void catchUserDialog(Context mContext, String showMess,
			String leftMess, String rightMess) {
		mConfirmDialog = new ConfirmDeleteDialogClient(leftMess, rightMess,
				R.drawable.bg_green_selector, R.drawable.bg_green_selector,
				this, showMess, dm.widthPixels, dm.heightPixels,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {
					}
				}, leftMess, rightMess);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.show();
	}

	/**
	 * 当请求完成以后 显示列表或无数据提示
	 */
	public void setViewDisState(boolean isHave) {
		if (isHave) {
			onLineUserlist.setVisibility(View.VISIBLE);
			noDataNotice.setVisibility(View.GONE);
		} else {
			onLineUserlist.setVisibility(View.GONE);
			noDataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Merges a fetched page into onLineUserInfoList, and a null page leaves the list unchanged.
	 * Every bean added gets btnState false, so new rows show the invite button.
	 */
	public void putDatatoList(ArrayList<OnlineUserlistBean> userInfo,
			String getType) {

		if (userInfo != null) {
			// 如果list 为null 则创建新的arryList
			if (onLineUserInfoList == null) {
				onLineUserInfoList = new ArrayList<OnlineUserlistBean>();
			}

			// 判断是否为刷新操作 刷新操作清空条目list数据 否则进行数据叠加
			if ("refresh".equals(getType)) {

				// Refresh replaces everything, which also drops invite states set earlier.
				onLineUserInfoList.clear();

				for (OnlineUserlistBean bean : userInfo) {
					bean.setBtnState(false);
					onLineUserInfoList.add(bean);
				}

			} else {

				for (OnlineUserlistBean bean : userInfo) {

					// Load-more skips beans whose poolId is already listed, so overlapping pages
					// do not create duplicate rows. Example: the list holds A and B and a page
					// brings B and C; only C is added.
					if (!isCheckExists(bean)) {
						bean.setBtnState(false);
						onLineUserInfoList.add(bean);
					}
				}
			}

		}

	}

	/**
	 * Linear scan comparing poolId with equals; returns false for a null or empty list. Appending
	 * a page of n beans therefore takes n passes over the list.
	 */
	public boolean isCheckExists(OnlineUserlistBean bean) {
		boolean isExists = false;

		if (onLineUserInfoList != null && onLineUserInfoList.size() != 0) {
			for (OnlineUserlistBean single : onLineUserInfoList) {
				if (single.getPoolId().equals(bean.getPoolId())) {
					isExists = true;
					break;
				}
			}
		}

		return isExists;
	}

	/**
	 * Fetches one page off the UI thread; params are bind type, page, page size and fetch type,
	 * and the fetch type picks replace or append handling in onPostExecute.
	 */
	private class GetOnlineUnBindUserTask extends
			AsyncTask<String, Void, OnlineUserlistDto> {

		String errorMess;
		/**
		 * Overwritten from params[3] in doInBackground before onPostExecute reads it.
		 */
		String getType = "load";

		@Override
		protected void onPreExecute() {
			showDialog("正在获取你的上线客户数据....");
		}

		@Override
		protected OnlineUserlistDto doInBackground(String... params) {
			OnlineUserlistDto onlineUserList = null;
			getType = params[3];
			try {
				onlineUserList = getAppContext().getApiManager()
						.getOnlineUserList(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				// A MessagingException leaves the result null, so onPostExecute takes the failure
				// branch and toasts this message.
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return onlineUserList;
		}

		@Override
		protected void onPostExecute(OnlineUserlistDto result) {
			dismissDialog();

			// Result code "0" marks success; any other code or a null result goes to the failure
			// branch.
			if (result != null && "0".equals(result.getResultCode())) {
				ArrayList<OnlineUserlistBean> userInfo = result.getInfo()
						.getResult();

				// With no result list the method returns here, leaving the list and the views as
				// they were.
				if (userInfo == null) {
					return;
				}

				LogUtil.i(TAG,
						"已绑定上线客户数量为： "
								+ userInfo.size());

				if ("load".equals(getType)) {
					LogUtil.i(TAG, "加载更多操作: " + userInfo.size());

					// 做展示界面的数据判断
					String decNum = result.getInfo().getPageInfo().getTotal()
							+ "";

					// The total is compared with rows already shown, before this page is added.
					// Example: total 25 and 20 rows shown gives 25 > 20, so PAGE goes from 3 to 4
					// and the page is appended; once 25 rows are shown, the next load-more only
					// shows the all-loaded toast.
					if ((!StringUtil.isEmpty(decNum))
							&& (Integer.parseInt(decNum) <= onLineUserInfoList
									.size())) {
						Toast.makeText(
								BindOnLineUserAct.this,
								getResources().getString(
										R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					} else {

						PAGE++;
						putDatatoList(userInfo, "load");
					}
					onLineUserlist.stopLoadMore();

				} else {
					LogUtil.i(TAG, "刷新操作: " + userInfo.size());
					// After a refresh the next load-more asks for page 2.
					PAGE++;
					putDatatoList(userInfo, "refresh");
					onLineUserlist.stopRefresh();
				}

				// Show the list when it has rows, otherwise show the tap-to-retry notice.
				if (onLineUserInfoList != null && onLineUserInfoList.size() > 0) {
					setViewDisState(true);
				} else {
					setViewDisState(false);
				}

			} else {
				// Failure hides the list behind the notice and stops both indicators, since either
				// a refresh or a load-more may have started this task.
				Toast.makeText(BindOnLineUserAct.this, errorMess,
						Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "已绑定接口返回出现异常");
				setViewDisState(false);
				onLineUserlist.stopLoadMore();
				onLineUserlist.stopRefresh();
			}

			onLineUserAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Sends an invite for the pool id in params[0] with "1" as the second argument; on success it
	 * flags the row at selectPosition, so its button image changes and a later tap opens the chat.
	 */
	private class InventCustomTask extends
			AsyncTask<String, Void, NewInventCustomDto> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected NewInventCustomDto doInBackground(String... params) {
			NewInventCustomDto newInventDto = null;
			try {
				newInventDto = getAppContext().getApiManager()
						.newInviteCustomer(params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}

			return newInventDto;
		}

		@Override
		protected void onPostExecute(NewInventCustomDto result) {
			dismissDialog();

			if (result != null && "0".equals(result.getResultCode())) {

				// Result code "0" alone is not enough: the info must also be "SUCCESS", otherwise
				// an invite-failed toast is shown.
				if ("SUCCESS".equals(result.getInfo())) {
					onLineUserInfoList.get(selectPosition).setBtnState(true);
				} else {
					Toast.makeText(BindOnLineUserAct.this, "邀请失败", Toast.LENGTH_SHORT).show();
				}

			} else {

				Toast.makeText(BindOnLineUserAct.this, errorMess,
						Toast.LENGTH_SHORT).show();
				LogUtil.i(TAG, "邀请接口出现异常");
			}
			onLineUserAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Draws rows from the list it was given; getItemId is simply the position.
	 */
	class OnLineUserAdapter extends BaseAdapter {

		private Context context;
		private List<OnlineUserlistBean> userInfo;

		public OnLineUserAdapter(Context context,
				List<OnlineUserlistBean> userInfo) {

			this.userInfo = userInfo;
			this.context = context;

		}

		@Override
		public int getCount() {
			return userInfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return userInfo.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup arg2) {

			// Rows are recycled: holder views are looked up once per inflated row and read back
			// from the tag afterwards.
			RegistHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_clients_bind_online_user_item_layout, null);
				holder = new RegistHolder();

				holder.userName = (TextView) convertView
						.findViewById(R.id.my_clients_bind_onlineuser_name);

				holder.bindFrom = (TextView) convertView
						.findViewById(R.id.my_clients_bind_onlineuser_from_who);

				holder.bindSource = (TextView) convertView
						.findViewById(R.id.my_clients_bind_onlineuser_from_where);

				holder.userPhoto = (ImageView) convertView
						.findViewById(R.id.my_clients_bind_onlineuser_photo);
				holder.inventBtn = (ImageView) convertView
						.findViewById(R.id.my_clients_onlineuser_invent_btn);

				// Keeping the button unfocusable lets taps on the row still reach onItemClick.
				holder.inventBtn.setFocusable(false);// 处理ItemClick
				convertView.setTag(holder);
			} else {
				holder = (RegistHolder) convertView.getTag();
				// A recycled row's button image is reset here and set again from btnState below.
				holder.inventBtn
						.setBackgroundResource(R.drawable.invent_user_btn_selector);
			}

			// A new listener is set on every bind because a recycled row may now show a different
			// index. It opens the customer data screen only when the member id is not empty.
			holder.userPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!StringUtil.isEmpty(userInfo.get(index).getMemberId())) {
						CustomerAllDataManagerTabActivity
								.actioinToCustomerAllDataManagerTabAct(
										BindOnLineUserAct.this, userInfo.get(index)
												.getMemberId(),
										userInfo.get(index)
												.getCustomerRemarkName());
					}
				}
			});
			
			// The background depends on position so the rows look grouped. Example: with 3 rows,
			// row 0 gets the top background, row 1 the middle one and row 2 the bottom one; a lone
			// row gets the single background.
			if (userInfo.size() == 1) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_single_list_item_select);

			} else if (index == 0) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (index == (userInfo.size() - 1)) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView
						.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}

			// 装载图片信息
			try {
				// The default portrait shows while loading and on failure, and a loaded bitmap is
				// shown cut round. An OutOfMemoryError or other exception here is only logged,
				// leaving whatever image the view already had.
				ImageLoadUtil.getInstance().load(
						userInfo.get(index).getCustomerImageUrl(),
						holder.userPhoto, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								((ImageView) view)
										.setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								((ImageView) view)
										.setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView) view)
											.setImageBitmap(BitmapUtil
													.toRoundBitmap(loadedImage));
								} else {
									((ImageView) view)
											.setImageResource(R.drawable.user_man);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} catch (OutOfMemoryError e) {
				LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
			} catch (Exception e) {
				LogUtil.e(TAG, "Other Exception");
			}

			// The text is cleared when there is no remark name, so a recycled row does not keep
			// another user's name.
			if (!StringUtil.isEmpty(userInfo.get(index)
					.getCustomerRemarkName())) {

				holder.userName.setText(userInfo.get(index)
						.getCustomerRemarkName());
			} else {
				holder.userName.setText("");
			}

			// The source line is shown only when a share source exists, prefixed by the label
			// string and a colon.
			if (!StringUtil.isEmpty(userInfo.get(index).getShareSource())) {
				holder.bindFrom.setVisibility(View.VISIBLE);
				holder.bindFrom
						.setText(getResources().getString(
								R.string.clients_have_sharesoure_label)
								+ ":" + userInfo.get(index).getShareSource());
			} else {
				holder.bindFrom.setVisibility(View.GONE);
			}

			// Invited rows show the success image in place of the invite button.
			if (userInfo.get(index).isBtnState()) {
				holder.inventBtn
						.setBackgroundResource(R.drawable.invent_user_scucess);

			} else {
				holder.inventBtn
						.setBackgroundResource(R.drawable.invent_user_btn_selector);
			}

			return convertView;
		}
	}

	/**
	 * Per-row view cache stored in the row's tag.
	 */
	static class RegistHolder {
		TextView userName;
		TextView bindFrom;
		TextView bindSource;
		ImageView userPhoto;
		ImageView inventBtn;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each task that was ever started is handed to cancelAsyncTask when the screen is
		// destroyed.
		if (getOnlineUnBindTask != null) {
			cancelAsyncTask(getOnlineUnBindTask);
		}
		if (inventTask != null) {
			cancelAsyncTask(inventTask);
		}

	}

}
