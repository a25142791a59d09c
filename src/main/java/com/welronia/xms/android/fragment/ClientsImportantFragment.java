/*
 * Shows a pull-to-refresh, swipeable list of important clients with a total count, and an
 * empty-state layout when there are none. load fetches the first ten rows and registers this
 * fragment on the default EventBus, and createLoadedView then builds the views from that result.
 * Each later refresh runs on a worker thread and posts its outcome to mHandler, which updates the
 * list and its state on the main thread. Follow, remark and customer-info events re-run the
 * refresh, so swiping an item to follow it or edit its remark ends with the list being reloaded.
 */
package com.welronia.xms.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.ImportantClientsAdapter;
import com.welronia.xms.android.dto.ClientsListInfoBean;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.RecordEvent;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.listener.NoDuplicateItemClickListener;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.CallAndRecord;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerImportantSearchActivity;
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

public class ClientsImportantFragment extends BaseFragment {
	public static final String TAG = "ClientsImportantFragment";

	private ImportantClientsAdapter mAdapter;
	private ClientsListDto mDto;
	/**
	 * Holds the rows from the most recent successful response; it is replaced as a whole and never
	 * appended to.
	 */
	private List<ClientsListCustomerBean> mList;
	private PageInfo mPageInfo;
	private LinearLayout emptyLayout;

	private TitleBar mTitleBar;
	private TextView tvTotalClient;

	private PullToRefreshLayout refreshableView;
	private SwipeMenuListView mListView;

	private static final int PAGE_ONE = 1;
	public static final int DEFAULT_PAGE_SIZE = 10;

	private int mCurrPage = PAGE_ONE;
	/**
	 * Set to 1 for load-more and to 2 for pull-down or event-driven refreshes; it stays 0 until
	 * the first refresh, and mHandler reads it to decide whether the rows are replaced.
	 */
	private int mFreshState;
	private boolean isRegisterEventBus = false;
	private CallAndRecord callAndRecord;

