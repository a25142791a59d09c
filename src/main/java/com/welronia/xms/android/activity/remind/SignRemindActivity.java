package com.welronia.xms.android.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RemindListPageBean;
import com.welronia.xms.android.dto.RemindListItemBean;
import com.welronia.xms.android.dto.RemindListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约到期提醒
 *
 */
public class SignRemindActivity extends BasicLoadedAct implements View.OnClickListener {

	private static final int PAGE_ONE = 1;

	private static final int PULL_UP_REFRESH = 2;

	private static final int PULL_DOWN_REFRESH = 1;

	/** 签约中 */
	private static final int SIGNING = 15;

	/** 顺延审核中 */
	private static final int DELAY_APPLYING = 12;

	/** 顺延审核成功 */
	private static final int DELAYED = 13;

	/** 超期 */
	private static final int OVERDUE = 31;

	/** 展示客户列表数据的adapter */
	private SignRemindAdapter mSignRemindAdapter;

	/** 当前提醒的类型id */
	private String mRemindMessageTypeId;

	/** 展示客户列表的容器 */
	private LinearLayout mLlRemindInOut;

	private LoadingPage mLoadingPage;

	/**
	 * Pages are 1-based; onRefresh and onResume reset to PAGE_ONE and a scroll to the bottom
	 * advances by one.
	 */
	private int mCurrPage = PAGE_ONE;

	/**
	 * Same value as DEFAULT_PAGE_SIZE. It is sent as a string together with mCurrPage on every
	 * request.
	 */
	private int mPageSize = DEFAULT_PAGE_SIZE;

	/** 展示客户数据的Lv */
	private ListView mLvRemindInOut;

	/** 服务器返回的数据集 */
	private List<RemindListItemBean> mRemindListItemBeans;

	/** 封装pageInfo的类 */
	private PageInfo mPageInfo;

	/** 滑动刷新的容器 */
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/** 加载成功 */
	public static final int DATA_LOAD_SUCCESS = 0;

	/** 加载失败 */
	public static final int DATA_LOAD_FAIL = 3;

	/** 是否是在加载数据 */
	private boolean isDataLoading = false;

	/** 刷新状态 1.下拉刷新 2.上拉加载 */
	private int refreshStatus = PULL_DOWN_REFRESH;

	/** 最大每页条数，主要用来加载全部数据 */
	public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE;

	/** 默认每页条数，主要用来加载首页数据 */
	public static final int DEFAULT_PAGE_SIZE = 15;

