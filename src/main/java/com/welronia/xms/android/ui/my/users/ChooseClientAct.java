/*
 * Shows the consultant's clients in a paged list that loads more on demand, and opens the
 * order-info screen for a tapped client. GetMyClientsTask fetches one page in the background using
 * the fixed first argument "2", the page number, the page size and an optional keyword. It then
 * appends the returned members to userInfo, which is the list the adapter reads. onLoadMore
 * requests currentPage with the current keyword. The task advances currentPage only after a
 * non-empty page that does not reach the reported total. The search button clears the rows,
 * cancels the last started task and restarts from page 1, with the typed text as keyword or with
 * none when the box is empty.
 */
package com.welronia.xms.android.ui.my.users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ConsultantUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.order.ImproveOderInfoAct;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择客户
 */
public class ChooseClientAct extends BasicLoadedAct implements
		View.OnClickListener, AbOnListViewListener {

	/**
	 * Search button; disabled when a search starts and enabled again when a task reaches
	 * onPostExecute.
	 */
	private Button button;

	private MyAlertDialog mAlertDialog;

	/**
	 * Failure message written by doInBackground on the worker thread and shown by onPostExecute
	 * when the result is null.
	 */
	private String mErrorMess;

	private EditText mSearchEdit;

	private LinearLayout mChooseLayout;

	private AbPullListView mClientsList;

	private ChooseClientsAdapter mClientsAdpater;

	// 当前页
	private int mCurrentPage = 1;

	// 记录页大小
	private final String pageSize = "15";

	/**
	 * Live backing list of mClientsAdpater: the task appends to it and a search clears it.
	 */
	private List<ConsultantUserInfo> userInfo;

	/**
	 * Reused buffer that chargeExists clears and refills on every call, so each returned list is
	 * this same object.
	 */
	private ArrayList<ConsultantUserInfo> newInfo;

	private boolean mHasMorePage;

	/**
	 * Latest started fetch, kept so a search or onDestroy can cancel it; onCreate, onClick and
	 * onLoadMore each replace it with a newly executed task.
	 */
	private GetMyClientsTask mGMCtask = new GetMyClientsTask();

	/**
	 * Next page to request; reset to 1 by a search and increased by onPostExecute after a page
	 * that leaves more to load.
	 */
	private int currentPage = 1;

	/**
	 * Keyword sent with every fetch, including load-more pages; null means an unfiltered list.
	 */
	private String check = null;

	private boolean isFirstSearch = true;

	@Override
	protected void onCreate() {
		setContentView(R.layout.order_choose_client_act);
		button = (Button) findViewById(R.id.search_button);
		button.setOnClickListener(this);
		userInfo = new ArrayList<ConsultantUserInfo>();
		newInfo = new ArrayList<ConsultantUserInfo>();

		initUI();

		// The first load is unfiltered because check is still null here.
		mGMCtask = (GetMyClientsTask) new GetMyClientsTask().execute("2",
				currentPage + "", pageSize, check);
		mCurrentPage = 1;
	}

	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mAlertDialog = new MyAlertDialog(this);
		mSearchEdit = (EditText) findViewById(R.id.order_choose_clients_edit);
		mClientsList = (AbPullListView) findViewById(R.id.order_choose_clients_list);
		// Only load-more paging is used; pull-to-refresh is off and onRefresh does nothing.
		mClientsList.setPullRefreshEnable(false);
		mClientsList.setAbOnListViewListener(this);
		mClientsAdpater = new ChooseClientsAdapter(this, userInfo);
		mClientsList.setAdapter(mClientsAdpater);
		mClientsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped client's id and member type are passed as extras to
				// ImproveOderInfoAct.
				ConsultantUserInfo bean = (ConsultantUserInfo) parent
						.getItemAtPosition(position);
				Intent mIntent = new Intent(ChooseClientAct.this,
						ImproveOderInfoAct.class);
				mIntent.putExtra("mUserId", bean.getId());
				mIntent.putExtra("memberType", bean.getMemberType());
				startActivity(mIntent);
			}

		});

	}

	/**
	 * Returns the loaded clients whose name or phone contains the given text, in list order; empty
	 * text matches every row. Because the result is newInfo itself, a later call overwrites the
	 * list an earlier caller received.
	 */
	public ArrayList<ConsultantUserInfo> chargeExists(CharSequence count) {
		if (newInfo.size() != 0) {
			newInfo.clear();
		}
		ConsultantUserInfo info;
		for (int i = 0; i < userInfo.size(); i++) {
			info = userInfo.get(i);
			if (info.getName().toString().contains(count.toString())
					|| info.getPhone().contains(count.toString())) {
				newInfo.add(info);
			}
		}
		return newInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// A new search may have more pages even if the previous results had switched load-more
			// off.
			mClientsList.setPullLoadEnable(true);
			// 搜索按钮
			if (userInfo != null && userInfo.size() > 0) {
				// Rows are cleared and the adapter notified at once, so old results do not stay
				// visible while the new first page loads.
				userInfo.clear();
				if (mClientsAdpater != null) {
					mClientsAdpater.notifyDataSetChanged();
				}
			}
			if (null != mGMCtask) {
				// A task cancelled with cancel(true) does not run onPostExecute, so its page is
				// not appended to the new results.
				mGMCtask.cancel(true);
			}
			// Text that StringUtil.isEmpty rejects falls back to an unfiltered search, with check
			// cleared so later load-more pages stay unfiltered too.
			if (!StringUtil.isEmpty(mSearchEdit.getText().toString())) {
				check = mSearchEdit.getText().toString();
				currentPage = 1;
				mGMCtask = (GetMyClientsTask) new GetMyClientsTask().execute(
						"2", currentPage + "", pageSize, mSearchEdit.getText()
								.toString());
			} else {
				currentPage = 1;
				check = null;
				mGMCtask = (GetMyClientsTask) new GetMyClientsTask().execute(
						"2", currentPage + "", pageSize, check);
			}
			button.setEnabled(false);
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Filters the already loaded rows locally as text changes, by swapping in a new adapter over
	 * the chargeExists result; it makes no request.
	 */
	class TextChangeWatcher implements TextWatcher {
		private Context context;

		public TextChangeWatcher(Context context) {
			this.context = context;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String mcount = s.toString();
			chargeExists(s);
			// The new adapter reads the shared newInfo buffer, so the next filter pass changes its
			// rows in place.
			mClientsAdpater = new ChooseClientsAdapter(context,
					chargeExists(s));
			mClientsList.setAdapter(mClientsAdpater);
			mClientsAdpater.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The running task is cancelled so its result is not delivered after the screen is gone.
		if (null != mGMCtask) {
			mGMCtask.cancel(true);
			mGMCtask = null;
		}
		if (null != mAlertDialog) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}
	}

	// 我的获取客户列表
	private class GetMyClientsTask extends
			AsyncTask<String, Void, ConsultantUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog covers every fetch alike: first page, search or load-more.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected ConsultantUserDto doInBackground(String... params) {
			ConsultantUserDto list = null;
			try {
				// params are, in order, the fixed "2", page number, page size and keyword (null
				// when unfiltered). Only MessagingException is caught; it leaves list null and
				// records its message for onPostExecute.
				list = getAppContext().getApiManager().getClientsList(
						params[0], params[1], params[2], params[3]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ConsultantUserDto result) {
			// Null once the activity is destroyed, when an earlier task that onDestroy no longer
			// holds still finishes.
			if (null != mAlertDialog) {
				mAlertDialog.closeDialogLoading();
			}

			if (null != result) {
				// An empty page shows a toast, stops load-more and returns early without advancing
				// currentPage. The button must be re-enabled here, because the return skips the
				// call at the end.
				if (result.getInfo().getResult().getMembers().size() > 0) {
					for (ConsultantUserInfo consultantUserInfo : result
							.getInfo().getResult().getMembers()) {
						userInfo.add(consultantUserInfo);
						mClientsAdpater.notifyDataSetChanged();
					}
					// 列表项数除去头部和底部后达到总数则不再加载更多
					if (mClientsList.getAdapter().getCount() - 2 >= result
							.getInfo().getPageInfo().getTotal()) {
						// Example with total 20 and page size 15: after page 1 the 15 rows give 15
						// < 20, so currentPage becomes 2; page 2 adds 5 rows, 20 >= 20, and
						// load-more is switched off.
						mClientsList.stopLoadMore();
						mClientsList.setPullLoadEnable(false);
					} else {
						mClientsList.stopLoadMore();
						// currentPage advances only here, so a failed or empty load-more asks for
						// the same page again next time.
						currentPage++;
					}
				} else {
					Toast.makeText(ChooseClientAct.this, "没有查询到数据",
							Toast.LENGTH_SHORT).show();
					mClientsList.stopLoadMore();
					button.setEnabled(true);
					return;
				}

			} else {
				// On failure the shown rows and currentPage stay as they were.
				mClientsList.stopLoadMore();
				Toast.makeText(ChooseClientAct.this, mErrorMess,
						Toast.LENGTH_SHORT).show();
			}
			button.setEnabled(true);
			super.onPostExecute(result);
		}
	}

	/**
	 * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView mUserPhone;
		TextView mUserName;
		ImageView mUserPhoto;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		mGMCtask = (GetMyClientsTask) new GetMyClientsTask().execute("2",
				currentPage + "", pageSize, check);
	}

	/**
	 * Binds clients to rows showing avatar, display name and phone; it reads the list it was given
	 * directly, so changes to that list appear after notifyDataSetChanged.
	 */
	class ChooseClientsAdapter extends BaseAdapter {
		private List<ConsultantUserInfo> userInfo;

		public void setUserInfo(List<ConsultantUserInfo> list) {
			this.userInfo = list;
		}

		/**
		 * Appends to the current list and refreshes, or adopts the given list when there is none
		 * yet; the adopt path does not notify.
		 */
		public void addList(List<ConsultantUserInfo> list) {
			if (userInfo != null) {
				userInfo.addAll(list);
				ChooseClientsAdapter.this.notifyDataSetChanged();
			} else {
				setUserInfo(list);
			}
		}

		private Context context;

		public ChooseClientsAdapter(Context context,
				List<ConsultantUserInfo> list) {
			this.userInfo = list;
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
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.order_main_choose_clients_item, null);
				holder = new ViewHolder();
				holder.mUserName = (TextView) view
						.findViewById(R.id.order_choosed_user_name);
				holder.mUserPhone = (TextView) view
						.findViewById(R.id.order_choosed_user_phone);
				holder.mUserPhoto = (ImageView) view
						.findViewById(R.id.order_choosed_user_photo);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The background depends on position so the rows form one group. A lone row gets the
			// single shape; otherwise the first row gets the top shape, the last the bottom shape
			// and the rest the middle shape. With three rows that gives top, middle, bottom.
			if (userInfo.size() == 1) {
				view.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (index == 0) {
				view.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (index == userInfo.size() - 1) {
				view.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				view.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}

			try {
					// The default avatar shows while loading and on failure or a null bitmap; a
					// loaded bitmap is shown after BitmapUtil.toRoundBitmap.
					ImageLoadUtil.getInstance().load(
							userInfo.get(index).getPic(), holder.mUserPhoto,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									((ImageView) view)
											.setImageResource(R.drawable.user_man);
									;
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									((ImageView) view)
											.setImageResource(R.drawable.user_man);
									;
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

			} catch (OutOfMemoryError error) {
				// An OutOfMemoryError from the load call is only logged; the row still gets its
				// name and phone below.
				LogUtil.e("ChooseClientAct",
						"_bitmap OutOfMemoryError useDefault bitmap");
			}

			// A non-null, non-empty nickname is preferred over the name.
			if (userInfo.get(index).getNickName() != null
					&& !"".equals(userInfo.get(index).getNickName())) {
				holder.mUserName.setText(userInfo.get(index).getNickName());
			} else {
				holder.mUserName.setText(userInfo.get(index).getName());
			}
			holder.mUserPhone.setText(userInfo.get(index).getPhone());

			return view;
		}

	}

	/**
	 * Reads mCurrentPage, not currentPage, which is the counter that paging advances.
	 */
	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	/**
	 * Builds a hidden, centered no-data label, adds it to the list's parent and registers it with
	 * setEmptyView, so the list shows it whenever the adapter has no rows.
	 */
	private void setListEmptyView() {
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(getString(R.string.common_toast_no_data));
		emptyView.setTextSize(20);
		emptyView.setVisibility(View.GONE);
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup) mClientsList.getParent()).addView(emptyView);
		mClientsList.setEmptyView(emptyView);
	}

}
