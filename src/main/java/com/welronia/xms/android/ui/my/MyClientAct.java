/*
 * Shows clients in two tabbed, pull-to-refresh lists, intention (type "0") and deal (type "1"),
 * fetched 15 per page. GetMyClientsTask fetches a page off the UI thread. It then appends
 * MessageItem rows to mIntentionMessages or mDealMessages, which the adapters share by reference,
 * and sets footers, notice and visibility according to mIsIntention. A refresh posts 101 or 102 to
 * mUpateHandler, which clears that list and reloads page 1. An update broadcast runs
 * UpadateIntentionClientMess, which inserts one row at the top of the intention list. The
 * intention list loads in onCreate, and the deal list on the first click of its tab.
 */
package com.welronia.xms.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ConsultantUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.model.CousultUserResultInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.users.ChooseClientDialogWindow;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on the tab buttons, the two footers and the title bar. It also acts as the slide
 * listener for both row types: onSlide and onDealSlide each remember the one row that is open in
 * their own list.
 */
public class MyClientAct extends BasicLoadedAct implements
        View.OnClickListener, SlideView.OnSlideListener, DealSlideView.OnDealSlideListener {
    /**
     * Log tag used by both adapters when an image load runs out of memory and when row names are
     * logged.
     */
    private final String TAG = "MyClientAct";

    /**
     * Reused for every row tap in either list. Each tap builds a fresh Intent to
     * IntentionCustomAct, stores it here and then starts it.
     */
    private Intent mItemIntent;
    private TextView mIntentClient, mOkClient;
    private TextView mIntentTitle;
    private TextView mIntentPrecent;
    private TextView mIntentLv;
    private TextView mIntentFrom;
    private TextView mIntentAccount;
    private LayoutInflater mLinf;

    /**
     * This is true while the intention tab is selected.
     */
    private boolean mIsIntention = true;
    /**
     * Reassigned each time a page fetch starts, whether from onCreate, a footer or tab click, or a
     * refresh message. A task that was stored here earlier keeps running after it is overwritten.
     */
    private GetMyClientsTask mGcTask;
    private ListViewCompat mCilentIntentionList;
    private DealListViewCompat mClientDealList;
    private ClientsAdapter mIntentionAdapter;
    private ClientsDealAdapter mDealAdapter;
    private int mItemLastIndex = 0;
    private List<HashMap<String, Object>> data;
    /**
     * Rows of the intention list. The same List object is handed to mIntentionAdapter, so every
     * task changes it in place and then calls notifyDataSetChanged. Assigning a new list to this
     * field would leave the adapter showing the old one.
     */
    private List<MessageItem> mIntentionMessages = new ArrayList<MessageItem>();
    /**
     * Rows of the deal list, shared by reference with mDealAdapter in the same way as
     * mIntentionMessages.
     */
    private List<MessageItem> mDealMessages = new ArrayList<MessageItem>();
    private Drawable icon;
    private TextView mLoadMore;
    private RefreshableView mIntentFreashList, mDealFreashList;
    private Handler handler;
    /**
     * Loading dialog for the single-row update started by the broadcast receiver. It is kept apart
     * from mLoadAllDilog, so each task type opens and closes its own dialog.
     */
    private MyAlertDialog mAlertDialog;
    /**
     * Loading dialog shown by every GetMyClientsTask in onPreExecute. It is closed at the end of
     * onPostExecute, whatever the result.
     */
    private MyAlertDialog mLoadAllDilog;
    private int mTotalCountData = 20;
    private int mCurrentCountData = 0;
    /**
     * Load-more footers of the two lists. initUI adds them, and the tasks later remove or re-add
     * them; isIntentRemove and isDealRemove record which state each footer is in.
     */
    private LinearLayout mIntentionMoreLayout, mDealMoreLayout;
    private ProgressBar mIntentionPbr, mDealPbr;
    private TextView mIntentionMoreNotice, mDealMoreNotice;
    private LayoutInflater mLf;
    private boolean mIsPullFreash;
    /**
     * Set on a background thread from the MessagingException text, and read in
     * GetMyClientsTask.onPostExecute for the toast. Both task types write it, so it may still hold
     * an earlier message when a later fetch returns null.
     */
    private String mErrorMess;
    private TextView mLoadingData;
    private LinearLayout.LayoutParams mLpms;

    /**
     * The intention row last reported open (slide status 2). onSlide shrinks it when a different
     * row starts sliding, so at most one row stays open.
     */
    private SlideView mSliedView;
    private float mDown = 0;
    private float mUp = 0;
    /**
     * Same role as mSliedView for the deal list, managed by onDealSlide.
     */
    private DealSlideView mDealSlidView;
    /**
     * Next page number to request for each list. Both start at 1 and become nowPage + 1 after each
     * page that has members. A pull-to-refresh reloads page 1 and sets them to 2. Example: a reply
     * with nowPage 2 makes the next load-more request page 3.
     */
    private int mIntentionCurrPage = 1, mDealCurrPage = 1;
    private TextView mNotice;
    private UpadateIntentionClientMess mUItask;
    private UpdateClientsMessages mUpdateMess;
    /**
     * True until the deal tab is first selected. That first click starts the only automatic deal
     * fetch, so the deal list is never loaded if the user never opens that tab.
     */
    private boolean isFirstIn = true;
    private TextView mNewActivitCount;
    /**
     * Passed to ActivatingAct. It is only replaced by a non-empty value from a reply, so it stays
     * null until one arrives.
     */
    private String mNewMemberIndex;
    private RelativeLayout mNewClientsLayout;
    /**
     * True while the intention footer is removed from its list. It starts false because initUI
     * adds the footer. It lets onPostExecute re-add the footer once, not on every page, when a
     * later total exceeds 15.
     */
    private boolean isIntentRemove = false;
    /**
     * Deal-list counterpart of isIntentRemove.
     */
    private boolean isDealRemove = false;
    /**
     * Set once any intention page with members arrives. After that, the intention tab click shows
     * the list even if a refresh has since cleared its rows.
     */
    private boolean flag = false;

    private LinearLayout mListContent;
    private String mClientType;

    private boolean isBack = false;
    private View mContentView;
    private AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    public static int tag = 4;

    /**
     * Sets up in a fixed order. The layout must be in place before initUI looks up views, and the
     * receiver is registered before the first fetch. Only the intention list is requested here;
     * the deal list waits for its tab.
     */
    @Override
    protected void onCreate() {

        setContentView(R.layout.my_client_act);

        initUI();
        registBroadCast();
        // The arguments go straight to getClientsList: list type "0" (intention), the page number,
        // "15" to match the page size the tasks compare totals against, and null as the fourth
        // value.
        mGcTask = (GetMyClientsTask) new GetMyClientsTask().execute("0",
                mIntentionCurrPage + "", "15", null);
    }
    
    /**
     * Listens for the client update action, and each matching broadcast starts
     * UpadateIntentionClientMess. onDestroy unregisters the receiver.
     */
    public void registBroadCast() {
        mUpdateMess = new UpdateClientsMessages();
        IntentFilter updatemess = new IntentFilter(
                "com.welronia.xms.android.client.update.messagesinfo");
        registerReceiver(mUpdateMess, updatemess);
    }

    /**
     * Finds the views, sets the listeners and attaches the adapters. Both lists start hidden while
     * mLoadingData is shown; GetMyClientsTask or a tab click reveals them later.
     */
    public void initUI() {
        mAlertDialog = new MyAlertDialog(this);
        mLoadAllDilog = new MyAlertDialog(this);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

        mDealFreashList = (RefreshableView) findViewById(R.id.refreshable_view);
        // Pull-to-refresh on the deal list only posts message 102. mUpateHandler then clears the
        // rows and reloads page 1.
        mDealFreashList.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mUpateHandler.sendEmptyMessage(102);
            }
        }, 1);

        mIntentFreashList = (RefreshableView) findViewById(R.id.refreshable_intent_view);
        // Intention counterpart of the deal refresh listener; it posts message 101.
        mIntentFreashList.setOnRefreshListener(
                new RefreshableView.PullToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mUpateHandler.sendEmptyMessage(101);
                    }
                }, 0);

        mCilentIntentionList = (ListViewCompat) findViewById(R.id.clients_main_intention_list);
        mIntentFreashList.setVisibility(View.INVISIBLE);
        mCilentIntentionList.setVisibility(View.INVISIBLE);

        mClientDealList = (DealListViewCompat) findViewById(R.id.clients_main_deal_list);
        // The deal list is disabled as well as hidden, so it takes no touches while the intention
        // tab is active.
        mClientDealList.setEnabled(false);
        mDealFreashList.setVisibility(View.INVISIBLE);
        mClientDealList.setVisibility(View.INVISIBLE);

        mIntentClient = (TextView) findViewById(R.id.text_intention_clients);
        mOkClient = (TextView) findViewById(R.id.text_ok_clients);

        mIntentFrom = (TextView) findViewById(R.id.text_item_intention_where_from);
        mNewActivitCount = (TextView) findViewById(R.id.text_new_activiting_count);

        mNotice = (TextView) findViewById(R.id.clients_data_notice);
        mNotice.setVisibility(View.GONE);

        mIntentClient.setOnClickListener(this);
        mOkClient.setOnClickListener(this);
        mNewClientsLayout = (RelativeLayout) findViewById(R.id.new_activiting_clients_layout);
        mNewClientsLayout.setOnClickListener(this);

        icon = getResources().getDrawable(R.drawable.photo);
        mLoadingData = (TextView) findViewById(R.id.clients_load_data_notice);
        mLoadingData.setVisibility(View.VISIBLE);

        // get instance
        mLf = LayoutInflater.from(this);

        // Inflated without a parent and attached as a list footer further down. Its clicks reach
        // onClick, which handles it under R.id.load_layout.
        mIntentionMoreLayout
                = (LinearLayout) mLf.inflate(R.layout.common_load_more_layout,
                        null);
        mIntentionMoreNotice = (TextView) mIntentionMoreLayout
                .findViewById(R.id.txt_load_more);
        mIntentionPbr = (ProgressBar) mIntentionMoreLayout
                .findViewById(R.id.progress_load_more);
        mIntentionMoreLayout.setOnClickListener(this);
        mIntentionMoreLayout.setEnabled(true);

        // Deal footer, handled in onClick under R.id.load_layout2.
        mDealMoreLayout
                = (LinearLayout) mLf.inflate(R.layout.common_load_more_layout2,
                        null);
        mDealMoreNotice = (TextView) mDealMoreLayout
                .findViewById(R.id.txt_deal_load_more);
        mDealPbr = (ProgressBar) mDealMoreLayout
                .findViewById(R.id.progress_deal_load_more);
        mDealMoreLayout.setOnClickListener(this);
        mDealMoreLayout.setEnabled(true);
        // item click
        mCilentIntentionList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // position indexes mIntentionMessages directly; this works because the
                        // list has no header rows and the footer comes after all data rows.
                        // userType "0" marks an intention client, and memberType carries the row's
                        // online-state string.
                        mItemIntent = new Intent(MyClientAct.this,
                                IntentionCustomAct.class);
                        mItemIntent.putExtra("vipUserId",
                                mIntentionMessages.get(position).vipId);
                        mItemIntent.putExtra("userType", "0");
                        mItemIntent
                                .putExtra("memberType",
                                        mIntentionMessages.get(position).lineState);
                        startActivity(mItemIntent);
                    }
                });

        mClientDealList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Same as the intention click, but with userType "1" and rows taken from
                // mDealMessages.
                mItemIntent = new Intent(MyClientAct.this,
                        IntentionCustomAct.class);
                mItemIntent.putExtra("vipUserId",
                        mDealMessages.get(position).vipId);
                mItemIntent.putExtra("userType", "1");
                mItemIntent.putExtra("memberType",
                        mDealMessages.get(position).lineState);
                startActivity(mItemIntent);
            }
        });

        mIntentionAdapter = new ClientsAdapter(this, mIntentionMessages);
        // The footer is added before setAdapter because ListView on older platform releases only
        // accepts footers added before its adapter is set. The list then wraps the adapter so the
        // footer shows after the rows.
        mCilentIntentionList.addFooterView(mIntentionMoreLayout);
        mCilentIntentionList.setAdapter(mIntentionAdapter);

        mDealAdapter = new ClientsDealAdapter(this, mDealMessages);
        mClientDealList.addFooterView(mDealMoreLayout);
        mClientDealList.setAdapter(mDealAdapter);
    }

    /**
     * 点击事件
     * 
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The two footers load the next page, and the two tab
        // buttons swap which list is visible and flip mIsIntention. The title images close the
        // activity or open ChooseClientDialogWindow.
        switch (v.getId()) {
            case R.id.load_layout:
                // Shows the footer spinner and requests mIntentionCurrPage. onPostExecute hides
                // the spinner and advances the page number.
                mIntentionPbr.setVisibility(View.VISIBLE);
                mGcTask = (GetMyClientsTask) new GetMyClientsTask().execute("0",
                        mIntentionCurrPage + "", "15", null);
                break;
            case R.id.load_layout2:
                mDealPbr.setVisibility(View.VISIBLE);
                mGcTask = (GetMyClientsTask) new GetMyClientsTask().execute("1",
                        mDealCurrPage + "", "15", null);
                break;
            case R.id.new_activiting_clients_layout:
                Intent intent = new Intent(MyClientAct.this,
                        ActivatingAct.class);
                // mNewMemberIndex may still be null if no reply carried one. The badge is hidden
                // on the click itself; the next reply shows it again if its new-member count is
                // not "0".
                intent.putExtra("mNewMemberIndex", mNewMemberIndex);
                if (mNewActivitCount.getVisibility() == View.VISIBLE) {
                    mNewActivitCount.setVisibility(View.INVISIBLE);
                }
                startActivity(intent);
                break;
            case R.id.text_intention_clients:// 意向客户按钮
                mDealFreashList.setVisibility(View.INVISIBLE);
                mClientDealList.setVisibility(View.INVISIBLE);
                mClientDealList.setEnabled(false);
                // The intention list is shown only when some page of it was received (flag) or
                // rows are present. Otherwise it stays hidden, and mNotice is left as it was.
                if (flag || mIntentionMessages.size() > 0) {
                    mNotice.setVisibility(View.GONE);
                    mIntentFreashList.setVisibility(View.VISIBLE);
                    mCilentIntentionList.setVisibility(View.VISIBLE);
                    mCilentIntentionList.setEnabled(true);
                } else {
                    mIntentFreashList.setVisibility(View.INVISIBLE);
                    mCilentIntentionList.setVisibility(View.INVISIBLE);
                    mCilentIntentionList.setEnabled(false);
                }

                mIntentClient
                        .setBackgroundResource(R.drawable.common_tab_left_heavy);
                mIntentClient.setTextColor(getResources().getColor(
                        R.color.text_white));

                mOkClient
                        .setBackgroundResource(R.drawable.common_tab_right_light);
                mOkClient.setTextColor(getResources().getColor(
                        R.color.choose_sex_bg));
                // The tasks read mIsIntention in onPostExecute to decide whether to reveal the
                // list they filled.
                if (!mIsIntention) {
                    mIsIntention = true;
                }
                break;

            case R.id.text_ok_clients:// 成交客户按钮
                mIntentFreashList.setVisibility(View.INVISIBLE);
                mCilentIntentionList.setVisibility(View.INVISIBLE);
                mCilentIntentionList.setEnabled(false);

                // On the first visit the deal data has not been fetched yet, so the loading text
                // replaces both the list and the notice.
                if (isFirstIn) {
                    mLoadingData.setVisibility(View.VISIBLE);
                    mClientDealList.setVisibility(View.INVISIBLE);
                    mDealFreashList.setVisibility(View.INVISIBLE);
                    mClientDealList.setEnabled(false);
                    mNotice.setVisibility(View.GONE);
                } else {
                    // After the first visit, an empty deal list shows the notice. The list is
                    // shown only if the notice is GONE at this point, so a notice left visible by
                    // another path also keeps the list hidden.
                    if (mDealMessages.size() == 0) {
                        mNotice.setVisibility(View.VISIBLE);
                    }
                    mLoadingData.setVisibility(View.GONE);
                    if (mNotice.getVisibility() == View.GONE) {
                        mClientDealList.setVisibility(View.VISIBLE);
                        mDealFreashList.setVisibility(View.VISIBLE);
                        mClientDealList.setEnabled(true);
                    } else {
                        mClientDealList.setVisibility(View.INVISIBLE);
                        mDealFreashList.setVisibility(View.INVISIBLE);
                        mClientDealList.setEnabled(false);
                    }
                }

                mIntentClient
                        .setBackgroundResource(R.drawable.common_tab_left_light);
                mIntentClient.setTextColor(getResources().getColor(
                        R.color.choose_sex_bg));

                mOkClient
                        .setBackgroundResource(R.drawable.common_tab_right_heavy);
                mOkClient.setTextColor(getResources().getColor(
                        R.color.text_white));
                // The deal fetch starts only on the first switch to this tab. isFirstIn was
                // already read above for the loading text, so it is cleared only after that read.
                if (mIsIntention) {
                    mIsIntention = false;
                    if (isFirstIn) {
                        mDealPbr.setVisibility(View.VISIBLE);
                        mGcTask = (GetMyClientsTask) new GetMyClientsTask()
                                .execute("1", mDealCurrPage + "", "15", null);
                        isFirstIn = false;
                    }
                }
                break;
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_img_right:
                Intent chooseClient = new Intent(this,ChooseClientDialogWindow.class);
                startActivity(chooseClient);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver set up in registBroadCast; the null check covers the case where
        // registration never ran.
        super.onDestroy();
        if (mUpdateMess != null) {
            this.unregisterReceiver(mUpdateMess);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void exit() {
        super.exit();
    }


    @Override
    public void onSlide(View view, int status) {
        if (mSliedView != null && mSliedView != view) {
            mSliedView.shrink();
        }
        if (status == 2) {
            mSliedView = (SlideView) view;
        }
    }

    /**
     * Binds intention rows from the shared mIntentionMessages list into SlideView wrappers.
     * Recycled rows are reused together with the Holder stored as their view tag.
     */
    private class ClientsAdapter extends BaseAdapter {
        private Context mContext;
        private List<MessageItem> mMessageItems;
        private LayoutInflater mLf;

        public ClientsAdapter(Context context,
                List<MessageItem> mMessageItems) {
            super();
            this.mContext = context;
            this.mMessageItems = mMessageItems;
            mLf = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Holder mHolder;
            // The cast holds because this adapter only ever returns SlideView rows. The footer
            // view is handled by the ListView's wrapper and is never passed here.
            SlideView slideView = (SlideView) contentView;
            if (slideView == null) {
                slideView = new SlideView(MyClientAct.this);
                View itemView = mLf.inflate(
                        R.layout.media_myclients_intention_client_item, null);
                slideView.setContentView(itemView);
                mHolder = new Holder(slideView);
                slideView.setOnSlideListener(MyClientAct.this);
                slideView.setTag(mHolder);
            } else {
                mHolder = (Holder) slideView.getTag();
            }

            MessageItem item = mMessageItems.get(position);
            // "OFFLINE" shows the line icon and "ONLINE" hides it. A null or any other value
            // leaves whatever visibility the recycled row already had.
            if (item.lineState != null) {
                if (item.lineState.equals("OFFLINE")) {
                    mHolder.mLineIcon.setVisibility(View.VISIBLE);
                } else if (item.lineState.equals("ONLINE")) {
                    mHolder.mLineIcon.setVisibility(View.GONE);
                }
            }
            // mPrecent shows the share source, not a percentage. A null or empty source hides it
            // with INVISIBLE, so the row keeps its layout space.
            if (item.shareSource == null || "".equals(item.shareSource)) {
                mHolder.mPrecent.setVisibility(View.INVISIBLE);
            } else {
                mHolder.mPrecent.setText(item.shareSource);
                mHolder.mPrecent.setVisibility(View.VISIBLE);
            }
            final String vipId = item.vipId;
            String lineState = item.lineState;
            // Records the row view on the item and closes it, so a recycled row that was left open
            // does not appear open for a different item.
            item.slideView = slideView;
            item.slideView.shrink();

            // An OutOfMemoryError while loading the picture is only logged, and the rest of the
            // row is still bound.
            try {
                ImageLoadUtil.getInstance().load(item.pic,
                        mHolder.mClientIcon);
            } catch (OutOfMemoryError e) {
                LogUtil.e(TAG,
                        "_bitmap OutOfMemoryError useDefault bitmap");
            }
            LogUtil.i(TAG, "NAME1_: " + item.userName);
            // Logs the name after a round trip through the default charset and UTF-8, for logging
            // only. Every Java platform must support UTF-8, so the catch is not expected to run.
            try {
                LogUtil.i(TAG,
                        "NAME2__: "
                                + new String(item.userName.getBytes(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            mHolder.mUserName.setText(item.userName);
            mHolder.mLv.setText(item.lv);
            mHolder.mBar.setProgress(item.progress);
            // Captured on each bind, so the call and message buttons of a recycled row act on the
            // current item's number. The listeners are replaced on every bind.
            final String phone = item.phone;
            // call
            mHolder.mCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission. Each launch
                    // from this adapter adds FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // mess
            mHolder.mMess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            mHolder.userDeal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + "213123214124124213123"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            return slideView;

        }
    }

    /**
     * Caches a row's child views once per created row, so getView does not search the view tree on
     * every bind.
     */
    static class Holder {
        ImageView pic;
        TextView mUserName, mTitle, mPrecent, mLv, mAccount;
        TextView mShareName;
        ProgressBar mBar;
        TextView mCall, mMess;
        ImageView mClientIcon, mLineIcon;
        TextView userDeal;

        public Holder(View view) {
            pic = (ImageView) view
                    .findViewById(R.id.item_intention_user_photo_icon);
            mUserName = (TextView) view
                    .findViewById(R.id.text_item_intention_username);
            mClientIcon = (ImageView) view
                    .findViewById(R.id.item_intention_user_photo_icon);
            mLineIcon = (ImageView) view
                    .findViewById(R.id.item_intention_line_user_photo_icon);
            mTitle = (TextView) view
                    .findViewById(R.id.text_item_intention_title);
            mPrecent = (TextView) view
                    .findViewById(R.id.text_item_intention_precent);
            mLv = (TextView) view.findViewById(R.id.text_item_intention_level);
            mShareName = (TextView) view
                    .findViewById(R.id.text_item_intention_where_from);
            mBar = (ProgressBar) view
                    .findViewById(R.id.progress_item_intention_level);
            mCall = (TextView) view.findViewById(R.id.phone_call);
            mMess = (TextView) view.findViewById(R.id.message_send);
            userDeal = (TextView) view.findViewById(R.id.user_deal);
        }
    }

    /**
     * Plain row model that the tasks fill from one ConsultantUserInfo. The adapters set slideView
     * and mDealSlidView each time the row is bound.
     */
    public class MessageItem {
        public int iconid;
        public String userName, pic;
        public String title, account;
        public String lv;
        public String lineState;
        public String percent;
        public String phone;
        public String vipId;
        public SlideView slideView;
        public DealSlideView mDealSlidView;
        public String mShareUserName;
        public int progress;
        public String shareSource;
    }

    /**
     * Fetches one page of either list on a background thread and merges it into the matching list
     * on the UI thread. mIntention is set in doInBackground and read in onPostExecute. AsyncTask
     * runs onPostExecute after doInBackground returns, so the value is visible there.
     */
    private class GetMyClientsTask extends
            AsyncTask<String, Void, ConsultantUserDto> {
        private boolean mIntention;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch opens the shared loading dialog, and the end of onPostExecute closes it
            // on every path.
            mLoadAllDilog.showDialogLoading().show();
        }

        @Override
        protected ConsultantUserDto doInBackground(String... params) {
            ConsultantUserDto clientsList = null;
            // Any first argument other than "0" is handled as the deal list.
            mIntention = "0".equals(params[0]);
            try {
                clientsList = getAppContext().getApiManager().getClientsList(
                        params[0], params[1], params[2], params[3]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return clientsList;
        }

        @Override
        protected void onPostExecute(ConsultantUserDto result) {
            // A null result clears and hides both lists and removes both footers, whichever list
            // was requested. It then shows the notice and toasts mErrorMess. Both remove flags are
            // set, so a later reply with a total above 15 re-adds the footers.
            if (result == null) {
                mCilentIntentionList.removeFooterView(mIntentionMoreLayout);
                if (mIntentionMessages.size() != 0)
                    mIntentionMessages.clear();
                mIntentionAdapter.notifyDataSetChanged();

                mClientDealList.removeFooterView(mDealMoreLayout);
                if (mDealMessages.size() != 0)
                    mDealMessages.clear();
                mDealAdapter.notifyDataSetChanged();

                mClientDealList.setVisibility(View.INVISIBLE);
                mDealFreashList.setVisibility(View.INVISIBLE);
                mDealFreashList.setEnabled(false);
                mCilentIntentionList.setVisibility(View.INVISIBLE);
                mIntentFreashList.setVisibility(View.INVISIBLE);
                mIntentFreashList.setEnabled(false);

                mNotice.setVisibility(View.VISIBLE);
                mLoadingData.setVisibility(View.GONE);

                ToastTools.show(MyClientAct.this, mErrorMess);
                isIntentRemove = true;
                isDealRemove = true;
            } else {
                CousultUserResultInfo cuResult = result.getInfo();
                // A reply without info changes nothing on screen; only the dialog is closed
                // further down.
                if (cuResult != null) {
                    // 最新会员ID
                    if (cuResult.getResult().getNewMemberIndex() != null
                            && !"".equals(cuResult.getResult().getNewMemberIndex())) {
                        mNewMemberIndex = cuResult.getResult()
                                .getNewMemberIndex();
                    }

                    // 最新会员数字
                    // 当为0时不显示，当不为0时显示数字
                    if (cuResult.getResult().getNewMembers() != null
                            && !cuResult.getResult().getNewMembers().equals("0")) {
                        mNewActivitCount.setText(cuResult.getResult()
                                .getNewMembers());
                        mNewActivitCount.setVisibility(View.VISIBLE);
                    } else {
                        mNewActivitCount.setVisibility(View.INVISIBLE);
                    }

                    List<ConsultantUserInfo> members = cuResult.getResult()
                            .getMembers();
                    // An empty member list is treated like an empty account. The list and footer
                    // of the requested type are hidden and the notice is shown while that tab is
                    // selected, but rows already in the list are not cleared.
                    if (members == null || members.size() == 0) {
                        if (mIntention) {
                            mCilentIntentionList
                                    .removeFooterView(mIntentionMoreLayout);
                            mIntentionAdapter.notifyDataSetChanged();

                            mCilentIntentionList.setVisibility(View.INVISIBLE);
                            mIntentFreashList.setVisibility(View.INVISIBLE);
                            isIntentRemove = true;
                        } else {
                            mClientDealList.removeFooterView(mDealMoreLayout);
                            mDealAdapter.notifyDataSetChanged();

                            mClientDealList.setVisibility(View.INVISIBLE);
                            mDealFreashList.setVisibility(View.INVISIBLE);
                            isDealRemove = true;
                        }

                        if (mIntention == mIsIntention) {
                            mNotice.setVisibility(View.VISIBLE);
                        }

                        mLoadingData.setVisibility(View.GONE);
                    } else {
                        // A result fills the list of the type the task was started with, and
                        // shows it only while that list's tab is selected.
                        if (mIntention) {
                            flag = true;
                            mIntentionCurrPage = cuResult.getPageInfo()
                                    .getNowPage() + 1;
                            MessageItem item;
                            // Members are appended, so successive pages accumulate until a refresh
                            // clears the list.
                            for (int i = 0; i < members.size(); i++) {
                                item = new MessageItem();
                                item.iconid = R.drawable.common_man_photo;
                                item.pic = members.get(i).getPic();
                                item.userName = members.get(i).getNickName();

                                item.lineState = members.get(i).getMemberType();
                                item.title = "意向客户";
                                item.phone = members.get(i).getPhone();
                                // An empty intention group falls back to "弱". A null group is not
                                // equal to "", so it is copied as null.
                                if (!"".equals(members.get(i)
                                        .getIntentionGroup())) {
                                    item.lv = members.get(i)
                                            .getIntentionGroup();
                                } else {
                                    item.lv = "弱";
                                }
                                item.account = members.get(i).getRedMoney();
                                // Example: "40" gives progress 40 and the text "40%"; empty gives
                                // 0 and "0%". A non-empty value must be a decimal integer, because
                                // Integer.parseInt throws NumberFormatException otherwise.
                                if (!"".equals(members.get(i)
                                        .getIntentionPercent())) {
                                    item.progress = Integer.parseInt(members
                                            .get(i).getIntentionPercent());
                                    item.percent = members.get(i)
                                            .getIntentionPercent() + "%";
                                } else {
                                    item.progress = 0;
                                    item.percent = "0%";
                                }

                                // shareUserName shareSource
                                item.mShareUserName = members.get(i)
                                        .getShareUserName();
                                // shareSource stays null when the source is empty, and getView
                                // then hides the field.
                                if (!StringUtil.isEmpty(members.get(i)
                                        .getShareSource())) {
                                    item.shareSource = members.get(i)
                                            .getShareSource();
                                }
                                item.vipId = members.get(i).getId();
                                mIntentionMessages.add(item);
                            }
                            mIntentionAdapter.notifyDataSetChanged();

                            // A total of at most 15 fits in one page, so the footer is removed.
                            // Otherwise the footer is re-added only if an earlier reply had
                            // removed it. Example: a total of 12 removes it; a total of 40 after a
                            // refresh that followed a removal re-adds it.
                            if (cuResult.getPageInfo().getTotal() <= 15) {
                                mCilentIntentionList
                                        .removeFooterView(mIntentionMoreLayout);
                                mIntentionAdapter.notifyDataSetChanged();
                                isIntentRemove = true;
                            } else if (isIntentRemove) {
                                mCilentIntentionList
                                        .addFooterView(mIntentionMoreLayout);
                                mIntentionAdapter.notifyDataSetChanged();
                                isIntentRemove = false;
                            }

                            // Once the adapter holds at least total rows, the footer is marked
                            // complete and removed. Example: a total of 40 is reached after pages
                            // of 15, 15 and 10.
                            if (mIntentionAdapter.getCount() >= cuResult
                                    .getPageInfo().getTotal()) {
                                mIntentionMoreNotice
                                        .setText(getResources()
                                                .getString(
                                                        R.string.my_notice_load_data_complete));
                                mIntentionMoreLayout.setEnabled(true);
                                mIntentionPbr.setVisibility(View.GONE);
                                mCilentIntentionList
                                        .removeFooterView(mIntentionMoreLayout);
                                mIntentionAdapter.notifyDataSetChanged();
                                isIntentRemove = true;
                            } else {
                                mIntentionMoreNotice
                                        .setText(getResources()
                                                .getString(
                                                        R.string.my_notice_load_more));
                                mIntentionPbr.setVisibility(View.GONE);
                            }
                            // The list is revealed only if its tab is selected. Otherwise the rows
                            // wait, and the tab click shows them.
                            if (mIsIntention) {
                                mIntentFreashList.setVisibility(View.VISIBLE);
                                mCilentIntentionList.setVisibility(View.VISIBLE);

                                mIntentFreashList.setEnabled(true);
                                mCilentIntentionList.setEnabled(true);
                            }

                        } else {
                            // Deal rows follow the same paging and footer steps as the intention
                            // rows above.
                            mDealCurrPage = cuResult.getPageInfo().getNowPage() + 1;
                            MessageItem item;
                            for (int i = 0; i < members.size(); i++) {
                                item = new MessageItem();
                                item.iconid = R.drawable.common_man_photo;
                                item.pic = members.get(i).getPic();
                                item.userName = members.get(i).getNickName();

                                item.title = "成交客户";
                                item.lineState = members.get(i).getMemberType();
                                item.phone = members.get(i).getPhone();
                                // Same integer rule as the intention rows; an empty value gives
                                // progress 0.
                                if (!"".equals(members.get(i)
                                        .getIntentionPercent())) {
                                    item.progress = Integer.parseInt(members
                                            .get(i).getIntentionPercent());
                                } else {
                                    item.progress = 0;
                                }

                                // Unlike intention rows, lv takes the group as it is, and percent
                                // has no fallback, so an empty value gives the text "%".
                                item.lv = members.get(i).getIntentionGroup();
                                item.account = members.get(i).getRedMoney();
                                item.vipId = members.get(i).getId();
                                item.percent = members.get(i)
                                        .getIntentionPercent() + "%";
                                mDealMessages.add(item);
                            }
                            mDealAdapter.notifyDataSetChanged();

                            if (cuResult.getPageInfo().getTotal() <= 15) {
                                mClientDealList
                                        .removeFooterView(mDealMoreLayout);
                                mDealAdapter.notifyDataSetChanged();
                                isDealRemove = true;
                            } else if (isDealRemove) {
                                mClientDealList
                                        .addFooterView(mDealMoreLayout);
                                mDealAdapter.notifyDataSetChanged();
                                isDealRemove = false;
                            }

                            if (mDealAdapter.getCount() >= cuResult
                                    .getPageInfo().getTotal()) {
                                mDealMoreLayout.setEnabled(true);
                                mDealMoreNotice
                                        .setText(getResources()
                                                .getString(
                                                        R.string.my_notice_load_data_complete));
                                mDealPbr.setVisibility(View.GONE);
                                mClientDealList
                                        .removeFooterView(mDealMoreLayout);
                                mDealAdapter.notifyDataSetChanged();
                                isDealRemove = true;
                            } else {
                                mDealMoreNotice
                                        .setText(getResources()
                                                .getString(
                                                        R.string.my_notice_load_more));
                                mDealPbr.setVisibility(View.GONE);
                            }
                            // The deal list is shown only while the deal tab is selected.
                            if (!mIsIntention) {
                                mClientDealList.setVisibility(View.VISIBLE);
                                mDealFreashList.setVisibility(View.VISIBLE);

                                mClientDealList.setEnabled(true);
                                mDealFreashList.setEnabled(true);
                            }

                        }
                        // Any reply with members hides the notice and the loading text, even when
                        // it filled the list of the other tab.
                        mNotice.setVisibility(View.GONE);
                        mLoadingData.setVisibility(View.GONE);
                    }

                }
            }
            if (mLoadAllDilog != null) {
                mLoadAllDilog.closeDialogLoading();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Refreshes the top of the intention list after a broadcast. It fetches page 1 and inserts
     * only the first member at index 0, leaving the other rows and the page counter as they are.
     */
    private class UpadateIntentionClientMess extends
            AsyncTask<String, Void, ConsultantUserDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected ConsultantUserDto doInBackground(String... params) {
            ConsultantUserDto clientsList = null;
            try {
                clientsList = getAppContext().getApiManager().getClientsList(
                        params[0], params[1], params[2], params[3]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return clientsList;
        }

        @Override
        protected void onPostExecute(ConsultantUserDto result) {
            // A null result, missing info or empty member list leaves the list unchanged and shows
            // no toast; only the dialog is closed.
            if (result != null) {
                CousultUserResultInfo cuResult = result.getInfo();
                if (cuResult != null) {
                    List<ConsultantUserInfo> members = cuResult.getResult()
                            .getMembers();
                    if (members != null && members.size() != 0) {
                        MessageItem item = new MessageItem();
                        item.iconid = R.drawable.common_man_photo;
                        item.pic = members.get(0).getPic();
                        item.userName = members.get(0).getNickName();
                        item.lineState = members.get(0).getMemberType();
                        item.title = "意向客户";
                        item.phone = members.get(0).getPhone();
                        if (!"".equals(members.get(0).getIntentionGroup())) {
                            item.lv = members.get(0).getIntentionGroup();
                        } else {
                            item.lv = "弱";
                        }
                        item.account = members.get(0).getRedMoney();
                        if (!"".equals(members.get(0).getIntentionPercent())) {
                            item.progress = Integer.parseInt(members.get(0)
                                    .getIntentionPercent());
                            item.percent = members.get(0)
                                    .getIntentionPercent() + "%";
                        } else {
                            item.progress = 0;
                            item.percent = "0%";
                        }
                        item.vipId = members.get(0).getId();
                        mIntentionMessages.add(0, item);
                        // Once the list holds more than 15 rows and its size differs from the
                        // server total, the last row is dropped so the count stays as it was
                        // before the insert. Example: 30 rows with a total of 40 become 31 and
                        // then 30, while 30 rows with a total of 31 become 31 and stay. A list of
                        // 15 or fewer after the insert keeps all its rows.
                        if (mIntentionMessages.size() > 15
                                && mIntentionMessages.size() != cuResult
                                        .getPageInfo().getTotal())
                            mIntentionMessages
                                    .remove(mIntentionMessages.size() - 1);
                        mIntentionAdapter.notifyDataSetChanged();
                        // Same completion check as the page fetch: once the total is reached, the
                        // footer is marked complete and removed.
                        if (mIntentionAdapter.getCount() >= cuResult
                                .getPageInfo().getTotal()) {
                            mIntentionMoreNotice
                                    .setText(getResources()
                                            .getString(
                                                    R.string.my_notice_load_data_complete));
                            mIntentionMoreLayout.setEnabled(true);
                            mIntentionPbr.setVisibility(View.GONE);
                            mCilentIntentionList
                                    .removeFooterView(mIntentionMoreLayout);
                            mIntentionAdapter.notifyDataSetChanged();
                            isIntentRemove = true;
                        } else {
                            mIntentionMoreNotice
                                    .setText(getResources()
                                            .getString(
                                                    R.string.my_notice_load_more));
                            mIntentionPbr.setVisibility(View.GONE);
                        }
                        // Unlike the page fetch, this path also hides the notice, and it does so
                        // only when the intention tab is selected.
                        if (mIsIntention) {
                            mIntentFreashList.setVisibility(View.VISIBLE);
                            mCilentIntentionList.setVisibility(View.VISIBLE);
                            mNotice.setVisibility(View.GONE);
                            mIntentFreashList.setEnabled(true);
                            mCilentIntentionList.setEnabled(true);
                        }
                    }
                }
            }
            if (mAlertDialog != null) {
                mAlertDialog.closeDialogLoading();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Binds rows from mDealMessages into DealSlideView wrappers whose slide events go to
     * onDealSlide. Each row shows the name, the picture and the account value.
     */
    private class ClientsDealAdapter extends BaseAdapter {
        private Context mContext;
        private List<MessageItem> mMessageItems;
        private LayoutInflater mLf;

        public ClientsDealAdapter(Context context,
                List<MessageItem> mMessageItems) {
            super();
            this.mContext = context;
            this.mMessageItems = mMessageItems;
            mLf = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            OkHodler mHolder;
            // The cast holds because this adapter only creates DealSlideView rows.
            DealSlideView dealSlideView = (DealSlideView) contentView;
            if (dealSlideView == null) {
                dealSlideView = new DealSlideView(MyClientAct.this);
                View itemView = mLf.inflate(
                        R.layout.media_myclients_ok_client_item, null);
                dealSlideView.setContentView(itemView);
                mHolder = new OkHodler(dealSlideView);
                dealSlideView.setOnSlideListener(MyClientAct.this);
                dealSlideView.setTag(mHolder);
            } else {
                mHolder = (OkHodler) dealSlideView.getTag();
            }
            MessageItem item = mMessageItems.get(position);
            final String temp = item.vipId;
            String lineState = item.lineState;
            // Shrinks the row on every bind, so a recycled row left open is closed for its new
            // item.
            item.mDealSlidView = dealSlideView;
            item.mDealSlidView.shrink();

            try {
                ImageLoadUtil.getInstance().load(item.pic,
                        mHolder.mOkUserPhoto);
            } catch (OutOfMemoryError e) {
                LogUtil.e(TAG,
                        "_bitmap OutOfMemoryError useDefault bitmap");
            }

            mHolder.mOkUserName.setText(item.userName);
            // account holds the member's red-money value copied by the task.
            mHolder.mOKCount.setText(item.account);
            // OK : OK call / OK message
            final String phone = item.phone;
            mHolder.mOKcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// phone
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            mHolder.mOkmess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// mess
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            return dealSlideView;
        }
    }

    /**
     * View cache for deal rows, built once per created row.
     */
    static class OkHodler {
        TextView mOkUserName, mOkTitle, mOKCount;
        ImageView mOkUserPhoto;
        TextView mOKcall, mOkmess;

        public OkHodler(View view) {
            mOkUserName = (TextView) view
                    .findViewById(R.id.text_item_ok_username);
            mOkTitle = (TextView) view
                    .findViewById(R.id.text_item_remind_credits_title);
            mOkUserPhoto = (ImageView) view
                    .findViewById(R.id.item_ok_user_photo_icon);
            mOKCount = (TextView) view.findViewById(R.id.text_item_remind_count);
            mOKcall = (TextView) view.findViewById(R.id.deal_phone_call);
            mOkmess = (TextView) view.findViewById(R.id.deal_message_send);
        }
    }

    /**
     * Inner receiver, so it can start tasks that write this activity's lists. It only reacts to
     * the update action it was registered for.
     */
    class UpdateClientsMessages extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welronia.xms.android.client.update.messagesinfo"
                    .equals(intent.getAction())) {
                if (mIntentionMessages != null) {
                    // Each broadcast starts a new update task for intention page "1" with size
                    // "15", even if an earlier one is still running.
                    mUItask = (UpadateIntentionClientMess) new UpadateIntentionClientMess()
                            .execute("0", "1", "15", null);
                }
            }
        }
    }

    @Override
    public void onDealSlide(View view, int status) {
        if (mDealSlidView != null && mDealSlidView != view) {
            mDealSlidView.shrink();
        }
        if (status == 2) {
            mDealSlidView = (DealSlideView) view;
        }
    }

    /**
     * Created during activity construction with the default constructor, so it handles messages on
     * the main thread. The refresh listeners post 101 or 102 here instead of touching the lists
     * themselves.
     */
    private Handler mUpateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 意向
            case 101:
                // The rows are cleared and the adapter is notified before the reload, so stale
                // rows disappear at once; onPostExecute then appends the new page to the empty
                // list.
                mIntentionMessages.clear();
                if (mIntentionAdapter != null) {
                    mIntentionAdapter.notifyDataSetChanged();
                }
                mGcTask = (GetMyClientsTask) new GetMyClientsTask().execute("0", "1", "15", null);
                // The refresh header closes right away while the loading dialog covers the fetch.
                // mIntentionCurrPage is set to 2 for the next load-more, and onPostExecute sets it
                // again from the reply.
                mIntentFreashList.finishRefreshing();
                mIntentionCurrPage = 2;
                break;
            // 成交
            case 102:
                // Same steps for the deal list, with type "1".
                mDealMessages.clear();
                if (mDealAdapter != null) {
                    mDealAdapter.notifyDataSetChanged();
                }
                mGcTask = (GetMyClientsTask) new GetMyClientsTask().execute("1", "1", "15", null);
                mDealFreashList.finishRefreshing();
                mDealCurrPage = 2;
                break;
            default:
                break;
            }
        }
    };

}
