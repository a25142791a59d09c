/*
 * Shows one type of client, intention or bargain as chosen by an intent extra, in a paged list.
 * The list supports pull-down refresh, loading more on scroll, a search bar, and a multi-select
 * mode for picking message recipients. refresh starts a worker thread that calls load. load
 * fetches one page through the API manager and stores it in the shared list
 * mAppContext.mAppConsultantUserInfos, replacing it for page one and appending for later pages. It
 * then messages handler, which passes that list to the adapter and updates views on the main
 * thread. The selection is shared in mAppContext.mAppSelectConsultantUserInfos and mirrored by
 * each item's isSelect flag, and onDestroy clears both shared lists.
 */
package com.welronia.xms.android.ui.my.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupSelectedClientsActivity;
import com.welronia.xms.android.dto.ConsultantUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.model.ConsultantUserResult;
import com.welronia.xms.android.model.CousultUserResultInfo;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.my.client.adapter.MyClientListAdapter;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 我的客户列表Activity
 * </p>
 */
public class MyClientListActivity extends BasicLoadedAct implements
        View.OnClickListener {

    private static final String TAG = "MyClientListActivity";
    // 设置成交客户标记位
    /**
     * 意向客户
     */
    public static final int INTENTION_CLIENT = 0;
    /**
     * 成交客户
     */
    public static final int BARGAIN_CLIENT = 1;
    /**
     * 选中标记位
     */
    public static final int SELECT = 1;
    /**
     * 未选中标记位
     */
    public static final int NO_SELECT = 0;

    public static final int DEFAULT_PAGE_SIZE = 15; // 默认每页数据量
    private static final int PAGE_ONE = 1; // 第一页
    /**
     * Same value initView uses as the page size in select mode, so a single request asks for every
     * client of the type.
     */
    public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE; // 使用getClientsList 获取全部数据

    /**
     * load replaces the shared list for PULL_DOWN_REFRESH and appends the fetched page to it for
     * PULL_UP_REFRESH.
     */
    private static final int PULL_DOWN_REFRESH = 1; // 下拉刷新
    private static final int PULL_UP_REFRESH = 2; // 上拉加载

    /**
     * Extra keys read by initData; when an extra is absent, the field keeps its default
     * (NO_SELECT, INTENTION_CLIENT).
     */
    public static final String IS_SELECT_PUT_EXTRA = "is_select_put_extra";
    public static final String CURRENT_CLIENT_TYPE_FLAG_EXTRA = "current_client_type_flag";

    /**
     * Page info from the latest response; the scroll listener compares its total with the number
     * of clients loaded to decide whether another page exists.
     */
    private PageInfo mPageInfo;

    private Intent mIntent;

    /**
     * Read from the "MESSAGE_TYPE_PUT_EXTRA" extra. In select mode with MESSAGE_TYPE_CHAT it makes
     * load drop offline clients, and it is forwarded to the chat screen.
     */
    private int messageType = 0;

    private int select_flag = NO_SELECT; // 是否是选用标记位

    private int current_client_type_flag = INTENTION_CLIENT; // 当前界面标记位(默认进入进入界面是意向客户)

    /**
     * Incremented before a load-more request, reset to PAGE_ONE by refresh, search and the update
     * broadcast, and stepped back when a load-more request fails.
     */
    private int mCurrPage = PAGE_ONE; // 拉起加载当前第几页(默认第一页)
    private int mPageSize = DEFAULT_PAGE_SIZE; // 每页显示数据数(默认15条)
    private int refreshStatus = PULL_DOWN_REFRESH; // 数据加载状态(默认下拉刷新状态)，1： 下拉刷新，2上拉加载
    /**
     * Set at the start of load and cleared before each of its returns. Pull-down, load-more and
     * the broadcast start a load only when it is false, so two pages are not fetched at once.
     */
    private boolean isDataLoading = false; // 数据是否在加载中

    /**
     * Message codes for handler. refresh sends DATA_LOAD_SUCCESS after load returns, load sends
     * CHANGE_VIEW_STATE with a Boolean, and a submitted search sends CHANGE_SELECT_POSITION.
     */
    public static final int DATA_LOAD_SUCCESS = 0;
    public static final int CHANGE_VIEW_STATE = 1;
    public static final int CHANGE_SELECT_POSITION = 2;
    public static final int DATA_LOAD_FAIL = 3;

    /* 公共头部 */
    // 背景内容布局 根布局
    private LinearLayout listmainLayout;

    // 搜索内容栏
    private LinearLayout llsbgLayout; // 点击区域
    private RelativeLayout rlSearchMainLayout; // 背景内容栏
    private LinearLayout llinputMainLayout; // 输入区域栏
    private Button btnSearchCancel; // 搜索或者取消按钮
    private ImageView ivCleanImg; // 清空按钮
    private EditText etInputContent; // 输入按钮

    private TextView tvSearchTitle; // 搜索结果标题
    private TextView tvNoDataNotice; // 无数据提示
    // 中间内容区域 (公用)
    private ListView lv_client_list;// 列表
    private SwipeRefreshLayout swipe_client_list_container;
    private MyClientListAdapter myClientListAdapter;// 数据适配器

    // 选择全部
    private LinearLayout mLlSelectAll;
    private ImageView mIvSelectAll;

    // 选择数量
    private RelativeLayout mRlSelectNumber;
    // 已选择人数
    private TextView mTvSelectNumber;

    // 平移动画
    public enum SmoothState {
        /**
         * Direction passed to resetListHeight: UP_MOVE_STATE grows the list area by the title bar
         * height when search opens, and DOWN_MOVE_STATE shrinks it back.
         */
        UP_MOVE_STATE, DOWN_MOVE_STATE
    }

    private LinearLayout transLayout;

    /**
     * Scrolled by the title bar height when search opens and reset by the same height when it
     * closes.
     */
    private ScrollerLayout mScrollerLayout;

    // 默认不在搜索状态
    private boolean mIsSearching = false;

    /**
     * Passed unchanged as the search argument of getClientsList; set to null whenever the search
     * bar closes, so later loads run without it.
     */
    private String mSearchContent = null;

    /**
     * Whether every item in the adapter's list is selected; drives the select-all icon and which
     * way the next select-all tap goes.
     */
    private boolean mIsSelectAll = false;

    // Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_LOAD_SUCCESS:// 数据加载完成
                    // load assigns a new list object rather than filling the old one, so the
                    // adapter must be handed the current reference after each load. This also
                    // happens after a failed load, when the list is unchanged.
                    myClientListAdapter.setmConsultantUserInfos(mAppContext.mAppConsultantUserInfos);
                    if (swipe_client_list_container != null) {
                        swipe_client_list_container.setRefreshing(false);
                    }
                    break;
                case CHANGE_VIEW_STATE:// 更新View状态
                    try {
                        // msg.obj is the Boolean load attached; any cast or view error is caught
                        // and only logged.
                        boolean mIsHaveDate = (Boolean) msg.obj;
                        LogUtil.i(TAG, "mIsHaveDate: " + mIsHaveDate);
                        changeViewState(mIsHaveDate, mIsSearching);
                    } catch (Exception e) {

                        LogUtil.i(TAG, "更新搜索View状态出错");
                    }
                    break;
                case CHANGE_SELECT_POSITION:
                    LogUtil.i(TAG, "定位listview位置");
                    // 定位listview位置
                    if (lv_client_list != null && lv_client_list.getAdapter().getCount() > 0) {
                        lv_client_list.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver updateInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action; the check guards the reload against
            // any other intent.
            if ("com.welronia.xms.MY_CLIENTS_UPDATE_INFO".equals(intent.getAction())) {
                LogUtil.i(TAG, "广播接受，更新用户数据");
                // The update broadcast always restarts from page 1 as a full reload. Like
                // pull-to-refresh, it starts only when no load is running.
                if (!isDataLoading) {
                    mCurrPage = PAGE_ONE;
                    refreshStatus = PULL_DOWN_REFRESH;
                    refresh(0);
                }
            }
        }

    };

    @Override
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
        registBroadCast();
    }

    private void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            // Each getIntExtra passes the field's current value as default, so a missing extra
            // leaves the default in place.
            messageType = mIntent.getIntExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
            current_client_type_flag = mIntent.getIntExtra(CURRENT_CLIENT_TYPE_FLAG_EXTRA, current_client_type_flag);
            select_flag = mIntent.getIntExtra(IS_SELECT_PUT_EXTRA, select_flag);
        }
    }

    private void initView() {
        setContentView(R.layout.my_client_list_activity);

        llsbgLayout = (LinearLayout) findViewById(R.id.search_bg_layout);
        rlSearchMainLayout = (RelativeLayout) findViewById(R.id.my_clients_search_bg_layout);
        llinputMainLayout = (LinearLayout) findViewById(R.id.search_main_layout);
        btnSearchCancel = (Button) findViewById(R.id.search_or_cancel_btton);
        etInputContent = (EditText) findViewById(R.id.search_content_edittext);
        ivCleanImg = (ImageView) findViewById(R.id.search_delete_content);

        // 平移动画初始化设置
        mScrollerLayout = (ScrollerLayout) this.findViewById(R.id.ll_my_client_list);
        listmainLayout = (LinearLayout) findViewById(R.id.bg_list_main_layout);

        tvSearchTitle = (TextView) findViewById(R.id.search_title_txt);
        tvNoDataNotice = (TextView) findViewById(R.id.search_have_no_content_notice);

        // 透明区域初始化设置
        transLayout = (LinearLayout) this.findViewById(R.id.bg_transplante_layout);

        mTitleBar = (TitleBar) this.findViewById(R.id.title);
        // Select mode asks for Integer.MAX_VALUE rows, so the whole list arrives as one page; the
        // scroll listener and pull-down handler skip paging in this mode.
        if (select_flag == SELECT) {
            mPageSize = Integer.MAX_VALUE;
            mTitleBar.setRightText("发送");
        } else if (select_flag == NO_SELECT) {
            mPageSize = DEFAULT_PAGE_SIZE;
        }

        // 根据从上一个界面传送标记值，来决定设置标题名称，和选择全部的布局是否显示
        if (current_client_type_flag == INTENTION_CLIENT) {
            mTitleBar.setTitle("意向客户");
            rlSearchMainLayout.setVisibility(View.VISIBLE);
            listmainLayout.setVisibility(View.VISIBLE);

        } else if (current_client_type_flag == BARGAIN_CLIENT) {
            mTitleBar.setTitle("成交客户");
            listmainLayout.setVisibility(View.VISIBLE);

        }

        // The loading page delegates building the list view and fetching data to this activity's
        // createLoadedView and load, so the first fetch uses the defaults: page one,
        // PULL_DOWN_REFRESH.
        LoadingPage mLoadingPage = new LoadingPage(this) {

            @Override
            public View createLoadedView() {
                return MyClientListActivity.this.createLoadedView();
            }

            @Override
            public LoadingPage.LoadResult load(int pLoadState) {
                return MyClientListActivity.this.load();
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 添加到view层中
        params.gravity = Gravity.CENTER;
        // The loading page fills listmainLayout; resetListHeight later resizes this container when
        // search opens and closes.
        listmainLayout.addView(mLoadingPage, params);

        // 根据当前显示界面是意向客户，还是成交客户，处理界面显示 (刷新数据)
        mLoadingPage.show(0);
    }

    public void registBroadCast() {
        // Registered in onCreate and unregistered in onDestroy. While registered, any broadcast of
        // this action reloads page one.
        registerReceiver(updateInfoReceiver,
                new IntentFilter("com.welronia.xms.MY_CLIENTS_UPDATE_INFO"));
    }

    /**
     * Inflates the swipe-refresh list, wires paging, item clicks and pull-down, and in select mode
     * also the selected-count label and select-all icon. It then attaches an adapter over the
     * shared client list.
     */
    protected View createLoadedView() {
        View v = inflate(R.layout.swipe_refresh_layout);
        if (select_flag == SELECT) {
            mRlSelectNumber = (RelativeLayout) v.findViewById(R.id.rl_select_number);
            mLlSelectAll = (LinearLayout) this.findViewById(R.id.ll_select_all);
            mIvSelectAll = (ImageView) v.findViewById(R.id.iv_select_all);
            mTvSelectNumber = (TextView) v.findViewById(R.id.tv_select_number);
            mRlSelectNumber.setVisibility(View.VISIBLE);
            mTvSelectNumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the selected-clients screen only when at least one client is in the
                    // shared selection.
                    if (mAppContext.mAppSelectConsultantUserInfos != null
                            && mAppContext.mAppSelectConsultantUserInfos.size() > 0) {
                        SendMessageGroupSelectedClientsActivity.actionStart((Activity) getContext());
                    }
                }
            });

            mIvSelectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles every shown item. Each isSelect is set to the opposite of
                    // mIsSelectAll, all shown items are taken out of the shared selection, and
                    // when selecting they are all added back. Removing first keeps items picked
                    // earlier from being added twice. Example: 5 shown, 2 already picked,
                    // mIsSelectAll false: all 5 flagged, the 2 removed, 5 added, count 5.
                    if (myClientListAdapter.mConsultantUserInfos != null
                            && myClientListAdapter.mConsultantUserInfos.size() > 0) {

                        mLlSelectAll.setVisibility(View.VISIBLE);

                        for (ConsultantUserInfo _ConsultantUserInfo : myClientListAdapter.mConsultantUserInfos) {
                            _ConsultantUserInfo.isSelect = !mIsSelectAll;
                        }
                        for (ConsultantUserInfo _ConsultantUserInfo : myClientListAdapter.mConsultantUserInfos) {
                            mAppContext.mAppSelectConsultantUserInfos.remove(_ConsultantUserInfo);
                        }
                        if (mIsSelectAll) {
                            mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);
                        } else {
                            mAppContext.mAppSelectConsultantUserInfos.addAll(myClientListAdapter.mConsultantUserInfos);
                            mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
                        }

                        // 改变组选择状态
                        mIsSelectAll = mIsSelectAll ? false : true;
                    } else {
                        // With nothing shown, the select-all row is hidden and no state changes.
                        mLlSelectAll.setVisibility(View.GONE);
                    }
                    if (myClientListAdapter != null) {
                        myClientListAdapter.notifyDataSetChanged();
                    }
                    // The count is the size of the shared selection, which can include clients
                    // picked before a local filter hid them.
                    mTvSelectNumber.setText("已选择" + mAppContext.mAppSelectConsultantUserInfos.size() + "人");
                }
            });
        }
        lv_client_list = (ListView) v.findViewById(R.id.lv_client_list);
        // Loads the next page when scrolling stops with the last row visible, only in list mode.
        lv_client_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
                        if (select_flag == NO_SELECT) {
                            // 滑至最底部时判断
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                // 列表数量未达到总条数时，加载下一页
                                if (mPageInfo.getTotal() != mAppContext.mAppConsultantUserInfos
                                        .size() && !isDataLoading) {
                                    // Page and status are set before the thread starts, because
                                    // load reads them; load steps mCurrPage back if the request
                                    // fails.
                                    mCurrPage++;
                                    refreshStatus = PULL_UP_REFRESH;
                                    refresh(0);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        lv_client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (select_flag == SELECT) {
                    // 多选
                    if (myClientListAdapter.mConsultantUserInfos.get(position).isSelect) {
                        mAppContext.mAppSelectConsultantUserInfos
                                .remove(myClientListAdapter.mConsultantUserInfos.get(position));
                    } else {
                        if (!mAppContext.mAppSelectConsultantUserInfos
                                .contains(myClientListAdapter.mConsultantUserInfos.get(position))) {
                            mAppContext.mAppSelectConsultantUserInfos
                                    .add(myClientListAdapter.mConsultantUserInfos.get(position));
                        }
                    }

                    myClientListAdapter.mConsultantUserInfos
                            .get(position).isSelect = !myClientListAdapter.mConsultantUserInfos
                            .get(position).isSelect;

                    // Recomputes the select-all state: true only if no shown item has isSelect
                    // false.
                    mIsSelectAll = true;
                    for (ConsultantUserInfo _ConsultantUserInfo : myClientListAdapter.mConsultantUserInfos) {
                        if (_ConsultantUserInfo.isSelect == false) {
                            mIsSelectAll = false;
                            break;
                        }
                    }
                    if (mIsSelectAll) {
                        mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
                    } else {
                        mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);
                    }
                    myClientListAdapter.notifyDataSetChanged();
                    mTvSelectNumber.setText("已选择" + mAppContext.mAppSelectConsultantUserInfos.size() + "人");
                } else if (select_flag == NO_SELECT) {
                    // Hides the keyboard before leaving for the detail screen.
                    InputMethodManager imma = (InputMethodManager) getSystemService(MyClientListActivity.this.INPUT_METHOD_SERVICE);
                    imma.hideSoftInputFromWindow(etInputContent.getWindowToken(), 0);

                    // 单选跳转到顾客详情
                    CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(
                            MyClientListActivity.this, mAppContext.mAppConsultantUserInfos
                                    .get(position).getId(), mAppContext.mAppConsultantUserInfos
                                    .get(position).getNickName());
                }
            }
        });
        // 初始化下拉刷新的view
        swipe_client_list_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_client_list_container);
        swipe_client_list_container.setColorScheme(
                R.color.swipe_green1,
                R.color.swipe_green2,
                R.color.swipe_green3,
                R.color.swipe_green4);
        // Starts with the spinner off; handler and load turn it off again after each reload.
        swipe_client_list_container.setRefreshing(false);

        swipe_client_list_container.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // In list mode a pull restarts from page one if no load is running;
                        // otherwise the spinner stays until the running load ends. In select mode
                        // the whole list is already loaded, so the spinner is just stopped.
                        if (select_flag == NO_SELECT) {
                            if (!isDataLoading) {
                                mCurrPage = PAGE_ONE;
                                refreshStatus = PULL_DOWN_REFRESH;
                                refresh(0);
                            }
                        } else if (select_flag == SELECT) {
                            if (swipe_client_list_container != null) {
                                swipe_client_list_container.setRefreshing(false);
                            }
                        }
                    }

                });

        // select_flag==1 为选择客户的View,有checkbox控件的
        if (select_flag == SELECT) {
            // The select-mode adapter also gets the shared list and the ListView; both modes then
            // receive the same list reference.
            myClientListAdapter = new MyClientListAdapter(this, select_flag,
                    mAppContext.mAppConsultantUserInfos, lv_client_list);// 获取适配器
        } else {
            myClientListAdapter = new MyClientListAdapter(this, select_flag);// 获取适配器
        }
        myClientListAdapter.setmConsultantUserInfos(mAppContext.mAppConsultantUserInfos);
        lv_client_list.setAdapter(myClientListAdapter);

        return v;
    }

    /**
     * Runs on refresh's worker thread or for the loading page, and blocks on the API call. Type,
     * page and size go as strings; the first list-mode page sends "0" or "1", "1", "15" and
     * mSearchContent. It returns SUCCEED, EMPTY or ERROR and leaves view changes to handler,
     * except the posted spinner stop.
     */
    protected LoadingPage.LoadResult load() {
        try {
            isDataLoading = true;
            ConsultantUserDto _ConsultantUserDto = this.getAppContext()
                    .getApiManager().getClientsList(current_client_type_flag + "", mCurrPage + "",
                            mPageSize + "", mSearchContent);

            CousultUserResultInfo _CousultUserResultInfo = _ConsultantUserDto.getInfo();
            mPageInfo = _CousultUserResultInfo.getPageInfo();
            LogUtil.d(TAG, "Item总数量:" + mPageInfo.getTotal());

            ConsultantUserResult _ConsultantUserResult = _CousultUserResultInfo.getResult();
            // With no result body, returns ERROR and leaves the shared list as it was.
            if (_ConsultantUserResult == null) {
                isDataLoading = false;
                return LoadingPage.LoadResult.ERROR;
            }
            switch (refreshStatus) {
                case PULL_DOWN_REFRESH:
                    LogUtil.i(TAG, "下拉刷新");
                    // Page one replaces the whole shared list with the members of the response.
                    mAppContext.mAppConsultantUserInfos = _ConsultantUserResult
                            .getMembers();
                    // 过滤掉离线的客户，不在我的客户列表显示
                    if (select_flag == SELECT && messageType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT) {
                        List<ConsultantUserInfo> _TempConsultantUserInfos = new ArrayList<ConsultantUserInfo>();
                        for (ConsultantUserInfo _ConsultantUserInfo : mAppContext.mAppConsultantUserInfos) {
                            if ("OFFLINE".equals(_ConsultantUserInfo.memberType)) {
                                _TempConsultantUserInfos.add(_ConsultantUserInfo);
                            }
                        }
                        mAppContext.mAppConsultantUserInfos
                                .removeAll(_TempConsultantUserInfos);
                    }

                    break;
                case PULL_UP_REFRESH:
                    LogUtil.i(TAG, "上拉加载");
                    // Loading the next page replaces the shared list with a copy that has the new
                    // page appended; DATA_LOAD_SUCCESS hands the copy to the adapter. Because the
                    // adapter's list and the loaded count both come from this list, the next
                    // paging check compares the server total with everything loaded so far.
                    ArrayList<ConsultantUserInfo> _AllConsultantUserInfos = new ArrayList<ConsultantUserInfo>(
                            mAppContext.mAppConsultantUserInfos);
                    _AllConsultantUserInfos.addAll(_ConsultantUserResult.getMembers());
                    mAppContext.mAppConsultantUserInfos = _AllConsultantUserInfos;
                    break;
                default:
                    break;
            }
            // An empty list after either merge reports no data to the view and returns EMPTY.
            if (mAppContext.mAppConsultantUserInfos.size() == 0) {
                // 通知更新View状态接口
                Message msg = new Message();
                msg.obj = false;
                msg.what = CHANGE_VIEW_STATE;
                handler.sendMessage(msg);
                isDataLoading = false;
                return LoadingPage.LoadResult.EMPTY;
            }

            // 通知更新View状态接口
            Message msg = new Message();
            msg.obj = true;
            msg.what = CHANGE_VIEW_STATE;
            handler.sendMessage(msg);

            if (swipe_client_list_container != null) {
                // setRefreshing is posted to the view, since this method does not run on the main
                // thread when called from refresh.
                swipe_client_list_container.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_client_list_container.setRefreshing(false);
                    }
                });
            }

            isDataLoading = false;
            return LoadingPage.LoadResult.SUCCEED;
        } catch (MessagingException e) {
            // 上拉加载失败时回退页码
            if (refreshStatus == PULL_UP_REFRESH) {
                mCurrPage--;
            }
            if (mCurrPage < 0) {
                mCurrPage = 0;
            }
            isDataLoading = false;
            e.printStackTrace();
            return LoadingPage.LoadResult.ERROR;
        }
    }

    /**
     * The search title and no-result notice appear only for the intention type while searching:
     * the title when there is data, the notice with mSearchContent when there is none. In every
     * other case both are hidden.
     */
    public void changeViewState(boolean pHaveData, boolean pIsSearch) {
        if (pHaveData == false) {// 没有结果显示
            // 根据当前标记位判断，是意向客户，还是成交客户 来显示提示
            if ((current_client_type_flag == INTENTION_CLIENT) && pIsSearch) {// 搜索，没有数据
                tvSearchTitle.setVisibility(View.GONE);
                tvNoDataNotice.setVisibility(View.VISIBLE);
                tvNoDataNotice.setText("没有 “" + mSearchContent + "”" + " 的搜索结果");
            } else {// 不是搜索，没有数据
                tvSearchTitle.setVisibility(View.GONE);
                tvNoDataNotice.setVisibility(View.GONE);
            }
        } else {// 有数据

            if (current_client_type_flag == INTENTION_CLIENT && pIsSearch) {// 搜索，有数据
                LogUtil.i(TAG, "搜索，有数据");
                tvSearchTitle.setVisibility(View.VISIBLE);
                tvNoDataNotice.setVisibility(View.GONE);

            } else {// 不是搜索，有数据
                LogUtil.i(TAG, "不是搜索，有数据"
                        + "mConsultantUserInfos: " + mAppContext.mAppConsultantUserInfos.size());
                tvSearchTitle.setVisibility(View.GONE);
                tvNoDataNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each registered view is routed to onClick, which dispatches by view id; the watcher only
     * relabels the search button.
     */
    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
        btnSearchCancel.setOnClickListener(this);
        llsbgLayout.setOnClickListener(this);
        ivCleanImg.setOnClickListener(this);
        transLayout.setOnClickListener(this);
        etInputContent.addTextChangedListener(new TextChangeWatcher(this));
    }

    /**
     * Runs load on a new thread and, once it returns, sends DATA_LOAD_SUCCESS whatever the result.
     * Callers must set mCurrPage and refreshStatus before calling.
     */
    private void refresh(int pRefreshType) {
        new Thread() {

            public void run() {
                load();
                handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
            }
        }.start();
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_delete_content:
                // 清空输入栏内容
                if (etInputContent != null) {
                    etInputContent.setText("");
                }
                break;
            case R.id.search_bg_layout:// 进入搜索模式
                // Search opens only after the adapter and shared list exist; before the first load
                // it shows a toast instead.
                if (myClientListAdapter != null
                        && mAppContext.mAppConsultantUserInfos != null) {
                    // 平移中间标题栏，并且，把inputMainLayout显示，并弹出输入法
                    mScrollerLayout.startScoll(mTitleBar.getHeight());

                    llinputMainLayout.setVisibility(View.VISIBLE);
                    llsbgLayout.setVisibility(View.GONE);

                    // 来点动画吧 ,动画原理：通过改变listmainLayout高度，
                    // 来实现界面适配，原理是：当整个根布局当执行动画是，listmainLayout界面会被拉伸
                    resetListHeight(SmoothState.UP_MOVE_STATE);

                    // 把输入法延迟300ms弹出来
                    Handler handler = new Handler();
                    // Shows the overlay and keyboard after 300 ms. This local Handler hides the
                    // handler field inside this case.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 来点动画
                            transLayout.setVisibility(View.VISIBLE);
                            transLayout
                                    .setAnimation(AnimationUtils.loadAnimation(
                                            MyClientListActivity.this, R.anim.alpha_in));
                            displayInputMethod(); // 弹出输入法
                        }
                    }, 300);
                } else {
                    Toast.makeText(getContext(),
                            "请稍候,数据未加载完毕...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.search_or_cancel_btton:
                // 关闭
                transLayout.setVisibility(View.GONE);
                // 搜索
                if (etInputContent != null) {
                    // The text is trimmed, so a field holding only spaces counts as empty and acts
                    // as cancel.
                    mSearchContent = etInputContent.getText().toString().trim();
                    if ((mSearchContent == null)
                            || ("".equalsIgnoreCase(mSearchContent))) {
                        // Leaving a search. Select mode filtered locally, so each item's isSelect
                        // is restored from the shared selection and the adapter gets the full list
                        // back; list mode reloads page one without a search term. Example: 10
                        // clients, 3 selected: those 3 are flagged and the icon shows unselected.
                        if (mIsSearching) {
                            if (select_flag == SELECT) {
                                if (mAppContext.mAppSelectConsultantUserInfos != null
                                        && mAppContext.mAppSelectConsultantUserInfos.size() > 0) {
                                    // 是否全部选择
                                    mIsSelectAll = true;

                                    //选择状态保持不变
                                    for (ConsultantUserInfo _ConsultantUserInfo : mAppContext.mAppConsultantUserInfos) {
                                        if (mAppContext.mAppSelectConsultantUserInfos.indexOf(_ConsultantUserInfo) != -1) {
                                            _ConsultantUserInfo.isSelect = true;
                                        } else {
                                            _ConsultantUserInfo.isSelect = false;
                                            mIsSelectAll = false;
                                        }

                                    }
                                } else {
                                    mIsSelectAll = false;
                                }

                                if (mIsSelectAll) {
                                    mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
                                } else {
                                    mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);
                                }

                                myClientListAdapter.setmConsultantUserInfos(mAppContext.mAppConsultantUserInfos);
                            } else {
                                //刷新列表
                                mSearchContent = null;
                                mCurrPage = PAGE_ONE;
                                refreshStatus = PULL_DOWN_REFRESH;
                                refresh(0);
                            }

                        }

                        // Closing undoes the opening steps in reverse: search state off, scroller
                        // and list height reset by the title bar height, and keyboard hidden.
                        mIsSearching = false;
                        changeViewState(true, false);
                        etInputContent.setText("");
                        mSearchContent = null;

                        mScrollerLayout.resetScroll(mTitleBar.getHeight());
                        llinputMainLayout.setVisibility(View.GONE);
                        llsbgLayout.setVisibility(View.VISIBLE);

                        // 来点动画吧
                        resetListHeight(SmoothState.DOWN_MOVE_STATE);

                        hideInputMethod();
                    } else {
                        // A non-empty term filters the adapter's list locally in select mode,
                        // where all clients are loaded. In list mode it asks the server for page
                        // one with mSearchContent.
                        mIsSearching = true;
                        if (select_flag == SELECT) {
                            // 选择模式下在本地列表中过滤
                            myClientListAdapter.getFilter().filter(mSearchContent);
                        } else {
                            mCurrPage = PAGE_ONE;
                            refreshStatus = PULL_DOWN_REFRESH;
                            refresh(0);
                        }
                    }
                    handler.sendEmptyMessage(CHANGE_SELECT_POSITION);
                }
                hideInputMethod();

                break;
            // Tapping the overlay closes the search bar but keeps mIsSearching and the shown
            // results; because mSearchContent is cleared, a later pull-down loads unfiltered.
            case R.id.bg_transplante_layout:
                transLayout.setVisibility(View.GONE);

                mSearchContent = null;
                mScrollerLayout.resetScroll(mTitleBar.getHeight());
                llinputMainLayout.setVisibility(View.GONE);
                llsbgLayout.setVisibility(View.VISIBLE);
                // 来点动画吧
                resetListHeight(SmoothState.DOWN_MOVE_STATE);

                hideInputMethod();

                break;
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_right:
                // The send button needs at least one selected client. The selection is not put in
                // the intent; it stays in the shared selection list, and only type extras are
                // sent.
                if (mAppContext.mAppSelectConsultantUserInfos == null
                        || mAppContext.mAppSelectConsultantUserInfos.size() < 1) {
                    Toast.makeText(getContext(),
                            "至少选择1个客户", Toast.LENGTH_SHORT).show();
                } else {

                    Intent _Intent = new Intent(getContext(), MultiPlayerChatActivity.class);
                    _Intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.INTENTION_BARGAIN_CLIENT);
                    _Intent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_MULTI);
                    _Intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
                    startActivity(_Intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Uses the list's current measured height plus or minus the title bar height. Example: 1000 px
     * list and 120 px title gives 1120 on opening and 1000 again on closing, so calls must come in
     * pairs.
     */
    private void resetListHeight(SmoothState state) {
        if (listmainLayout != null) {
            ViewGroup.LayoutParams layoutParams = listmainLayout
                    .getLayoutParams();
            if (state == SmoothState.UP_MOVE_STATE) {
                layoutParams.height = listmainLayout.getHeight()
                        + mTitleBar.getHeight();
            } else if (state == SmoothState.DOWN_MOVE_STATE) {
                layoutParams.height = listmainLayout.getHeight()
                        - mTitleBar.getHeight();
            }
            listmainLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        if (etInputContent != null) {
            InputMethodManager imma = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imma.hideSoftInputFromWindow(etInputContent.getWindowToken(), 0);
        }
    }

    /**
     * 弹出输入法
     */
    public void displayInputMethod() {
        if (etInputContent != null) {
            // Shows the keyboard with both showSoftInput and toggleSoftInput, then focuses the
            // field so typed text goes to it.
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(this.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.etInputContent, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            etInputContent.setFocusable(true);
            etInputContent.requestFocus();
        }
    }

    /**
     * 内容监听类
     */
    class TextChangeWatcher implements TextWatcher {
        private Context context;

        public TextChangeWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String mContent = s.toString().trim();

            if ((mContent == null) || ("".equalsIgnoreCase(mContent))) {// 取消
                btnSearchCancel.setText(getResources().getString(
                        R.string.common_btn_cancel));
            } else {// 搜索
                btnSearchCancel.setText(getResources().getString(
                        R.string.my_clients_search_title_notice));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        if (updateInfoReceiver != null) {
            unregisterReceiver(updateInfoReceiver);
        }
        // Both shared lists are cleared, so a later opening of this screen starts with no clients
        // and no selection carried over.
        if (mAppContext.mAppSelectConsultantUserInfos != null &&
                mAppContext.mAppSelectConsultantUserInfos.size() > 0) {
            mAppContext.mAppSelectConsultantUserInfos.clear();
        }
        if (mAppContext.mAppConsultantUserInfos != null &&
                mAppContext.mAppConsultantUserInfos.size() > 0) {
            mAppContext.mAppConsultantUserInfos.clear();
        }
    }
}
