/*
 * Shows a paged list of system messages for the remind type id passed in the intent, and opens a
 * detail screen for the message tapped. A LoadingPage calls load for the first fetch and
 * createLoadedView to build the list. Later fetches run load on a worker thread through refresh,
 * started by a pull-down, by the list coming to rest at its last row, or by onResume, which starts
 * over at page one. load posts rows to handler, which alone replaces mRemindListItemBeans on the
 * UI thread. mCurrPage, refreshStatus and isDataLoading are shared by both threads, and the UI
 * side sets them before each fetch.
 */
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
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 * 
 */
public class SystemMessageRemindActivity extends BasicLoadedAct implements View.OnClickListener {

    /** 初始化当前页为第一页 */
    private static final int PAGE_ONE = 1;
    /** 每页显示的数据条数 */
    public static final int DEFAULT_PAGE_SIZE = 15;
    /** 一次取所有的数据 */
    public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE;

    /**
     * Log tag for the pull-down, pull-up, resume and item-click messages.
     */
    private static final String TAG = "SystemMessageRemindActivity";

    /**
     * Container in remind_common_activity that hosts the LoadingPage, added in initView with
     * MATCH_PARENT size.
     */
    private LinearLayout mLlRemindInOut;

    // list view
    private ListView mLvRemindInOut;

    // loading page
    private LoadingPage mLoadingPage;

    // 提醒的类型
    private String mRemindMessageTypeId;

    // 当前页
    private int mCurrPage = PAGE_ONE;

    /**
     * Sent as the page size of each request, and divides the row count when the scroll handler
     * works out the next page.
     */
    private int mPageSize = DEFAULT_PAGE_SIZE;

    /**
     * Exists only after createLoadedView, so handler checks it for null.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Also created in createLoadedView; notifyDataSetChanged is skipped until then.
     */
    private SystemMessageAdapter mSystemMessageAdapter;

    /**
     * Backing list for the adapter, set only by handler. A pull-down replaces it, and a pull-up
     * replaces it with a copy that has the next page appended.
     */
    private List<RemindListItemBean> mRemindListItemBeans;

    /**
     * Paging data from the last response whose info was present; its total decides whether
     * reaching the bottom fetches more.
     */
    private PageInfo mPageInfo;

    /**
     * Set at the start of load and cleared when it ends, whatever the outcome. The refresh and
     * scroll handlers start no new request while it is set.
     */
    private boolean isDataLoading = false;

    /**
     * Chooses in load between replacing the rows (PULL_DOWN_REFRESH) and appending the page to a
     * copy (PULL_UP_REFRESH).
     */
    private int refreshStatus = PULL_DOWN_REFRESH;

    /** 下拉刷新状态 */
    private static final int PULL_DOWN_REFRESH = 1;
    /** 上拉加载状态 */
    private static final int PULL_UP_REFRESH = 2;

    /** 数据成功 */
    public static final int DATA_LOAD_SUCCESS = 0;
    /** 数据刷新错 */
    public static final int DATA_LOAD_FAIL = 3;

    /**
     * Bound to the thread that builds the activity. load posts its rows here from a worker thread
     * (none when it got no list), so the list is set, the spinner stopped and the adapter notified
     * on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DATA_LOAD_SUCCESS:
                // A null obj comes from the empty message refresh sends, or from a pull-up whose
                // response had no result, so the current rows stay.
                if (msg.obj != null) {
                    mRemindListItemBeans = (List<RemindListItemBean>) msg.obj;
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mSystemMessageAdapter != null) {
                    mSystemMessageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * activity actionStart
     * 
     * @param pContext
     */
    public static void actionStart(Context pContext, String pRemindId) {
        Intent intent = new Intent(pContext, SystemMessageRemindActivity.class);
        // Must match the key initData reads.
        intent.putExtra("REMIND_MESSAGE_TYPE_ID_EXTRA", pRemindId);
        pContext.startActivity(intent);
    }

    /**
     * initData runs first so the type id is set before initView creates the LoadingPage that
     * fetches with it.
     */
    @Override
    protected void onCreate() {
        // 获取数据
        initData();

        // 初始化
        initView();

        // 设置监听事件
        setOnClickListener();

    }

