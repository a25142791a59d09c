/*
 * Shows the clients of one authentication type, fetched from the app's API, in one of two modes
 * chosen by the select type. Mode 0 loads 15 rows per page, reloads on pull-down and loads the
 * next page when scrolling stops at the bottom; mode 1 fetches every row in one request and lets
 * taps toggle rows in the app-wide selection list. load() makes the blocking request, merges the
 * page with the rows already held and posts the result to the handler, which rebinds the adapter
 * and shows or hides the host activity's select-all bar. refresh() runs load() on a new thread, so
 * mCurrPage, refreshStatus, isDataLoading and the row list are shared between that thread and the
 * main thread.
 */
package com.welronia.xms.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientListInfoBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.MyAuthClientListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.my.client.MyAuthClientListActivity;
import com.welronia.xms.android.ui.my.client.adapter.MyAuthClientListAdapter;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;

public class MyAuthClientListFragment extends BaseFragment {

    private static final String TAG = "MyAuthClientListFragment";

    private ListView lv_client_list;

    private String mAuthenticationTypeId;
    /**
     * One-based page number sent to the server; the scroll and refresh listeners set it before
     * each refresh() call.
     */
    private int mCurrPage = PAGE_ONE;
    /**
     * Also used by the scroll listener to work out the next page from the number of rows held.
     */
    private int mPageSize = 15;
    private static final int PAGE_ONE = 1;
    /**
     * Replaced by each successful response; the scroll listener compares its total with the rows
     * held to decide whether more pages exist.
     */
    private PageInfo mPageInfo;
    private int mSelectType;
    /**
     * Rows shown by the adapter and read by the item click listener by position; the field is
     * reassigned only on the handler's thread, by message 0.
     */
    public ArrayList<MyAuthClientListItemBean> mMyAuthClientListItemBeans;
    public MyAuthClientListAdapter mMyAuthClientListAdapter;
    private MyAuthClientListActivity mAuthActivity;
    private static final int PULL_DOWN_REFRESH = 1;
    private static final int PULL_UP_REFRESH = 2;
    /**
     * Starts as pull-down, so the first load replaces the list instead of appending to it.
     */
    private int refreshStatus = PULL_DOWN_REFRESH;
    private SwipeRefreshLayout swipe_client_list_container;
    /**
     * Set at the start of load() and cleared on each of its return paths; the listeners on the
     * main thread read it to skip a second request.
     */
    private boolean isDataLoading = false;//加载数据状态.默认为没有加载数据

    /**
     * The activity must be a MyAuthClientListActivity, because the constructor casts it and later
     * code uses its select-all bar, icon and counter.
     */
    public MyAuthClientListFragment(BasicLoadedAct activity, String pAuthenticationTypeId,
                                    int pSelectType) {
        super(activity);
        mAuthenticationTypeId = pAuthenticationTypeId;
        mSelectType = pSelectType;
        mAuthActivity = (MyAuthClientListActivity) activity;
        if (mSelectType == 1) {
            // With Integer.MAX_VALUE as the page size, page 1 holds every row, so select mode
            // never needs a second page.
            mPageSize = Integer.MAX_VALUE;
        } else if (mSelectType == 0) {
            mPageSize = 15;
        }
    }

