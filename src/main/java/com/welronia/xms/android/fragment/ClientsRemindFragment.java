/*
 * Shows a paged list of customer reminders for one of three types, chosen by a radio tab (return
 * visit, visit or sign). The first fetch goes through BaseFragment: load fetches into mDto, and
 * createLoadedView builds the list, swipe menus and click handlers from it. Every later fetch goes
 * through refresh: a tab change, a pull-down, a load-more or an EventBus event. refresh fetches on
 * a background thread and posts the result to mHandler, which updates the list on the main thread.
 * mTypeId, mCurrPage and mFreshState are shared by these paths; mFreshState is 1 for load-more and
 * 2 for a full reload.
 */
package com.welronia.xms.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.NewClientsAdapter;
import com.welronia.xms.android.dto.RemindListPageBean;
import com.welronia.xms.android.dto.RemindListItemBean;
import com.welronia.xms.android.dto.RemindListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerRemarkActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClientsRemindFragment extends BaseFragment {

	/**
	 * Type ids are passed unchanged to getRemindList as its first argument; each radio tab selects
	 * one.
	 */
	public static final String VISIT_TYPE = "3";
	public static final String SIGN_TYPE = "12";
	/**
	 * 回访提醒
	 */
	public static final String RETURN_TYPE = "2";
	private TextView tvTotalClient;
	/**
	 * Rows per page. refresh multiplies this by the number of pages shown to size a single
	 * request.
	 */
	public static final int DEFAULT_PAGE_SIZE = 15;

	private static final String TAG = ClientsRemindFragment.class.getSimpleName();
	private LinearLayout ll_root;
	private SwipeMenuListView mListView;
	private PullToRefreshLayout refreshableView;
	private NewClientsAdapter mAdapter;
	private LinearLayout emptyLayout;
	private PageInfo mPageInfo;
	private List<RemindListItemBean> mList;
	private RemindListDto mDto;
	private int mFreshState;
	private RadioGroup rg_container;
	/**
	 * Ids of the customers now listed, rebuilt whenever mList is replaced, so the event handlers
	 * can ignore updates about customers not shown.
	 */
	private List<String> customerIdList = new ArrayList<String>();

	/**
	 * Like the other constructors, starts on the return-visit tab.
	 */
	public ClientsRemindFragment() {
		mTypeId = RETURN_TYPE;
		mAdapter = new NewClientsAdapter(3, 0);
	}

	public ClientsRemindFragment(BasicLoadedAct activity) {
		super(activity);
		mTypeId = RETURN_TYPE;
		mAdapter = new NewClientsAdapter(3, 0);
	}

	public ClientsRemindFragment(BasicLoadedAct activity, int resBackground) {
		super(activity, resBackground);
		mTypeId = RETURN_TYPE;
		mAdapter = new NewClientsAdapter(3, 0);
	}

	private String mTypeId;
	/**
	 * Number of pages shown so far. A tab change keeps this value, so the new tab is fetched with
	 * as many rows as were already visible.
	 */
	private int mCurrPage = PAGE_ONE;
	private static final int PAGE_ONE = 1;

	@Override
	protected LoadingPage.LoadResult load(int ploadState) {
		LoadingPage.LoadResult result = LoadingPage.LoadResult.ERROR;
		try {
			mDto = mActivity.mAppContext.getApiManager().getRemindList(
					mTypeId, mCurrPage + "", DEFAULT_PAGE_SIZE + "");
			if (mDto == null) {
				result = LoadingPage.LoadResult.ERROR;
			} else {
				result = LoadingPage.LoadResult.SUCCEED;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			result = LoadingPage.LoadResult.ERROR;
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mActivity is still null here when the system recreated the fragment; super sets it below.
		View view = View.inflate(getActivity(), R.layout.remind_tab_rg, null);
		LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
		tvTotalClient = (TextView) view.findViewById(R.id.manageclient_remind_total_txt);
		// 提醒列表顶部的选项卡
		rg_container = (RadioGroup) view.findViewById(R.id.rg_container);
		rg_container
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						LogUtil.e("onCheckedChanged", "onCheckedChanged>>>>>>>>>>>>>>>>>>>>>");
						switch (checkedId) {
						case R.id.radio0:
							mTypeId = RETURN_TYPE;
							if (mAdapter != null) {
								mAdapter.setSecondaryType(0);
							}
							break;
						case R.id.radio1:
							mTypeId = VISIT_TYPE;
							if (mAdapter != null) {
								mAdapter.setSecondaryType(1);
							}
							break;
						case R.id.radio2:
							mTypeId = SIGN_TYPE;
							if (mAdapter != null) {
								mAdapter.setSecondaryType(2);
							}
							break;
						}
						// The dialog is dismissed by mHandler one second after any result or error
						// message arrives.
						mActivity.showDialog();
						mFreshState = 2;
						refresh(mTypeId, mCurrPage + "");
					}
				});

		// The BaseFragment view is inserted at child index 2 of ll_root, so the inflated layout
		// must already hold at least two children there.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		ll_root.addView(v, 2);

		return view;
	}

	@Override
	protected View createLoadedView() {

		// mDto is non-null here whenever load returned SUCCEED; its info is read without a check.
		RemindListPageBean remindListPageBean = mDto.info;
		mPageInfo = remindListPageBean.pageInfo;
		mList = remindListPageBean.result;
		customerIdList.clear();
		if (mList != null) {
			for (RemindListItemBean cbean : mList) {
				customerIdList.add(cbean.customerId);
			}
		}
		// This adapter instance is shared with mHandler, which later swaps in new lists.
		mAdapter.setList(mList);
		notifyTotalClientChanged();

		View view = View.inflate(mActivity, R.layout.clients_remind_fragment, null);

		emptyLayout = (LinearLayout) view.findViewById(R.id.follow_nodata_notice);
		mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);
		refreshableView = (PullToRefreshLayout) view.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down goes back to one page and sets state 2, so mHandler always replaces
				// the list.
				mCurrPage = PAGE_ONE;
				mFreshState = 2;
				refresh(mTypeId, mCurrPage + "");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more bumps the page count; refresh then re-requests every row up to that
				// page. For example, after two load-mores mCurrPage is 3 and the request asks for
				// 45 rows.
				mCurrPage++;
				mFreshState = 1;
				refresh(mTypeId, mCurrPage + "");
			}
		});

		if (mList != null && mList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			refreshableView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshableView.setVisibility(View.GONE);
		}

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu, menu.getViewType());
			}

			// The view type encodes two things. Types 0 and 2 get "edit remark" and types 1 and 3
			// get "add remark". Types 0 and 1 get the unfollow item and types 2 and 3 get the
			// follow item. Any other type gets untitled items.
			void createMenu(SwipeMenu menu, int viewtype) {
				// create remark item
				SwipeMenuItem openItem = new SwipeMenuItem(mActivity);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.parseColor("#28b4a9")));
				// set item width
				openItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				// set item icon
				openItem.setIcon(R.drawable.writer_button);
				if (viewtype == 0 || viewtype == 2) {
					openItem.setTitle("编辑备注");
				} else if (viewtype == 1 || viewtype == 3) {
					openItem.setTitle("添加备注");
				}

				menu.addMenuItem(openItem);

				// create follow item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
				// set item width
				deleteItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 153, 0)));

				if (viewtype == 0 || viewtype == 1) {
					deleteItem.setIcon(R.drawable.follow_pre);
					deleteItem.setTitle("取消关注");
				} else if (viewtype == 2 || viewtype == 3) {
					deleteItem.setIcon(R.drawable.follow);
					deleteItem.setTitle("重要关注");
				}
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index matches the order items were added in createMenu: 0 is the remark item and
				// 1 is the follow item.
				RemindListItemBean item = (RemindListItemBean) mAdapter.getItem(position);
				switch (index) {
				case 1:
					// isVip is a string. "true" sends an unfollow and "false" sends a follow,
					// while any other value sends nothing. The outcome returns as a
					// FollowCustomerEvent handled below.
					if (item.isVip.equalsIgnoreCase("true")) {
						new FollowCustomerTask(mActivity).execute(
								new String[] { item.customerId, "false" });
					} else if (item.isVip.equalsIgnoreCase("false")) {
						new FollowCustomerTask(mActivity).execute(
								new String[] { item.customerId, "true" });
					}

					break;
				case 0:
					// The remark screen receives the customer id, name, phone and existing remark
					// as extras. A successful edit comes back as an UpdateRemarkEvent.
					Intent intent = new Intent(mActivity, CustomerRemarkActivity.class);
					intent.putExtra("customerId", item.customerId);
					intent.putExtra("name", item.customerRemarkName);
					intent.putExtra("phone", item.customerMobile);
					intent.putExtra("remark", item.remarkInfo);
					startActivity(intent);
					break;
				}
				return false;
			}
		});

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				RemindListItemBean item = (RemindListItemBean) mAdapter.getItem(position);
				// Sign reminders open the customer detail screen with mode 3; the other two types
				// use mode 2.
				if (mTypeId.equals(SIGN_TYPE)) {
					CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(mActivity,
							item.customerId, item.customerRemarkName, 3);
				} else {
					CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(mActivity,
							item.customerId, item.customerRemarkName, 2);
				}

			}
		});

		return view;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. That is
	 * what lets the worker thread in refresh hand results back for UI work.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				// The dismissal is posted for every message, including errors, one second later.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.dismissDialog();
					}
				}, 1000);
			}

			switch (msg.what) {
			case 4097: // data loaded
				if (msg.obj != null) {
					RemindListDto dto = (RemindListDto) msg.obj;
					RemindListPageBean remindListPageBean = dto.info;
					mPageInfo = remindListPageBean.pageInfo;

					// The new result replaces the list when: the result or the current list is
					// null, the result is larger, or the fetch was not a load-more. Because &&
					// binds tighter than ||, mFreshState != 1 alone is enough. For example, a
					// load-more that returns 30 rows while 30 are shown keeps the list and shows
					// the "load complete" toast.
					if (remindListPageBean.result == null
							|| mList == null
							|| (remindListPageBean.result != null && mList != null
									&& remindListPageBean.result.size() > mList.size() || mFreshState != 1)) {
						mList = remindListPageBean.result;
						customerIdList.clear();
						if (mList != null) {
							for (RemindListItemBean cbean : mList) {
								customerIdList.add(cbean.customerId);
							}
						}
						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();

						LogUtil.e(TAG, "mPageInfo: " + mPageInfo);
						LogUtil.e(TAG, "mList: " + mList);

						notifyTotalClientChanged();
					} else {
						Toast.makeText(mActivity,
								mActivity.getResources().getString(R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					}
					// The pull gesture is finished with code 0 after data and with 1 after the
					// error cases below.
					if (refreshableView != null) {
						refreshableView.refreshFinish(0);
					}

				}
				// This is also reached when msg.obj is null, which shows the empty notice.
				if (msg.obj == null || mList == null || mList.size() <= 0) {
					if (emptyLayout != null) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					if (refreshableView != null) {
						refreshableView.setVisibility(View.GONE);
					}
				} else {
					if (emptyLayout != null) {
						emptyLayout.setVisibility(View.GONE);
					}
					if (refreshableView != null) {
						refreshableView.setVisibility(View.VISIBLE);
					}
				}
				break;
			// 4098 is sent for a MessagingException of type 1 and shows a generic connection
			// toast. 4099 carries the exception's message as its text.
			case 4098: // network error
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(getActivity(), R.string.common_toast_connect_error_other);

				break;
			case 4099: // server error message
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(getActivity(), String.valueOf(msg.obj));
				break;
			default:
				if (refreshableView != null) {
					refreshableView.refreshFinish(0);
				}
				break;
			}
		}
	};

	/**
	 * The request always asks for page "1" with size currentPage × 15, so each refresh reloads
	 * every shown row in one call instead of appending. The worker thread touches the UI only
	 * through mHandler.
	 */
	private void refresh(final String typeId, final String currentPage) {
		new Thread() {

			@Override
			public void run() {
				try {
					RemindListDto remindListDto = mActivity.mAppContext
							.getApiManager().getRemindList(typeId, "1",
									(Integer.parseInt(currentPage) * DEFAULT_PAGE_SIZE) + "");
					Message msg = Message.obtain();
					msg.obj = remindListDto;
					msg.what = 4097;
					mHandler.sendMessage(msg);
					LogUtil.e(TAG, "DATA_SUCCESS!!!!");

				} catch (final MessagingException e1) {
					e1.printStackTrace();
					if (e1.getExceptionType() == 1) {
						mHandler.sendEmptyMessage(4098);
					} else {
						Message errorMessage = new Message();
						errorMessage.what = 4099;
						errorMessage.obj = e1.getMessage();
						mHandler.sendMessage(errorMessage);
					}
				}

			}
		}.start();
	}

	// 客户信息更新，刷新列表
	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
		// Only events flagged as real updates trigger a reload of the current type and page count.
		if (updateEvent.isUpdateCustomerInfo()) {
			mFreshState = 2;
			refresh(mTypeId, mCurrPage + "");
		}
	};

	// 重点关注成功，刷新列表
	public void onEventMainThread(FollowCustomerEvent event) {
		if ((event != null && event.isFollowSuccess())) {
			// A follow change for a customer not in this list is ignored. A null or failed event
			// shows a failure toast whichever customer it was about.
			if (customerIdList.contains(event.getCustomerId())) {
				mFreshState = 2;
				refresh(mTypeId, mCurrPage + "");
			}
		} else {
			ToastTools.show(mActivity, "更新重点关注失败");
		}
	}

	// 备注成功，刷新列表
	public void onEventMainThread(UpdateRemarkEvent event) {
		if (event != null) {
			// Only successful remark edits for a listed customer cause a reload.
			if (event.isSuccess() && customerIdList.contains(event.getCustomerId())) {
				mFreshState = 2;
				refresh(mTypeId, mCurrPage + "");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration in onCreate is paired with unregistration in onDestroy. The
		// onEventMainThread handlers are delivered on the main thread and stop after the fragment
		// is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
	}

	private void notifyTotalClientChanged() {
		// tvTotalClient is bound in onCreateView, so this must not run before that. The total
		// comes from the latest page info, and the label is hidden when that info is missing or
		// reports zero.
		if (null != mPageInfo && mPageInfo.getTotal() > 0) {
			// 客户合计文案
			tvTotalClient.setVisibility(View.VISIBLE);
			tvTotalClient.setText("客户合计: " + mPageInfo.getTotal());
		} else {
			tvTotalClient.setVisibility(View.GONE);
		}
	}
}