	/**
	 * 开启此activity
	 * 
	 * @param pContext
	 *            运行环境
	 * @param pRemindMessageTypeId
	 *            消息类型ID
	 */
	public static void actionStart(Context pContext, String pRemindMessageTypeId) {
		Intent intent = new Intent(pContext, SignRemindActivity.class);
		// This key must match the one read in initData.
		intent.putExtra("REMIND_MESSAGE_TYPE_ID_EXTRA",
				pRemindMessageTypeId);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// The extra is read before initView, because the LoadingPage built there calls load(),
		// which sends mRemindMessageTypeId to the server.
		initData();
		initView();
		setOnClickListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without an intent the type id stays null and is passed to getRemindList as is.
		if (mIntent != null) {
			mRemindMessageTypeId = mIntent
					.getStringExtra("REMIND_MESSAGE_TYPE_ID_EXTRA");
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		setContentView(R.layout.remind_common_activity);

		// 标题
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("签约提醒");

		// 客户流入流出
		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		mLoadingPage = new LoadingPage(this) {

			@Override
			public LoadingPage.LoadResult load(int pLoadState) {
				return SignRemindActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return SignRemindActivity.this.createLoadedView();
			}
		};

		android.widget.LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearParams.gravity = Gravity.CENTER;

		mLlRemindInOut.addView(mLoadingPage, linearParams);

		mLoadingPage.show(0);
	}

	protected View createLoadedView() {
		View view = inflate(R.layout.swipe_refresh_listview);

		mLvRemindInOut = (ListView) view.findViewById(R.id.lv_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_client_list_container);
		mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1,
				R.color.swipe_green2, R.color.swipe_green3,
				R.color.swipe_green4);

		mSwipeRefreshLayout.setRefreshing(false);

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull-down is ignored while another load is running. Otherwise the page
						// number and list could be reset mid-request.
						if (isDataLoading == false) {
							// Pull-down starts over from the first page, and load() then replaces
							// the whole list.
							mCurrPage = SignRemindActivity.PAGE_ONE;
							refreshStatus = SignRemindActivity.PULL_DOWN_REFRESH;
							refresh(DATA_LOAD_SUCCESS);
						}
					}
				});

		// 创建Adapter
		mSignRemindAdapter = new SignRemindAdapter();

		// 设置Adapter
		mLvRemindInOut.setAdapter(mSignRemindAdapter);

		mLvRemindInOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mRemindListItemBeans directly, since the list has no header
				// rows.
				CustomerAllDataManagerTabActivity
						.actioinToCustomerAllDataManagerTabAct(getContext(),
								mRemindListItemBeans.get(position).customerId,
								mRemindListItemBeans.get(position).customerRemarkName);
			}
		});
		mLvRemindInOut.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动时
					// Only checked when scrolling stops with the last row fully reached, so a
					// fling triggers at most one page request.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// 如果这一页中分页信息的总数==集合中的数据数目，则无法滚动加载，因为已经全部加入
						if (mPageInfo.getTotal() != mRemindListItemBeans.size()) {
							if (isDataLoading == false) {
								// The page is advanced before the request. load() steps it back if
								// the request fails.
								mCurrPage++;

								refreshStatus = SignRemindActivity.PULL_UP_REFRESH;
								refresh(DATA_LOAD_SUCCESS);
							}

						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		return view;
	}

	/**
	 * Runs off the main thread when called from refresh(). UI changes, the list's included, go
	 * through handler.
	 */
	protected LoadingPage.LoadResult load() {
		LoadingPage.LoadResult loadResult;

		try {
			// Set before the network call so that scroll and swipe listeners skip new requests
			// while this one runs.
			isDataLoading = true;
			// 获得服务器数据
			RemindListDto remindListDto = mAppContext.getApiManager()
					.getRemindList(this.mRemindMessageTypeId, mCurrPage + "",
							mPageSize + "");

			if (remindListDto == null) {
				loadResult = endLoad(LoadingPage.LoadResult.ERROR);

			} else {
				RemindListPageBean remindListPageBean = remindListDto.info;

				if (remindListPageBean == null) {
					loadResult = endLoad(LoadingPage.LoadResult.ERROR);

				} else {
					this.mPageInfo = remindListPageBean.pageInfo;

					List<RemindListItemBean> remindListItemBeans = null;

					switch (refreshStatus) {
					case PULL_DOWN_REFRESH:
						LogUtil.i("BasicAct", "下拉刷新");
						// Pull-down replaces the list with the server result, which may be null. A
						// null result keeps the shown list and is reported as ERROR below.
						remindListItemBeans = remindListPageBean.result;
						// The list must be set and the adapter notified on the main thread, so the
						// rows are posted instead of set here.
						handler.obtainMessage(DATA_LOAD_SUCCESS, remindListItemBeans).sendToTarget();
						break;

					case PULL_UP_REFRESH:
						LogUtil.i("BasicAct", "上拉加载");
						// Pull-up appends the next page to a copy of the rows already shown, which
						// handler sets in their place.
						if (remindListPageBean.result != null) {
							remindListItemBeans = new ArrayList<RemindListItemBean>(mRemindListItemBeans);
							remindListItemBeans.addAll(remindListPageBean.result);
						}
						handler.obtainMessage(DATA_LOAD_SUCCESS, remindListItemBeans).sendToTarget();
						break;

					default:
						break;
					}

					if (remindListItemBeans == null) {
						loadResult = endLoad(LoadingPage.LoadResult.ERROR);

					} else {

						if (remindListItemBeans.size() <= 0) {
							loadResult = endLoad(LoadingPage.LoadResult.EMPTY);

						} else {
							isDataLoading = false;
							loadResult = LoadingPage.LoadResult.SUCCEED;
						}
					}
				}
			}
		} catch (MessagingException e) {

			// A failed pull-up gives back the page it claimed, so the next scroll to the bottom
			// requests the same page again.
			if (refreshStatus == PULL_UP_REFRESH) {
				mCurrPage--;
			}

			if (mCurrPage < 0) {
				mCurrPage = 0;
			}

			isDataLoading = false;
			e.printStackTrace();
			loadResult = LoadingPage.LoadResult.ERROR;
		}

		return loadResult;
	}

	/**
	 * Ends a load that shows no rows, so pull-down and paging can start again. A pull-up that got
	 * no page gives it back, as the catch block in load() does.
	 */
	private LoadingPage.LoadResult endLoad(LoadingPage.LoadResult pResult) {
		if (pResult == LoadingPage.LoadResult.ERROR && refreshStatus == PULL_UP_REFRESH) {
			mCurrPage--;
		}
		isDataLoading = false;
		return pResult;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there. It
	 * sets the rows a load hands over (none when it got no list) and stops the spinner.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 通知主线程更新UI
			switch (msg.what) {

			case DATA_LOAD_SUCCESS:
				if (msg.obj != null) {
					mRemindListItemBeans = (List<RemindListItemBean>) msg.obj;
				}
				// Null until createLoadedView has run, for example on the first load.
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				if (mSignRemindAdapter != null) {
					mSignRemindAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	private void refresh(final int pFlag) {

		// 开辟一个子线程加载网络数据并保存起来
		new Thread() {
			public void run() {
				// load() already posts DATA_LOAD_SUCCESS with its rows. This second post stops
				// the spinner and refreshes the adapter whatever the outcome.
				load();

				handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
			};
		}.start();
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 数据列表的Adapter
	 * 
	 */
	class SignRemindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Requires mRemindListItemBeans to be non-null whenever the list asks for its count.
			return mRemindListItemBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mRemindListItemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so every branch below sets the title and continue-row visibility
			// again instead of keeping old values.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate(R.layout.remind_sign_item);

				holder.mTvSignRemindName = (TextView) convertView
						.findViewById(R.id.tv_sign_remind_name);
				holder.mTvSignRemindPhone = (TextView) convertView
						.findViewById(R.id.tv_sign_remind_phone);
				holder.mTvPurchaseTime = (TextView) convertView
						.findViewById(R.id.tv_purchase_time);
				holder.mTvSignEndTimeTitle = (TextView) convertView
						.findViewById(R.id.tv_sign_end_time_title);
				holder.mTvSignEndTime = (TextView) convertView
						.findViewById(R.id.tv_sign_end_time);
				holder.mTvSignTimeStatus = (TextView) convertView
						.findViewById(R.id.tv_sign_time_status);
				holder.mTvContinueTime = (TextView) convertView
						.findViewById(R.id.tv_continue_time);
				holder.mLlContinueTime = (LinearLayout) convertView
						.findViewById(R.id.ll_continue_time);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			RemindListItemBean remindListItemBean = mRemindListItemBeans.get(position);

			holder.mTvSignRemindName.setText(remindListItemBean.customerRemarkName);
			holder.mTvSignRemindPhone.setText(remindListItemBean.customerMobile);
			holder.mTvPurchaseTime.setText(remindListItemBean.subscriptionTime);
			holder.mTvSignEndTime.setText(remindListItemBean.signDueDate);

			// The status is a string, so each code is turned into a string. A null status fails
			// every check and falls to the default branch.
			if (String.valueOf(DELAY_APPLYING).equals(
					remindListItemBean.customerDealStatus)) { // 顺延审核中

				holder.mTvSignEndTimeTitle.setText("原签约截止时间:");
				holder.mTvSignTimeStatus.setTextColor(getResources().getColor(
						R.color.orange));
				holder.mTvSignTimeStatus.setText("延期申请中");
				holder.mLlContinueTime.setVisibility(View.VISIBLE);
				holder.mTvContinueTime.setText(remindListItemBean.delaySignDate);

			} else if (String.valueOf(DELAYED).equals(
					remindListItemBean.customerDealStatus)) { // 顺延通过

				holder.mTvSignEndTimeTitle.setText("原签约截止时间:");
				holder.mTvSignTimeStatus.setTextColor(getResources().getColor(
						R.color.text_content_light_bule));
				holder.mTvSignTimeStatus.setText("延期通过");
				holder.mLlContinueTime.setVisibility(View.VISIBLE);
				holder.mTvContinueTime.setText(remindListItemBean.delaySignDate);

			} else if (String.valueOf(OVERDUE).equals(
					remindListItemBean.customerDealStatus)) { // 超期

				holder.mTvSignEndTimeTitle.setText("签约截止时间:");
				holder.mTvSignTimeStatus.setTextColor(getResources().getColor(
						R.color.orange));

				// For example, a delayDays value of 3 shows "逾期3天".
				holder.mTvSignTimeStatus.setText("逾期" + remindListItemBean.delayDays
						+ "天");
				holder.mLlContinueTime.setVisibility(View.VISIBLE);
				holder.mTvContinueTime.setText(remindListItemBean.delaySignDate);

			} else {

				// Unknown statuses hide the delay row and clear any status text left over from a
				// recycled row.
				holder.mTvSignEndTimeTitle.setText("签约截止时间:");
				holder.mLlContinueTime.setVisibility(View.GONE);
				holder.mTvSignTimeStatus.setText("");

			}

			return convertView;
		}

		/**
		 * listView缓存机制
		 * 
		 */
		class ViewHolder {

			/** 签约提醒客户名字 */
			TextView mTvSignRemindName;

			/** 签约提醒客户手机 */
			TextView mTvSignRemindPhone;

			/** 签约提醒购买时间 */
			TextView mTvPurchaseTime;

			/** 签约提醒签约结束的Title:TextView */
			TextView mTvSignEndTimeTitle;

			/** 签约提醒结束签约的时间 */
			TextView mTvSignEndTime;

			/** 签约提醒签约结束状态:超期多少天 */
			TextView mTvSignTimeStatus;

			/** 签约提醒延期到什么时候 */
			TextView mTvContinueTime;

			/** 签约提醒延期容器 */
			LinearLayout mLlContinueTime;

		}
	}

	@Override
	protected void onResume() {
		LogUtil.d("BasicAct", "onResume");
		// The reload starts over at the first page as a pull-down, whatever paging left behind.
		mCurrPage = PAGE_ONE;
		refreshStatus = PULL_DOWN_REFRESH;
		mLoadingPage.mState = LoadingPage.STATE_RELOAD;
		mLoadingPage.show(6);
		super.onResume();
	}

}
