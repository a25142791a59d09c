/*
 * Shows one customer's website activity and up to three preselected houses, and lets the user
 * change those houses. load fetches two records for mCustomerId. createLoadedView unwraps the
 * stored beans through initData, fills the views and wires the click rows. Clicking a slot row
 * opens the house picker. The picked house returns through updateData, which changes the shared
 * list moneyWechatRecordHouseBeans and the slot label at once. It then submits the choice with
 * SubmitPreHouseTask, which puts the previous choice back if the submit fails. The list is read
 * and changed by the view code, the duplicate check, saveHouse and the task, all on the UI thread.
 */
package com.welronia.xms.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseBean;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseResultBean;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.GetWechatRecordInfoBean;
import com.welronia.xms.android.dto.GetWechatRecordResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.BringNewsActivity;
import com.welronia.xms.android.ui.customer.HouseMoneyRecordListActivity;
import com.welronia.xms.android.ui.customer.WechatRecordListActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.LoadingPage.LoadResult;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WechatWebsiteFragment extends BaseFragment implements
        OnClickListener {

    /**
     * Root view inflated in createLoadedView and returned to the base class; every view field
     * below is found inside it.
     */
    private View mContentView;

    private View mDivided;

    private static final String TAG = "WechatWebsiteFragment";

    /**
     * 客户的账号，用来传入会话获取数据
     */
    private String mCustomerId;

    /**
     * 微官网记录信息
     */
    private GetWechatRecordInfoBean mGetWechatRecordInfoBean;

    /**
     * Raw response of getWechatRecord, or null when the request returned nothing; initData unwraps
     * its getInfo into mGetWechatRecordInfoBean.
     */
    private GetWechatRecordResultBean mGetWechatRecordResultBean;

    /**
     * Preselected houses, one entry per order label "首选", "次选" or "第三选" as matched by findHouse
     * and saveHouse. Taken from the result bean in initData, then changed in place by saveHouse
     * and restoreChoice. It stays null when the house request failed.
     */
    private ArrayList<BuyHouseMoneyWechatRecordHouseBean> moneyWechatRecordHouseBeans;

    /**
     * Raw house response stored by getIndentifyHouseRecord; initData takes the list out of it.
     */
    private BuyHouseMoneyWechatRecordHouseResultBean moneyWechatRecordHouseResultBean;

    /***
     * 客户线上行为状态
     */
    private int mCustomerState = 0;

    /**
     * Click targets registered in setListener; onClick tells them apart by view id.
     */
    private RelativeLayout rlInfluenceLayouty, rlWeRecordLayout,
            rlHouseMoneyRecordlLayout, rlYJRelativeLayout,
            rlFristHoseLayout, rlSecondHouseLayout, rlThirdHouseLayout;

    private LinearLayout llPreHouseMainLayout;

    private TextView tvVisitWechatTextView,// 访问微官网次数
            tvPreCountTextView,//预选房号数量
            tvInfluenceCounTextView,// 影响客户数
            tvBuyHouseMoneyTextView,// 购房金额
            tvYonjinMonenyTextView,// 佣金金额
            tvPreTimeTextView,//最近
            tvPreHouseTextView, tvHouse1, tvHouse2, tvHouse3;

    /**
     * Dividers between the three house labels, hidden together with the second and third labels
     * when fewer houses are loaded.
     */
    private View vLine1, vLine2;

    public static final String WEBSITE_UPDATE_TYPE_BEAN = "website_update_type_bean";

    // 首选房源回传值
    public static final int FIRST_CHOOSE_HOUSE_REQUEST = 0x0100;

    // 次选房源回传值
    public static final int SECOND_CHOOSE_HOUSE_REQUEST = 0x1001;

    // 第三选房源回传值
    public static final int THIRD_CHOOSE_HOUSE_REQUEST = 0x1002;

    /**
     * Keys for the extras onClick puts on the BringNewsActivity intent; the receiving activity
     * must read the same keys.
     */
    public static final String TOTAL_COMMISSION_EXTRA = "TOTAL_COMMISSION_EXTRA";

    public static final String INFLUENCE_DEAL_NO_EXTRA = "INFLUENCE_DEAL_NO_EXTRA";

    public static final String INFLUENCE_NO_EXTRA = "INFLUENCE_NO_EXTRA";

    public static final String NAME_EXTRA = "NAME_EXTRA";

    public static final String USER_PHOTO_EXTRA = "USER_PHOTO_EXTRA";

    public static final String VIP_ID_EXTRA = "VIP_ID_EXTRA";

    /**
     * Argument key under which the constructor stores the customer id and onCreate reads it back.
     */
    private static final String CUSTOMER_ID_EXTRA = "customerId";

    /**
     * Used when the system recreates the fragment; onCreate takes the customer id back.
     */
    public WechatWebsiteFragment() {
        super();
    }

    /**
     * The customer id is used as the key for every request and submit in this fragment. It is kept
     * in the arguments too, so a fragment the system recreates gets it back.
     */
    public WechatWebsiteFragment(BasicLoadedAct activity, String pCustomerId) {
        super(activity);
        this.mCustomerId = pCustomerId;
        LogUtil.i(TAG, "WechatWebsiteFragment");
        Bundle args = new Bundle();
        args.putString(CUSTOMER_ID_EXTRA, pCustomerId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read from the arguments only when the field is still null, which is the case
        // for an instance built with the no-argument constructor.
        if (mCustomerId == null && getArguments() != null) {
            mCustomerId = getArguments().getString(CUSTOMER_ID_EXTRA);
        }
    }

    @Override
    protected LoadResult load(int ploadState) {
        LoadResult loadResult;
        try {
            // Both requests always run, one after the other, because the page is considered loaded
            // if either returns a bean. For example, a website record plus a failed house request
            // still gives SUCCEED, and createLoadedView then hides the preselection block because
            // the list is null.
            boolean getWebRecordSucc = getWebRecordData();
            boolean getHouseSucc = getIndentifyHouseRecord();
            loadResult = (getWebRecordSucc || getHouseSucc) ? LoadResult.SUCCEED
                    : LoadResult.ERROR;

        } catch (Exception e) {
            // The helpers catch their own exceptions, so this catch only covers anything else
            // thrown; the load is then reported as ERROR.
            e.printStackTrace();
            loadResult = LoadResult.ERROR;
        }
        return loadResult;
    }

    private boolean getWebRecordData() {
        boolean getWebRecordSucc = false;
        try {
            // If the call throws, the field keeps its previous value; otherwise it holds the
            // returned bean, which may be null.
            mGetWechatRecordResultBean = mActivity.getAppContext().getApiManager()
                    .getWechatRecord(mCustomerId);
            // Success means a non-null bean; exceptions are logged and reported as false.
            getWebRecordSucc = mGetWechatRecordResultBean != null ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取微官网记录最新状态出错");
        }
        return getWebRecordSucc;
    }

    private boolean getIndentifyHouseRecord() {
        boolean getHouseSucc = false;
        try {
            // Same pattern as getWebRecordData, with fixed arguments: a thrown exception leaves
            // the field unchanged and returns false.
            moneyWechatRecordHouseResultBean = mActivity.getAppContext().getApiManager()
                    .getBuyHouseMoneyWechatRecord(mCustomerId, "4", "0", "100");
            getHouseSucc = moneyWechatRecordHouseResultBean != null ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取预选房出错");
        }
        return getHouseSucc;
    }

    @Override
    protected View createLoadedView() {
        LogUtil.i(TAG, "createLoadedView");
        // Inflated without a parent; the base class decides where the view is attached.
        mContentView = View.inflate(mActivity,
                R.layout.customer_wechat_fratment_layout, null);
        tvVisitWechatTextView = (TextView) mContentView
                .findViewById(R.id.website_statistics_content);// 访问次数
        tvInfluenceCounTextView = (TextView) mContentView
                .findViewById(R.id.customer_effect_count);// 影响人数
        tvBuyHouseMoneyTextView = (TextView) mContentView
                .findViewById(R.id.house_rmb_count);// 购房金额
        tvYonjinMonenyTextView = (TextView) mContentView
                .findViewById(R.id.commission_total_count);// 佣金

        mDivided = mContentView.findViewById(R.id.effect_divided);

        rlInfluenceLayouty = (RelativeLayout) mContentView
                .findViewById(R.id.customer_effect_layout);
        rlWeRecordLayout = (RelativeLayout) mContentView
                .findViewById(R.id.website_visit_layout);
        rlHouseMoneyRecordlLayout = (RelativeLayout)
                mContentView.findViewById(R.id.house_rmb_layout);
        rlYJRelativeLayout = (RelativeLayout) mContentView
                .findViewById(R.id.commission_total_layout);
        // 预选房
        tvPreHouseTextView = (TextView) mContentView
                .findViewById(R.id.wechat_prehouse_main_title);
        llPreHouseMainLayout = (LinearLayout) mContentView
                .findViewById(R.id.wechat_prehouse_main_layout);
        rlFristHoseLayout = (RelativeLayout) mContentView
                .findViewById(R.id.wechat_first_choose_house_layout);
        tvHouse1 = (TextView) mContentView
                .findViewById(R.id.wechat_first_choose_house_content);
        rlSecondHouseLayout = (RelativeLayout) mContentView
                .findViewById(R.id.wechat_second_choose_house_layout);
        tvHouse2 = (TextView) mContentView
                .findViewById(R.id.wechat_second_choose_house_content);
        rlThirdHouseLayout = (RelativeLayout) mContentView
                .findViewById(R.id.wechat_third_choose_house_layout);
        tvHouse3 = (TextView) mContentView
                .findViewById(R.id.wechat_third_choose_house_content);

        vLine1 = mContentView.findViewById(R.id.wechat_divided_line1);
        vLine2 = mContentView.findViewById(R.id.wechat_divided_line2);

        // initData must run before the fill below, because the displayed values are read from the
        // beans it unwraps.
        initData();

        if (mGetWechatRecordInfoBean != null) {

            // For example, 3 visit days and 12 pages produce "3天   共12个页面".
            tvVisitWechatTextView.setText(mGetWechatRecordInfoBean
                    .getWapVisitDays()
                    + "天"
                    + "   共"
                    + mGetWechatRecordInfoBean.getWapVisitPages()
                    + "个页面");

            // An empty influence count shows "0人" rather than a bare unit.
            if (!StringUtil.isEmpty(mGetWechatRecordInfoBean.getInfluenceNo())) {
                tvInfluenceCounTextView.setText(mGetWechatRecordInfoBean
                        .getInfluenceNo() + "人");
            } else {
                tvInfluenceCounTextView.setText("0人");
            }

            // The purchase amount is shown exactly as received, without a unit or a default.
            tvBuyHouseMoneyTextView.setText(mGetWechatRecordInfoBean
                    .getPurchaseCurrency());

            // For example, "1200.00" becomes "1200.00元", and an empty value becomes "0.00元".
            if (!StringUtil.isEmpty(mGetWechatRecordInfoBean.getTotalCommission())) {
                tvYonjinMonenyTextView.setText(mGetWechatRecordInfoBean
                        .getTotalCommission() + "元");
            } else {
                tvYonjinMonenyTextView.setText("0.00元");
            }
        }
        // 预选房
        if (moneyWechatRecordHouseBeans != null && moneyWechatRecordHouseBeans.size() > 0) {

            // Labels and dividers are hidden by list size alone. One house hides the second and
            // third labels and both lines. Two houses hide only the third label and the second
            // line. Three or more leave everything visible. The slot rows themselves stay
            // clickable.
            switch (moneyWechatRecordHouseBeans.size()) {
                case 1:
                    tvHouse2.setVisibility(View.GONE);
                    tvHouse3.setVisibility(View.GONE);
                    vLine1.setVisibility(View.GONE);
                    vLine2.setVisibility(View.GONE);
                    break;

                case 2:
                    tvHouse3.setVisibility(View.GONE);
                    vLine2.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            // Each entry goes to a label by its order text, not by its position in the list;
            // entries with any other order text are ignored. A label is written only when the unit
            // or the room is non-empty, and the text is unit, then "-", then room.
            for (int i = 0; i < moneyWechatRecordHouseBeans.size(); i++) {
                if ("首选".equals(moneyWechatRecordHouseBeans.get(i)
                        .getChooseOrder())) {
                    if (!StringUtil.isEmpty(moneyWechatRecordHouseBeans.get(i)
                            .getHouseSourceUnit())
                            || !StringUtil.isEmpty(moneyWechatRecordHouseBeans
                                    .get(i).getHouseSourceRoom())) {
                        tvHouse1.setText(moneyWechatRecordHouseBeans.get(i)
                                .getHouseSourceUnit()
                                + "-"
                                + moneyWechatRecordHouseBeans.get(i)
                                        .getHouseSourceRoom());
                    }
                }
                if ("次选".equals(moneyWechatRecordHouseBeans.get(i)
                        .getChooseOrder())) {
                    if (!StringUtil.isEmpty(moneyWechatRecordHouseBeans.get(i)
                            .getHouseSourceUnit())
                            || !StringUtil.isEmpty(moneyWechatRecordHouseBeans
                                    .get(i).getHouseSourceRoom())) {
                        tvHouse2.setText(moneyWechatRecordHouseBeans.get(i)
                                .getHouseSourceUnit()
                                + "-"
                                + moneyWechatRecordHouseBeans.get(i)
                                        .getHouseSourceRoom());
                    }
                }
                if ("第三选".equals(moneyWechatRecordHouseBeans.get(i)
                        .getChooseOrder())) {
                    if (!StringUtil.isEmpty(moneyWechatRecordHouseBeans.get(i)
                            .getHouseSourceUnit())
                            || !StringUtil.isEmpty(moneyWechatRecordHouseBeans
                                    .get(i).getHouseSourceRoom())) {
                        tvHouse3.setText(moneyWechatRecordHouseBeans.get(i)
                                .getHouseSourceUnit()
                                + "-"
                                + moneyWechatRecordHouseBeans.get(i)
                                        .getHouseSourceRoom());
                    }
                }
            }

        } else {// 没有预选房
            // A null or empty list hides both the preselection title and its container.
            llPreHouseMainLayout.setVisibility(View.GONE);
            tvPreHouseTextView.setVisibility(View.GONE);
        }

        // Runs after every row has been found, since each setOnClickListener call needs its view.
        setListener();// 设置监听事件
        return mContentView;
    }

    private void initData() {
        // Each field is replaced only when its response bean is non-null; otherwise it keeps its
        // previous value.
        if (moneyWechatRecordHouseResultBean != null) {
            moneyWechatRecordHouseBeans = moneyWechatRecordHouseResultBean.getInfo()
                    .getResult();
        }

        if (mGetWechatRecordResultBean != null) {
            mGetWechatRecordInfoBean = mGetWechatRecordResultBean.getInfo();
        }
    }

    /**
     * 点击事件监听
     */
    private void setListener() {
        rlInfluenceLayouty.setOnClickListener(this);
        rlWeRecordLayout.setOnClickListener(this);
        rlHouseMoneyRecordlLayout.setOnClickListener(this);
        rlYJRelativeLayout.setOnClickListener(this);
        rlFristHoseLayout.setOnClickListener(this);
        rlSecondHouseLayout.setOnClickListener(this);
        rlThirdHouseLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The commission row is registered in setListener but has no case here, so its clicks
        // reach default and do nothing.
        switch (v.getId()) {
            case R.id.customer_effect_layout:// 影响客户数
                // The influence row does nothing until the record info has been loaded.
                if (mGetWechatRecordInfoBean != null) {
                    Intent intent = new Intent(mActivity, BringNewsActivity.class);
                    intent.putExtra("mVipId", mCustomerId);
                    // Both counts default to 0. A non-numeric value throws NumberFormatException,
                    // which the catch below logs. Any count not yet parsed then stays 0. For
                    // example, an influence count of "abc" leaves both counts 0, even when the
                    // deal count is valid.
                    int InfluenceNo = 0;
                    int InfluenceDealNo = 0;
                    try {
                        if (!StringUtil.isEmpty(mGetWechatRecordInfoBean.getInfluenceNo())) {
                            InfluenceNo = Integer.parseInt(mGetWechatRecordInfoBean.getInfluenceNo());
                        }
                        if (!StringUtil.isEmpty(mGetWechatRecordInfoBean.getInfluenceDealNo())) {
                            InfluenceDealNo = Integer.parseInt(mGetWechatRecordInfoBean.getInfluenceDealNo());
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "解析影响人数出错！！！");
                    }
                    intent.putExtra(INFLUENCE_NO_EXTRA, InfluenceNo);
                    intent.putExtra(INFLUENCE_DEAL_NO_EXTRA, InfluenceDealNo);
                    intent.putExtra(TOTAL_COMMISSION_EXTRA, mGetWechatRecordInfoBean.getTotalCommission());
                    intent.putExtra(USER_PHOTO_EXTRA, mGetWechatRecordInfoBean.getCustomerImageUrl());
                    // 有备注名时优先显示备注名
                    if (!TextUtils.isEmpty(mGetWechatRecordInfoBean.getCustomerRemarkName())) {
                        intent.putExtra(NAME_EXTRA, mGetWechatRecordInfoBean.getCustomerRemarkName());
                    } else {
                        intent.putExtra(NAME_EXTRA, mGetWechatRecordInfoBean.getCustomerName());
                    }
                    mActivity.startActivity(intent);
                }
                break;

            case R.id.website_visit_layout:// 访问微官网
                WechatRecordListActivity.actionToWechatRecordAct(mActivity,
                        mCustomerId, 1);
                break;

            case R.id.house_rmb_layout:// 购房金额
                HouseMoneyRecordListActivity.actionToWechatRecordAct(mActivity,
                        mCustomerId, 2);
                break;

            case R.id.wechat_first_choose_house_layout:// 首选
                // Each slot passes its request code, which onActivitActionResult uses both as the
                // picker's index and as the request code.
                onActivitActionResult(FIRST_CHOOSE_HOUSE_REQUEST);
                break;

            case R.id.wechat_second_choose_house_layout:// 次选
                onActivitActionResult(SECOND_CHOOSE_HOUSE_REQUEST);
                break;

            case R.id.wechat_third_choose_house_layout:// 第三选
                onActivitActionResult(THIRD_CHOOSE_HOUSE_REQUEST);
                break;

            default:
                break;
        }

    }

    /**
     * 跳转到选房子activity
     *
     * @param pHouseIndex 选择的第几顺位
     */
    public void onActivitActionResult(int pHouseIndex) {
        // The picker is opened in select mode. updateData later matches getChooseIndex against
        // these same request codes to find the slot.
        Intent intent = new Intent(mActivity, HouseSourceActivityA.class);
        intent.putExtra(HouseSourceActivityA.TYPE_EXTRA, HouseSourceActivityA.SELECT_TYPE);
        intent.putExtra(HouseSourceActivityA.INDEX_EXTRA, pHouseIndex);
        // Started through mActivity, so the result is delivered to that activity rather than to
        // this fragment.
        mActivity.startActivityForResult(intent, pHouseIndex);
    }

    private List<BuyHouseMoneyWechatRecordHouseBean> mTempChooseHouseList = new ArrayList<>();

    /**
     * 修改数据，客户有变更就修改或则是修改预选房
     */
    @Override
    public void updateData(Object object) {
        // Two kinds of update arrive here: a ChoosedBean for a new slot choice, or an Integer
        // holding the customer state.
        if (object instanceof ChoosedBean) {
            ChoosedBean mBean = ((ChoosedBean) object);
            LogUtil.i(TAG, "修改的预选房的id： " + mBean.getChooseId());
            // 以下是修改预选房
            if (mBean != null) {
                try {
                    int type = mBean.getChooseIndex();

                    LogUtil.i(TAG, "选中的id： " + mBean.getChooseId());
                    LogUtil.i(TAG, "选中的位置： " + mBean.getChooseIndex());

                    // The duplicate check compares the house id against every stored entry.
                    // Picking a house already held by any slot, including the same slot, only
                    // shows a toast and submits nothing.
                    if (!isHaveChooosed(mBean.getChooseId())) {// 没有包含
                        // The task must be built before addChooseOneHouse. Its constructor records
                        // the slot's current label text and previous house id, and saveHouse then
                        // overwrites them. In the reverse order, restoreChoice would "restore" the
                        // new value.
                        SubmitPreHouseTask task = new SubmitPreHouseTask(mBean);
                        addChooseOneHouse(mBean);
                        switch (type) {
                            case FIRST_CHOOSE_HOUSE_REQUEST:
                                tvHouse1.setText(mBean.getChooseName());
                                mHouseTask = (SubmitPreHouseTask) task.execute(
                                        mCustomerId,
                                        mBean.getChooseId(), "1");
                                break;

                            case SECOND_CHOOSE_HOUSE_REQUEST:
                                // The second and third labels are made visible again because
                                // createLoadedView may have hidden them when fewer houses were
                                // loaded.
                                tvHouse2.setVisibility(View.VISIBLE);
                                tvHouse2.setText(mBean.getChooseName());
                                // The third parameter is the slot number sent to submitPreHouse:
                                // "1", "2" or "3" for the first, second and third choice.
                                mHouseTask = (SubmitPreHouseTask) task.execute(
                                        mCustomerId,
                                        mBean.getChooseId(), "2");
                                break;

                            case THIRD_CHOOSE_HOUSE_REQUEST:
                                tvHouse3.setVisibility(View.VISIBLE);
                                tvHouse3.setText(mBean.getChooseName());
                                mHouseTask = (SubmitPreHouseTask) task.execute(
                                        mCustomerId,
                                        mBean.getChooseId(), "3");
                                break;

                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(mActivity, "该房号已经被你选择了", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, "预选房设置出错");
                    e.printStackTrace();
                }
            }
        } else if (object instanceof Integer) {
            // Kept in the field; nothing else in the shown code reads it.
            mCustomerState = (Integer) object;
            LogUtil.i(TAG, "线上行为客户状态：" + mCustomerState);
        }

    }

    /**
     * Only the most recent submit task is kept, and onDestroy cancels that one.
     */
    private SubmitPreHouseTask mHouseTask;

    /**
     * Submits one slot choice, with the parameters customer id, house id and slot number, while a
     * dialog is shown. A failed submit rolls back the optimistic change that updateData made.
     */
    private class SubmitPreHouseTask extends AsyncTask<String, Void, Result> {

        /**
         * Set in doInBackground when a MessagingException is caught, and read in onPostExecute on
         * the UI thread.
         */
        String errorMess;

        private final ChoosedBean mChoosed;
        private TextView mLabel;
        private CharSequence mOldText;
        private String mOrder;
        private BuyHouseMoneyWechatRecordHouseBean mOldHouse;
        private String mOldId;

        /**
         * Runs on the UI thread before the list is changed. An unknown index leaves mLabel and
         * mOrder null, so the later rollback does nothing.
         */
        SubmitPreHouseTask(ChoosedBean pBean) {
            mChoosed = pBean;
            switch (pBean.getChooseIndex()) {
                case FIRST_CHOOSE_HOUSE_REQUEST:
                    mLabel = tvHouse1;
                    mOrder = "首选";
                    break;
                case SECOND_CHOOSE_HOUSE_REQUEST:
                    mLabel = tvHouse2;
                    mOrder = "次选";
                    break;
                case THIRD_CHOOSE_HOUSE_REQUEST:
                    mLabel = tvHouse3;
                    mOrder = "第三选";
                    break;
                default:
                    break;
            }
            if (mLabel != null) {
                mOldText = mLabel.getText();
            }
            if (mOrder != null) {
                // mOldHouse is the list entry itself, and saveHouse changes that same object's id
                // in place. That is why the old id is copied into mOldId.
                mOldHouse = findHouse(mOrder);
                if (mOldHouse != null) {
                    mOldId = mOldHouse.getHouseSourceId();
                }
            }
        }

        private void restoreChoice() {
            BuyHouseMoneyWechatRecordHouseBean cur = mOrder != null ? findHouse(mOrder) : null;
            // Rolls back only if the slot still holds this task's house. For example, if slot one
            // had A, B was picked and then C, B's late failure finds C in the slot and changes
            // nothing.
            if (cur == null || !mChoosed.getChooseId().equals(cur.getHouseSourceId())) {
                return;
            }
            // When the slot had no entry before, saveHouse appended one, and removing it restores
            // the list. Otherwise only the id is put back, since that is all saveHouse changed.
            if (mOldHouse == null) {
                moneyWechatRecordHouseBeans.remove(cur);
            } else {
                cur.setHouseSourceId(mOldId);
            }
            if (mLabel != null) {
                // Puts back the label text recorded when the task was built.
                mLabel.setText(mOldText);
            }
        }

        @Override
        protected void onPreExecute() {
            mActivity.showDialog();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                // Runs off the UI thread, so no views are touched here.
                result = mActivity.getAppContext().getApiManager()
                        .submitPreHouse(params[0], params[1], params[2]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            mActivity.dismissDialog();
            // Success needs a non-null result with result code "0". A result with any other code,
            // or a null result, puts back the slot's previous choice; only a message is shown.
            if (result != null && "0".equals(result.getResultCode())) {
                Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
            } else {
                restoreChoice();
                // errorMess is set only when doInBackground caught an exception, so a result code
                // other than "0" rolls back without a toast.
                if (errorMess != null) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 添加预选房数据到集合
     *
     * @param pBean
     */
    public void addChooseOneHouse(ChoosedBean pBean) {
        // Maps a request code to its order label; an unknown index leaves the list unchanged.
        switch (pBean.getChooseIndex()) {
            case FIRST_CHOOSE_HOUSE_REQUEST:
                saveHouse("首选", pBean);
                break;

            case SECOND_CHOOSE_HOUSE_REQUEST:
                saveHouse("次选", pBean);
                break;

            case THIRD_CHOOSE_HOUSE_REQUEST:
                saveHouse("第三选", pBean);
                break;

            default:
                break;
        }
    }

    /**
     * Linear search returning the first entry with a matching order label, or null if none
     * matches.
     */
    private BuyHouseMoneyWechatRecordHouseBean findHouse(String name) {
        for (int i = 0; i < moneyWechatRecordHouseBeans.size(); i++) {
            if (name.equals(moneyWechatRecordHouseBeans.get(i).getChooseOrder())) {
                return moneyWechatRecordHouseBeans.get(i);
            }
        }
        return null;
    }

    /**
     * An existing entry for the label gets only its house id replaced, keeping its name, unit and
     * room. Otherwise a new entry is appended with the id, the name and the label, which
     * restoreChoice removes again if the submit fails.
     */
    private void saveHouse(String name, ChoosedBean pBean) {
        boolean isExists = false;
        for (int i = 0; i < moneyWechatRecordHouseBeans.size(); i++) {
            if (name.equals(moneyWechatRecordHouseBeans.get(i).getChooseOrder())) {
                moneyWechatRecordHouseBeans.get(i).setHouseSourceId(pBean.getChooseId());
                isExists = true;
                LogUtil.i(TAG, "更新");
                break;
            }
        }
        if (!isExists) {
            LogUtil.i(TAG, "新增");
            BuyHouseMoneyWechatRecordHouseBean houseBean = new BuyHouseMoneyWechatRecordHouseBean();
            houseBean.setHouseSourceId(pBean.getChooseId());
            houseBean.setHouseSourceName(pBean.getChooseName());
            houseBean.setChooseOrder(name);
            moneyWechatRecordHouseBeans.add(houseBean);
        }
    }

    /**
     * 查看是已经被选择了
     *
     * @param pChooosedId
     * @return true 表示已经被选择了
     */
    public boolean isHaveChooosed(String pChooosedId) {
        for (int i = 0; i < moneyWechatRecordHouseBeans.size(); i++) {
            // The comparison is called on the argument, so pChooosedId must not be null.
            if (pChooosedId.equals(moneyWechatRecordHouseBeans.get(i).getHouseSourceId())) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        if (mHouseTask != null) {
            // With AsyncTask, a cancelled task runs onCancelled instead of onPostExecute. So
            // neither the toast, the rollback nor dismissDialog runs for this task.
            mHouseTask.cancel(true);
            mHouseTask = null;
        }
    }
}