	/**
	 * Mirrors the customerId of each row in mList, so UpdateRemarkEvent can tell whether an edited
	 * remark belongs to a visible customer.
	 */
	private List<String> customerIdList = new ArrayList<String>();
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				// Every message, including failures, schedules the activity's dialog to close one
				// second later.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.dismissDialog();
					}
				}, 1000);
			}
			switch (msg.what) {
			// Posted by refresh when a response arrives; msg.obj may be null if the API returned
			// no dto.
			case 4097:
				if (msg.obj != null) {
					ClientsListDto dto = (ClientsListDto) msg.obj;
					ClientsListInfoBean listInfo = dto.info;
					mPageInfo = listInfo.pageInfo;
					// 有更多数据或不是加载更多时更新列表,否则提示已加载完
					if (listInfo.result == null
							|| mList == null
							|| listInfo.result.size() > mList.size()
							|| mFreshState != 1) {
						// The rows are replaced wholesale because refresh re-requests everything
						// from the start rather than a single page.
						mList = listInfo.result;
						customerIdList.clear();
						if (mList != null) {
							for (ClientsListCustomerBean cbean : mList) {
								customerIdList.add(cbean.customerId);
							}
						}
						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();

						notifyTotalClientChanged();
					} else {
						Toast.makeText(
								mActivity,
								mActivity
										.getResources()
										.getString(
												R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					}

					// 停止刷新
					if (refreshableView != null) {
						// Argument 0 marks a finished refresh here, while the error branches pass
						// 1.
						refreshableView.refreshFinish(0);
					}
				}
				// Also covers a null msg.obj, so an empty response switches to the empty layout.
				if (msg.obj == null || mList == null || mList.size() <= 0) {
					// 没有客户数据
					if (emptyLayout != null)
						emptyLayout.setVisibility(View.VISIBLE);
					if (refreshableView != null)
						refreshableView.setVisibility(View.GONE);

				} else {
					if (emptyLayout != null)
						emptyLayout.setVisibility(View.GONE);
					if (refreshableView != null)
						refreshableView.setVisibility(View.VISIBLE);
				}

				break;
			// Posted when the MessagingException type is 1, which the refresh catch block marks as
			// a server connection failure.
			case 4098:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools
						.show(getActivity(), R.string.common_toast_connect_error_other);
				break;
			// Posted for every other MessagingException; the toast shows the exception message.
			case 4099:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(getActivity(),
						String.valueOf(msg.obj));
				break;

			default:
				// 停止刷新
				if (refreshableView != null) {
					refreshableView.refreshFinish(0);
				}
				break;
			}
		};
	};

	public ClientsImportantFragment() {
		super();
	}

	/**
	 * Constructors taking an activity create the adapter at once; the no-arg constructor leaves it
	 * for createLoadedView to create.
	 */
	public ClientsImportantFragment(BasicLoadedAct act) {
		super(act);
		mAdapter = new ImportantClientsAdapter(act);
	}

	public ClientsImportantFragment(BasicLoadedAct act, int background) {
		super(act, background);
		mAdapter = new ImportantClientsAdapter(act);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置通话记录生效
		if (null != callAndRecord) {
			// callAndRecord exists only after createLoadedView has run, so resumes that come
			// earlier skip this call.
			callAndRecord.record();
		}

	}

	// 接收到启动呼叫按钮状态的事件后所做的响应
	public void onEventMainThread(RecordEvent recordEvent) {
		// Relies on createLoadedView having already created callAndRecord.
		callAndRecord.GetBasicData(recordEvent.getCustomeId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			mActivity.finish();
			break;
		case R.id.title_img_right:
			CustomerImportantSearchActivity
					.actionToCustomerSearchAct(mActivity);
			break;

		default:

			break;
		}
	}

	@Override
	protected LoadingPage.LoadResult load(int loadState) {
		LoadingPage.LoadResult result = null;
		try {

			// 注册事件
			if (!isRegisterEventBus) {
				EventBus.getDefault().register(this);
				isRegisterEventBus = true;
			}

			// Requests page 1 with 10 rows; a null dto counts as ERROR, as does a
			// MessagingException.
			mDto = mActivity
					.getAppContext()
					.getApiManager()
					.getNewClientsList("-3", null, null, null, "1", "10");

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
	protected View createLoadedView() {
		ClientsListInfoBean listInfo = mDto.info;
		mPageInfo = listInfo.pageInfo;
		mList = listInfo.result;
		customerIdList.clear();
		if (mList != null) {
			for (ClientsListCustomerBean cbean : mList) {
				customerIdList.add(cbean.customerId);
			}
		}
		if (mAdapter == null) {
			mAdapter = new ImportantClientsAdapter(mActivity);
		}
		mAdapter.setList(mList);
		View view = View.inflate(mActivity,
				R.layout.clients_important_fragment, null);

		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.main_coverflow_tab_txt1);
		mTitleBar.setOnClickListener(this);

		// 通话记录生效
		callAndRecord = new CallAndRecord(mActivity,mTitleBar);
		// tvTotalClient must be assigned before notifyTotalClientChanged is called below, because
		// that method writes to it without a null check.
		tvTotalClient = ((TextView) view
				.findViewById(R.id.manageclient_important_total_txt));
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.important_nodata_notice);
		mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);
		refreshableView = (PullToRefreshLayout) view
				.findViewById(R.id.refreshable_view);

		notifyTotalClientChanged();

		refreshableView
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						mCurrPage = PAGE_ONE;
						mFreshState = 2;
						refresh(String.valueOf(mCurrPage));
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// The page counter only grows, and refresh turns it into a larger row
						// count: page 3 asks for 30 rows.
						mCurrPage++;
						mFreshState = 1;
						refresh(String.valueOf(mCurrPage));
					}
				});

		// 根据列表是否为空,设置空视图和刷新视图
		if (mList == null || mList.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshableView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			refreshableView.setVisibility(View.VISIBLE);
		}

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {// menu参数是整个条目的菜单
				// The view type carries two flags. Types 0 and 2 get "编辑备注" and 1 and 3 get "写备注";
				// types 0 and 1 count as followed, 2 and 3 as not followed.
				int viewtype = menu.getViewType();
				createMenu(menu, viewtype);
			}

			void createMenu(SwipeMenu menu, int viewtype) {
				// create "写备注" item
				SwipeMenuItem markItem = new SwipeMenuItem(mActivity);
				markItem.setBackground(new ColorDrawable(Color
						.parseColor("#00000000")));
				markItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				markItem.setTitleColor(Color.parseColor("#f97668"));
				markItem.setIcon(R.drawable.slide_write);
				if (viewtype == 0 || viewtype == 2) {
					markItem.setTitle("编辑备注");
				} else if (viewtype == 1 || viewtype == 3) {
					markItem.setTitle("写备注");
				}
				menu.addMenuItem(markItem);

				// create "加关注" item
				SwipeMenuItem followItem = new SwipeMenuItem(mActivity);
				followItem.setTitleColor(Color.parseColor("#ff9000"));
				followItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				followItem.setBackground(new ColorDrawable(Color
						.parseColor("#00000000")));
				if (viewtype == 0 || viewtype == 1) {// 关注
					followItem.setIcon(R.drawable.slide_focus_1);
					followItem.setTitle("取消关注");
				} else if (viewtype == 2 || viewtype == 3) {// 未关注
					followItem.setIcon(R.drawable.slide_focus);
					followItem.setTitle("加关注");
				}
				menu.addMenuItem(followItem);
			}
		};
		// Items are added remark first, then follow, which fixes the click indexes: 0 is remark
		// and 1 is follow.
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
						if (index == 1) {// 关注
							// Values of isVip other than "true" or "false" (ignoring case) do
							// nothing.
							if (item.isVip.equalsIgnoreCase("true")) {

								// 取消关注
								// isVip 表示是否关注
								FollowCustomerTask task = new FollowCustomerTask(
										mActivity);

								task.execute(item.customerId, "false");
								// Switches the swipe menu to the not-followed, with-remark type
								// right away; the list itself is reloaded once the
								// FollowCustomerEvent arrives.
								menu.setViewType(2);

							} else if (item.isVip.equalsIgnoreCase("false")) {
								// isVip 表示是否关注
								FollowCustomerTask task = new FollowCustomerTask(
										mActivity);

								task.execute(item.customerId,
										"true");

							}

						} else if (index == 0) {// 写备注 编辑备注
							// The extras carry the current remark name, phone and remark text, so
							// the remark screen opens pre-filled.
							Intent intent = new Intent(mActivity,
									CustomerRemarkActivity.class);
							intent.putExtra("customerId", item.customerId);
							intent.putExtra("name", item.customerRemarkName);
							intent.putExtra("phone", item.customerMobile);
							intent.putExtra("remark", item.remarkInfo);
							startActivity(intent);
						}
						return false;
					}
				});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new NoDuplicateItemClickListener() {
			@Override
			public void onNoDuplicateItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 当菜单弹出时，禁止点击
				if (((SwipeMenuListView) parent).isTouchViewShow()) {
					((SwipeMenuListView) parent).smoothCloseMenu();
				} else {
					// The position is looked up through mAdapter, so it indexes the current mList.
					ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
					CustomerDetailInfoMainActivity
							.actionToCustomerInfoMainAct(mActivity,
									item.customerId, item.customerRemarkName,
									0);
				}
			}

		});

		return view;
	}

	/**
	 * currentPage is not read; the request always asks for page "1" with a size of mCurrPage times
	 * DEFAULT_PAGE_SIZE, so pages 1, 2 and 3 fetch 10, 20 and 30 rows from the top.
	 */
	private void refresh(final String currentPage) {
		new Thread() {
			@Override
			public void run() {
				try {

					ClientsListDto dto = mActivity
							.getAppContext()
							.getApiManager()
							.getImportantClientsList(
									"-3",
									"417",
									null,
									null,
									null,
									null,
									"1",
									String.valueOf(mCurrPage
											* ClientsImportantFragment.DEFAULT_PAGE_SIZE));
					// The result is handed to mHandler because the list and views may only be
					// touched on the main thread.
					Message msg = Message.obtain();
					msg.obj = dto;
					msg.what = 4097;
					mHandler.sendMessage(msg);
					LogUtil.e(TAG, "DATA_SUCCESS!!!!");

				} catch (MessagingException e) {
					e.printStackTrace();
					if (e.getExceptionType() == 1) {
						// 服务器连接失败
						mHandler.sendEmptyMessage(4098);
					} else {
						Message m2 = new Message();
						m2.what = 4099;
						m2.obj = e.getMessage();
						mHandler.sendMessage(m2);
					}
				}
			}
		}.start();
	}

	// 通知重点关注数据改变界面
	private void notifyTotalClientChanged() {
		// A missing page info or a total of 0 hides the label; for a total of 25 it reads "客户合计:
		// 25".
		if (mPageInfo != null && mPageInfo.getTotal() > 0) {
			tvTotalClient.setVisibility(View.VISIBLE);
			tvTotalClient.setText("客户合计: " + mPageInfo.getTotal() + "");
		} else {
			tvTotalClient.setVisibility(View.GONE);
		}

	}

	/**
	 * Reloads the pages already shown with mFreshState 2, so the response replaces the rows even
	 * if the count is unchanged.
	 */
	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
		if (updateEvent.isUpdateCustomerInfo()) {
			mFreshState = 2;
			refresh(String.valueOf(mCurrPage));
		}

	}

	public void onEventMainThread(FollowCustomerEvent event) {
		// A null event and a failed follow both show the failure toast, and neither reloads the
		// list.
		if (event != null && event.isFollowSuccess()) {
			mFreshState = 2;
			refresh(String.valueOf(mCurrPage));
		} else {
			ToastTools.show(mActivity, "更新重点关注失败");
		}

	}

	/**
	 * 客户备注更新
	 */
	public void onEventMainThread(UpdateRemarkEvent event) {
		if (event != null && event.isSuccess()) {
			// Remark updates for customers not in the current list are ignored, which avoids a
			// needless network reload.
			if (customerIdList.contains(event.getCustomerId())) {
				mFreshState = 2;
				refresh(String.valueOf(mCurrPage));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events from reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
		isRegisterEventBus = false;
	}
}