    @Override
    protected LoadingPage.LoadResult load(int loadState) {
        try {
            isDataLoading = true;
            MyAuthClientListDto _MyAuthClientListDto = mActivity.getAppContext().getApiManager()
                    .getMyAuthClientList(mAuthenticationTypeId, mCurrPage + "", mPageSize + "");
            MyAuthClientListInfoBean _MyAuthClientListInfoBean = _MyAuthClientListDto.info;
            mPageInfo = _MyAuthClientListInfoBean.pageInfo;
            // A pull-down refresh replaces the list reference with the server result. A pull-up
            // refresh appends the new page to a copy of the list already held. A null result keeps
            // the rows already held; before any rows the list stays null. Message 0 sets the rows
            // on the handler's thread.
            ArrayList<MyAuthClientListItemBean> itemBeans = mMyAuthClientListItemBeans;
            switch (refreshStatus) {
                case PULL_DOWN_REFRESH:
                    if (_MyAuthClientListInfoBean.result != null) {
                        itemBeans = _MyAuthClientListInfoBean.result;
                    }
                    LogUtil.i(TAG, "有数据！");
                    break;
                case PULL_UP_REFRESH:
                    if (_MyAuthClientListInfoBean.result != null) {
                        itemBeans = new ArrayList<MyAuthClientListItemBean>(mMyAuthClientListItemBeans);
                        itemBeans.addAll(_MyAuthClientListInfoBean.result);
                    }
                    LogUtil.i(TAG, "添加多雾的数据");
                    break;
            }
            // Message 0 is posted before the result is judged, so on the null and empty paths the
            // message 3 sent below reaches the handler after it and hides the select-all bar.
            handler.obtainMessage(0, itemBeans).sendToTarget();

            if (itemBeans == null) {
                LogUtil.i(TAG, "数据位空！");
                handler.sendEmptyMessage(3);
                isDataLoading = false;
                return LoadingPage.LoadResult.ERROR;
            } else if (itemBeans.size() <= 0) {
                LogUtil.i(TAG, "数据尺寸小于等于0！");
                handler.sendEmptyMessage(3);
                isDataLoading = false;
                return LoadingPage.LoadResult.EMPTY;
            } else {
                isDataLoading = false;
                return LoadingPage.LoadResult.SUCCEED;
            }

        } catch (MessagingException e) {
            handler.sendEmptyMessage(3);
            isDataLoading = false;
            // Steps the page back so the next scroll to the bottom asks for the same page again.
            // The page number never goes below 1.
            mCurrPage--;
            if (mCurrPage < PAGE_ONE) {
                mCurrPage = PAGE_ONE;
            }
            e.printStackTrace();
            return LoadingPage.LoadResult.ERROR;
        }
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.swipe_refresh_layout, null);
        lv_client_list = (ListView) view.findViewById(R.id.lv_client_list);
        lv_client_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mSelectType == 0) {
                            // Loads the next page only in paged mode, and only when scrolling
                            // stops with the last row visible and the server total is larger than
                            // the rows loaded. For example, a total of 40 with 30 rows loaded asks
                            // for page 3, also when a pull-down that failed left the page at 1.
                            // isDataLoading keeps a second request from starting while one is
                            // running.
                            if (view.getLastVisiblePosition() == view.getCount() - 1 && mPageInfo.getTotal() > mMyAuthClientListItemBeans.size()) {
                                if (!isDataLoading) {
                                    // This uses integer division. With 20 rows held, 20 / 15 + 1
                                    // gives page 2 again.
                                    mCurrPage = mMyAuthClientListItemBeans.size() / mPageSize + 1;
                                    // Makes load() append this page to a copy of the current rows
                                    // instead of replacing them.
                                    refreshStatus = PULL_UP_REFRESH;
                                    refresh(0);
                                }
                            }
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectType == 1) {//选择方式为多选
                    // The contains check keeps a bean from being added twice to the app-wide list
                    // when its isSelect flag is false but the bean is already in that list.
                    if (mMyAuthClientListItemBeans.get(position).isSelect) {
                        mAuthActivity.getAppContext().mAppSelectAuthClientListItemBeans.remove(mMyAuthClientListItemBeans.get(position));
                    } else {
                        if (!mAuthActivity.getAppContext().mAppSelectAuthClientListItemBeans.contains(mMyAuthClientListItemBeans.get(position))) {
                            mAuthActivity.getAppContext().mAppSelectAuthClientListItemBeans.add(mMyAuthClientListItemBeans.get(position));
                        }
                    }
                    mMyAuthClientListItemBeans.get(position).isSelect = !mMyAuthClientListItemBeans.get(position).isSelect;
                    // The select-all flag stays true only when no loaded row is unselected, and it
                    // sets the icon below.
                    mAuthActivity.mIsSelectAll = true;
                    for (MyAuthClientListItemBean _MyAuthClientListItemBean : mMyAuthClientListItemBeans) {
                        if (!_MyAuthClientListItemBean.isSelect) {
                            mAuthActivity.mIsSelectAll = false;
                            break;
                        }
                    }
                    if (mAuthActivity.mIsSelectAll) {
                        mAuthActivity.mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
                    } else {
                        mAuthActivity.mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);
                    }
                    mMyAuthClientListAdapter.notifyDataSetChanged();
                    // Shows the size of the app-wide selection list, not the number of selected
                    // rows in this list.
                    mAuthActivity.mTvSelectNumber.setText("已选择" + mAuthActivity.getAppContext().mAppSelectAuthClientListItemBeans.size() + "人");
                } else if (mSelectType == 0) {
                    // Paged mode opens the customer data screen for the tapped row unless the type
                    // id is "INVALID".
                    if (!"INVALID".equals(mAuthenticationTypeId)) {
                        CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(mActivity, mMyAuthClientListItemBeans.get(position).getCustomerId(), mMyAuthClientListItemBeans.get(position).getCustomerRemarkName());
                    }
                }
            }
        });
        swipe_client_list_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_client_list_container);
        //设置颜色方案:
        swipe_client_list_container.setColorScheme(R.color.swipe_green1, R.color.swipe_green2, R.color.swipe_green3, R.color.swipe_green4);
        //成为刷新监听器.
        swipe_client_list_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSelectType == 0) {
                    if (!isDataLoading) {
                        // Restarts at page 1 in pull-down mode, so load() replaces the held rows
                        // with the first page.
                        mCurrPage = PAGE_ONE;
                        refreshStatus = PULL_DOWN_REFRESH;
                        refresh(0);
                    }
                } else if (mSelectType == 1) {
                    if (swipe_client_list_container != null) {
                        // Select mode has nothing to reload, so the spinner is turned off at once.
                        swipe_client_list_container.setRefreshing(false);
                    }
                }
            }
        });

        mMyAuthClientListAdapter = new MyAuthClientListAdapter(mActivity, mSelectType);
        // The list may still be null here; message 0 sets it on the adapter again, so the adapter
        // ends up with the current rows whichever of view creation and the first load finishes
        // first.
        mMyAuthClientListAdapter.setmMyAuthClientListItemBeans(mMyAuthClientListItemBeans);
        lv_client_list.setAdapter(mMyAuthClientListAdapter);
        if (mAuthActivity.mLlSelectAll != null) {
            // The bar is shown here without checking the rows; message 0 or message 3 hides it
            // again when there are none.
            mAuthActivity.mLlSelectAll.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * type is not used. load() runs off the main thread, and message 0 then updates the views on
     * the handler's thread and stops the refresh spinner. If load() failed, message 3 is queued
     * before 0, so message 0 decides whether the bar ends up visible.
     */
    private void refresh(final int type) {
        new Thread() {
            @Override
            public void run() {
                load(0);
                // Posted after load() returns, also after a caught request failure, so the refresh
                // spinner stops on that path as well.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. Message 0 takes the rows a
     * load hands over (none when it got no list), rebinds the list, stops the refresh spinner and
     * shows the select-all bar only when there are rows. Message 3 hides it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        // A null object leaves the current rows in place, so a failed pull-down
                        // keeps the old list on screen.
                        mMyAuthClientListItemBeans = (ArrayList<MyAuthClientListItemBean>) msg.obj;
                    }
                    if (swipe_client_list_container != null) {
                        swipe_client_list_container.setRefreshing(false);
                    }
                    // Null on the first load, before createLoadedView has built the adapter.
                    if (mMyAuthClientListAdapter != null) {
                        mMyAuthClientListAdapter.setmMyAuthClientListItemBeans(mMyAuthClientListItemBeans);
                    }
                    if (mAuthActivity.mLlSelectAll != null) {
                        if (mMyAuthClientListItemBeans != null && mMyAuthClientListItemBeans.size() > 0) {
                            mAuthActivity.mLlSelectAll.setVisibility(View.VISIBLE);
                        } else {
                            mAuthActivity.mLlSelectAll.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    if (mAuthActivity.mLlSelectAll != null) {
                        mAuthActivity.mLlSelectAll.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
