/*
 * Fetches one customer's purchase records from the API and shows them as five fixed header rows in
 * an animated expandable list, each with its own child rows. onViewCreated runs initView and then
 * initData, which builds the five GroupItem headers and calls loadRrealView; that method swaps the
 * progress placeholder for the swipe-refresh list, binds BuyHouseAdapter and starts
 * GetBuyHouseRecordTask. When the task succeeds, initDataToView copies each response section into
 * the matching GroupItem, parses mCustomerState, and has the adapter redraw. The adapter's labels,
 * colours and buttons depend on mCustomerState. Header taps open other activities and are gated by
 * the shared canClick flag, which onResume sets again. Toggling a document slot goes through
 * updateSignData, which rewrites that row's "_;_"-joined flags and posts the checked ids through
 * SubmitMetrialTask.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.BuyHouseFlowBean;
import com.welronia.xms.android.dto.BuyHouseChipBean;
import com.welronia.xms.android.dto.BuyHouseDocumentBean;
import com.welronia.xms.android.dto.BuyHousePrechoiceBean;
import com.welronia.xms.android.dto.BuyHousePayBean;
import com.welronia.xms.android.dto.BuyHouseInfoBean;
import com.welronia.xms.android.dto.BuyHouseResultBean;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.GoToIdentificationActivity;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.NewSubAndIdentBasicActivity;
import com.welronia.xms.android.ui.customer.ReasonEditActivity;
import com.welronia.xms.android.ui.view.AnimatedExpandableListView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情-购房
 */
