/*
 * Shows the appointment records of one status as a paged list that can be pulled down to reload
 * and scrolled to the bottom to load more. refresh() runs load() on a new worker thread. load()
 * fetches one page for mStatus, mCurrPage and mPageSize and posts the page to the handler, which
 * replaces the list or appends to it depending on refreshStatus. The UI listeners set mCurrPage
 * and refreshStatus before calling refresh(), and isDataLoading keeps them from starting a second
 * request while one runs. Tapping a row opens the appointment detail for pending records and the
 * customer info screen for the other statuses.
 */
package com.welronia.xms.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.AppointmentDetailActivity;
import com.welronia.xms.android.dto.AppointmentPageBean;
import com.welronia.xms.android.dto.AppointmentRecordBean;
import com.welronia.xms.android.dto.AppointmentDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约/补带看的四个界面
 *
 */
public class AppointmentFragment extends BaseFragment {

	/**
	 * Tag passed to every LogUtil call in this class.
	 */
	private static final String TAG = "AppointmentFragment";

	/** 待确认 */
	public static final int TO_BE_CONFIRMED = 0;
	/** 有效 */
	public static final int EFFECTIVE = 1;
	/** 到访 */
	public static final int REACH = 2;
	/** 无效 */
	public static final int INVALID = 3;

	// 每页显示默认条目数目
	public static final int DEFAULT_PAGE_SIZE = 15;
	// 没有最大条目数，最大2147483647条
	public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE;

	/**
	 * TRUE is matched as text against supportWatch and watchCar in getView; FALSE is not read in
	 * this class.
	 */
	public static final String FALSE = "false";
	public static final String TRUE = "true";

	// handler消息类型
	public static final int DATA_LOAD_SUCCESS = 0;
	/**
	 * The handler handles only this value and DATA_LOAD_SUCCESS; any other what only stops the
	 * spinner.
	 */
	public static final int DATA_LOAD_FAIL = 3;

	/**
	 * Pages count from 1, and the failure path in load() never lets mCurrPage go below this.
	 */
	private static final int PAGE_ONE = 1;

	// PTR-recycle
	private static final int PULL_DOWN_REFRESH = 1;
	/**
	 * These two modes decide whether the handler replaces the list with a page or appends the page
	 * to it.
	 */
	private static final int PULL_UP_REFRESH = 2;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Pull-up raises this before loading, and load() lowers it again when the request throws
	 * MessagingException.
	 */
	private int mCurrPage = PAGE_ONE;
	private int mPageSize = DEFAULT_PAGE_SIZE;
	/**
	 * Set at the start of load() and cleared on each return path, so the swipe and scroll
	 * listeners skip new requests while it is true.
	 */
	private boolean isDataLoading = false;

	// 当前处于下拉刷新or上拉更多
	private int refreshStatus = PULL_DOWN_REFRESH;

	/**
	 * Holds the paging data from the last response that had info; the scroll listener reads its
	 * total to decide whether more pages exist.
	 */
	private PageInfo mPageInfo;

	private ListView mListView;// 预约列表listview
	/**
	 * One of the four status constants; it is sent to the server, picks the time label in getView
	 * and picks the screen a tap opens.
	 */
	private int mStatus;

	/**
	 * Shared by the handler, the adapter and the click listener, so list positions stay in step
	 * with the rows shown.
	 */
	private List<AppointmentRecordBean> mAppointmentRecordBeans;
	/**
	 * The constructor creates one so the handler has an adapter before any view exists;
	 * createLoadedView replaces it.
	 */
	private AppointmentAdapter mAppointmentAdapter;

	/**
	 * Built on the thread that creates the fragment, this Handler runs messages on that thread's
	 * Looper, so load() results from worker threads reach the list here. Every message stops the
	 * refresh spinner, so load() leaves it to the handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.i(TAG, "__________: " + refreshStatus);
			if (mSwipeRefreshLayout != null)
				mSwipeRefreshLayout.setRefreshing(false);

			switch (msg.what) {
			case DATA_LOAD_SUCCESS:
				LogUtil.i(TAG, "__________++++: " + mAppointmentAdapter + "   ====:" + mListView);

				// refresh() posts a second DATA_LOAD_SUCCESS with no obj after load() returns;
				// that message fails this check and only stops the spinner.
				if (mAppointmentAdapter != null && msg.obj != null) {

					switch (refreshStatus) {
					case PULL_DOWN_REFRESH:
						LogUtil.i(TAG, "下拉刷新获取数据");
						// The list object from the response becomes the backing list, so a later
						// pull-up appends to it.
						mAppointmentRecordBeans = (List<AppointmentRecordBean>) msg.obj;

						mAppointmentAdapter.setAppointmentBean(mAppointmentRecordBeans);
						break;

					case PULL_UP_REFRESH:
						// For example, 15 rows loaded plus a second page of 15 gives 30 rows in
						// the same list.
						mAppointmentRecordBeans.addAll((List<AppointmentRecordBean>) msg.obj);
						mAppointmentAdapter.setAppointmentBean(mAppointmentRecordBeans);
						break;
					}
					mAppointmentAdapter.notifyDataSetChanged();
				}
				break;
			case DATA_LOAD_FAIL:
				// load() stores STATE_ERROR or STATE_EMPTY in mContentView.mState before posting
				// this message, so the state is already set here.
				LogUtil.d(TAG, "state:" + mContentView.mState);
				mContentView.setPageVisiableSafe();
				break;
			}
		}
	};


	/**
	 * @param activity
	 * @param status
	 *            0-待确认，1-有效，2-到访，3-无效
	 */
	public AppointmentFragment(BasicLoadedAct activity, int status) {
		// mStatus is fixed for the fragment's lifetime; the empty list lets getCount work before
		// the first page arrives.
		super(activity);
		mStatus = status;
		mAppointmentRecordBeans = new ArrayList<AppointmentRecordBean>();
		mAppointmentAdapter = new AppointmentAdapter();

	}