    /**
     * 获取数据
     */
    private void initData() {
        // mIntent comes from BasicLoadedAct; without it, or without the extra, the type id stays
        // null.
        if (mIntent != null) {
            mRemindMessageTypeId = mIntent.getStringExtra("REMIND_MESSAGE_TYPE_ID_EXTRA");
        }

    }

    /**
     * 使用loadingpage 加载ui
     */
    private void initView() {
        // title bar
        setContentView(R.layout.remind_common_activity);

        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("系统消息");
        mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);

        // Both LoadingPage hooks forward to the activity, so the LoadingPage and refresh share one
        // load.
        mLoadingPage = new LoadingPage(this) {

            @Override
            public LoadResult load(int pLoadState) {
                return SystemMessageRemindActivity.this.load();
            }

            @Override
            public View createLoadedView() {

                return SystemMessageRemindActivity.this.createLoadedView();
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mLlRemindInOut.addView(mLoadingPage, params);
        mLoadingPage.show(0);
    }

    /**
     * Builds the swipe-to-refresh list with its refresh, click and scroll listeners, on behalf of
     * the LoadingPage.
     */
    protected View createLoadedView() {
        View view = inflate(R.layout.swipe_refresh_listview);
        mLvRemindInOut = (ListView) view.findViewById(R.id.lv_list);
        // 获取swipeRefreshLayout实例
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_client_list_container);

        // 设置颜色
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2,
                R.color.swipe_green3, R.color.swipe_green4);
        // 设置初始刷新状态
        mSwipeRefreshLayout.setRefreshing(false);
        // 设置刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down during a fetch is ignored; that fetch's messages stop the spinner.
                if (!isDataLoading) {
                    mCurrPage = PAGE_ONE;
                    refreshStatus = PULL_DOWN_REFRESH;
                    refresh(0);
                }
            }
        });
        mSystemMessageAdapter = new SystemMessageAdapter();
        mLvRemindInOut.setAdapter(mSystemMessageAdapter);
        // 列表点击事件
        mLvRemindInOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the adapter's own list, so the logged and opened row is the
                // one tapped.
                LogUtil.d(TAG, "name:" + mRemindListItemBeans.get(position).customerRemarkName
                        + " id:" + mRemindListItemBeans.get(position).customerId);
                // The whole row bean is handed to the detail screen rather than an id.
                SystemMessageRemindDetailActivity.startAction(getContext(), mRemindListItemBeans.get(position));

            }
        });
        // 列表滑动监听
        mLvRemindInOut.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Only while the server total differs from the rows held, for example 30
                        // of 45, is another page fetched.
                        if (mPageInfo.getTotal() != mRemindListItemBeans.size()) {
                            if (isDataLoading) {
                                return;
                            }
                            // The page after the rows shown is set before the request, also
                            // when a pull-down that failed left the page at 1. load rolls it back
                            // if the request fails.
                            mCurrPage = mRemindListItemBeans.size() / mPageSize + 1;
                            refreshStatus = PULL_UP_REFRESH;
                            // The worker thread runs load, which appends the new page to a copy of
                            // the current rows.
                            refresh(0);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // 当滚动时
            }
        });
        return view;
    }

    /**
     * ui 层 数据方法，后台线程
     */
    protected LoadingPage.LoadResult load() {
        try {
            isDataLoading = true;
            // Page and size are sent as strings, for example "3" and "15".
            RemindListDto remindListDto = mAppContext.getApiManager().getRemindList(
                    mRemindMessageTypeId, mCurrPage + "", mPageSize + "");
            if (remindListDto == null) {
                return endLoad(LoadingPage.LoadResult.ERROR);
            }
            RemindListPageBean remindListPageBean = remindListDto.info;
            if (remindListPageBean == null) {
                return endLoad(LoadingPage.LoadResult.ERROR);
            }
            // Stored first, so the next scroll check sees this response's total.
            mPageInfo = remindListPageBean.pageInfo;

            List<RemindListItemBean> remindListItemBeans = null;
            switch (refreshStatus) {
            case PULL_DOWN_REFRESH:
                LogUtil.i(TAG, "下拉刷新");
                // A pull-down passes the result through as it is; a null result leaves the old
                // rows in place.
                remindListItemBeans = remindListPageBean.result;
                handler.obtainMessage(DATA_LOAD_SUCCESS, remindListItemBeans).sendToTarget();
                break;
            case PULL_UP_REFRESH:
                LogUtil.i(TAG, "上拉加载");
                // A copy of the shown rows takes the page, and handler sets it in their place.
                if (remindListPageBean.result != null) {
                    // The copy keeps the adapter's list unchanged off the UI thread until handler
                    // swaps it in.
                    remindListItemBeans = new ArrayList<RemindListItemBean>(mRemindListItemBeans);
                    remindListItemBeans.addAll(remindListPageBean.result);
                }
                handler.obtainMessage(DATA_LOAD_SUCCESS, remindListItemBeans).sendToTarget();
                break;
            default:
                break;
            }

            // No result list; endLoad gives back a pull-up's page.
            if (remindListItemBeans == null) {
                return endLoad(LoadingPage.LoadResult.ERROR);
            }

            // Empty rows end as EMPTY; a pull-up copy is empty only if nothing was shown and
            // nothing came.
            if (remindListItemBeans.size() <= 0) {
                return endLoad(LoadingPage.LoadResult.EMPTY);
            }

        } catch (MessagingException e) {
            // Only a pull-up advanced the page, so only it steps back: 3 becomes 2.
            if (refreshStatus == PULL_UP_REFRESH) {
                mCurrPage--;
            }
            // The page never drops below 0.
            if (mCurrPage < 0) {
                mCurrPage = 0;
            }
            isDataLoading = false;
            e.printStackTrace();
            return LoadingPage.LoadResult.ERROR;
        }
        isDataLoading = false;
        return LoadingPage.LoadResult.SUCCEED;
    }

    /**
     * Ends a load that shows no rows, so pull-down and paging can start again. A pull-up that got
     * no page gives it back, as the catch block in load does.
     */
    private LoadingPage.LoadResult endLoad(LoadingPage.LoadResult pResult) {
        // Same rollback as the catch block in load, for a pull-up that got no response, no info or
        // no result.
        if (pResult == LoadingPage.LoadResult.ERROR && refreshStatus == PULL_UP_REFRESH) {
            mCurrPage--;
        }
        // Cleared on every early exit, so later pulls and scrolls are not blocked.
        isDataLoading = false;
        return pResult;
    }

    /**
     * 刷新数据
     */
    private void refresh(final int pFlag) {
        // The request runs off the UI thread. The extra DATA_LOAD_SUCCESS stops the spinner and
        // notifies the list even when load returned early.
        new Thread() {

            @Override
            public void run() {
                // The result of load is not used here; the message that follows updates the list.
                load();
                handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
            }
        }.start();

    }

    /**
     * 设置点击事件
     */
    private void setOnClickListener() {
        // Title bar clicks go to onClick, which checks the id of the view clicked.
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The left image of the title bar closes the screen.
        case R.id.title_img_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        // 每个页面onResume的时候重新加载页面
        // The reload starts over at the first page as a pull-down, whatever paging left behind.
        mCurrPage = PAGE_ONE;
        refreshStatus = PULL_DOWN_REFRESH;
        // The state is set to STATE_RELOAD before show(6) is called on the LoadingPage.
        mLoadingPage.mState = LoadingPage.STATE_RELOAD;
        mLoadingPage.show(6);
        super.onResume();
    }

    /**
     * 系统消息adapter
     * 
     */
    class SystemMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the list handler last set on the UI thread.
            return mRemindListItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mRemindListItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates remind_system_message_item and caches its views in the tag;
            // recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.remind_system_message_item);

                holder.mTvSystemMessageTitle = (TextView) convertView.findViewById(R.id.tv_system_message_title);
                holder.mTvSystemMessageContent = (TextView) convertView.findViewById(R.id.tv_system_message_content);
                holder.mTvSystemMessageTime = (TextView) convertView.findViewById(R.id.tv_system_message_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the title, content and date fields of its bean.
            RemindListItemBean systemMessage = mRemindListItemBeans.get(position);
            holder.mTvSystemMessageTitle.setText(systemMessage.systemMessageTitle);
            holder.mTvSystemMessageContent.setText(systemMessage.systemMessageContent);
            holder.mTvSystemMessageTime.setText(systemMessage.systemMessageDate);
            return convertView;
        }

        /**
         * Holds the three TextViews of one row, stored as the row's tag.
         */
        class ViewHolder {
            TextView mTvSystemMessageTitle;
            TextView mTvSystemMessageContent;
            TextView mTvSystemMessageTime;
        }
    }

}
