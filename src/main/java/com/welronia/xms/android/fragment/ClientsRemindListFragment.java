/*
 * Shows a paged, pull-to-refresh list of customer follow-up reminders for one reminder type,
 * either the normal list or the overdue list. Both are fixed by the fragment arguments. loadData
 * resets or advances currentPage, fetches a page in an AsyncTask and hands the result Message to
 * handleResult, which switches between list and empty notice and feeds RemindListAdapter. Swiping
 * a row (except sign-in reminders) opens a dialog; its confirmation runs markToComplete, which
 * deletes local notify rows, removes the row and, for overdue lists, posts an
 * UpdateRemindListEvent so the matching normal list refreshes. changeToSearchState, startSearch
 * and changeToNormalState switch the same list between search results and normal reminders.
 */
package com.welronia.xms.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.RemindListItemBean;
import com.welronia.xms.android.dto.RemindListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.fragment.SetNotifyReceiver;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.dialog.IsFollowedDialog;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TimeUtils;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import m.framework.utils.Data;

/**
 * 提醒列表界面，用于客户跟进和逾期跟进
 */
public class ClientsRemindListFragment extends Fragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener,
		AdapterView.OnItemClickListener, IsFollowedDialog.OnFollowedListener {
	private static String TAG = ClientsRemindListFragment.class.getSimpleName();
	private static String PARAM_ISOUT = "PARAM_ISOUT";
	private static String PARAM_TYPE = "PARAM_TYPE";
	/** type=2 --退订 */
	public static final int RETURN_TYPE = 2;
	/** type=12 --签到 */
	public static final int SIGN_TYPE = 12;
	/** type=3 --主动拜访 复访 */
	public static final int VISIT_TYPE = 3;

	/**
	 * 界面缓存队列中的Tag值
	 */
	public static String tagOfCache(boolean isOut, int type) {
		// Each (isOut, type) pair gets its own tag; for example tagOfCache(true, 3) yields
		// "ClientsRemindListFragment-true-3", so newInstance finds the cached instance for exactly
		// that list.
		return TAG + "-" + isOut + "-" + type;
	}

	public static ClientsRemindListFragment newInstance(FragmentManager fm, boolean isOut, int type) {
		// An instance already registered under the tag is returned as is; only a newly built one
		// receives arguments, and the tag guarantees the cached one was built with the same isOut
		// and type.
		ClientsRemindListFragment fragment = (ClientsRemindListFragment) fm.findFragmentByTag(tagOfCache(isOut, type));
		if (null == fragment) {
			fragment = new ClientsRemindListFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(PARAM_ISOUT, isOut);
			bundle.putInt(PARAM_TYPE, type);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	/**
	 * Reminder type sent to the server and compared with SIGN_TYPE to decide menu and
	 * detail-screen behaviour.
	 */
	private int currType;
	private boolean isOut;
	private static int PAGE_SIZE = 10;
	/**
	 * One-based number of the page last requested; reset to 1 on refresh and moved by load-more.
	 */
	private int currentPage = 1;
	private View outWrapper;
	private TextView tvOutNum;
	private SwipeMenuListView mListView;
	private TextView noDataWrapper;
	private PullToRefreshLayout refreshLayout;
	private RemindListAdapter mAdapter2;
	/**
	 * Guards against overlapping loads; set and cleared on the UI thread in onPreExecute and
	 * onPostExecute.
	 */
	private boolean isTaskRunning;
	private IsFollowedDialog isFollowedDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment came from newInstance, so creating it any
		// other way throws here.
		currType = getArguments().getInt(PARAM_TYPE);
		isOut = getArguments().getBoolean(PARAM_ISOUT);
		// Registered for the whole fragment lifetime, not just the view, which is why
		// onEventMainThread checks refreshLayout for null.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.clients_remind_fragment2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		outWrapper = view.findViewById(R.id.remind_list_outdata_wrapper);
		tvOutNum = (TextView) view.findViewById(R.id.remind_list_outdata_num);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshable_view);
		mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);
		noDataWrapper = (TextView) view.findViewById(R.id.follow_nodata_notice);
		noDataWrapper.setText(!isOut ? "暂无新的跟进提醒哦" : "暂无新的逾期跟进提醒哦");
		isFollowedDialog = new IsFollowedDialog(getActivity());

		// The overdue summary bar only appears on the normal list, where clicking it opens the
		// overdue list.
		outWrapper.setVisibility(isOut ? View.GONE : View.VISIBLE);
		outWrapper.setOnClickListener(isOut ? null : this);
		refreshLayout.setOnRefreshListener(this);
		// Sign-in reminders get no swipe menu, so they cannot be marked complete from this list.
		if (currType != SIGN_TYPE) {
			mListView.setMenuCreator(this);
			mListView.setOnMenuItemClickListener(this);
		}
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter2 = new RemindListAdapter(isOut));
		isFollowedDialog.setOnFollowedListener(this);
		refreshLayout.autoRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onClick and onItemClick disarm canClick when they launch another screen; re-arming on
		// resume stops repeated taps from launching it twice.
		canClick = true;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private boolean canClick;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind_list_outdata_wrapper:
			if (canClick) {
				canClick = false;
				ClientRemindListActivity.startAction(getActivity(), true, currType);
			}
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadData(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadData(false);
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem btnTag = new SwipeMenuItem(getActivity());
		btnTag.setWidth(AndroidUtil.dp2px(getActivity(), 100));
		btnTag.setIcon(R.drawable.btn_tag);
		btnTag.setTitle("标记完成");
		btnTag.setTitleColor(Color.parseColor("#459AD2"));
		menu.addMenuItem(btnTag);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		RemindListItemBean remindBean = ((RemindListAdapter.RemindItemBean) mAdapter2.getItem(position)).remindListItemBean;
		// The customer id must parse as an integer or this throws; the row position travels
		// through the dialog so onFollow can remove the same row later.
		isFollowedDialog.setName(remindBean.getName()).bindData(Integer.parseInt(remindBean.getCustomerId()), position).show();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (canClick) {
			canClick = false;
			// A tap while a swipe menu is open only closes the menu and re-arms canClick, because
			// nothing was launched.
			if (((SwipeMenuListView) parent).isTouchViewShow()) {
				((SwipeMenuListView) parent).smoothCloseMenu();
				canClick = true;
			} else {
				RemindListItemBean remindBean = ((RemindListAdapter.RemindItemBean) mAdapter2.getItem(position)).remindListItemBean;
				// Passing this fragment lets the detail screen report back to onActivityResult;
				// the last argument is 2 for sign-in reminders and 1 otherwise.
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this, getActivity(), "" + remindBean.getCustomerId(),
						remindBean.getName(), SIGN_TYPE == currType ? 2 : 1);

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 returning RESULT_OK reloads the list from page 1.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			loadData(true);
		}
	}

	@Override
	public void onFollow(int customerId, int position) {
		// The dialog returns the id as an int; it is turned back into a string because the API
		// takes strings.
		markToComplete("" + customerId, position);
	}

	/**
	 * A non-static inner class, so an instance is needed to build it, as markToComplete does.
	 */
	public class UpdateRemindListEvent {
		public int type;
		public boolean isOut;

		public UpdateRemindListEvent(int type, boolean isOut) {
			this.type = type;
			this.isOut = isOut;
		}
	}

	/**
	 * Called by EventBus on the main thread; only the fragment whose isOut and type match
	 * refreshes, and not before its view exists.
	 */
	public void onEventMainThread(UpdateRemindListEvent event) {
		if (event.isOut == isOut && event.type == currType) {
			if (refreshLayout != null) {
				refreshLayout.autoRefresh();
			}
		}
	}

	private boolean isSearchState;

	/**
	 * Entering search empties the list and hides the overdue bar; rows reappear only after
	 * startSearch loads results.
	 */
	public void changeToSearchState() {
		isSearchState = true;
		refreshLayout.setVisibility(View.VISIBLE);
		noDataWrapper.setVisibility(View.GONE);
		noDataWrapper.setText("没有搜索到相关结果");
		outWrapper.setVisibility(View.GONE);
		mAdapter2.notifyDateInvaliate();
	}

	private String searchCondition;

	public void startSearch(String searchContent) {
		// A null query becomes an empty string, so a search request still sends a non-null
		// condition.
		searchCondition = searchContent == null ? "" : searchContent;
		refreshLayout.autoRefresh();
	}

	public void changeToNormalState() {
		isSearchState = false;
		searchCondition = null;
		refreshLayout.setVisibility(View.GONE);
		noDataWrapper.setVisibility(View.GONE);
		outWrapper.setVisibility(isOut ? View.GONE : View.VISIBLE);
		noDataWrapper.setText(!isOut ? "暂无新的跟进提醒哦" : "暂无新的逾期跟进提醒哦");
		mAdapter2.notifyDataUpdated(null, true);
		refreshLayout.autoRefresh();
	}

	/**
	 * Runs on the UI thread from onPostExecute; it returns if detached and otherwise always ends
	 * the refresh animation before handling the code.
	 */
	public void handleResult(Message msg) {
		if (getActivity() == null) {
			return;
		}
		if (refreshLayout != null) {
			refreshLayout.refreshFinish(0);
		}
		switch (msg.what) {
		// Codes are set in loadData: 4097 success, 4098 network error, 4099 other error with its
		// message.
		case 4098:
			/* 网络错误 */
			ToastTools.show(getActivity(), R.string.common_toast_connect_error_other);
			break;
		case 4099:
			/* 其他错误 */
			ToastTools.show(getActivity(), String.valueOf(msg.obj));
			break;
		case 4097:
			// A null result occurs when the activity was gone during the background step; nothing
			// is shown then.
			if (null != msg.obj) {
				RemindListDto remindListDto = (RemindListDto) msg.obj;
				if (null != remindListDto && null != remindListDto.info && null != remindListDto.info.result && null != remindListDto.info.pageInfo) {
					// Only an empty first page shows the no-data notice; an empty later page goes
					// to the else branch and leaves the list visible.
					if (remindListDto.info.pageInfo.getNowPage() == 1 && remindListDto.info.result.isEmpty()) {
						if (null != noDataWrapper) {
							noDataWrapper.setVisibility(View.VISIBLE);
						}
						if (null != refreshLayout) {
							refreshLayout.setVisibility(View.GONE);
						}
					} else {
						if (null != noDataWrapper) {
							noDataWrapper.setVisibility(View.GONE);
						}
						if (null != refreshLayout) {
							refreshLayout.setVisibility(View.VISIBLE);
						}

						if (remindListDto.info.pageInfo.getLastPageNumber() == remindListDto.info.pageInfo.getNowPage()) {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.my_notice_load_data_complete),
									Toast.LENGTH_SHORT).show();
						}
						// Page 1 replaces the list and later pages append; the choice uses the
						// local currentPage, not the server's nowPage.
						mAdapter2.notifyDataUpdated(remindListDto.info.result, currentPage==1?true:false);
						// If the server reports a page past the last (say nowPage 4, last 3),
						// currentPage steps back to 3, so the next load-more asks for page 4
						// again.
						if (remindListDto.info.pageInfo.getNowPage() > remindListDto.info.pageInfo.getLastPageNumber()) {
							currentPage--;
						}
					}
					// The overdue count updates the bar whether or not the page was empty.
					int number = remindListDto.info.getOverCount();
					tvOutNum.setText("逾期：" + number + "位");
					// The bar stays hidden during search and on overdue lists.
					outWrapper.setVisibility(isSearchState ? View.GONE : (isOut ? View.GONE : View.VISIBLE));
				}
			}
			break;
		default:
		}
	}

	private void loadData(final boolean isRefresh) {
		// A request is dropped when one is already running or the fragment is detached, and
		// currentPage is then left unchanged.
		if (!isTaskRunning && getActivity() != null) {
			if (isRefresh) {
				currentPage = 1;
			} else {
				// The page counter moves before the request is sent. A failed load-more steps it
				// back, so the next load-more asks for the same page again.
				currentPage++;
			}

			new AsyncTask<String, Integer, Message>() {
				@Override
				protected void onPreExecute() {
					isTaskRunning = true;
				}

				@Override
				protected Message doInBackground(String... params) {
					// Message is only a container here; it is returned to onPostExecute, not sent
					// through a Handler.
					Message msg = Message.obtain();
					if (getActivity() == null) {
						msg.obj = null;
						msg.what = 4097;
					} else {
						try {
							RemindListDto remindListDto = ((XmsAppication) getActivity().getApplicationContext()).getApiManager().getRemindList(
									params[0], params[1], PAGE_SIZE + "", Boolean.valueOf(params[2]), isSearchState ? searchCondition : null);
							msg.obj = remindListDto;
							msg.what = 4097;
						} catch (MessagingException e) {
							e.printStackTrace();
							// Exception type 1 maps to the network-error code; any other type
							// carries the exception message.
							if (e.getExceptionType() == 1) {
								msg.what = 4098;
								msg.obj = "网络错误";
							} else {
								msg.what = 4099;
								msg.obj = e.getMessage();
							}
						}
					}
					return msg;
				}

				@Override
				protected void onPostExecute(final Message msg) {
					isTaskRunning = false;
					// A failed refresh needs no undo because the page was already reset to 1.
					if (!isRefresh && msg.what != 4097) {
						currentPage--;
					}
					handleResult(msg);
				}
			}.execute("" + currType, "" + currentPage, isOut + "");
		}
	}

	private void markToComplete(final String customerId, final int position) {
		new AsyncTask<String, Void, Result>() {
			// errorMess is set only by an exception; a null result without one, or a non-zero
			// result code, shows no message.
			String errorMess = null;

			@Override
			protected Result doInBackground(String... params) {
				Result result;
				if (getActivity() == null) {
					result = null;
				} else {
					try {
						result = ((XmsAppication) getActivity().getApplicationContext()).getApiManager().modifyNoticeTime(
								params[0], params[1], params[2], params[3]);
					} catch (MessagingException e) {
						errorMess = e.getMessage();
						e.printStackTrace();
						result = null;
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				if (getActivity() == null) {
					return;
				}
				// Result code "0" means success; the local notify rows for this customer and type
				// are deleted and SetNotifyReceiver is told "set_delete".
				if (result != null && "0".equals(result.getResultCode())) {
					Toast.makeText(getActivity(), "标记成功", Toast.LENGTH_SHORT).show();
					// 同步删除本地保存的提醒
					getActivity().getContentResolver().delete(DBContent.Notify.CONTENT_URI, "notify_customer_id=? and notify_type=?",
							new String[] { customerId, currType + "" });
					SetNotifyReceiver.send(getActivity(), "set_delete", customerId, currType + "");
					// The row is removed in place, without a reload.
					mAdapter2.notifyDataRemoved(position);
					// Completing an overdue reminder posts an event for the normal list of the
					// same type, whose onEventMainThread refreshes it.
					if (isOut) {
						EventBus.getDefault().post(new UpdateRemindListEvent(currType, false));
					}
				} else if (errorMess != null) {
					Toast.makeText(getActivity(), errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("1", customerId, currType + "", new Data().toString());
	}

	/**
	 * Wraps each server item with a flag marking the first row of its day, which getView uses to
	 * show a date header.
	 */
	static class RemindListAdapter extends BaseAdapter {
		private List<RemindItemBean> datas;
		private boolean isOut;

		public RemindListAdapter(boolean type) {
			datas = new ArrayList<RemindItemBean>();
			isOut = type;
		}

		public void notifyDataRemoved(int position) {
			// An out-of-range position is ignored. If the removed row carried the day header, the
			// row that moves into its place inherits it; for example, removing A from [A(first),
			// B] leaves B as first.
			if (null != datas && !datas.isEmpty() && datas.size() > position) {
				RemindItemBean removed = datas.remove(position);
				if (removed.isDaysFirst && position < datas.size()) {
					datas.get(position).isDaysFirst = true;
				}
				notifyDataSetChanged();
			}
		}

		public void notifyDataUpdated(List<RemindListItemBean> newDatas, boolean coverData) {
			if (null != newDatas && !newDatas.isEmpty()) {
				// Sorting uses RemindListItemBean's own ordering and changes the caller's list;
				// overdue lists get the reverse order. Each page is sorted alone, so appended
				// pages are not merged with earlier ones.
				Collections.sort(newDatas);
				if (isOut) {
					Collections.reverse(newDatas);
				}
				if (coverData) {
					this.datas.clear();
				}
				for (int i = 0; i < newDatas.size(); i++) {
					boolean isFirst = false;
					if (this.datas.isEmpty()) {
						isFirst = true;
					} else {
						// Compared with the last row already held, including rows from earlier
						// pages, so a page that continues the same day gets no second header; for
						// example, a last row on day X at 18:00 followed by a new row on day X at
						// 09:00 adds no header. Non-numeric times throw here.
						String day1 = Long.valueOf(this.datas.get(this.datas.size() - 1).remindListItemBean.getMaintainTime()) + "";
						String day2 = Long.valueOf(newDatas.get(i).getMaintainTime()) + "";
						if (!TimeUtils.isInSameDay(day1, day2)) {
							isFirst = true;
						}
					}
					this.datas.add(new RemindItemBean(isFirst, newDatas.get(i)));
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Clears every row; used when entering search state.
		 */
		public void notifyDateInvaliate() {
			this.datas.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clients_remind, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
				// The call listener is attached once per created view and reads the position from
				// ivCall's tag, which is rewritten on every bind, so a recycled view calls the
				// customer it currently shows.
				holder.ivCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						RemindListItemBean remindBean = ((RemindListAdapter.RemindItemBean) getItem(position)).remindListItemBean;
						// The mobile number and customer id are posted on the default EventBus as
						// a CallEvent.
						EventBus.getDefault().post(new ClientRemindListActivity.CallEvent(remindBean.getMobile(), remindBean.getCustomerId() + ""));
					}
				});
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.ivCall.setTag(position);
			holder.setData((RemindItemBean) getItem(position));
			return convertView;
		}

		class RemindItemBean {
			boolean isDaysFirst;
			RemindListItemBean remindListItemBean;

			public RemindItemBean(boolean isDaysFirst, RemindListItemBean remindListItemBean) {
				this.isDaysFirst = isDaysFirst;
				this.remindListItemBean = remindListItemBean;
			}
		}

		class Holder {
			TextView tvNum;
			TextView tvTime;
			TextView tvName;
			TextView tvPhone;
			TextView tvLabel;
			TextView tvDesc;
			ImageView ivCall;

			public Holder(View v) {
				tvNum = (TextView) v.findViewById(R.id.item_clients_remind_num);
				tvTime = (TextView) v.findViewById(R.id.item_clients_remind_time);
				tvName = (TextView) v.findViewById(R.id.item_clients_remind_name);
				tvPhone = (TextView) v.findViewById(R.id.item_clients_remind_phone);
				tvLabel = (TextView) v.findViewById(R.id.item_clients_remind_label);
				tvDesc = (TextView) v.findViewById(R.id.item_clients_remind_desc);
				ivCall = (ImageView) v.findViewById(R.id.item_clients_remind_call);
			}

			public void setData(RemindItemBean remindItemBean) {
				RemindListItemBean remindBean = remindItemBean.remindListItemBean;
				// 更新最新的时间
				long millis = Long.valueOf(remindBean.getMaintainTime());
				tvTime.setText(TimeUtils.getTime(millis, new SimpleDateFormat("HH:mm", Locale.CHINA)));
				// 更新客户姓名
				String name = remindBean.getRemark_name();
				if (StringUtil.isEmpty(name)) {
					name = remindBean.getName();
				}
				tvName.setText(name);
				// 客户联系方式
				tvPhone.setText("" + remindBean.getMobile());
				// 设置标签,备注等
				if (StringUtil.isEmpty(remindBean.getTag())) {
					tvLabel.setVisibility(View.GONE);
				} else {
					tvLabel.setVisibility(View.VISIBLE);
					// Comma-separated tags are shown with "┊" between them.
					tvLabel.setText(remindBean.getTag().replaceAll(",", "┊"));
				}

				if (StringUtil.isEmpty(remindBean.getRemark_info())) {
					tvDesc.setVisibility(View.GONE);
				} else {
					tvDesc.setVisibility(View.VISIBLE);
					tvDesc.setText(remindBean.getRemark_info());
				}

				// Only a day's first row shows a label: yesterday, today or tomorrow in words,
				// otherwise MM-dd in the current year or yyyy-MM-dd. It is red on overdue lists
				// and grey otherwise.
				if (remindItemBean.isDaysFirst) {
					String num;
					if (TimeUtils.isYesterday("" + millis)) {
						num = "昨日";
					} else if (TimeUtils.isToday("" + millis)) {
						num = "今日";
					} else if (TimeUtils.isTomorrow("" + millis)) {
						num = "明日";
					} else if (TimeUtils.isCurrYear("" + millis)) {
						num = TimeUtils.getTime(millis, new SimpleDateFormat("MM-dd", Locale.CHINA));
					} else {
						num = TimeUtils.getTime(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
					}
					tvNum.setText(num);
					tvNum.setTextColor(isOut ? Color.RED : Color.parseColor("#AEABA5"));
					tvNum.setVisibility(View.VISIBLE);
				} else {
					tvNum.setVisibility(View.GONE);
				}
			}
		}
	}
}