	/**
	 * 加载数据
	 */
	@Override
	protected LoadingPage.LoadResult load(int loadState) {

		// load() returns ERROR when info or result is null or the call throws, EMPTY when result
		// has no items, and SUCCEED otherwise. Each path clears isDataLoading and posts one
		// message. loadState is not read.
		try {
			isDataLoading = true;

			// All three values go as strings; for example, status 1, page 2 and size 15 become
			// "1", "2" and "15".
			AppointmentDto appointmentDto = mActivity.getAppContext().getApiManager()
					.appointment(String.valueOf(mStatus), String.valueOf(mCurrPage), String.valueOf(mPageSize));

			AppointmentPageBean appointmentPageBean = appointmentDto.info;

			// info为空
			if (appointmentPageBean == null) {
				isDataLoading = false;

				mContentView.mState = LoadingPage.STATE_ERROR;
				handler.sendEmptyMessage(DATA_LOAD_FAIL);

				return LoadingPage.LoadResult.ERROR;
			}

			// Stored before the result check, so the total is updated even when result is null.
			mPageInfo = appointmentPageBean.pageInfo;
			// result为空
			if (appointmentPageBean.result == null) {
				isDataLoading = false;

				mContentView.mState = LoadingPage.STATE_ERROR;
				handler.sendEmptyMessage(DATA_LOAD_FAIL);

				return LoadingPage.LoadResult.ERROR;
			}

			// 集合为0
			if (appointmentPageBean.result.size() <= 0) {
				isDataLoading = false;

				// A pull-up that returns no rows also marks the page as empty.
				mContentView.mState = LoadingPage.STATE_EMPTY;
				handler.sendEmptyMessage(DATA_LOAD_FAIL);

				return LoadingPage.LoadResult.EMPTY;
			}

			isDataLoading = false;

			// Message.obtain takes a message from the shared pool.
			Message msg = Message.obtain();
			msg.obj = appointmentPageBean.result;
			msg.what = DATA_LOAD_SUCCESS;
			handler.sendMessage(msg);

			LogUtil.i(TAG, "异步刷新数据： " + appointmentPageBean.result);

			return LoadingPage.LoadResult.SUCCEED;

		} catch (MessagingException e) {
			// Clearing the flag here lets later swipes and scrolls start new loads after a
			// failure.
			isDataLoading = false;

			// 加载异常，需要复原当前已经刷新的页码
			mCurrPage--;
			// A failed pull-up from page 3 goes back to page 2; a failure on page 1 goes to 0 and
			// is raised back to 1.
			if (mCurrPage < PAGE_ONE) {
				mCurrPage = PAGE_ONE;
			}

			mContentView.mState = LoadingPage.STATE_ERROR;

			handler.sendEmptyMessage(DATA_LOAD_FAIL);

			e.printStackTrace();

			return LoadingPage.LoadResult.ERROR;
		}

	}

	/**
	 * 视图加载成功
	 */
	@Override
	protected View createLoadedView() {
		// The layout must contain lv_list and swipe_client_list_container, or the casts and the
		// setup below fail.
		View view = View.inflate(mActivity, R.layout.swipe_refresh_listview, null);
		mListView = (ListView) view.findViewById(R.id.lv_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_client_list_container);
		// 设置Recycle
		mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2, R.color.swipe_green3,
				R.color.swipe_green4);

