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
import com.welronia.xms.android.ui.view.LoadingPage.LoadResult;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows call-out or visit reminders for one reminder type, loaded page by page from the API. The
 * intent action chooses the title and which reminder time each row highlights.
 */
public class InOutRemindActivity extends BasicLoadedAct implements android.view.View.OnClickListener {
	private static final String TAG = "InOutRemindActivity";

	private static final int PAGE_ONE = 1;

	public static final int DATA_LOAD_SUCCESS = 0;

	public static final int DATA_LOAD_FAIL = 3;

	public static final String IN_ACTION = "IN_ACTION";

	public static final String OUT_ACTION = "OUT_ACTION";

	/**
	 * 默认分页加载的数量
	 */
	public static final int DEFAULT_PAGE_SIZE = 15;

	public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE;

	private LinearLayout mLlRemindInOut;

	private LoadingPage mLoadingPage;

	private ListView mLvRemindInOut;

	private InOutRemindAdapter mInOutRemindAdapter;

	private String mAction;

	private int mCurrPage = PAGE_ONE;

	private int mPageSize = DEFAULT_PAGE_SIZE;

	/**
	 * 正在读取数据
	 */
	private boolean isDataLoading = false;

	private PageInfo mPageInfo;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * 刷新列表状态1：下拉刷新，2：上拉加载
	 */
	private int refreshStatus = PULL_DOWN_REFRESH;

	/**
	 * 下拉刷新
	 */
	private static final int PULL_DOWN_REFRESH = 1;

	/**
	 * 上拉加载
	 */
	private static final int PULL_UP_REFRESH = 2;

	private String mRemindMessageTypeId;

	private List<RemindListItemBean> mRemindListItemBeans;

	/**
	 * The action travels as the intent action and the type id as an extra. initData() reads both
	 * back.
	 */
	public static void actionStart(final Context pContext, final String pAction, final String pRemindMessageTypeId) {
		Intent intent = new Intent(pContext, InOutRemindActivity.class);

		intent.putExtra(RemindActivity.REMIND_MESSAGE_TYPE_ID_EXTRA, pRemindMessageTypeId);

		intent.setAction(pAction);

		pContext.startActivity(intent);

	}

	@Override
	protected void onCreate() {
		initData();

		initView();

		setOnClickListener();

	}

