/*
 * Shows the user's authenticated clients in one of two modes, chosen by the intent action. With
 * LIST_ACTION it shows a paged list that can be filtered, and tapping a row opens that customer's
 * details. With any other action it loads every client in one request so the user can pick
 * recipients; the picks live in the shared mAppContext.mAppSelectAuthClientListItemBeans list and
 * are then sent on to the multi-chat screen. refresh() fetches on a worker thread, stores the rows
 * in clientListItemBeans and posts DATA_LOAD_SUCCESS to mHandler, which binds the matching adapter
 * on the main thread. The two header filters open a popup whose choice sets mAuthState or
 * mAuthType and reloads from page one.
 */
package com.welronia.xms.android.ui.my.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.ClientsSelectListActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.MyAuthClientListDto;
import com.welronia.xms.android.dto.MyAuthClientTypeItemBean;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.adapter.ChoooseSearchContentAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewAuthClientsListActivity extends BasicLoadedAct implements View.OnClickListener{
    private static final String TAG = "NewAuthClientsListActivity";
    public static final String LIST_ACTION  = "com.welronia.xms.android.LIST_ACTION";
    public static final String MSG_ACTION  = "com.welronia.xms.android.MSG_ACTION";
    public static final int DATA_LOAD_SUCCESS = 0;
    public static final int DATA_LOAD_FAIL = 3;
    
    private TextView tvTop1tTextView;
    private TextView tvTop2tTextView;
    private TextView tvTop3tTextView;
    /**
     * Identify which header filter opened the popup, so the shared option list and the popup's
     * click handler know whether a choice sets the auth state or the auth type.
     */
    private static final int POS_1 = 0x0001;
    private static final int POS_2 = 0x0002;
    private static final int POS_3 = 0x0003;
    private static final int POS_4 = 0x0004;
    private int mClickPosition = 0;
    /**
     * Option list behind mChooseContentAdapter; both filter popups share it, and initSearchContent
     * refills it before each popup is shown.
     */
    private String mTabSearCode = "";
    private ArrayList<GetallConfigBasicInfoOptionBean> mSearchChooseList = 
            new ArrayList<GetallConfigBasicInfoOptionBean>();
    private ChoooseSearchContentAdapter mChooseContentAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Filter values passed to the API as-is; both stay null until the user picks an option in a
     * popup.
     */
    private String mAuthType;
    private String mAuthState ;
    private List<MyAuthClientListItemBean> clientListItemBeans;
    private ListView lv_client_list;
    
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Auth type options appended by GetAuthTypeListTask; the second filter popup is offered only
     * when this list is non-empty.
     */
    private ArrayList<GetallConfigBasicInfoOptionBean> mAuthTypeList = new ArrayList<GetallConfigBasicInfoOptionBean>();
    private ImageView iv_empty;
    
    private NewAuthClientsListAdapter mNewAuthClientsListAdapter;
    private NewAuthClientsMsgAdapter mNewAuthClientsMsgAdapter;
    
    private GetAuthTypeListTask mAuthTypeListTask;
    /**
     * Paging totals from the latest list-mode response; the scroll listener compares its total
     * with the loaded row count to decide whether another page exists.
     */
    private PageInfo mPageInfo;
    
    private RelativeLayout rl_select_number;
    private TextView tv_select_number;
    private LinearLayout ll_select_all;
    private ImageView iv_select_all;
    private int messageType;
    private boolean mIsSelectAll = false;
    /**
     * Rows dropped from the selection view when the client is unregistered and the message type is
     * chat; created only in selection mode.
     */
    private ArrayList<MyAuthClientListItemBean> mRemoveItems;
    
    /**
     * initUI must run before setListener, because setListener registers clicks on views that
     * initUI looks up, including tv_select_number, which exists only in selection mode.
     */
    @Override
    protected void onCreate() {
        initUI();
        setListener();
        initData();
        registBroadCast();
    }
    private String mAction;
    
    /**
     * The message type travels as an extra and the mode as the intent action, which initUI reads
     * back through mIntent.
     */
    public static void actionToNewAuthListAct(Context context, String action, int messageType){
        Intent intent = new Intent(context, NewAuthClientsListActivity.class);
        intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
        intent.setAction(action);
        context.startActivity(intent);
    }
    
    /**
     * Passes -1, so the extra is present and initUI's chat-type default never applies; with -1 the
     * filter that drops unregistered clients for chat stays off.
     */
    public static void actionToNewAuthListAct(Context context, String action){
        actionToNewAuthListAct(context, action, -1);
    }

    private void initUI() {
        setContentView(R.layout.new_auth_clients_main_layout);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        
        tvTop1tTextView = (TextView) findViewById(R.id.auth_clients_top_1_text); 
        tvTop2tTextView = (TextView) findViewById(R.id.auth_clients_top_2_text); 
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_client_list_container);
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2, R.color.swipe_green3,
                R.color.swipe_green4);
        mSwipeRefreshLayout.setRefreshing(false);
        lv_client_list=(ListView) findViewById(R.id.lv_client_list);
        lv_client_list.setEmptyView(iv_empty);
        // The mode must be settled here, since the rest of initUI, refresh and mHandler all branch
        // on mAction.
        if(mIntent != null){
            messageType = mIntent.getIntExtra("MESSAGE_TYPE_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_TYPE_CHAT);
            mAction = mIntent.getAction();
        }
        if(LIST_ACTION.equals(mAction)){
            mNewAuthClientsListAdapter = new NewAuthClientsListAdapter(getContext());
            lv_client_list.setAdapter(mNewAuthClientsListAdapter);
            lv_client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's rows are MyAuthClientListItemBean, so the cast matches what
                    // setList supplies.
                    MyAuthClientListItemBean item = (MyAuthClientListItemBean) lv_client_list.getItemAtPosition(position);
                    CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(getContext(), item.getCustomerId(),
                            item.getCustomerRemarkName());
                }
            });
            lv_client_list.setOnScrollListener(new AbsListView.OnScrollListener() {              
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
    				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
    			        // Loads more only once scrolling stops with the last row on screen, and
    			        // only while the server total exceeds the loaded rows and no load is
    			        // running. For example, with total 40 and 30 rows loaded, mCurrPage goes
    			        // from 2 to 3.
    			        if(view.getLastVisiblePosition() == view.getCount() -1) { 
    						// PULL_UP_REFRESH tells refresh to append the new page to
    						// clientListItemBeans instead of replacing it.
    						if(mPageInfo.getTotal() > clientListItemBeans.size() && !isDataLoading){
                                mCurrPage = mCurrPage+1;
                                refreshStatus = PULL_UP_REFRESH;
    							refresh(0);
    						}
    					}
    					break;

    				default:
    					break;
    				}
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                }
            });
            
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-down restarts from page one and replaces the list; the swipe is
                    // ignored while a load is running.
                    if(!isDataLoading){
                        mCurrPage = PAGE_ONE;
                        refreshStatus = PULL_DOWN_REFRESH;
                        refresh(0) ;
                    }
                }
            });
        }else{
            mTitleBar.setRightText("发送");
            mNewAuthClientsMsgAdapter = new NewAuthClientsMsgAdapter(getContext());
            // Clears the shared selection when this screen opens in selection mode, so picks from
            // an earlier visit do not carry over.
            mAppContext.mAppSelectAuthClientListItemBeans.clear();
            mRemoveItems = new ArrayList<MyAuthClientListItemBean>();
            lv_client_list.setAdapter(mNewAuthClientsMsgAdapter);
            rl_select_number = (RelativeLayout) findViewById(R.id.rl_select_number);
            rl_select_number.setVisibility(View.VISIBLE);
            tv_select_number = (TextView) findViewById(R.id.tv_select_number);
            ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
            ll_select_all.setOnClickListener(NewAuthClientsListActivity.this);
            iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
            
            lv_client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyAuthClientListItemBean item = (MyAuthClientListItemBean) lv_client_list.getItemAtPosition(position);
                    // Keeps the shared list and the row flag in step; the contains check stops a
                    // row from being added twice when it is already in the shared list.
                    if(item.isChoose){
                        mAppContext.mAppSelectAuthClientListItemBeans.remove(item);
                    }else{
                        if(!mAppContext.mAppSelectAuthClientListItemBeans.contains(item)){
                            mAppContext.mAppSelectAuthClientListItemBeans.add(item);
                        }
                    }
                    item.isChoose = !item.isChoose;
                    mNewAuthClientsMsgAdapter.notifyDataSetChanged();
                    tv_select_number.setText("已选择"+mAppContext.mAppSelectAuthClientListItemBeans.size()+"人");
                    // Recomputes the select-all state after each tap: it holds only if every row
                    // in the adapter is now chosen. This keeps the next tap on ll_select_all going
                    // the right way.
                    mIsSelectAll = true;
                    for (MyAuthClientListItemBean bean : mNewAuthClientsMsgAdapter.getList()) {
                        if(!bean.isChoose){
                            mIsSelectAll = false;
                            break;
                        }
                    }
                    if(mIsSelectAll){
                        iv_select_all.setImageResource(R.drawable.ic_choose_pre);
                    }else{
                        iv_select_all.setImageResource(R.drawable.ic_choose);
                    }
                }
            });
            
            // The whole list arrives in one request in selection mode, so a swipe only stops the
            // spinner and does not reload.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
               
    }
    
    private static final int PULL_DOWN_REFRESH  = 0X00000001;
    private static final int PULL_UP_REFRESH = 0X00000002;
    
    /**
     * Runs on the main thread because it is built on the UI thread, so worker-thread loads post
     * here to touch adapters and views. DATA_LOAD_FAIL has no case, so a failure only hides the
     * dialog and stops the spinner.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            
            dismissDialog();

            switch (msg.what) {
            case DATA_LOAD_SUCCESS: {
                
                if(LIST_ACTION.equals(mAction)){
                    mNewAuthClientsListAdapter.setList(clientListItemBeans);
                }else{
                    // Marks rows that are already in the shared selection as chosen, so reloaded
                    // objects show the earlier picks. Any unchosen row clears the select-all flag.
                    mIsSelectAll = true;
                    for (MyAuthClientListItemBean item : clientListItemBeans) {
                        if(mAppContext.mAppSelectAuthClientListItemBeans.contains(item)){
                            item.isChoose = true;
                        }
                        if(!item.isChoose){
                            mIsSelectAll = false;
                        }
                        // For chat messages, clients whose customerIsRegister is the string
                        // "false" are collected and removed before binding.
                        if("false".equals(item.customerIsRegister) && messageType == SendMessageGroupActivity.MESSAGE_TYPE_CHAT){
                            mRemoveItems.add(item);
                        }
                    }
                    if(mIsSelectAll){
                        iv_select_all.setImageResource(R.drawable.ic_choose_pre);
                    }else{
                        iv_select_all.setImageResource(R.drawable.ic_choose);
                    }
                    clientListItemBeans.removeAll(mRemoveItems);
                    mNewAuthClientsMsgAdapter.setList(clientListItemBeans);
                }
                
            }
                break;
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    };
    
    /**
     * Set by the worker thread in list mode; the scroll and swipe listeners check it so that a
     * second load does not start on top of a running one.
     */
    private boolean isDataLoading = false;
    
    /**
     * One-based page index sent to the API; the scroll listener raises it before an upward load,
     * and a failed load lowers it again.
     */
    private int mCurrPage = PAGE_ONE;
    private static final int PAGE_ONE = 1;   
    /**
     * Selection mode sends this as the page size with page "1", so the whole client list comes
     * back in a single response.
     */
    public static final int MAX_PAGE_SIZE = Integer.MAX_VALUE;
    public static final int DEFAULT_PAGE_SIZE = 15;
    private int mPageSize = DEFAULT_PAGE_SIZE;
    private int refreshStatus = PULL_DOWN_REFRESH;
    
    /**
     * Shows the progress dialog, then queries the API on a new thread with the current filters.
     * The flag argument is not read.
     */
    protected void refresh(final int flag) {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                if(LIST_ACTION.equals(mAction)){
                    try {
                        isDataLoading = true;
                        MyAuthClientListDto myAuthClientListDto = mAppContext.getApiManager().getNewMyAuthClientList(mAuthState, mAuthType, "1", mCurrPage+"", mPageSize+"");
                        // Stored before the branch so the scroll listener sees the new total as
                        // soon as the rows are in place.
                        mPageInfo  = myAuthClientListDto.info.pageInfo;
                        // refreshStatus decides between replacing the rows (pull-down, the initial
                        // load and filter changes) and appending the next page (pull-up).
                        switch(refreshStatus){
                        case PULL_DOWN_REFRESH:
                            LogUtil.i(TAG, "下拉刷新");
                            clientListItemBeans = myAuthClientListDto.info.result;
                            mHandler.sendEmptyMessage(DATA_LOAD_SUCCESS);
                            break;
                        case PULL_UP_REFRESH:
                            LogUtil.i(TAG, "上拉加载");
                            clientListItemBeans.addAll(myAuthClientListDto.info.result);
                            mHandler.sendEmptyMessage(DATA_LOAD_SUCCESS);
                            break;
                        }

                        isDataLoading = false;
                    } catch (MessagingException e) {
                        mHandler.sendEmptyMessage(DATA_LOAD_FAIL);
                        e.printStackTrace();
                        // Undoes the page increment from a failed pull-up, so the next scroll to
                        // the bottom asks for the same page again; the value is then floored at 0.
                        if(refreshStatus == PULL_UP_REFRESH){
                            mCurrPage--;
                        }
                        if(mCurrPage<0){
                            mCurrPage=0;
                        }
                        isDataLoading = false;
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // Page "1" with MAX_PAGE_SIZE fetches everything at once, so selection
                        // mode never pages.
                        MyAuthClientListDto myAuthClientListDto = mAppContext.getApiManager().getNewMyAuthClientList(mAuthState, mAuthType, "1", "1", MAX_PAGE_SIZE+"");
                        clientListItemBeans = myAuthClientListDto.info.result;
                        mHandler.sendEmptyMessage(DATA_LOAD_SUCCESS);
                    } catch (MessagingException e) {
                        mHandler.sendEmptyMessage(DATA_LOAD_FAIL);
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    private void registBroadCast() {
        
    }
    

    /**
     * The type list load and the first refresh run concurrently; the second filter popup stays
     * unavailable until the type task has filled mAuthTypeList.
     */
    private void initData() {
        mChooseContentAdapter = new ChoooseSearchContentAdapter(this, 
                mSearchChooseList);//选择的按扭的数据适配器
        getAuthTypeList();
        refresh(0);
    }
    private void setListener() {
        mTitleBar.setOnClickListener(this);
        tvTop1tTextView.setOnClickListener(this);
        tvTop2tTextView.setOnClickListener(this);
        iv_empty.setOnClickListener(this);
        // tv_select_number is looked up only in the selection branch of initUI, so in list mode it
        // is still null here.
        if(tv_select_number != null){
            tv_select_number.setOnClickListener(this);
        }
    }

    /**
     * Refills the shared option list for the chosen filter. POS_1 gets a fixed set of status
     * options whose first entry, "全部", carries an empty id. POS_2 gets the same leading entry
     * followed by the loaded auth types. Any other position leaves the list unchanged.
     */
    public void initSearchContent(int pPosition) {
        if(pPosition == POS_1){
            mSearchChooseList.clear();
            mSearchChooseList.add(setSingleSearchBean("全部", ""));
            mSearchChooseList.add(setSingleSearchBean("已通过", "2"));
            mSearchChooseList.add(setSingleSearchBean("待通过", "3"));
            mSearchChooseList.add(setSingleSearchBean("未通过", "4"));
        }else if(pPosition == POS_2){
            mSearchChooseList.clear();
            mSearchChooseList.add(setSingleSearchBean("全部", ""));
            for(GetallConfigBasicInfoOptionBean optionBean : mAuthTypeList){
                mSearchChooseList.add(optionBean);
            }
        }
    }
    
    /**
     * Builds an option bean whose description is the label shown in the popup and whose id becomes
     * mAuthState or mAuthType when the option is picked.
     */
    public GetallConfigBasicInfoOptionBean setSingleSearchBean(String name, String id){
        GetallConfigBasicInfoOptionBean bean = new GetallConfigBasicInfoOptionBean();
        bean.setConfigInfoDesc(name);
        bean.setConfigInfoId(id);
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_empty:
            refresh(0);
            break;
        case R.id.tv_select_number:
            ClientsSelectListActivity.startAction(getContext(), ClientsSelectListActivity.AUTH_TYPE);
            break;
        case R.id.ll_select_all:
            // Sets every row to the opposite of the current select-all state. The rows are first
            // removed from the shared selection and re-added only when selecting, so picks on rows
            // not shown here survive and no row appears twice.
            for (MyAuthClientListItemBean item : clientListItemBeans) {
                item.isChoose = !mIsSelectAll;
            }
            mAppContext.mAppSelectAuthClientListItemBeans.removeAll(clientListItemBeans);
            if(mIsSelectAll){
                iv_select_all.setImageResource(R.drawable.ic_choose);
            }else{
                iv_select_all.setImageResource(R.drawable.ic_choose_pre);
                mAppContext.mAppSelectAuthClientListItemBeans.addAll(clientListItemBeans);
            }
            mNewAuthClientsMsgAdapter.notifyDataSetChanged();
            tv_select_number.setText("已选择"+mAppContext.mAppSelectAuthClientListItemBeans.size()+"人");
            // The flag flips last because the branch above reads its old value to choose the icon
            // and decide whether to re-add rows.
            mIsSelectAll = !mIsSelectAll;
            break;
        case R.id.auth_clients_top_1_text:
            LogUtil.i(TAG, "POS_1");
            mClickPosition = POS_1;
            initSearchContent(mClickPosition);
            showFirstChooseWindow(tvTop1tTextView);
            break;
        case R.id.auth_clients_top_2_text:
            LogUtil.i(TAG, "POS_2");
            mClickPosition = POS_2;
            initSearchContent(mClickPosition);
            // The auth type options come from an asynchronous load, so until it succeeds a toast
            // is shown instead of an empty popup.
            if(mAuthTypeList != null && mAuthTypeList.size() > 0){
                LogUtil.i(TAG, "001");
                showFirstChooseWindow(tvTop2tTextView);
            }else{
                Toast.makeText(this, "暂无认证类型可选", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.title_img_left:
            finish();
            break;
        case R.id.title_right:
            // The chosen clients stay in the shared mAppContext list rather than going into the
            // intent; only the send type and message type are passed as extras.
            if(mAppContext.mAppSelectAuthClientListItemBeans == null || mAppContext.mAppSelectAuthClientListItemBeans.size() < 1){
                Toast.makeText(getContext(), "至少选择1个客户", Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent(getContext(), MultiPlayerChatActivity.class);
                intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);
                intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Shows the current option list as a drop-down below the tapped header, as wide as that
     * header. The popup is kept in mPopupWindow so that a choice or the back key can dismiss it.
     */
    private void showFirstChooseWindow(View parent) {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.popowindow_list_choose_layout, null, false);
        
        ListView contentListView = (ListView)popupWindow_view.findViewById(R.id.choose_content_listview);
        contentListView.setAdapter(mChooseContentAdapter);
        // mSearchChooseList was just refilled by initSearchContent, so the shared adapter has to
        // redraw before it is shown.
        mChooseContentAdapter.notifyDataSetChanged();
        LogUtil.i(TAG, "1111");
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GetallConfigBasicInfoOptionBean bean = (GetallConfigBasicInfoOptionBean) parent.getItemAtPosition(position);
                    LogUtil.i(TAG, "选择的id的值为:" + bean.getConfigInfoId());
                    LogUtil.i(TAG, "选择的name的值为:" + bean.getConfigInfoDesc());
                    LogUtil.i(TAG, "选择的name2的值为:" + bean.getConfigInfoExpandDesc());
                    // mClickPosition records which header opened the popup, so the choice goes to
                    // that header's label and filter; POS_3 and POS_4 leave the state alone.
                    switch (mClickPosition) {
                    case POS_1:
                        tvTop1tTextView.setText(bean.getConfigInfoDesc());
                        mAuthState = bean.getConfigInfoId();
                        break;
                    case POS_2:
                        tvTop2tTextView.setText(bean.getConfigInfoDesc());
                        mAuthType = bean.getConfigInfoId();
                        break;
                    case POS_3:
                        break;
                    case POS_4:
                        break;
                    default:
                        break;
                    }
                    LogUtil.i(TAG, "最终搜索条件： " + mAuthState + "=====" + mAuthType);
                    // A new filter value means new results, so paging restarts at page one in
                    // replace mode before the reload.
                    mCurrPage = PAGE_ONE;
                    refreshStatus = PULL_DOWN_REFRESH;
                    refresh(0);
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
            }
        });

        mPopupWindow = new PopupWindow(popupWindow_view, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Focusable, outside-touchable and given a background drawable, the popup is dismissed by
        // taps outside it and receives key events.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        mPopupWindow.setBackgroundDrawable(dw);

        mPopupWindow.showAsDropDown(parent);
  
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the popup reference when one is showing; otherwise the activity is finished.
        if (mPopupWindow != null&&mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            finish();
        }
    }
    
    private void getAuthTypeList(){
        // The "1" argument goes straight to getMyAuthClientType as params[0].
        mAuthTypeListTask = (GetAuthTypeListTask) new GetAuthTypeListTask().execute("1");
    } 
    private class GetAuthTypeListTask extends AsyncTask<String, Void, MyAuthClientTypeDto> {
        /**
         * Holds the exception message from the background call so onPostExecute can show it on the
         * main thread.
         */
        String errorMess = null ;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected MyAuthClientTypeDto doInBackground(String... params) {
            MyAuthClientTypeDto myAuthClientType = null;
                try {
                    myAuthClientType = getAppContext().getApiManager().getMyAuthClientType(params[0]);
                } catch (MessagingException e) {
                    errorMess = e.getMessage();
                    e.printStackTrace();
                }
            return myAuthClientType;
        }

        @Override
        protected void onPostExecute(MyAuthClientTypeDto result) {
            List<MyAuthClientTypeItemBean> myAuthClientTypeItemBeans = null  ;
            // Only a result code of "0" counts as success. Each type is turned into an option bean
            // (id to configInfoId, name to configInfoDesc) and appended to mAuthTypeList, which
            // feeds the second filter popup.
            if(result != null && "0".equals(result.getResultCode())){
                myAuthClientTypeItemBeans = result.getInfo().getResult().getAuthenticationType();
                if(myAuthClientTypeItemBeans != null && myAuthClientTypeItemBeans.size()>0){
                    for(MyAuthClientTypeItemBean typeItemBean : myAuthClientTypeItemBeans){
                        GetallConfigBasicInfoOptionBean optionBean= new GetallConfigBasicInfoOptionBean();
                        optionBean.setConfigInfoId(typeItemBean.getId());
                        optionBean.setConfigInfoDesc(typeItemBean.getName());
                        mAuthTypeList.add(optionBean);
                    }
                }
            }else{
                // A failed call with a message shows that message in a toast. A non-"0" result
                // code with no exception shows nothing.
                if(errorMess!=null){
                    Toast.makeText(NewAuthClientsListActivity.this, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * List-mode row adapter showing the deal and influence counts, the phone, the auth type, a
     * possibly shortened remark name and a status badge.
     */
    class NewAuthClientsListAdapter extends BaseListAdapter<MyAuthClientListItemBean>{
        public NewAuthClientsListAdapter(Context context) {
            super(context);
        }

        public NewAuthClientsListAdapter(Context context, List<MyAuthClientListItemBean> list) {
            super(context, list);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = NewAuthClientsListActivity.this.inflate(R.layout.new_auth_clients_list_item);
                holder.tv_deal = (TextView) convertView.findViewById(R.id.tv_deal);
                holder.tv_inf = (TextView) convertView.findViewById(R.id.tv_inf);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            MyAuthClientListItemBean item = (MyAuthClientListItemBean) getItem(position);
            holder.tv_deal.setText("成交人数: "+item.influenceDealNo+"人");
            holder.tv_inf.setText("影响人数: "+item.influenceNo+"人");
            holder.tv_phone.setText(item.getCustomerMobile());
            holder.tv_type.setText(item.getAuthenticationType());
            
            // The auth type and remark name share a row, so the name is shortened once their
            // lengths add up to 12 or more. For example, a type of 4 characters and a name of 10
            // give dx = 2, so 8 characters of the name are kept and ".." is appended.
            int typeLength = item.getAuthenticationType().length();
            int nameLength = item.getCustomerRemarkName().length();
            int dx = typeLength + nameLength - 12;
            if(typeLength + nameLength>=12){
                holder.tv_name.setText(item.getCustomerRemarkName().substring(0, nameLength - dx)+"..");
            }else{
                holder.tv_name.setText(item.getCustomerRemarkName());
            }
            // Recycled rows may carry a hidden badge from an earlier item, so the badge is made
            // visible first. It shows "待通过" for WAIT, "未通过" for REFUSE, and is hidden for any
            // other status.
            holder.tv_pass.setVisibility(View.VISIBLE);
            if("WAIT".equals(item.getAuthenticationStatus())){
                holder.tv_pass.setText("待通过");
            }else if("REFUSE".equals(item.getAuthenticationStatus())){
                holder.tv_pass.setText("未通过");
            }else{
                holder.tv_pass.setVisibility(View.GONE);
                holder.tv_pass.setText("");
            }
            
            return convertView;
        }
        
        class ViewHolder{
            TextView tv_deal;//成交
            TextView tv_inf;//影响
            TextView tv_type;//类型
            TextView tv_name;//名字
            TextView tv_phone;//电话
            TextView tv_pass;//是否通过，待通过，没通过
        }
        
    }
    
    /**
     * Selection-mode row adapter showing the name, the remark in parentheses, the phone and a
     * check icon that follows each row's isChoose flag.
     */
    class NewAuthClientsMsgAdapter extends BaseListAdapter<MyAuthClientListItemBean> {
        
        public NewAuthClientsMsgAdapter(Context context) {
            super(context);
        }

        public NewAuthClientsMsgAdapter(Context context, List<MyAuthClientListItemBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.multi_chat_choose_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_rename = (TextView) convertView.findViewById(R.id.tv_rename);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            MyAuthClientListItemBean item = (MyAuthClientListItemBean) getItem(position);
            // When customerName is empty, the remark name or the "未命名" placeholder takes the main
            // slot and the remark slot is cleared. Otherwise the remark goes in parentheses beside
            // the name. Each branch sets both views because rows are recycled.
            if(StringUtil.isEmpty(item.customerName)){
                if(StringUtil.isEmpty(item.getCustomerRemarkName())){
                    holder.tv_name.setText("未命名");
                }else{
                    holder.tv_name.setText(item.getCustomerRemarkName());
                }
                holder.tv_rename.setText("");
            }else{
                if(StringUtil.isEmpty(item.getCustomerRemarkName())){
                    holder.tv_rename.setText("");
                }else{
                    holder.tv_rename.setText("("+item.getCustomerRemarkName()+")");
                }
                holder.tv_name.setText(item.customerName);
            }
            if(StringUtil.isEmpty(item.getCustomerMobile())){
                holder.tv_phone.setText("未设置");
            }else{
            holder.tv_phone.setText(item.getCustomerMobile());
            }
            // The icon follows item.isChoose, which the click handlers and mHandler keep in step
            // with the shared selection list.
            if(item.isChoose){
                holder.iv_choose.setImageResource(R.drawable.ic_choose_pre);
            }else{
                holder.iv_choose.setImageResource(R.drawable.ic_choose);
            }
            return convertView;
        }
        
        class ViewHolder{
            TextView tv_name;//名称
            TextView tv_rename;//备注
            TextView tv_phone;//电话
            ImageView iv_choose;//选择
        }
    
    }
}