		// A swipe while a load is running starts nothing; the spinner then stops when the running
		// load posts its message.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isDataLoading) {
					mCurrPage = PAGE_ONE;
					refreshStatus = PULL_DOWN_REFRESH;
					refresh(0);
				}
			}
		});

		// The new adapter is bound to the same list object the handler and click listener use.
		mAppointmentAdapter = new AppointmentAdapter();
		mAppointmentAdapter.setAppointmentBean(mAppointmentRecordBeans);
		mListView.setAdapter(mAppointmentAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the fragment's list, which is the list the adapter shows.
				if (mStatus == TO_BE_CONFIRMED) {
					// 进入待确认详情
					AppointmentDetailActivity.startAction(mActivity, mAppointmentRecordBeans.get(position));
				} else {
					CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(mActivity,
							mAppointmentRecordBeans.get(position).customerId,
							mAppointmentRecordBeans.get(position).customerRemarkName);
				}
			}

		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;

				// 停止滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The bottom is reached when the last visible position is count minus one, for
					// example 14 with 15 rows.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// For example, a total of 40 with 15 rows loaded requests the next page.
						// mPageInfo is only set by an earlier load that returned info.
						if (mPageInfo.getTotal() > mAppointmentRecordBeans.size()) {

							if (!isDataLoading) {
								// The page is raised before the load so load() sends the next page
								// number; on MessagingException load() lowers it again.
								mCurrPage++;
								refreshStatus = PULL_UP_REFRESH;
								refresh(0);
							}
						}
					}
					break;
				// 触摸
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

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
	 * delay is not read; each call starts a new thread that runs one load.
	 */
	protected void refresh(int delay) {
		new Thread() {
			@Override
			public void run() {
				load(0);
				// Sent after load() has already posted its own message, so each refresh reaches
				// the handler twice.
				handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
			}
		}.start();
	}

	/**
	 * fragment重新获得焦点
	 */
	@Override
	public void onResume() {
		LogUtil.d(TAG, "onResume statue" + mStatus);
		// Each resume reloads from page one and replaces whatever pages were loaded before.
		mCurrPage = PAGE_ONE;
		refreshStatus = PULL_DOWN_REFRESH;
		refresh(0);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 预约/补带看的四个页面适配器
	 * 
	 */
	class AppointmentAdapter extends BaseAdapter {
		/**
		 * Holds the list reference it is given, not a copy, so appends to that list show up here.
		 */
		private List<AppointmentRecordBean> mAppointmentRecordBeans;

		@Override
		public int getCount() {
			return mAppointmentRecordBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppointmentRecordBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		/**
		 * Stores the reference and tells the ListView to redraw.
		 */
		public void setAppointmentBean(List<AppointmentRecordBean> list) {
			mAppointmentRecordBeans = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// A new row gets its views looked up once and kept in a ViewHolder tag; a recycled row
			// reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.appointment_item, null);

				holder.ll_people = (LinearLayout) convertView.findViewById(R.id.ll_people);
				holder.ll_car = (LinearLayout) convertView.findViewById(R.id.ll_car);

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_time_type = (TextView) convertView.findViewById(R.id.tv_time_type);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
				holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppointmentRecordBean appointmentRecordBean = (AppointmentRecordBean) getItem(position);

			LogUtil.d(TAG, "appointmentRecordBean.supportWatch:" + appointmentRecordBean.supportWatch);
			// Only the exact string "true" shows the car row; any other value, or null, hides both
			// the car and people rows.
			if (TRUE.equals(appointmentRecordBean.supportWatch)) {
				holder.ll_car.setVisibility(View.VISIBLE);

				// When a car is needed, the people row shows togetherPerson; otherwise the people
				// row is hidden.
				if (TRUE.equals(appointmentRecordBean.watchCar)) {
					holder.tv_car.setText("需要");
					holder.ll_people.setVisibility(View.VISIBLE);
					holder.tv_people.setText(appointmentRecordBean.togetherPerson);
				} else {
					holder.tv_car.setText("不需要");
					holder.ll_people.setVisibility(View.GONE);
				}
			} else {
				holder.ll_car.setVisibility(View.GONE);
				holder.ll_people.setVisibility(View.GONE);
			}
			// A status outside the four constants leaves the label that a recycled row already
			// had.
			switch (mStatus) {
			case TO_BE_CONFIRMED:
				holder.tv_time_type.setText("预约申请时间:");
				break;

			case EFFECTIVE:
				holder.tv_time_type.setText("预约到访时间:");
				break;

			case REACH:
				holder.tv_time_type.setText("确认无效时间:");
				break;

			case INVALID:
				holder.tv_time_type.setText("到访时间:");
				break;
			}

			holder.tv_time.setText(appointmentRecordBean.handleTime);
			holder.tv_name.setText(appointmentRecordBean.customerRemarkName);
			holder.tv_phone.setText(appointmentRecordBean.customerMobile);

			return convertView;
		}

		/**
		 * Caches the row's views so getView does not call findViewById on recycled rows.
		 */
		class ViewHolder {
			/** 需不需要人陪同 */
			LinearLayout ll_people;
			/** 需不需要车 */
			LinearLayout ll_car;
			/** 名字 */
			TextView tv_name;
			/** 手机号 */
			TextView tv_phone;
			/** 时间分类 */
			TextView tv_time_type;
			/** 时间对应这个类别的具体时间 */
			TextView tv_time;
			/** 陪同几人 */
			TextView tv_people;
			/** 需要不需要车 */
			TextView tv_car;

		}

	}

}