	/**
	 * Reads the action and type id back from the starting intent. If mIntent is null, both stay
	 * null.
	 */
	private void initData() {
		if (mIntent != null) {
			mAction = mIntent.getAction();

			mRemindMessageTypeId = mIntent.getStringExtra(RemindActivity.REMIND_MESSAGE_TYPE_ID_EXTRA);
		}

	}

	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);

		// IN_ACTION gives the call-out title. Every other action, including null, falls through to
		// the visit title.
		if (IN_ACTION.equals(mAction)) {
			mTitleBar.setTitle("去电提醒");
		} else {
			mTitleBar.setTitle("到访提醒");
		}

		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);

		// The loading page calls back into this activity: load() supplies the data and
		// createLoadedView() the list view.
		mLoadingPage = new LoadingPage(this) {

			@Override
			public LoadResult load(final int pLoadState) {
				return InOutRemindActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return InOutRemindActivity.this.createLoadedView();
			}
		};

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		mLlRemindInOut.addView(mLoadingPage, params);

		mLoadingPage.show(0);

	}

	protected View createLoadedView() {

		View view = inflate(R.layout.swipe_refresh_listview);

		mLvRemindInOut = (ListView) view.findViewById(R.id.lv_list);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_client_list_container);

		mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2, R.color.swipe_green3,
				R.color.swipe_green4);

		mSwipeRefreshLayout.setRefreshing(false);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Skipped while a load is running. Otherwise paging restarts at page 1, so load()
				// replaces the list instead of appending to it.
				if (!isDataLoading) {
					mCurrPage = PAGE_ONE;

					refreshStatus = PULL_DOWN_REFRESH;

					refresh(DATA_LOAD_SUCCESS);
				}
			}
		});

		mInOutRemindAdapter = new InOutRemindAdapter();

		mLvRemindInOut.setAdapter(mInOutRemindAdapter);

		mLvRemindInOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {

				// pPosition indexes mRemindListItemBeans directly. The list has no header rows, so
				// adapter positions match that list one to one.
				CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(getContext(),
						mRemindListItemBeans.get(pPosition).customerId,
						mRemindListItemBeans.get(pPosition).customerRemarkName);
			}
		});

		mLvRemindInOut.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// lv滑动状态：飞速滑动，手动滑动
				case SCROLL_STATE_FLING:

					break;
				// lv空闲状态
				case SCROLL_STATE_IDLE:
					// Paging is only tried when scrolling has stopped with the last row visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						LogUtil.d(TAG, "PageInfo.total:" + mPageInfo.getTotal() + "" + " size:"
								+ mRemindListItemBeans.size());

						// 还有未读取的数据
						if (mPageInfo.getTotal() != mRemindListItemBeans.size()) {
							// Stops once the loaded count equals the server total. With a total of
							// 40 and 15 per page, pages 2 and 3 load (30, then 40 rows) and paging
							// then stops.
							if (!isDataLoading) {
								// The page number is advanced before the request so that load()
								// asks for the next page.
								mCurrPage++;

								refreshStatus = PULL_UP_REFRESH;

								refresh(DATA_LOAD_SUCCESS);
							}
						}
					}
					break;

				// lv触摸拖动
				case SCROLL_STATE_TOUCH_SCROLL:

					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

		return view;
	}

	/**
	 * Fetches page mCurrPage, with mPageSize rows, for mRemindMessageTypeId. A pull-down replaces
	 * mRemindListItemBeans and a pull-up replaces it with a copy that has the page appended, both
	 * through handler. Returns ERROR for a null response, info or list, EMPTY for zero rows, and
	 * SUCCEED otherwise. It is called both by the loading page and by the worker thread in
	 * refresh().
	 */
	protected LoadResult load() {

		try {
			// Set first, so the swipe and scroll listeners start no second request while this one
			// runs.
			isDataLoading = true;

			LogUtil.d(TAG, "访问提醒接口id:" + mRemindMessageTypeId);

			// Page and size go out as strings, e.g. page 2 of size 15 as "2" and "15".
			RemindListDto remindListDto = mAppContext.getApiManager().getRemindList(mRemindMessageTypeId,
					"" + mCurrPage, "" + mPageSize);

			if (remindListDto == null) {
				return endLoad(LoadResult.ERROR);
			}

			RemindListPageBean remindListPageBean = remindListDto.info;

			if (remindListPageBean == null) {
				return endLoad(LoadResult.ERROR);
			}

			mPageInfo = remindListPageBean.pageInfo;

			List<RemindListItemBean> remindListItemBeans = null;

			switch (refreshStatus) {
			// 下拉刷新
			case PULL_DOWN_REFRESH:
				LogUtil.i(TAG, "下拉刷新");

				remindListItemBeans = remindListPageBean.result;

				// Posting through handler makes the list be set and notifyDataSetChanged run on
				// the thread that created the handler, not on the caller of load().
				handler.obtainMessage(DATA_LOAD_SUCCESS, remindListItemBeans).sendToTarget();

				break;
			// 上拉加载
			case PULL_UP_REFRESH:
				LogUtil.i(TAG, "上拉加载");

				// Appending relies on an earlier page-1 load having filled the list. A copy of the
				// shown rows takes the page, and handler sets it in their place.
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
				return endLoad(LoadResult.ERROR);
			}

			if (remindListItemBeans.size() <= 0) {
				return endLoad(LoadResult.EMPTY);
			}

			isDataLoading = false;

			return LoadResult.SUCCEED;

		} catch (MessagingException e) {
			// A failed pull-up gives back the page it advanced, so the next scroll to the bottom
			// asks for the same page again.
			if (refreshStatus == PULL_UP_REFRESH) {
				mCurrPage--;
			}

			if (mCurrPage < 0) {
				mCurrPage = 0;
			}

			isDataLoading = false;

			e.printStackTrace();

			return LoadResult.ERROR;
		}

	}

	/**
	 * Ends a load that shows no rows, so pull-down and paging can start again. A pull-up that got
	 * no page gives it back, as the catch block in load() does.
	 */
	private LoadResult endLoad(final LoadResult pResult) {
		if (pResult == LoadResult.ERROR && refreshStatus == PULL_UP_REFRESH) {
			mCurrPage--;
		}

		isDataLoading = false;

		return pResult;
	}

	/**
	 * Built with no looper argument, so it handles messages on the thread that constructs the
	 * activity. On DATA_LOAD_SUCCESS it sets the rows a load hands over (none when it got no
	 * list), stops the spinner and redraws the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_LOAD_SUCCESS:
				if (msg.obj != null) {
					mRemindListItemBeans = (List<RemindListItemBean>) msg.obj;
				}

				// 设置刷新完成状态
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(false);
				}

				if (mInOutRemindAdapter != null) {
					mInOutRemindAdapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Runs load() on a new thread to keep the network request off the main thread, then posts one
	 * more DATA_LOAD_SUCCESS, so the spinner stops whatever load() returned.
	 */
	private void refresh(final int pStatus) {
		new Thread() {
			public void run() {
				load();

				handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
			}
		}.start();
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			InOutRemindActivity.this.finish();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		LogUtil.d(TAG, "onResume");

		// The reload starts over at the first page as a pull-down, whatever paging left behind.
		mCurrPage = PAGE_ONE;

		refreshStatus = PULL_DOWN_REFRESH;

		mLoadingPage.mState = LoadingPage.STATE_RELOAD;

		mLoadingPage.show(6);

		super.onResume();
	}

	/**
	 * Reads mRemindListItemBeans directly rather than a copy, so every change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	class InOutRemindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mRemindListItemBeans.size();
		}

		@Override
		public Object getItem(int pPosition) {
			return mRemindListItemBeans.get(pPosition);
		}

		@Override
		public long getItemId(int pPosition) {
			return pPosition;
		}

		@Override
		public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
			ViewHolder viewHolder;

			// Row views are inflated and looked up only once per view. Recycled rows get their
			// holder back from the tag.
			if (pConvertView == null) {

				viewHolder = new ViewHolder();

				pConvertView = inflate(R.layout.remind_in_out_item);

				viewHolder.mTvRemindName = (TextView) pConvertView.findViewById(R.id.tv_remind_name);

				viewHolder.mTvIntention = (TextView) pConvertView.findViewById(R.id.tv_intention);

				viewHolder.mTvHurry = (TextView) pConvertView.findViewById(R.id.tv_hurry);

				viewHolder.mTvRemindPhone = (TextView) pConvertView.findViewById(R.id.tv_remind_phone);

				viewHolder.mTvComingCount = (TextView) pConvertView.findViewById(R.id.tv_coming_count);

				viewHolder.mTvComingTime = (TextView) pConvertView.findViewById(R.id.tv_coming_time);

				viewHolder.mTvComingPhoneCount = (TextView) pConvertView.findViewById(R.id.tv_coming_phone_count);

				viewHolder.mTvComingPhoneTime = (TextView) pConvertView.findViewById(R.id.tv_coming_phone_time);

				viewHolder.mTvReturnTime = (TextView) pConvertView.findViewById(R.id.tv_return_time);

				viewHolder.mTvVisitTime = (TextView) pConvertView.findViewById(R.id.tv_visit_time);

				viewHolder.ll_return = (LinearLayout) pConvertView.findViewById(R.id.ll_return);

				viewHolder.ll_visit = (LinearLayout) pConvertView.findViewById(R.id.ll_visit);

				pConvertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) pConvertView.getTag();
			}

			RemindListItemBean remindListItemBean = mRemindListItemBeans.get(pPosition);

			viewHolder.mTvRemindName.setText(remindListItemBean.customerRemarkName);

			if (!StringUtil.isEmpty(remindListItemBean.intention)) {

				viewHolder.mTvIntention.setVisibility(View.VISIBLE);

				viewHolder.mTvIntention.setText(remindListItemBean.intention);

			} else {
				viewHolder.mTvIntention.setVisibility(View.GONE);
			}

			if (remindListItemBean.openReminders) {
				viewHolder.mTvHurry.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTvHurry.setVisibility(View.GONE);
			}

			viewHolder.mTvRemindPhone.setText(remindListItemBean.customerMobile);

			// 通话记录
			if (!StringUtil.isEmpty(remindListItemBean.callInTimes) && !"0".equals(remindListItemBean.callInTimes)) {
				// Reached only for a non-empty call count other than "0". The else branch resets
				// both texts, so a recycled row never shows the previous customer's values.
				viewHolder.mTvComingPhoneCount.setText("第" + remindListItemBean.callInTimes + "次通话");

				viewHolder.mTvComingPhoneTime.setText(remindListItemBean.lastCallInTime);
			} else {
				viewHolder.mTvComingPhoneCount.setText("暂无通话记录");

				viewHolder.mTvComingPhoneTime.setText("");
			}

			// 到访记录
			if (StringUtil.isEmpty(remindListItemBean.visitTimes)) {
				// A visit count of "0" is not treated as empty and shows as a visit number.
				viewHolder.mTvComingCount.setText("暂无到访记录");

				viewHolder.mTvComingTime.setText("");

			} else {
				viewHolder.mTvComingCount.setText("第" + remindListItemBean.visitTimes + "次到访");

				viewHolder.mTvComingTime.setText(remindListItemBean.lastVisitTime);
			}

			// 展示去电提醒布局
			if (mAction.equals(IN_ACTION)) {
				// Each branch sets both colours and both visibilities, because a recycled row
				// still carries the previous row's state.
				viewHolder.mTvReturnTime.setTextColor(getResources().getColor(R.color.orange));

				viewHolder.mTvVisitTime.setTextColor(getResources().getColor(R.color.text_black));

				viewHolder.ll_return.setVisibility(View.VISIBLE);

				viewHolder.ll_visit.setVisibility(View.GONE);

			} else /* 展示到访提醒布局 */ {
				viewHolder.mTvReturnTime.setTextColor(getResources().getColor(R.color.text_black));

				viewHolder.mTvVisitTime.setTextColor(getResources().getColor(R.color.orange));

				viewHolder.ll_return.setVisibility(View.GONE);

				viewHolder.ll_visit.setVisibility(View.VISIBLE);

			}

			// 去电提醒时间
			if (!StringUtil.isEmpty(remindListItemBean.remindCallOutTime)) {
				viewHolder.mTvReturnTime.setText(remindListItemBean.remindCallOutTime);
			} else {
				viewHolder.mTvReturnTime.setText("未添加");
			}

			// 到访提醒时间
			if (!StringUtil.isEmpty(remindListItemBean.remindVisitTime)) {
				viewHolder.mTvVisitTime.setText(remindListItemBean.remindVisitTime);
			} else {
				viewHolder.mTvVisitTime.setText("未添加");
			}

			return pConvertView;
		}

		class ViewHolder {
			TextView mTvRemindName;

			/**
			 * 意向
			 */
			TextView mTvIntention;

			/**
			 * 加急提醒
			 */
			TextView mTvHurry;

			/**
			 * 提醒电话
			 */
			TextView mTvRemindPhone;

			/**
			 * 到访总次数
			 */
			TextView mTvComingCount;

			/**
			 * 到访时间
			 */
			TextView mTvComingTime;

			/**
			 * 通话次数
			 */
			TextView mTvComingPhoneCount;

			/**
			 * 通话时间
			 */
			TextView mTvComingPhoneTime;

			/**
			 * 去电提醒时间
			 */
			TextView mTvReturnTime;

			/**
			 * 到访提醒时间
			 */
			TextView mTvVisitTime;

			LinearLayout ll_return;

			LinearLayout ll_visit;
		}
	}
}
