/*
 * Shows a filterable, pull-to-refresh customer list, fetched on background threads and applied on
 * the main thread through mHandler. onCreate fetches status counts, builds the three filter tabs
 * in initData and fetches the first 15 customers; message 111 then runs init, which wires the
 * filter tabs, refresh layout, swipe menu and item clicks onto the view made by createLoadedView.
 * Filter picks, pulls, load-more and EventBus events all go through refresh, which always asks
 * from page 1 and posts 4097 on success or 4098/4099 on a MessagingException. mCurrPage and
 * mFreshState are set before each refresh and read when its reply arrives, to choose between
 * replacing the list and reporting that nothing more came back. customerIdList mirrors the shown
 * customers so follow and remark events refresh only when they concern one of them.
 */
package com.welronia.xms.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.NewClientsAdapter;
import com.welronia.xms.android.dto.ClientsListInfoBean;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.dto.SubcriptionStateCountItemBean;
import com.welronia.xms.android.dto.SubcriptionStateCountResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.model.ConditionTypeBean;
import com.welronia.xms.android.model.ConditionTypeSubBean;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerGlobalSearchActivity;
import com.welronia.xms.android.ui.customer.CustomerRemarkActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.TabSelectMenuLayout;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//认筹后客户页面
public class ClientsSubscribePostFragment extends BaseFragment {
    /**
     * Rows per page: onCreate asks for this many, and refresh asks for the page count times 15.
     */
    public static final int DEFAULT_PAGE_SIZE = 15;

    // 默认值
    private static final String TYPE = "-2";
    // 第一页
    private static final int PAGE_ONE = 1;
    private SwipeMenuListView mListView;
    private NewClientsAdapter mAdapter;
    private TitleBar mTitleBar;
    private View load;
    private View noData;
    private View view;
    //当前页
    private int mCurrPage = PAGE_ONE;
    private DrawerLayout mDrawerLayout;
    private TabSelectMenuLayout mTabSelectMenuLayout;
    private TextView tvCountView;
    /**
     * Paging info of the latest reply; its total feeds mToatalCount and the count label.
     */
    private PageInfo mPageInfo;
    /**
     * Customers currently in the adapter; its size is compared with a load-more result to detect
     * that no more rows came back.
     */
    private List<ClientsListCustomerBean> mList;
    private int mToatalCount = 0;
    private PullToRefreshLayout refreshableView;
    /**
     * Ids of the shown customers, rebuilt whenever mList is replaced; the follow and remark event
     * handlers refresh only when the event's id is in it.
     */
    private List<String> customerIdList = new ArrayList<String>();
    /**
     * Filter tabs built by initData: index 0 is status, whose chosen flag goes out as
     * customerStatus, and the flags of the others are joined into the condition string.
     */
    private List<ConditionTypeBean> mConditionTypeBeans;
    /**
     * Result of the first list request only; refresh replies arrive in message 4097 instead.
     */
    private ClientsListDto mDto;
    /**
     * Per-status counts from getPreAfterCount; initData builds the status tab from them and
     * message 4097 replaces them.
     */
    private ArrayList<SubcriptionStateCountItemBean> mCount;
    /**
     * Set just before a request: 1 means load more, where a reply no longer than mList only shows
     * a toast, and 2 means the reply replaces the list.
     */
    private int mFreshState;

    public ClientsSubscribePostFragment() {
        super();
    }

    /**
     * Builds the adapter up front so init and message 4097 can hand it lists; the constructor
     * below does the same.
     */
    public ClientsSubscribePostFragment(BasicLoadedAct activity) {
        super(activity);
        mAdapter = new NewClientsAdapter(1, -1);
    }