public class CustomerBuyHouseFragment extends CustomerBaseFragment
        implements ExpandableListView.OnGroupClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag shared by every LogUtil and Log call in the fragment and its inner classes.
     */
    private static final String TAG = "CustomerBuyHouseFragment";

    private static final String IMAGE_DATA_EXTRA = "extra_image_data";

    /**
     * Created only inside loadRrealView, so it stays null until the real view is inflated;
     * canShowHeader checks for that.
     */
    private AnimatedExpandableListView mListView;

    /**
     * Always holds the five headers in the order initData adds them, so a group's index equals its
     * groupType minus one; initDataToView, updateSignData and setSubOrSignData write to the groups
     * by those fixed indexes (0, 2, 4 and position - 1).
     */
    private List<GroupItem> mFatherGroupItems;

    public static final int FIRST_CHOOSE_HOUSE_REQUEST = 1;
    public static final int SECOND_CHOOSE_HOUSE_REQUEST = 2;
    public static final int THIRD_CHOOSE_HOUSE_REQUEST = 3;
    public static final int TYPE_CHOOSE_HOUSE = 8;

    /**
     * Each call to getBuyHouseData replaces this reference with a new task; earlier tasks are not
     * tracked and still deliver their results.
     */
    private GetBuyHouseRecordTask mBuyHouseRecordTask;

    /**
     * Holds the last successful response and stays null until the first fetch succeeds; the sign,
     * subscription and document handlers read its buy list, auxiliary data and document count.
     */
    private BuyHouseInfoBean mBuyHouseInfoBean;

    private static final String PARAM_ID = "PARAM_ID";
    /**
     * Read from the fragment arguments in onCreate and passed as the first parameter of every API
     * task.
     */
    private String mCustomerId;

    private BuyHouseAdapter mBuyHouseAdapter;

    /**
     * Set only when the host is a CustomerDetailInfoMainActivity and cleared in onDetach, so task
     * callbacks check it before showing toasts or dismissing the dialog.
     */
    private BasicLoadedAct mActivity;
    /**
     * Filled lazily by getAppContext so that background tasks can reach the API manager.
     */
    private XmsAppication mAppContext;

    private String chooseHouseName;
    /**
     * Makes loadRrealView inflate and attach the list only once, even if it is called again.
     */
    private boolean isBLoadComplete = false;

    /**
     * Parsed from the auxiliary customerDealStatus string in initDataToView and left unchanged if
     * parsing fails; it stays 0 before the first successful parse. getGroupView compares it with
     * fixed values to choose texts, colours and which action buttons show.
     */
    private int mCustomerState;

    /**
     * Set at the start of updateSignData and cleared once the document submission has been
     * started, so the submit block always runs after a toggle.
     */
    private boolean isActionSubmitMetrial;

    private int mAction;

    /**
     * Rank of the pre-selected house (1, 2 or 3) taken from the last ChoosedBean;
     * SubmitPreHouseTask uses chooseIndex - 1 as the row to update.
     */
    private int chooseIndex;

    /**
     * Rebuilt from scratch on every document toggle as a comma-terminated list of checked document
     * ids.
     */
    private StringBuilder submitIdStringBuilder;

    private ChoosedBean mChoosedBean;

    /**
     * Local record of pre-selected houses, with at most one entry per rank name written by
     * saveHouse; isHaveChooosed searches it to reject a house id that was already picked.
     */
    private ArrayList<BuyHousePrechoiceBean> mChooseHouseBeans = new ArrayList<BuyHousePrechoiceBean>();

    private RelativeLayout rlRootLayout;
    private ProgressBar mProgressBar;
    /**
     * Inflated in loadRrealView; GetBuyHouseRecordTask stops its spinner after every fetch,
     * whether the fetch succeeded or not.
     */
    private SwipeRefreshLayout mSRefreshLayout;
    private int totalMetrialCount = 0;

    /**
     * Latest pre-selection submission; each new choice replaces it.
     */
    private SubmitPreHouseTask mHouseTask;

    /**
     * Latest document submission; each toggle in updateSignData replaces it.
     */
    private SubmitMetrialTask metrialTask;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * One-shot guard against opening the same screen twice from rapid taps: a launching handler
     * sets it to false and onResume sets it back to true when the fragment is shown again.
     */
    private boolean canClick;

    /**
     * Starts a fresh fetch when it receives the maintenance-update broadcast action; intents with
     * any other action are ignored.
     */
    public BroadcastReceiver updateBuyHouseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA")) {
                getBuyHouseData();
            }
        }
    };

    /**
     * Factory method to create a new {@link CustomerBuyHouseFragment} using the provided parameters.
     * 
     * @return A new instance of fragment {@link CustomerBuyHouseFragment}.
     */
    public static CustomerBuyHouseFragment newInstance(String pCustomerId) {
        // The customer id goes into the argument Bundle rather than a field so that onCreate can
        // read it back when Android recreates the fragment.
        CustomerBuyHouseFragment fragment = new CustomerBuyHouseFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, pCustomerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 购房页面各分组的类型
     */
    public interface BuyHouseItemType {
        /**
         * 认筹记录
         */
        int IDENTIFY_RECORD = 1;

        /**
         * 认购记录
         */
        int SUBCRIPTION_RECORD = 2;

        /**
         * 签约资料
         */
        int SIGN_USER_DATA = 3;

        /**
         * 签约记录
         */
        int SIGN_RECORD = 4;
        /**
         * 回款记录
         */
        int BACK_MONEY_RECORD = 5;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must go
     * through newInstance.
     */
    public CustomerBuyHouseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host reference is kept only for CustomerDetailInfoMainActivity; any other host
        // leaves mActivity null, and loadRrealView would then fail when it inflates through it.
        if (activity instanceof CustomerDetailInfoMainActivity)
            mActivity = (CustomerDetailInfoMainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        mCustomerId = getArguments().getString(PARAM_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root layout holds only a progress placeholder; loadRrealView adds the real swipe
        // list into it later.
        return inflater.inflate(R.layout.customer_frgment_root_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData ends in loadRrealView, which uses rlRootLayout
        // and mProgressBar.
        initView(view);
        initData();
    }

    public void initView(View view) {
        rlRootLayout = (RelativeLayout) view.findViewById(R.id.fragment_root_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.load_temp_view);
    }

    /**
     * Replaces the progress bar with the inflated swipe layout, binds the adapter to
     * mFatherGroupItems and triggers the first fetch. The adapter gets the same list object, so
     * later edits to the groups appear after notifyDataSetChanged without any rebinding.
     * Pull-to-refresh uses an anonymous listener here, and it ends in the same getBuyHouseData
     * call as the fragment's own onRefresh.
     */
    public void loadRrealView() {

        if (!isBLoadComplete) {
            ViewGroup.LayoutParams lpW_W = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mActivity.getLayoutInflater();
            mSRefreshLayout = (SwipeRefreshLayout) LayoutInflater.from(mActivity).inflate(
                    R.layout.customer_detail_fragment_layout, null);
            mProgressBar.setVisibility(View.GONE);
            rlRootLayout.addView(mSRefreshLayout, lpW_W);

            mListView = (AnimatedExpandableListView) mSRefreshLayout
                    .findViewById(R.id.customer_fragment_listview);
            mSRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2, R.color.swipe_green3,
                    R.color.swipe_green4);

            mBuyHouseAdapter = new BuyHouseAdapter(mActivity);
            // Shares the list reference, so the five empty headers show at once and are filled in
            // place when data arrives.
            mBuyHouseAdapter.setData(mFatherGroupItems);
            mListView.setAdapter(mBuyHouseAdapter);
            mListView.setOnGroupClickListener(this);
            // Set before the fetch starts so that a repeated call cannot attach a second swipe
            // layout.
            isBLoadComplete = true;
            mSRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getBuyHouseData();
                }
            });
            getBuyHouseData();
        }
    }

    /**
     * Returns true only when the list is scrolled fully to the top: the first visible position is
     * 0 and the first child's top edge is at 0. Before the list exists, or while it has no
     * children, it returns false.
     */
    public boolean canShowHeader() {
        if (mListView == null || mListView.getChildAt(0) == null)
            return false;
        if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the five header groups in a fixed order so that index = groupType - 1; for example
     * IDENTIFY_RECORD (1) sits at index 0 and SIGN_USER_DATA (3) at index 2. It then calls
     * loadRrealView, so the headers exist before the adapter first reads them.
     */
    public void initData() {
        mFatherGroupItems = new ArrayList<GroupItem>();
        // 认筹记录
        GroupItem identifyGroupItem = new GroupItem();
        identifyGroupItem.title = "认筹记录";
        identifyGroupItem.groupType = BuyHouseItemType.IDENTIFY_RECORD;
        mFatherGroupItems.add(identifyGroupItem);
        // 认购记录
        GroupItem subGroupItem = new GroupItem();
        subGroupItem.title = "认购记录";
        subGroupItem.groupType = BuyHouseItemType.SUBCRIPTION_RECORD;
        mFatherGroupItems.add(subGroupItem);
        // 签约资料
        GroupItem signDataGroupItem = new GroupItem();
        signDataGroupItem.title = "签约资料";
        signDataGroupItem.groupType = BuyHouseItemType.SIGN_USER_DATA;
        mFatherGroupItems.add(signDataGroupItem);
        // 签约记录
        GroupItem signRecordGroupItem = new GroupItem();
        signRecordGroupItem.title = "签约记录";
        signRecordGroupItem.groupType = BuyHouseItemType.SIGN_RECORD;
        mFatherGroupItems.add(signRecordGroupItem);
        // 回款记录
        GroupItem backMoneyGroupItem = new GroupItem();
        backMoneyGroupItem.title = "回款记录";
        backMoneyGroupItem.groupType = BuyHouseItemType.BACK_MONEY_RECORD;
        mFatherGroupItems.add(backMoneyGroupItem);
        loadRrealView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // Re-enables the header and child action buttons after returning from a screen that one of
        // them opened.
        canClick = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    public void onActivitActionResult(int houseIndex) {

    }

    /**
     * Toggles one document flag in row childIndex of the document group, where position 1 is the
     * left slot and 2 the right. For example, flags "false_;_true" with position 1 become
     * "true_;_true" and completeCount rises by 1. It then collects the ids of every checked
     * document in all rows and submits them, so the server always receives the full set and not
     * just the change.
     */
    public void updateSignData(int childIndex, int position) {
        isActionSubmitMetrial = true;
        // A row holds one document ("true") or two documents ("false_;_true"), joined with the
        // same "_;_" separator that initDataToView uses.
        String[] sumbitArray = mFatherGroupItems.get(2).items.get(childIndex).user_dataItems_isSubmit.split("_;_");
        switch (position) {
        case 1:
            // Each slot is changed only when the split produced that slot, so tapping the right
            // half of a single-document row changes nothing.
            if (sumbitArray.length >= 1) {
                if ("false".equals(sumbitArray[0])) {
                    sumbitArray[0] = "true";
                    mFatherGroupItems.get(2).completeCount += 1;
                } else {
                    sumbitArray[0] = "false";
                    mFatherGroupItems.get(2).completeCount -= 1;
                }
                // Rebuilds the joined string at its original length, so a single-document row
                // keeps one value and a pair row keeps two.
                if (sumbitArray.length == 1) {
                    mFatherGroupItems.get(2).items.get(childIndex).user_dataItems_isSubmit = sumbitArray[0];
                } else if (sumbitArray.length == 2) {
                    mFatherGroupItems.get(2).items.get(childIndex).user_dataItems_isSubmit = sumbitArray[0]
                            + "_;_" + sumbitArray[1];
                }

            }
            break;
        case 2:
            if (sumbitArray.length >= 2) {
                if ("false".equals(sumbitArray[1])) {
                    sumbitArray[1] = "true";
                    mFatherGroupItems.get(2).completeCount += 1;
                } else {
                    sumbitArray[1] = "false";
                    mFatherGroupItems.get(2).completeCount -= 1;
                }
                mFatherGroupItems.get(2).items.get(childIndex).user_dataItems_isSubmit = sumbitArray[0]
                        + "_;_" + sumbitArray[1];
            }
            break;
        }
        LogUtil.i(TAG, "_____________: " + mFatherGroupItems.get(2).items.get(childIndex).user_dataItems_isSubmit);
        // Redraws right away so the slot icon and the header's "n / total" progress reflect the
        // toggle before the server responds.
        mBuyHouseAdapter.notifyDataSetChanged();
        if (isActionSubmitMetrial) {
            LogUtil.e(TAG, "提交材料项");
            // Walks every row and adds the ids whose flags are "true". For example, rows with ids
            // "11_;_12" and flags "true_;_false", plus id "13" with flag "true", produce "11,13,",
            // and the trailing comma is kept.
            submitIdStringBuilder = new StringBuilder();
            for (ChildItem item : mFatherGroupItems.get(2).items) {
                String[] idArray = item.user_dataItems_id.split("_;_");
                String[] submitArray = item.user_dataItems_isSubmit.split("_;_");
                LogUtil.i(TAG, "+++++___________1:  " + submitArray[0]);
                if ("true".equals(submitArray[0])) {
                    LogUtil.i(TAG, "+++++___________2:  " + submitArray[0]);
                    submitIdStringBuilder.append(idArray[0] + ",");
                }
                // The second id is added only when both the id and the flag arrays have a second
                // entry, so the two arrays must stay the same length.
                if (idArray.length > 1 && submitArray.length > 1) {
                    if ("true".equals(submitArray[1])) {
                        submitIdStringBuilder.append(idArray[1] + ",");
                    }
                }
            }
            // When nothing is checked the id list is sent as null; in both cases the third
            // parameter is the total document count from the last response.
            if (!StringUtil.isEmpty(submitIdStringBuilder.toString())) {
                LogUtil.i(TAG, "有材料项可提交: " + submitIdStringBuilder.toString());
                metrialTask = (SubmitMetrialTask) new SubmitMetrialTask().execute(mCustomerId,
                        submitIdStringBuilder.toString(), mBuyHouseInfoBean.getDocument().size() + "");
            } else {
                LogUtil.i(TAG, "没有材料项可提交");
                metrialTask = (SubmitMetrialTask) new SubmitMetrialTask().execute(mCustomerId, null,
                        mBuyHouseInfoBean.getDocument().size() + "");
            }
            isActionSubmitMetrial = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    /**
     * Cancels the given task and may interrupt its background thread; a null task is ignored.
     */
    public void cancelAsyncTask(AsyncTask mAsyncTask) {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    /**
     * Caches the application object on first use. It returns null while the fragment has no
     * activity, and the background tasks then skip the API call and report a null result.
     */
    public XmsAppication getAppContext() {
        if (mAppContext == null) {
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            mAppContext = (XmsAppication) activity.getApplicationContext();
        }
        return mAppContext;
    }

    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onRefresh");
        getBuyHouseData();
    }

    /**
     * One header row: title is its label, value the summary shown beside it, and items its child
     * rows. totalUserData and completeCount drive the progress bar only for the document group.
     * buyFlowId comes from the first record of the group's section, and most header taps require
     * it before they expand the group.
     */
    private static class GroupItem {
        String title;
        String value;
        String state;
        String btnType;
        int groupType;
        private List<ChildItem> items = new ArrayList<ChildItem>();

        int totalUserData;
        int completeCount;

        String buyFlowId;
    }

    /**
     * Flat holder with fields for every group type; only the fields for the row's own group are
     * filled. Document rows pack two documents into each user_dataItems field as "_;_"-joined
     * strings.
     */
    private static class ChildItem {
        int childType;

        String title;
        String hint;

        String data_id;
        String data_name;
        String data_isSubmit;

        /** 房号预选 */
        String prechoose_order;
        String prechoose_content;
        String prechoose_orderId;

        /** 项目访问 */
        String prehouse_visitTime;
        String prehouse_visitState;
        String prehouse_visitPeopleCount;
        String prehouse_visitCareService;

        /** 认筹记录 */
        String identify_applyTime;
        String identify_passTime;
        String identify_applyEmoney;
        String identify_applyChannel;
        String identify_applyMethod;

        /** 认购/签约记录 */
        // 选择流水
        String sign_sub_buyFlowid;
        // 截止时间
        String sign_sub_closeTime;
        // 申请时间
        String sign_sub_applyTime;
        // 通过时间
        String sign_sub_passTime;
        // 在售项目
        String sign_sub_onlineProduct;
        // 房源
        String sign_sub_subcriHouseSource;
        // 定金
        String sign_sub_barginMoney;
        // 签约总价
        String sign_sub_signTotalMoney;
        // 了解渠道
        String sign_sub_soalChannel;
        // 户籍类型
        String sign_sub_censusType;
        // 婚姻状态
        String sign_sub_merryState;
        // 付款方式
        String sign_sub_payType;
        // 公积金
        String sign_sub_isFund;
        // 业主1
        String sign_sub_people1Name;
        String sign_sub_people1Code;
        // 业主2
        String sign_sub_people2Name;
        String sign_sub_people2Code;
        // 案场优惠
        String sign_sub_priovirte;
        // 金额
        String sign_sub_houseRmb;

        /** 签约资料 */
        // 资料名称
        String user_dataItems_name;
        // 资料id
        String user_dataItems_id;
        // 是否提交了
        String user_dataItems_isSubmit;

        /** 回款记录 */
        // 回款金额
        String money_count;
        String money_title;
        String money_type;
        // 回款时间
        String money_date;
    }

    /**
     * Renders headers and children according to each group's groupType rather than its position.
     * Headers recycle a single layout through a tagged holder, while child rows are inflated fresh
     * on every call.
     */
    private class BuyHouseAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private LayoutInflater inflater;

        private List<GroupItem> items;

        public BuyHouseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            // Looks up the child in the group's own list, so groupPosition and childPosition must
            // be within the current sizes.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are just positions within their group, and group ids are likewise
            // positions.
            return childPosition;
        }

        @Override
        public int getGroupTypeCount() {
            // Group types run from 1 to items.size(), so the count must cover index items.size().
            return items.size() + 1;
        }

        /**
         * Returns the group's type constant (1 to 5), not its position; the row switches below and
         * the type count above rely on it.
         */
        @Override
        public int getGroupType(int groupPosition) {
            return items.get(groupPosition).groupType;
        }

        /**
         * Inflates a new layout for every child and ignores the recycled convertView, so no view
         * state carries over between rows. The layout and bindings are chosen by the group type;
         * an unknown type is logged and the incoming convertView is returned unchanged.
         */
        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            final ChildItem item = getChild(groupPosition, childPosition);
            final int groupType = getGroupType(groupPosition);

            LogUtil.i(TAG, "CHILD选项类型：" + groupType);
            switch (groupType) {
            case BuyHouseItemType.IDENTIFY_RECORD:
                //  认筹
                convertView = inflater.inflate(R.layout.buyhouse_identify_record_item_layout, null);
                Son_ViewHolder_Identify son_identifyHolder = new Son_ViewHolder_Identify();
                son_identifyHolder.llActionLayout = (LinearLayout) convertView
                        .findViewById(R.id.prehouse_cancel_action_layout);

                son_identifyHolder.tvApplyTimeTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_identify_applytime_content);
                son_identifyHolder.tvPassTimeTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_identify_pass_content);
                son_identifyHolder.tvMethodTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_identify_method_content);
                son_identifyHolder.tvEmoneyTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_identify_emoney_content);

                son_identifyHolder.tvApplyTimeTextView.setText(item.identify_applyTime);
                son_identifyHolder.tvPassTimeTextView.setText(item.identify_passTime);
                son_identifyHolder.tvMethodTextView.setText(item.identify_applyMethod);
                son_identifyHolder.tvEmoneyTextView.setText(item.identify_applyEmoney);
                // The refund action needs the group's buyFlowId and an open canClick gate; it then
                // opens the single-item select screen in mode 1 with the customer and flow ids.
                // Without a flow id it only shows a toast.
                son_identifyHolder.llActionLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 退筹
                        LogUtil.i(TAG, "________________: 退认筹");
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(groupPosition).buyFlowId)) {
                            if (canClick) {
                                canClick = false;
                                ChoosedBean identifyBean = new ChoosedBean();
                                identifyBean.setCustomerId(mCustomerId);
                                identifyBean.setBuyFlowId(mFatherGroupItems.get(groupPosition).buyFlowId);
                                ListSingleItemSelectActivity.actionToListSingleItemSelectAct(mActivity, 1,
                                        identifyBean);
                            }
                        } else {
                            Toast.makeText(mActivity, "参数错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The refund action row shows only when mCustomerState is 4.
                if (mCustomerState == 4) {
                    son_identifyHolder.llActionLayout.setVisibility(View.VISIBLE);
                } else {
                    son_identifyHolder.llActionLayout.setVisibility(View.GONE);
                }
                break;

            // Subscription and sign records share one layout; only the two time titles differ by
            // type, and the action row is forced hidden for sign records further down.
            case BuyHouseItemType.SUBCRIPTION_RECORD:
            case BuyHouseItemType.SIGN_RECORD:
                // 认购记录    签约记录
                convertView = inflater.inflate(R.layout.buyhouse_subsign_record_item_layout, null);
                Son_ViewHolder_SignSub son_subsignHolder = new Son_ViewHolder_SignSub();

                son_subsignHolder.llEmoneyLayout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_emoney_layout);
                son_subsignHolder.llisFundLayout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_isfund_layout);
                son_subsignHolder.llRight2Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_right2_layout);
                son_subsignHolder.llPeople2Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_people2_layout);
                son_subsignHolder.llRight1Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_right1_layout);
                son_subsignHolder.llPeople1Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_people1_layout);
                son_subsignHolder.llActionLayout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_action_layout);

                son_subsignHolder.tvAppTitle = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_applytime_title);
                son_subsignHolder.tvPassTitle = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_passtime_titie);

                son_subsignHolder.tvStopTimeTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_stop_time_content);
                son_subsignHolder.tvApplaTimeTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_applytime_content);
                son_subsignHolder.tvPassTimeTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_passtime_content);
                son_subsignHolder.tvProTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_onsale_content);
                son_subsignHolder.tvHSTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_housesource_content);
                son_subsignHolder.tvRight1TextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_right1_content);
                son_subsignHolder.tvPeople1TextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_people1_content);
                son_subsignHolder.tvRight2TextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_right2_content);
                son_subsignHolder.tvPeople2TextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_people2_content);
                son_subsignHolder.tvHJtTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_census_content);
                son_subsignHolder.tvMryStatetTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_sign_merrystate_content);
                son_subsignHolder.tvEmoneyTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_emoney_content);
                son_subsignHolder.tvTotalPriceTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_totalprice_content);
                son_subsignHolder.tvPrivateTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_private_content);
                son_subsignHolder.tvHSrmbTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_housermb_content);
                son_subsignHolder.tvPayMethodTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_paymethod_content);
                son_subsignHolder.tvGJJtTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_subsign_isfund_content);

                son_subsignHolder.llPayMethod = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_subsign_paymethod_layout);

                son_subsignHolder.tvStopTimeTextView.setText(item.sign_sub_closeTime);
                son_subsignHolder.tvApplaTimeTextView.setText(item.sign_sub_applyTime);
                son_subsignHolder.tvPassTimeTextView.setText(item.sign_sub_passTime);
                son_subsignHolder.tvProTextView.setText(item.sign_sub_onlineProduct);
                son_subsignHolder.tvHSTextView.setText(item.sign_sub_subcriHouseSource);

                // The first owner row needs both code and name, while the second owner row below
                // shows when either value is present.
                if (!StringUtil.isEmpty(item.sign_sub_people1Code) && !StringUtil.isEmpty(item.sign_sub_people1Name)) {
                    son_subsignHolder.llRight1Layout.setVisibility(View.VISIBLE);
                    son_subsignHolder.llPeople1Layout.setVisibility(View.VISIBLE);
                    son_subsignHolder.tvRight1TextView.setText(item.sign_sub_people1Code);
                    son_subsignHolder.tvPeople1TextView.setText(item.sign_sub_people1Name);
                } else {
                    son_subsignHolder.llRight1Layout.setVisibility(View.GONE);
                    son_subsignHolder.llPeople1Layout.setVisibility(View.GONE);
                }

                if (groupType == BuyHouseItemType.SIGN_RECORD) {
                    son_subsignHolder.tvAppTitle.setText("签约申请时间");
                    son_subsignHolder.tvPassTitle.setText("签约通过时间");
                }

                if (groupType == BuyHouseItemType.SUBCRIPTION_RECORD) {
                    son_subsignHolder.tvAppTitle.setText("认购申请时间");
                    son_subsignHolder.tvPassTitle.setText("认购通过时间");
                }

                if (!StringUtil.isEmpty(item.sign_sub_people2Code) || !StringUtil.isEmpty(item.sign_sub_people2Name)) {
                    son_subsignHolder.llRight2Layout.setVisibility(View.VISIBLE);
                    son_subsignHolder.llPeople2Layout.setVisibility(View.VISIBLE);
                    son_subsignHolder.tvRight2TextView.setText(item.sign_sub_people2Code);
                    son_subsignHolder.tvPeople2TextView.setText(item.sign_sub_people2Name);
                } else {
                    son_subsignHolder.llRight2Layout.setVisibility(View.GONE);
                    son_subsignHolder.llPeople2Layout.setVisibility(View.GONE);
                }

                // 非按揭时不显示公积金一栏
                if (!"按揭".equals(item.sign_sub_payType)) {
                    son_subsignHolder.llisFundLayout.setVisibility(View.GONE);
                    son_subsignHolder.llPayMethod.setBackgroundResource(R.drawable.layer_titlebar_bg);
                }

                son_subsignHolder.tvHJtTextView.setText(item.sign_sub_censusType);
                son_subsignHolder.tvMryStatetTextView.setText(item.sign_sub_merryState);
                son_subsignHolder.tvEmoneyTextView.setText(item.sign_sub_barginMoney);
                son_subsignHolder.tvTotalPriceTextView.setText(item.sign_sub_signTotalMoney);
                son_subsignHolder.tvPrivateTextView.setText(item.sign_sub_priovirte);
                son_subsignHolder.tvHSrmbTextView.setText(item.sign_sub_houseRmb);
                son_subsignHolder.tvPayMethodTextView.setText(item.sign_sub_payType);
                son_subsignHolder.tvGJJtTextView.setText(item.sign_sub_isFund);

                // This visibility is only provisional; the state and type checks after the
                // listener decide the final value.
                son_subsignHolder.llActionLayout.setVisibility(View.VISIBLE);

                son_subsignHolder.llActionLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only subscription rows react. The delay-sign screen gets the first buy
                        // record's flow id and the formatted auxiliary due date, so the response
                        // must hold at least one buy entry.
                        if (groupType == BuyHouseItemType.SUBCRIPTION_RECORD) {
                            if (!canClick)
                                return;
                            else
                                canClick = false;
                            ChoosedBean delayBean = new ChoosedBean();
                            delayBean.setCustomerId(mCustomerId);
                            delayBean.setBuyFlowId(mBuyHouseInfoBean.getBuy().get(0).getBuyFlowId());
                            delayBean.setSignDueDate(StringUtil.getAllformatTime3(mBuyHouseInfoBean.getAuxiliary()
                                    .getSignDueDate()));
                            LogUtil.i(TAG, "签约截止时间： " + mBuyHouseInfoBean.getAuxiliary().getSignDueDate());
                            ReasonEditActivity.actionToReasonEditAct(mActivity, delayBean, ReasonEditActivity.TYPE_DELAY_SIGN);
                            return;
                        }
                    }
                });

                // The action row ends up visible only for states 10 and 13, and never for sign
                // records.
                if (mCustomerState == 10 || mCustomerState == 13) {
                    son_subsignHolder.llActionLayout.setVisibility(View.VISIBLE);
                } else {
                    son_subsignHolder.llActionLayout.setVisibility(View.GONE);
                }
                if (groupType == BuyHouseItemType.SIGN_RECORD) {
                    son_subsignHolder.llActionLayout.setVisibility(View.GONE);
                }
                break;

            // Each document row shows up to two documents split on "_;_": two names fill both
            // slots, one name hides the second slot. A "false" flag gets the grey icon and divider
            // colour; any other flag gets the yellow icon and dark text.
            case BuyHouseItemType.SIGN_USER_DATA:
                // 签约资料
                convertView = inflater.inflate(R.layout.buyhouse_user_data_item_layout, null);
                Son_ViewHolder_UserData son_dataHolde = new Son_ViewHolder_UserData();

                son_dataHolde.tvDataTextView1 = (TextView) convertView.findViewById(R.id.buyhouse_userdata_item_1);
                son_dataHolde.tvDataTextView2 = (TextView) convertView.findViewById(R.id.buyhouse_userdata_item_2);

                son_dataHolde.llData1Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_userdata_item_1_layout);
                son_dataHolde.llData2Layout = (LinearLayout) convertView
                        .findViewById(R.id.buyhouse_userdata_item_2_layout);

                LogUtil.i(TAG, "______name: " + item.user_dataItems_name);
                if (!StringUtil.isEmpty(item.user_dataItems_name)) {
                    String[] dataName = item.user_dataItems_name.split("_;_");
                    // split never returns an empty array for a non-empty string, so the branches
                    // for zero or more than two entries are only logged.
                    if (dataName.length != 0) {
                        if (dataName.length == 2) {
                            son_dataHolde.tvDataTextView1.setText(dataName[0]);
                            son_dataHolde.tvDataTextView2.setText(dataName[1]);
                        } else if (dataName.length == 1) {
                            son_dataHolde.tvDataTextView1.setText(dataName[0]);
                            son_dataHolde.tvDataTextView2.setVisibility(View.INVISIBLE);
                            son_dataHolde.tvDataTextView2.setEnabled(false);
                        } else {
                            LogUtil.e(TAG, "设置客户资料出错");
                        }
                    } else {
                        LogUtil.e(TAG, "不存在这种情况 - -#");
                        son_dataHolde.tvDataTextView1.setVisibility(View.INVISIBLE);
                        son_dataHolde.tvDataTextView2.setVisibility(View.INVISIBLE);
                    }
                }
                // The flags string is laid out like the names string, so isSubmits[i] matches
                // dataName[i].
                if (!StringUtil.isEmpty(item.user_dataItems_isSubmit)) {
                    String[] isSubmits = item.user_dataItems_isSubmit.split("_;_");
                    if (isSubmits.length != 0) {
                        if (isSubmits.length == 2) {
                            if ("false".equals(isSubmits[0])) {
                                son_dataHolde.tvDataTextView1.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_gre), null, null,
                                        null);
                                son_dataHolde.tvDataTextView1.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_divider));
                            } else {
                                son_dataHolde.tvDataTextView1.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_333333));
                                son_dataHolde.tvDataTextView1.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_yellow), null, null,
                                        null);
                            }
                            if ("false".equals(isSubmits[1])) {
                                son_dataHolde.tvDataTextView2.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_divider));
                                son_dataHolde.tvDataTextView2.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_gre), null, null,
                                        null);
                            } else {
                                son_dataHolde.tvDataTextView2.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_333333));
                                son_dataHolde.tvDataTextView2.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_yellow), null, null,
                                        null);
                            }
                        } else if (isSubmits.length == 1) {
                            LogUtil.i(TAG, "+++++++++++++++: " + isSubmits[0]);
                            if ("false".equals(isSubmits[0])) {
                                son_dataHolde.tvDataTextView1.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_divider));
                                son_dataHolde.tvDataTextView1.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_gre), null, null,
                                        null);
                            } else {
                                son_dataHolde.tvDataTextView1.setTextColor(mActivity.getResources().getColor(
                                        R.color.color_333333));
                                son_dataHolde.tvDataTextView1.setCompoundDrawablesWithIntrinsicBounds(mActivity
                                        .getResources().getDrawable(R.drawable.cus_details_choose_yellow), null, null,
                                        null);
                            }
                        } else {
                            LogUtil.e(TAG, "设置客户资料出错");
                        }
                    } else {
                        LogUtil.e(TAG, "不存在这种情况 - -#");
                        son_dataHolde.tvDataTextView1.setVisibility(View.INVISIBLE);
                        son_dataHolde.tvDataTextView2.setVisibility(View.INVISIBLE);
                    }
                }
                // childPosition is used as a row index into the document group, which is correct
                // because only the document group uses this layout. Slot numbers 1 and 2 match the
                // positions that updateSignData expects.
                son_dataHolde.llData1Layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateSignData(childPosition, 1);
                    }
                });

                son_dataHolde.llData2Layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateSignData(childPosition, 2);
                    }
                });
                break;
            // The holder field names differ from what they show: tvDateTextView receives the
            // title, tvMoneyTextView the formatted amount and tvTitleTextView the date.
            case BuyHouseItemType.BACK_MONEY_RECORD:
                // 回款记录
                convertView = inflater.inflate(R.layout.buyhouse_backmoney_record_item_layout, null);
                Son_ViewHolder_backMoney son_backMoneyHolder = new Son_ViewHolder_backMoney();
                son_backMoneyHolder.tvDateTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_backmoney_type_title);
                son_backMoneyHolder.tvMoneyTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_backmoney_content);
                son_backMoneyHolder.tvTitleTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_backmoney_paydate);

                son_backMoneyHolder.tvDateTextView.setText(item.money_title);
                son_backMoneyHolder.tvMoneyTextView.setText(item.money_count);
                son_backMoneyHolder.tvTitleTextView.setText(item.money_date);
                break;

            default:
                LogUtil.e(TAG, "子状态出错");
                break;
            }

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Child counts come straight from each group's items, which initDataToView and
            // setSubOrSignData replace on every successful fetch.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int position) {
            return items.get(position);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupItem item = getGroup(groupPosition);
            LogUtil.i(TAG, "step4");
            int groupType = getGroupType(groupPosition);
            Father_ViewHolder1 father_ViewHolder1;
            if (convertView == null) {
                LogUtil.i(TAG, "选项类型：" + groupType);
                LogUtil.i(TAG, "step5");
                convertView = inflater.inflate(R.layout.buyhouse_expand_father_1_item, null);
                father_ViewHolder1 = new Father_ViewHolder1();
                father_ViewHolder1.father_TextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_father_1_textview);
                father_ViewHolder1.mMainRippleView = (RelativeLayout) convertView.findViewById(R.id.buyhouse_father_1);
                father_ViewHolder1.tvContenTextView = (TextView) convertView
                        .findViewById(R.id.buyhouse_father_1_textview_content);
                father_ViewHolder1.tvHaveBackDone = (TextView) convertView
                        .findViewById(R.id.buyhouse_father_1_textview_content_tuichou);
                father_ViewHolder1.tvStateTextView = (TextView) convertView.findViewById(R.id.buyhouse_father_1_state);
                father_ViewHolder1.pbDataBar = (ProgressBar) convertView.findViewById(R.id.buyhouse_father_1_progress);
                father_ViewHolder1.vAxis = convertView.findViewById(R.id.buyhouse_father_0_Axis);

                convertView.setTag(father_ViewHolder1);
            } else {
                LogUtil.i(TAG, "step12");
                LogUtil.i(TAG, "convertView.getTag()1: " + convertView.getTag());
                father_ViewHolder1 = (Father_ViewHolder1) convertView.getTag();
            }
            switch (groupType) {
            case BuyHouseItemType.IDENTIFY_RECORD: // identify
                father_ViewHolder1.father_TextView.setText(item.title);

                // States 3 and 6 replace the content with a status text, and state 7 shows the
                // "done" marker with empty content. All other states show the value, which is the
                // first chip record's pass time.
                if (mCustomerState == 3) {
                    father_ViewHolder1.tvHaveBackDone.setVisibility(View.GONE);
                    father_ViewHolder1.tvContenTextView.setText("认筹审核中");
                } else if (mCustomerState == 6) {
                    father_ViewHolder1.tvHaveBackDone.setVisibility(View.GONE);
                    father_ViewHolder1.tvContenTextView.setText("退筹审核中");
                } else if (mCustomerState == 7) {
                    father_ViewHolder1.tvHaveBackDone.setVisibility(View.VISIBLE);
                    father_ViewHolder1.tvContenTextView.setText("");
                } else {
                    father_ViewHolder1.tvHaveBackDone.setVisibility(View.GONE);
                    father_ViewHolder1.tvContenTextView.setText(item.value);
                }

                // In states 0, 1, 2 and 7 the action shows and the label is grey; in all other
                // states the label is yellow and the action is hidden.
                if (mCustomerState == 0 || mCustomerState == 1 || mCustomerState == 2 || mCustomerState == 7) {
                    father_ViewHolder1.tvStateTextView.setVisibility(View.VISIBLE);
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                } else {
                    father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_yellow);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.white));
                }
                // Empty content turns the label grey again unless the state is 7. For example,
                // before any chip records arrive the value is null, so the text is empty and the
                // label stays grey.
                if (father_ViewHolder1.tvContenTextView.getText().toString().equals("")
                        && mCustomerState != 7) {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                }

                // Opens the identification screen with "0" and closes the canClick gate.
                father_ViewHolder1.tvStateTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (canClick) {
                            canClick = false;
                            GoToIdentificationActivity.actionToGoToIdentificationAct(mActivity, mCustomerId,
                                    "0");
                        }
                    }
                });

                // Expanding works only once a chip record has supplied buyFlowId.
                father_ViewHolder1.mMainRippleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(groupPosition).buyFlowId)) {
                            onGroupItemClick(groupPosition);
                        }
                    }
                });
                break;
            case BuyHouseItemType.SUBCRIPTION_RECORD:
                father_ViewHolder1.father_TextView.setText(item.title);

                // States 9 and 12 show a status text, and state 4 clears the content; otherwise
                // the first buy record's pass time from value is shown.
                if (mCustomerState == 9) {
                    father_ViewHolder1.tvContenTextView.setText("认购审核中");
                } else if (mCustomerState == 12) {
                    father_ViewHolder1.tvContenTextView.setText("延期签约审核中");
                } else if (mCustomerState == 4) {
                    father_ViewHolder1.tvContenTextView.setText("");
                } else {
                    father_ViewHolder1.tvContenTextView.setText(item.value);
                }

                if (mCustomerState == 0 || mCustomerState == 1 || mCustomerState == 2 || mCustomerState == 4
                        || mCustomerState == 7) {
                    father_ViewHolder1.tvStateTextView.setVisibility(View.VISIBLE);
                } else {
                    father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                }

                // The label is grey for states below 9 and yellow from 9 upward; for example state
                // 10 gives yellow.
                if (mCustomerState < 9) {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                } else {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_yellow);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.white));
                }

                father_ViewHolder1.tvStateTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.i(TAG, "客户状态: " + mCustomerState);
                        // The branch runs whenever data has loaded, or when the state is none of
                        // 4, 0, 1, 2 and 7. It opens the basic apply screen in mode 2 with the
                        // auxiliary due date and need-house flag, so it reads getAuxiliary() from
                        // the loaded response.
                        if ((mCustomerState != 4 && mCustomerState != 0 && mCustomerState != 1
                                && mCustomerState != 2 && mCustomerState != 7)
                                || mBuyHouseInfoBean != null) {
                            LogUtil.i(TAG, "needHouse 状态:" + mBuyHouseInfoBean.getAuxiliary().getNeedHouse());
                            if (canClick) {
                                canClick = false;
                                NewSubAndIdentBasicActivity.actionToSignAppalyAndSubScriptionBasicAct(mActivity, 2,
                                        mCustomerId, null, mBuyHouseInfoBean.getAuxiliary().getSignDueDate(),
                                        mBuyHouseInfoBean.getAuxiliary().getNeedHouse());
                            }
                        } else {
                            Toast.makeText(mActivity, "信息错误，不能认购", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Expanding needs the subscription flow id and is blocked in state 4.
                father_ViewHolder1.mMainRippleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(groupPosition).buyFlowId)
                                && mCustomerState != 4) {
                            onGroupItemClick(groupPosition);
                        }
                    }
                });
                break;
            case BuyHouseItemType.SIGN_RECORD: // sign
                father_ViewHolder1.father_TextView.setText(item.title);

                // State 15 shows a review text; all other states show the first sign record's pass
                // time.
                if (mCustomerState == 15) {
                    father_ViewHolder1.tvContenTextView.setText("签约审核中");
                } else {
                    father_ViewHolder1.tvContenTextView.setText(item.value);
                }

                // The sign action shows only in states 10 and 13, and only when the first buy
                // record has a flow id. If no response has loaded, the visibility is left as the
                // recycled view had it.
                if (mBuyHouseInfoBean != null && mBuyHouseInfoBean.getBuy() != null) {
                    if (mCustomerState == 10 || mCustomerState == 13) {
                        if (mBuyHouseInfoBean.getBuy().size() > 0) {
                            String buFolloWId = mBuyHouseInfoBean.getBuy().get(0).getBuyFlowId();
                            if (!StringUtil.isEmpty(buFolloWId))
                                father_ViewHolder1.tvStateTextView.setVisibility(View.VISIBLE);
                            else
                                father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                        } else {
                            father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                        }
                    } else {
                        father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                    }
                }

                // The label is grey below state 15 and yellow from 15 upward.
                if (mCustomerState < 15) {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                } else {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_yellow);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.white));
                }

                father_ViewHolder1.tvStateTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 签约申请
                        if (mCustomerState == 10 || mCustomerState == 16 || mCustomerState == 13) {
                            if (!canClick)
                                return;
                            else
                                canClick = false;

                        }
                        NewSubAndIdentBasicActivity.actionToSignAppalyAndSubScriptionBasicAct(mActivity, 1, mCustomerId,
                                mBuyHouseInfoBean.getBuy().get(0).getBuyFlowId(), mBuyHouseInfoBean.getAuxiliary()
                                        .getSignDueDate(), mBuyHouseInfoBean.getAuxiliary().getNeedHouse());
                    }
                });

                father_ViewHolder1.mMainRippleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(groupPosition).buyFlowId)) {
                            onGroupItemClick(groupPosition);
                        }
                    }
                });
                break;

            case BuyHouseItemType.SIGN_USER_DATA: // sign use data
                father_ViewHolder1.father_TextView.setText(item.title);
                father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                // The placeholder text and grey label show when there are no documents or the
                // state is below 10. Otherwise the bar shows completeCount * 100 / totalUserData;
                // for example 3 of 5 gives "3 / 5" and 60.
                if (item.totalUserData == 0 || mCustomerState < 10) {
                    // 文字
                    father_ViewHolder1.pbDataBar.setVisibility(View.GONE);
                    father_ViewHolder1.tvContenTextView.setText("认购后才需记录");
                    father_ViewHolder1.tvContenTextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));

                } else {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_yellow);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.white));
                    father_ViewHolder1.pbDataBar.setVisibility(View.VISIBLE);
                    father_ViewHolder1.tvContenTextView.setText(item.completeCount + " / " + item.totalUserData);
                    try {
                        father_ViewHolder1.pbDataBar.setProgress(item.completeCount * 100 / item.totalUserData);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "设置进度出错");
                    }

                    // The expand listener is set only in the branch that shows progress.
                    father_ViewHolder1.mMainRippleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onGroupItemClick(groupPosition);
                        }
                    });
                }
                break;
            case BuyHouseItemType.BACK_MONEY_RECORD: // money

                LogUtil.i(TAG, "step7");
                father_ViewHolder1.tvStateTextView.setVisibility(View.GONE);
                // The payment label turns yellow only in state 99.
                if (mCustomerState == 99) {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_yellow);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.white));
                } else {
                    father_ViewHolder1.father_TextView.setBackgroundResource(R.drawable.cus_details_lable_gre);
                    father_ViewHolder1.father_TextView.setTextColor(mActivity.getResources().getColor(
                            R.color.color_a4a4a4));
                }
                father_ViewHolder1.tvContenTextView.setText(item.value);
                father_ViewHolder1.father_TextView.setText(item.title);
                // Payment headers always route taps to onGroupItemClick, which does nothing for
                // the tapped group if it has no payments.
                father_ViewHolder1.mMainRippleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onGroupItemClick(groupPosition);
                    }
                });

                break;

            default:
                break;
            }
            // Trims the vertical timeline line so that it starts at the first header's icon and
            // ends at the last header's icon while that group is collapsed. Adding a rule with
            // anchor 0 clears it in RelativeLayout, which lets middle rows and the expanded last
            // row run the full height. For example, with five groups, collapsed position 4 stops
            // at its icon.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) father_ViewHolder1.vAxis
                    .getLayoutParams();
            if (groupPosition == 0) {
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.buyhouse_father_0_ic);
                father_ViewHolder1.vAxis.setLayoutParams(params);
            } else if (groupPosition == getGroupCount() - 1) {
                if (isExpanded)
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                else
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buyhouse_father_0_ic);
                father_ViewHolder1.vAxis.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                father_ViewHolder1.vAxis.setLayoutParams(params);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Returning true consumes the list's own group click, so groups open and close only through
     * onGroupItemClick from the header listeners.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * 展开或收起点击的分组，同时收起其他分组
     */
    public void onGroupItemClick(int groupPosition) {
        LogUtil.i(TAG, "onGroupClick10: " + groupPosition);
        LogUtil.i(TAG, "onGroupClicksize: " + mFatherGroupItems.get(groupPosition).items.size());
        for (int i = 0; i < mBuyHouseAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                Log.i(TAG, "other_collapseGroupWithAnimation: " + i);
                mListView.collapseGroup(i);
            } else if (mFatherGroupItems.get(groupPosition).items.size() != 0) {
                if (!mListView.isGroupExpanded(groupPosition)) {
                    Log.i(TAG, "expandGroupWithAnimation: " + groupPosition);
                    mListView.expandGroup(groupPosition);
                } else {
                    Log.i(TAG, "collapseGroupWithAnimation" + groupPosition);
                    mListView.collapseGroup(groupPosition);
                }
            }
        }

    }

    /**
     * Shows the tapped child position in a toast.
     */
    public void onChildItemClick(int childPosition) {
        Toast.makeText(mActivity, "子孩子选中的位置: " + childPosition, Toast.LENGTH_SHORT).show();
    }

    public final class Son_ViewHolder_normal {
        private RelativeLayout mSonRippleView;
        private TextView son_TextView;

        private View viewLineView;
    }

    public final class Son_ViewHolder_ChooseHouse {
        private RelativeLayout mSonRippleView;
        private TextView tvOrderTextView;
        private TextView tvHouseTextView;
        private View viewLineView;
    }

    public final class Son_ViewHolder_preHouse {
        private RelativeLayout mSonRippleView;
        private TextView tvStateTextView;
        private TextView tvVisitTimeTextView;
        private TextView tvPeopleCountTextView;
        private TextView tvCarServiceTextView;
        private View viewLineView;
    }

    /**
     * Child holders are filled during each inflate and not stored as a tag, so they only group the
     * lookups for one bind.
     */
    public final class Son_ViewHolder_Identify {
        private TextView tvApplyTimeTextView;
        private TextView tvPassTimeTextView;
        private TextView tvEmoneyTextView;
        private TextView tvMethodTextView;

        private LinearLayout llActionLayout;
    }

    /**
     * Shared by subscription and sign record rows; the two title views are relabelled by group
     * type.
     */
    public final class Son_ViewHolder_SignSub {
        TextView tvAppTitle;
        TextView tvPassTitle;

        TextView tvApplaTimeTextView;
        TextView tvStopTimeTextView;
        TextView tvPassTimeTextView;
        TextView tvProTextView;
        TextView tvHSTextView;
        TextView tvRight1TextView;
        TextView tvRight2TextView;
        TextView tvPeople1TextView;
        TextView tvPeople2TextView;
        TextView tvSCTextView;
        TextView tvHJtTextView;
        TextView tvMryStatetTextView;
        TextView tvEmoneyTextView;
        TextView tvTotalPriceTextView;
        TextView tvPrivateTextView;
        TextView tvHSrmbTextView;
        TextView tvPayMethodTextView;
        TextView tvGJJtTextView;

        LinearLayout llActionLayout;

        LinearLayout llEmoneyLayout;

        LinearLayout llisFundLayout;

        LinearLayout llRight1Layout;
        LinearLayout llPeople1Layout;

        LinearLayout llRight2Layout;
        LinearLayout llPeople2Layout;

        LinearLayout llPayMethod;
    }

    /**
     * Two slots per document row, each tappable through its layout.
     */
    public final class Son_ViewHolder_UserData {
        TextView tvDataTextView1;
        TextView tvDataTextView2;

        LinearLayout llData1Layout;
        LinearLayout llData2Layout;
    }

    public final class Son_ViewHolder_backMoney {
        TextView tvDateTextView;
        TextView tvMoneyTextView;
        TextView tvTitleTextView;
    }

    /**
     * Stored as the header view's tag so that recycled headers skip their findViewById calls; one
     * holder type serves every group type.
     */
    public final class Father_ViewHolder1 {
        private TextView father_TextView; // 标签
        private TextView tvContenTextView; // 内容
        private TextView tvStateTextView; // 操作
        private TextView tvHaveBackDone; // 有没有退筹完成
        private ProgressBar pbDataBar; // 进度条
        private RelativeLayout mMainRippleView;
        private View vAxis; // 轴线
    }

    /**
     * 得到客户购房记录数据
     */
    public void getBuyHouseData() {
        // Each call starts a new task, and overlapping refreshes each apply their result when they
        // finish, in completion order.
        mBuyHouseRecordTask = (GetBuyHouseRecordTask) new GetBuyHouseRecordTask().execute(mCustomerId);
    }

    private class GetBuyHouseRecordTask extends AsyncTask<String, Void, BuyHouseResultBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BuyHouseResultBean doInBackground(String... params) {
            // Returns null when the fragment has no activity or the API throws MessagingException;
            // onPostExecute treats null the same as a non-"0" result code.
            BuyHouseResultBean bean = null;
            try {
                XmsAppication mAppication = getAppContext();
                if (mAppication != null)
                    bean = mAppication.getApiManager().getBuyHouse(params[0]);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        protected void onPostExecute(BuyHouseResultBean result) {
            // A failure toasts only while attached. The dialog and the refresh spinner are
            // dismissed on both paths so the UI never stays in a loading state.
            if (result == null || !"0".equals(result.getResultCode())) {
                if (mActivity != null)
                    ToastTools.show(mActivity, R.string.common_toast_connect_error_other);
            } else {
                // Saved before mapping, so the click handlers and updateSignData read the same
                // response that the views show.
                mBuyHouseInfoBean = result.getInfo();
                initDataToView(mBuyHouseInfoBean);
            }
            if (mActivity != null)
                mActivity.dismissDialog();
            if (mSRefreshLayout != null)
                mSRefreshLayout.setRefreshing(false);

            super.onPostExecute(result);
        }
    }

    /**
     * Copies each response section into its group. A section that is missing or empty leaves that
     * group's previous children and value untouched, so old data survives a partial response.
     * Status is parsed first because the header rendering triggered at the end depends on it.
     */
    private void initDataToView(BuyHouseInfoBean mBuyHouseInfoBean) {
        if (mBuyHouseInfoBean == null) {
            LogUtil.e(TAG, "获取购房信息出错");
            return;
        }
        // A status that does not parse is only logged and leaves mCustomerState as it was; a
        // parsed state is also posted on the event bus in formatted form for the host activity.
        if (!StringUtil.isEmpty(mBuyHouseInfoBean.getAuxiliary().getCustomerDealStatus())) {
            try {
                mCustomerState = Integer.parseInt(mBuyHouseInfoBean.getAuxiliary().getCustomerDealStatus());
                EventBus.getDefault().post(new CustomerDetailInfoMainActivity.UpdateDetailActEvent(
                        CustomerDetailInfoMainActivity.formatBuyHouseState(mCustomerState)));
                LogUtil.e(TAG, "mCustomerState____: " + mCustomerState);
            } catch (Exception e) {
                LogUtil.e(TAG, "获取客户状态出错");
            }
        }

        LogUtil.i(TAG, "购房客户状态：" + mCustomerState);

        if (mBuyHouseInfoBean.getChip() != null && mBuyHouseInfoBean.getChip().size() > 0) {

            // The header summary is the first chip record's pass time, and only the first record's
            // flow id is kept.
            mFatherGroupItems.get(0).value = StringUtil.getAllformatTime3(mBuyHouseInfoBean.getChip().get(0)
                    .getChipsPassTime());
            mFatherGroupItems.get(0).items.clear();

            mFatherGroupItems.get(0).buyFlowId = mBuyHouseInfoBean.getChip().get(0).getBuyFlowId();
            for (int i = 0; i < mBuyHouseInfoBean.getChip().size(); i++) {
                ChildItem mChildItem = new ChildItem();
                mChildItem.identify_applyTime = StringUtil.getAllformatTime6(mBuyHouseInfoBean.getChip().get(i)
                        .getChipsApplyTime());
                mChildItem.identify_passTime = StringUtil.getAllformatTime6(mBuyHouseInfoBean.getChip().get(i)
                        .getChipsPassTime());
                mChildItem.identify_applyChannel = mBuyHouseInfoBean.getChip().get(i).getChipsChannelDesc();
                mChildItem.identify_applyMethod = mBuyHouseInfoBean.getChip().get(i).getChipsTypeDesc();
                mChildItem.identify_applyEmoney = mBuyHouseInfoBean.getChip().get(i).getChipsTypeMoney();

                mFatherGroupItems.get(0).items.add(mChildItem);
            }
        }

        // Buy records go to group index 1, because setSubOrSignData writes to position - 1.
        setSubOrSignData(mBuyHouseInfoBean.getBuy(), BuyHouseItemType.SUBCRIPTION_RECORD);

        // 签约资料：每两项合并为一行
        if (mBuyHouseInfoBean.getDocument() != null && mBuyHouseInfoBean.getDocument().size() > 0) {
            mFatherGroupItems.get(2).items.clear();
            int size = mBuyHouseInfoBean.getDocument().size();
            int completeCount = 0;
            // Documents are paired two per row, and an odd one is left alone in a final row. For
            // example, size 5 gives rows (0,1) and (2,3), then 2 * 2 + 1 == 5 adds document 4 by
            // itself; size 1 makes size / 2 zero and takes the single-row branch. completeCount
            // counts every "true" flag.
            if (size / 2 != 0) {
                int tempCount = 0;
                for (int i = 0; i < size / 2; i++) {
                    ChildItem mChildItem = new ChildItem();
                    mChildItem.user_dataItems_id = mBuyHouseInfoBean.getDocument().get(tempCount).getConfigInfoId()
                            + "_;_" + mBuyHouseInfoBean.getDocument().get(tempCount + 1).getConfigInfoId();
                    mChildItem.user_dataItems_name = mBuyHouseInfoBean.getDocument().get(tempCount).getConfigInfoDesc()
                            + "_;_" + mBuyHouseInfoBean.getDocument().get(tempCount + 1).getConfigInfoDesc();
                    mChildItem.user_dataItems_isSubmit = mBuyHouseInfoBean.getDocument().get(tempCount)
                            .getConfigInfoExpandDesc()
                            + "_;_" + mBuyHouseInfoBean.getDocument().get(tempCount + 1).getConfigInfoExpandDesc();
                    if ("true".equals(mBuyHouseInfoBean.getDocument().get(tempCount).getConfigInfoExpandDesc()))
                        completeCount++;
                    if ("true".equals(mBuyHouseInfoBean.getDocument().get(tempCount + 1).getConfigInfoExpandDesc()))
                        completeCount++;
                    mFatherGroupItems.get(2).items.add(mChildItem);
                    tempCount += 2;
                }
                // This check is true exactly when size is odd, so the last document gets its own
                // row.
                if (mFatherGroupItems.get(2).items.size() * 2 + 1 == mBuyHouseInfoBean.getDocument().size()) {
                    ChildItem mChildItem = new ChildItem();
                    mChildItem.user_dataItems_id = mBuyHouseInfoBean.getDocument().get(size - 1).getConfigInfoId();
                    mChildItem.user_dataItems_name = mBuyHouseInfoBean.getDocument().get(size - 1).getConfigInfoDesc();
                    mChildItem.user_dataItems_isSubmit = mBuyHouseInfoBean.getDocument().get(size - 1)
                            .getConfigInfoExpandDesc();
                    if ("true".equals(mBuyHouseInfoBean.getDocument().get(size - 1).getConfigInfoExpandDesc()))
                        completeCount++;
                    mFatherGroupItems.get(2).items.add(mChildItem);
                }
            } else {
                LogUtil.i(TAG, "只有一项资料");
                ChildItem mChildItem = new ChildItem();
                mChildItem.user_dataItems_id = mBuyHouseInfoBean.getDocument().get(0).getConfigInfoId();
                mChildItem.user_dataItems_name = mBuyHouseInfoBean.getDocument().get(0).getConfigInfoDesc();
                mChildItem.user_dataItems_isSubmit = mBuyHouseInfoBean.getDocument().get(0).getConfigInfoExpandDesc();
                if ("true".equals(mBuyHouseInfoBean.getDocument().get(0).getConfigInfoExpandDesc()))
                    completeCount++;
                mFatherGroupItems.get(2).items.add(mChildItem);
            }
            // totalUserData counts documents, not rows, which matches the per-slot changes to
            // completeCount in updateSignData.
            mFatherGroupItems.get(2).totalUserData = size;
            mFatherGroupItems.get(2).completeCount = completeCount;
            LogUtil.i(TAG, "size: " + size + "   " + completeCount);
        }

        // Sign records go to group index 3 with the same mapping as buy records.
        setSubOrSignData(mBuyHouseInfoBean.getSign(), BuyHouseItemType.SIGN_RECORD);

        // 回款记录
        if (mBuyHouseInfoBean.getPay() != null && mBuyHouseInfoBean.getPay().size() > 0) {
            // Each payment is labelled partial when payAll is "0" and remainder otherwise. The
            // header shows the first payment's time, with the full-payment suffix when any payment
            // has a payAll other than "0".
            mFatherGroupItems.get(4).items.clear();

            int size = mBuyHouseInfoBean.getPay().size();
            boolean isPayAll = false;
            for (int i = 0; i < size; i++) {
                ChildItem mChildItem = new ChildItem();
                if ("0".equals(mBuyHouseInfoBean.getPay().get(i).getPayAll())) {
                    mChildItem.money_title = "收到部分房款: ";
                } else {
                    mChildItem.money_title = "收到剩余房款: ";
                    isPayAll = true;
                }
                mChildItem.money_count = StringUtil.getPriceFormat(mBuyHouseInfoBean.getPay().get(i).getMoney(), 1);
                mChildItem.money_date = StringUtil.getAllformatTime4(mBuyHouseInfoBean.getPay().get(i).getPayTime());
                mFatherGroupItems.get(4).items.add(mChildItem);
            }
            if (isPayAll)
                mFatherGroupItems.get(4).value = StringUtil.getAllformatTime4(mBuyHouseInfoBean.getPay().get(0)
                        .getPayTime()) + "(已回全款)";
            else
                mFatherGroupItems.get(4).value = StringUtil.getAllformatTime4(mBuyHouseInfoBean.getPay().get(0)
                        .getPayTime());
        }
        // A single redraw after all groups are updated.
        mBuyHouseAdapter.notifyDataSetChanged();
    }

    /**
     * position is the group type, so the target index is position - 1. The header value and
     * buyFlowId come from the first record. Empty earnest and gold amounts default to "0". Pay
     * type codes "0", "1" and "2" map to labels and any other code leaves the label null, and
     * "true"/"false" map to the fund labels. Only the first two parsed owners are kept.
     */
    private void setSubOrSignData(ArrayList<BuyHouseFlowBean> mBuySignBeans, int position) {
        if (mBuySignBeans == null || mBuySignBeans.size() <= 0)
            return;
        mFatherGroupItems.get(position - 1).items.clear();

        mFatherGroupItems.get(position - 1).value = StringUtil.getAllformatTime3(mBuySignBeans.get(0).getSignPassTime());
        mFatherGroupItems.get(position - 1).buyFlowId = mBuySignBeans.get(0).getBuyFlowId();
        for (int i = 0; i < mBuySignBeans.size(); i++) {
            ChildItem mChildItem = new ChildItem();
            mChildItem.sign_sub_buyFlowid = mBuySignBeans.get(i).getBuyFlowId();
            mChildItem.sign_sub_closeTime = StringUtil.getAllformatTime6(mBuySignBeans.get(i).getSignDueDate());
            mChildItem.sign_sub_applyTime = StringUtil.getAllformatTime6(mBuySignBeans.get(i).getSignApplyTime());
            mChildItem.sign_sub_passTime = StringUtil.getAllformatTime6(mBuySignBeans.get(i).getSignPassTime());
            mChildItem.sign_sub_onlineProduct = mBuySignBeans.get(i).getBuildingSellingDesc();
            mChildItem.sign_sub_subcriHouseSource = mBuySignBeans.get(i).getHouseSourceDesc();
            mChildItem.sign_sub_censusType = mBuySignBeans.get(i).getHouseholdTypeDesc();
            mChildItem.sign_sub_merryState = mBuySignBeans.get(i).getMarriageStatusDesc();
            if (!StringUtil.isEmpty(mBuySignBeans.get(i).getEarnest()))
                mChildItem.sign_sub_barginMoney = mBuySignBeans.get(i).getEarnest();
            else
                mChildItem.sign_sub_barginMoney = "0";
            mChildItem.sign_sub_signTotalMoney = mBuySignBeans.get(i).getSignPrice();
            mChildItem.sign_sub_priovirte = mBuySignBeans.get(i).getPromotionTypeDesc();
            if (!StringUtil.isEmpty(mBuySignBeans.get(i).getGoldAmount()))
                mChildItem.sign_sub_houseRmb = mBuySignBeans.get(i).getGoldAmount();
            else
                mChildItem.sign_sub_houseRmb = "0";
            if (!StringUtil.isEmpty(mBuySignBeans.get(i).getPayType())) {
                if ("0".equals(mBuySignBeans.get(i).getPayType())) {
                    mChildItem.sign_sub_payType = "按揭";
                } else if ("1".equals(mBuySignBeans.get(i).getPayType())) {
                    mChildItem.sign_sub_payType = "一次性";
                } else if ("2".equals(mBuySignBeans.get(i).getPayType())) {
                    mChildItem.sign_sub_payType = "分期";
                }
            } else {
                mChildItem.sign_sub_payType = "";
            }

            if (!StringUtil.isEmpty(mBuySignBeans.get(i).getIsAccumulation())) {
                if ("true".equals(mBuySignBeans.get(i).getIsAccumulation())) {
                    mChildItem.sign_sub_isFund = "是";
                } else if ("false".equals(mBuySignBeans.get(i).getIsAccumulation())) {
                    mChildItem.sign_sub_isFund = "否";
                }
            } else {
                mChildItem.sign_sub_isFund = "";
            }
            mChildItem.sign_sub_soalChannel = mBuySignBeans.get(i).getHouseholdTypeDesc();
            String rightString = mBuySignBeans.get(i).getPropertyOwner();
            // Key becomes the owner code and value the owner name; a null result leaves both owner
            // slots empty.
            ArrayList<TaskBean> mTaskBeans = getRightAndIdenty(rightString);
            if (mTaskBeans != null && mTaskBeans.size() > 0) {
                for (int j = 0; j < mTaskBeans.size(); j++) {
                    if (j == 0) {
                        mChildItem.sign_sub_people1Name = mTaskBeans.get(j).getValue();
                        mChildItem.sign_sub_people1Code = mTaskBeans.get(j).getKey();
                    } else if (j == 1) {
                        mChildItem.sign_sub_people2Name = mTaskBeans.get(j).getValue();
                        mChildItem.sign_sub_people2Code = mTaskBeans.get(j).getKey();
                    }
                }
            }

            mFatherGroupItems.get(position - 1).items.add(mChildItem);
        }

    }

    /**
     * Splits an owner string into entries on "," and each entry into key and value on "/". For
     * example, "X/Y,Z" gives (X, Y) and (Z, null). It returns null for an empty string or one with
     * neither separator, and it drops entries with more than one "/".
     */
    private ArrayList<TaskBean> getRightAndIdenty(String mess) {
        if (StringUtil.isEmpty(mess)) {
            return null;
        } else {
            if (!(mess.contains(",") || mess.contains("/")))
                return null;
            ArrayList<TaskBean> mBeans = new ArrayList<TaskBean>();
            String[] str1 = mess.split(",");
            if (str1 == null || str1.length == 0)
                return null;
            for (int i = 0; i < str1.length; i++) {
                TaskBean bean = new TaskBean();
                String[] str2 = str1[i].split("/");
                if (str2.length == 2) {
                    bean.setKey(str2[0]);
                    bean.setValue(str2[1]);
                    mBeans.add(bean);
                } else if (str2.length == 1) {
                    bean.setKey(str2[0]);
                    mBeans.add(bean);
                }
            }
            LogUtil.i(TAG, "——： " + mBeans.size());
            return mBeans;
        }
    }

    /**
     * A ChoosedBean records and submits a pre-selected house for ranks 1 to 3; any other object
     * just triggers a refetch. A house id already in mChooseHouseBeans only shows a toast, and a
     * rank outside 1 to 3 is neither recorded nor submitted.
     */
    @Override
    public void updateData(Object obj) {
        LogUtil.i(TAG, "更新数据_______2");
        if (obj instanceof ChoosedBean) {
            mChoosedBean = (ChoosedBean) obj;
            LogUtil.i(TAG, "修改的预选房的id： " + mChoosedBean.getChooseId());
            try {
                if (mChoosedBean != null) {
                    chooseIndex = mChoosedBean.getChooseIndex();
                    chooseHouseName = mChoosedBean.getChooseName();
                    LogUtil.i(TAG, "选中的id： " + mChoosedBean.getChooseId());
                    LogUtil.i(TAG, "选中的位置： " + mChoosedBean.getChooseIndex());
                    // The duplicate check runs against the local list before anything is saved or
                    // sent.
                    if (!isHaveChooosed(mChoosedBean.getChooseId())) {
                        addChooseOneHouse(mChoosedBean);

                        switch (chooseIndex) {
                        case 1:

                            mHouseTask = (SubmitPreHouseTask) new SubmitPreHouseTask().execute(mCustomerId,
                                    mChoosedBean.getChooseId(), "1");

                            break;

                        case 2:
                            mHouseTask = (SubmitPreHouseTask) new SubmitPreHouseTask().execute(mCustomerId,
                                    mChoosedBean.getChooseId(), "2");

                            break;
                        case 3:
                            mHouseTask = (SubmitPreHouseTask) new SubmitPreHouseTask().execute(mCustomerId,
                                    mChoosedBean.getChooseId(), "3");

                        default:
                            break;
                        }
                    } else {
                        Toast.makeText(mActivity, "该房号已经被你选择了", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "预选房设置出错");
                e.printStackTrace();
            }

        } else
            getBuyHouseData();
    }

    /**
     * Linear search by house source id over the local pre-selection list.
     */
    public boolean isHaveChooosed(String houseId) {
        for (int i = 0; i < mChooseHouseBeans.size(); i++) {
            if (houseId.equals(mChooseHouseBeans.get(i).getHouseSourceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps rank 1, 2 or 3 to its order name; other ranks are ignored.
     */
    public void addChooseOneHouse(ChoosedBean pBean) {
        switch (pBean.getChooseIndex()) {
        case 1:
            saveHouse("首选", pBean);
            break;
        case 2:
            saveHouse("次选", pBean);
            break;
        case 3:
            saveHouse("第三选", pBean);
            break;

        default:
            break;
        }

    }

    /**
     * If an entry already has this order name, only its house id is replaced. Otherwise a new
     * entry is appended with the id and room name, and its order field is not set.
     */
    private void saveHouse(String name, ChoosedBean pBean) {
        for (int i = 0; i < mChooseHouseBeans.size(); i++) {
            if (name.equals(mChooseHouseBeans.get(i).getChooseOrder())) {
                mChooseHouseBeans.get(i).setHouseSourceId(pBean.getChooseId());
                LogUtil.i(TAG, "更新");
                return;
            }
        }
        LogUtil.i(TAG, "新增");
        BuyHousePrechoiceBean mChosenHouseBean = new BuyHousePrechoiceBean();
        mChosenHouseBean.setHouseSourceId(pBean.getChooseId());
        mChosenHouseBean.setHouseSourceRoom(pBean.getChooseName());
        mChooseHouseBeans.add(mChosenHouseBean);
    }

    /**
     * Submits customer id, house id and rank string through the host activity's app context. On
     * success it writes the chosen name and id into row chooseIndex - 1 of group index 2 and
     * rebuilds that header's value from rows 0 to 2.
     */
    private class SubmitPreHouseTask extends AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

        String errorMess;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected com.welronia.xms.android.model.Result doInBackground(String... params) {
            com.welronia.xms.android.model.Result result = null;
            try {
                result = mActivity.getAppContext().getApiManager()
                        .submitPreHouse(params[0], params[1], params[2]);
            } catch (MessagingException e) {
                // errorMess is set only when an exception is caught, so a non-"0" result code with
                // no exception shows no toast.
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(com.welronia.xms.android.model.Result result) {
            if (result == null || !"0".equals(result.getResultCode())) {
                if (errorMess != null)
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
            } else {
                mFatherGroupItems.get(2).items.get(chooseIndex - 1).prechoose_content = mChoosedBean
                        .getChooseName();
                mFatherGroupItems.get(2).items.get(chooseIndex - 1).prechoose_orderId = mChoosedBean
                        .getChooseId();
                // Joins the contents of rows 0 and 1 with a trailing "/" and appends row 2 as it
                // is, then trims a final "/". For example, "A", "", "C" gives "A/C", and "A", "B",
                // "" gives "A/B".
                StringBuilder mChoosedBuilder = new StringBuilder();
                for (int i = 0; i < mFatherGroupItems.get(2).items.size(); i++) {
                    if (i == 0 || i == 1) {
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(2).items.get(i).prechoose_content)) {
                            mChoosedBuilder.append(mFatherGroupItems.get(2).items.get(i).prechoose_content + "/");
                        } else {
                            mChoosedBuilder.append("");
                        }
                    } else if (i == 2) {
                        if (!StringUtil.isEmpty(mFatherGroupItems.get(2).items.get(i).prechoose_content)) {
                            mChoosedBuilder.append(mFatherGroupItems.get(2).items.get(i).prechoose_content);
                        } else {
                            mChoosedBuilder.append("");
                        }
                    }
                }
                String houses;
                if (mChoosedBuilder != null && mChoosedBuilder.toString().endsWith("/"))
                    houses = mChoosedBuilder.substring(0, mChoosedBuilder.length() - 1);
                else
                    houses = mChoosedBuilder.toString();
                mFatherGroupItems.get(2).value = houses;
                mBuyHouseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends customer id, the comma list of checked document ids (or null) and the document count.
     * Success posts UpdateCustomerInfoEvent(true) on the default event bus; a failure toasts only
     * when an exception message exists and the fragment is still attached.
     */
    private class SubmitMetrialTask extends AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

        String errorMess;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected com.welronia.xms.android.model.Result doInBackground(String... params) {
            com.welronia.xms.android.model.Result result = null;
            try {
                XmsAppication mAppication = getAppContext();
                if (mAppication != null)
                    result = mAppication.getApiManager()
                            .submitCustomerMetrial(params[0], params[1], params[2]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(com.welronia.xms.android.model.Result result) {
            if (result == null || !"0".equals(result.getResultCode())) {
                if (errorMess != null && mActivity != null)
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
            } else {
                // 更新数据
                EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
            }
        }
    }

}