    public ClientsSubscribePostFragment(BasicLoadedAct activity,
                                        int resBackground) {
        super(activity, resBackground);
        mAdapter = new NewClientsAdapter(1, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early return below, so the unregister in onDestroy always has a
        // matching register.
        EventBus.getDefault().register(this);
        // One the system recreates through the no-argument constructor has no activity or adapter
        // and is never shown, as its host adds a new one, so it loads nothing.
        if (mActivity == null) {
            return;
        }
        // Loads off the main thread in a fixed order: counts first, since initData builds the
        // status tab from mCount, then the first page; message 111 moves on to init on the main
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SubcriptionStateCountResultBean count = mActivity
                            .getAppContext().getApiManager().getPreAfterCount();
                    mCount = count.getInfo();
                    initData();
                    mDto = mActivity
                            .getAppContext()
                            .getApiManager()
                            .getNewClientsList(TYPE, null, null, null,
                                    "1", DEFAULT_PAGE_SIZE + "");

                    mDto.info.pageInfo.getTotal();
                    mHandler.sendEmptyMessage(111);
                } catch (MessagingException e) {
                    // Any failure here, including a null count or list info, skips message 111, so
                    // init never runs and the list and filters stay unwired.
                    e.printStackTrace();
                    showLoadFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                }
            }
        }).start();
    }

    @Override
    protected LoadingPage.LoadResult load(int loadState) {
        // Reports success for any loadState; the data arrives through the thread in onCreate and
        // message 111, not through this callback.
        return LoadingPage.LoadResult.SUCCEED;
    }

    /**
     * Called from the loading thread, so the view changes are posted to mHandler; before
     * createLoadedView has run, load and noData are null and only the toast shows.
     */
    private void showLoadFailed() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (load != null && noData != null) {
                    load.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
                ToastTools.show(mActivity, R.string.common_toast_connect_error_other);
            }
        });
    }

    /**
     * Linear search by flag, returning the first match or null; flag must be non-null since equals
     * is called on it.
     */
    private ConditionTypeSubBean findStatusItem(List<ConditionTypeSubBean> items, String flag) {
        for (ConditionTypeSubBean item : items) {
            if (flag.equals(item.flag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread through message 111, after createLoadedView has set load, noData and
     * view; it shows the first page, then attaches the filter, refresh, swipe-menu and click
     * listeners.
     */
    private void init() {
        load.setVisibility(View.GONE);
        if (mDto == null)
            noData.setVisibility(View.VISIBLE);

        // A total of 0 only reveals the no-data view; the list and listeners below are still set
        // up so a later refresh can fill them.
        if (mDto.info.pageInfo.getTotal() == 0)
            noData.setVisibility(View.VISIBLE);

        ClientsListInfoBean listInfo = mDto.info;
        mPageInfo = listInfo.pageInfo;
        mList = listInfo.result;

        // Rebuilt to match the new list so the event handlers test against the customers actually
        // shown.
        customerIdList.clear();
        for (ClientsListCustomerBean cbean : mList) {
            customerIdList.add(cbean.customerId);
        }
        mAdapter.setList(mList);

        // The adapter already holds the data, but without the inflated view none of the listeners
        // below are attached.
        if (view == null) {
            Toast.makeText(getActivity(), "加载数据出错", Toast.LENGTH_SHORT).show();
            return;
        }

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.cllients_list_main_layout);
        // Locked closed, so the drawer cannot be swiped open on this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tvCountView = (TextView) view.findViewById(R.id.total_clients_count);

        // Example: a total of 37 shows 客户合计: 37; with no page info the label is hidden.
        if (mPageInfo != null) {
            mToatalCount = mPageInfo.getTotal();
            tvCountView.setVisibility(View.VISIBLE);
            tvCountView.setText("客户合计: " + mToatalCount);
        } else {
            tvCountView.setVisibility(View.GONE);
        }
        mTabSelectMenuLayout = (TabSelectMenuLayout) view.findViewById(R.id.tsml);

        // Hands over the tabs built by initData, already holding the counts fetched in onCreate.
        mTabSelectMenuLayout.setData(mConditionTypeBeans);
        mTabSelectMenuLayout.setOnSelectListener(new TabSelectMenuLayout.OnSelectListener() {

            @Override
            public void onSelect(List<ConditionTypeBean> ctbs, ConditionTypeBean ctb,
                                 ConditionTypeSubBean ctsb) {
                mActivity.showDialog();
                StringBuffer sb = new StringBuffer();
                // Starts at 1 because tab 0, status, is sent separately as customerStatus; the
                // non-empty flags of the other tabs are joined with underscores, so payment 006
                // and documents 008 give 006_008, and a 全部 pick, whose flag is empty, is left out.
                for (int i = 1; i < ctbs.size(); i++) {
                    if (!StringUtil.isEmpty(ctbs.get(i).choose.flag)) {
                        if (sb.length() > 0) {
                            sb.append("_");
                        }
                        sb.append(ctbs.get(i).choose.flag);
                    }
                }
                // A new filter starts over at one page and replaces the list; the dialog shown
                // above is dismissed one second after mHandler receives the reply.
                mCurrPage = PAGE_ONE;
                mFreshState = 2;
                refresh(ctbs.get(0).choose.flag, sb.toString(), "1");
            }
        });
        mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);

        refreshableView = (PullToRefreshLayout) view
                .findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 刷新操作
                mCurrPage = PAGE_ONE;
                // Pulling down goes back to one page and replaces the whole list.
                mFreshState = 2;
                doRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                mCurrPage++;
                // Load more only raises the page count; refresh then asks again from page 1 for
                // mCurrPage times 15 rows, so page 3 requests 45.
                mFreshState = 1;
                doRefresh();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The view type picks titles and icons: types 0 and 2 get 编辑备注 and 1 and 3 get
                // 添加备注, while 0 and 1 get the 取消关注 icon and title and 2 and 3 get 重要关注; any other
                // type gets buttons without these titles.
                createMenu(menu, menu.getViewType());
            }

            void createMenu(SwipeMenu menu, int viewtype) {
                // 备注按钮
                SwipeMenuItem markItem = new SwipeMenuItem(mActivity);
                markItem.setBackground(new ColorDrawable(Color.parseColor("#28b4a9")));
                markItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
                markItem.setIcon(R.drawable.writer_button);
                if (viewtype == 0 || viewtype == 2) {
                    markItem.setTitle("编辑备注");
                } else if (viewtype == 1 || viewtype == 3) {
                    markItem.setTitle("添加备注");
                }
                // Added first, so it is menu index 0, which the click listener treats as the
                // remark button.
                menu.addMenuItem(markItem);
                // 重点关注、取消关注
                SwipeMenuItem followItem = new SwipeMenuItem(mActivity);
                followItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
                followItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x99, 0)));
                if (viewtype == 0 || viewtype == 1) {
                    followItem.setIcon(R.drawable.follow_pre);
                    followItem.setTitle("取消关注");
                } else if (viewtype == 2 || viewtype == 3) {
                    followItem.setIcon(R.drawable.follow);
                    followItem.setTitle("重要关注");
                }
                // Added second, so index 1 toggles follow in the click listener.
                menu.addMenuItem(followItem);
            }
        };

        // set MenuCreator
        mListView.setMenuCreator(creator);
        // on item 的菜单点击监听
        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
                        // Sends the opposite of the row's isVip; a value other than true or false
                        // sends nothing. The list refreshes later only if a successful
                        // FollowCustomerEvent for a shown customer arrives.
                        if (index == 1) {
                            // 重点关注、取消重点关注
                            if (item.isVip.equalsIgnoreCase("true")) {
                                new FollowCustomerTask(mActivity).execute(item.customerId, "false");
                            } else if (item.isVip.equalsIgnoreCase("false")) {
                                new FollowCustomerTask(mActivity).execute(item.customerId, "true");
                            }
                        } else if (index == 0) {
                            // 备注
                            Intent intent = new Intent(mActivity, CustomerRemarkActivity.class);
                            // Opens the remark editor with the row's current values; a later
                            // successful UpdateRemarkEvent for a shown customer refreshes the
                            // list.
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
        // 设置点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // 启动详情页面
                ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
                CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(mActivity,
                        item.customerId, item.customerRemarkName, 2);
            }
        });

    }

    @Override
    protected View createLoadedView() {
        // Keeps the inflated root in view so init, which runs later from message 111, can find the
        // list widgets.
        view = View.inflate(mActivity, R.layout.clients_subscribe_post_fragment, null);
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.main_coverflow_tab_txt4);
        // The fragment itself handles title clicks, see onClick.
        mTitleBar.setOnClickListener(this);
        // load and noData are switched by init and showLoadFailed.
        load = view.findViewById(R.id.load);
        noData = view.findViewById(R.id.no_data);

        return view;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its code, schedules dismissal of the progress dialog one
            // second later, closing the one the filter listener opens.
            if (mActivity != null) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mActivity.dismissDialog();
                    }
                }, 1000);

            }
            switch (msg.what) {
                case 111:
                    init();
                    break;
                // Success reply from refresh: objs[0] is the list and objs[1] the status counts.
                case 4097:
                    if (msg.obj != null) {
                        Object[] objs = (Object[]) msg.obj;
                        ClientsListDto dto = (ClientsListDto) objs[0];
                        if (dto != null) {
                            ClientsListInfoBean listInfo = dto.info;
                            mPageInfo = listInfo.pageInfo;

                            // Only a load-more whose result is no longer than the shown list takes
                            // this branch, for example 30 shown and 30 returned; the list is kept
                            // and a done toast shown, though mPageInfo above has already been
                            // replaced.
                            if (listInfo.result != null && mList != null
                                    && listInfo.result.size() <= mList.size() && mFreshState == 1) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.my_notice_load_data_complete), Toast.LENGTH_SHORT).show();
                            } else {
                                // Otherwise the whole list is replaced, as each request returns
                                // every row from the first one on.
                                mList = listInfo.result;
                                customerIdList.clear();
                                for (ClientsListCustomerBean cbean : mList) {
                                    customerIdList.add(cbean.customerId);
                                }

                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                                if (mPageInfo != null) {
                                    mToatalCount = mPageInfo.getTotal();
                                    if (tvCountView != null) {
                                        tvCountView.setVisibility(View.VISIBLE);
                                        tvCountView.setText("客户合计: " + mToatalCount);
                                    }
                                }

                                SubcriptionStateCountResultBean count = (SubcriptionStateCountResultBean) objs[1];
                                mCount = count.getInfo();
                                // Status entries are looked up by flag, as initData adds only the
                                // statuses the server returned, in its order; position 0 is "全部"
                                // and keeps no count.
                                List<ConditionTypeSubBean> subItems1 = mConditionTypeBeans.get(0).list;
                                for (SubcriptionStateCountItemBean c : mCount) {
                                    if ("11".equals(c.getCustomerStatus())) {
                                        ConditionTypeSubBean item1SubItem2 = findStatusItem(subItems1, "11");
                                        if (item1SubItem2 != null) {
                                            item1SubItem2.count = c.getCustomerNo();
                                        }
                                    } else if ("12".equals(c.getCustomerStatus())) {
                                        ConditionTypeSubBean item1SubItem3 = findStatusItem(subItems1, "12");
                                        if (item1SubItem3 != null) {
                                            item1SubItem3.count = c.getCustomerNo();
                                        }
                                    } else if ("13".equals(c.getCustomerStatus())) {
                                        ConditionTypeSubBean item1SubItem4 = findStatusItem(subItems1, "13");
                                        if (item1SubItem4 != null) {
                                            item1SubItem4.count = c.getCustomerNo();
                                        }
                                    }
                                }

                                if (mTabSelectMenuLayout != null) {
                                    // Reapplies the tabs so the updated counts show.
                                    mTabSelectMenuLayout.setData(mConditionTypeBeans);
                                }
                            }
                        }
                        // Ends the pull or load-more animation with 0 whether or not the list
                        // changed, and also when dto is null.
                        if (refreshableView != null) {
                            refreshableView.refreshFinish(0);
                        }
                    }
                    break;
                case 4098:
                    // Connection failure, exception type 1, finishes with 1 and shows the generic
                    // error toast.
                    if (refreshableView != null) {
                        refreshableView.refreshFinish(1);
                    }
                    ToastTools.show(mActivity,
                            R.string.common_toast_connect_error_other);
                    break;
                case 4099:
                    // Other MessagingExceptions finish with 0 and show the exception message when
                    // there is one.
                    if (refreshableView != null) {
                        refreshableView.refreshFinish(0);
                    }
                    if (msg.obj != null) {
                        ToastTools.show(mActivity, String.valueOf(msg.obj));
                    }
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
     * Runs on the loading thread before the first list request. The status tab gets 全部 plus one
     * entry per returned status 11, 12 or 13, in the order received and with its count; other
     * statuses are skipped. The payment and documents tabs are fixed, and each tab starts on an
     * empty-flag 全部 entry, so the first refresh sends no conditions.
     */
    private void initData() {
        mConditionTypeBeans = new ArrayList<ConditionTypeBean>();
        List<ConditionTypeSubBean> subItems1 = new ArrayList<ConditionTypeSubBean>();
        ConditionTypeSubBean item1SubItem1 = new ConditionTypeSubBean("全部", "", "", true);
        subItems1.add(item1SubItem1);
        for (SubcriptionStateCountItemBean c : mCount) {
            if ("11".equals(c.getCustomerStatus())) {
                ConditionTypeSubBean item1SubItem2 = new ConditionTypeSubBean("认购", "11", c.getCustomerNo(), false);
                subItems1.add(item1SubItem2);
            } else if ("12".equals(c.getCustomerStatus())) {
                ConditionTypeSubBean item1SubItem3 = new ConditionTypeSubBean("签约", "12", c.getCustomerNo(), false);
                subItems1.add(item1SubItem3);
            } else if ("13".equals(c.getCustomerStatus())) {
                ConditionTypeSubBean item1SubItem4 = new ConditionTypeSubBean("回款", "13", c.getCustomerNo(), false);
                subItems1.add(item1SubItem4);
            }
        }

        List<ConditionTypeSubBean> subItems3 = new ArrayList<ConditionTypeSubBean>();
        ConditionTypeSubBean item3SubItem1 = new ConditionTypeSubBean("全部", "", "", true);
        ConditionTypeSubBean item3SubItem2 = new ConditionTypeSubBean("一次性", "005", "", false);
        ConditionTypeSubBean item3SubItem3 = new ConditionTypeSubBean("分期", "006", "", false);
        ConditionTypeSubBean item3SubItem4 = new ConditionTypeSubBean("按揭", "007", "", false);
        subItems3.add(item3SubItem1);
        subItems3.add(item3SubItem2);
        subItems3.add(item3SubItem3);
        subItems3.add(item3SubItem4);

        List<ConditionTypeSubBean> subItems4 = new ArrayList<ConditionTypeSubBean>();
        ConditionTypeSubBean item4SubItem1 = new ConditionTypeSubBean("全部", "", "", true);
        ConditionTypeSubBean item4SubItem2 = new ConditionTypeSubBean("是", "008", "", false);
        ConditionTypeSubBean item4SubItem3 = new ConditionTypeSubBean("否", "009", "", false);
        subItems4.add(item4SubItem1);
        subItems4.add(item4SubItem2);
        subItems4.add(item4SubItem3);

        ConditionTypeBean item1 = new ConditionTypeBean("状态", item1SubItem1, subItems1);
        ConditionTypeBean item3 = new ConditionTypeBean("付款方式", item3SubItem1, subItems3);
        ConditionTypeBean item4 = new ConditionTypeBean("资料齐全", item3SubItem1, subItems4);

        // Order matters: doRefresh and the filter listener treat index 0 as status and join the
        // flags of the rest.
        mConditionTypeBeans.add(item1);
        mConditionTypeBeans.add(item3);
        mConditionTypeBeans.add(item4);

    }

    /**
     * 刷新数据
     *
     * @param customerStatus  客户状态
     * @param conditionString 搜索参数
     * @param currentPage     当前页
     */
    private void refresh(final String customerStatus, final String conditionString,
                         final String currentPage) {
        // Runs both requests on a new thread, list first, then counts, and hands the pair to
        // mHandler as message 4097. The list request always starts at page 1 and asks for
        // currentPage times 15 rows, so 2 gives 30 and one reply holds every loaded page.
        new Thread() {

            @Override
            public void run() {
                try {
                    ClientsListDto dto = mActivity
                            .getAppContext()
                            .getApiManager()
                            .getNewClientsList(TYPE, customerStatus, conditionString, null,
                                    "1", (Integer.parseInt(currentPage) * 15) + "");

                    SubcriptionStateCountResultBean count = mActivity
                            .getAppContext().getApiManager().getPreAfterCount();

                    Message msg = Message.obtain();
                    Object[] objs = new Object[]{dto, count};
                    msg.obj = objs;
                    msg.what = 4097;
                    mHandler.sendMessage(msg);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    // Type 1 becomes 4098, the connection-error path; any other type carries its
                    // message in 4099.
                    if (e.getExceptionType() == 1) {
                        mHandler.sendEmptyMessage(4098);
                    } else {
                        Message errorMessage = new Message();
                        errorMessage.what = 4099;
                        errorMessage.obj = e.getMessage();
                        mHandler.sendMessage(errorMessage);
                    }
                }
            }
        }.start();
    }

    /**
     * EventBus delivers this on the main thread by its method name. Any customer-info update
     * refreshes, keeping mCurrPage so every loaded page is fetched again.
     */
    public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
        if (updateEvent.isUpdateCustomerInfo()) {
            mFreshState = 2;
            doRefresh();
        }
    }

    /**
     * 处理关注客户后的结果，遍历集合，刷新列表
     *
     * @param event
     */
    public void onEventMainThread(FollowCustomerEvent event) {
        // A null or failed event shows the failure toast; a success refreshes only if the customer
        // is in the shown list.
        if (event != null && event.isFollowSuccess()) {
            if (customerIdList.contains(event.getCustomerId())) {
                mFreshState = 2;
                doRefresh();
            }
        } else {
            ToastTools.show(mActivity, "更新重点关注失败");
        }
    }

    /**
     * 处理备注后，刷新
     *
     * @param event
     */
    public void onEventMainThread(UpdateRemarkEvent event) {
        // Failures are ignored here; a success refreshes only for a customer in the shown list.
        if (event != null && event.isSuccess()) {
            if (customerIdList.contains(event.getCustomerId())) {
                mFreshState = 2;
                doRefresh();
            }
        }
    }

    /**
     * 按当前筛选条件刷新数据
     */
    public void doRefresh() {
        // Does nothing until initData has built the tabs, for example after the first load failed.
        // Builds the same status and condition arguments as the filter listener from each tab's
        // current choose, and passes mCurrPage as the page count.
        if (mConditionTypeBeans != null && mConditionTypeBeans.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i < mConditionTypeBeans.size(); i++) {
                if (!StringUtil.isEmpty(mConditionTypeBeans.get(i).choose.flag)) {
                    if (sb.length() > 0) {
                        sb.append("_");
                    }
                    sb.append(mConditionTypeBeans.get(i).choose.flag);
                }
            }
            refresh(mConditionTypeBeans.get(0).choose.flag, sb.toString(), mCurrPage + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, which runs even for an instance without an activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title icon closes the host activity; the right one opens the global
            // customer search.
            case R.id.title_img_left:
                mActivity.finish();
                break;
            case R.id.title_img_right:
                // 启动客户搜索页面

                CustomerGlobalSearchActivity.actionToCustomerSearchAct(mActivity);

                break;
        }
    }
}
