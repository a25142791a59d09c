/*
 * Shows six performance categories as list rows, each with the logged-in user's count and rank for
 * one month. Creating the view builds the six rows and starts an AsyncTask that fetches every
 * consultant's records for that month. In the background the records are ranked once per category:
 * each pass first sets the static Config.perSortType, then sorts with the beans' natural order,
 * and the user's result goes into the matching row. On success onPostExecute refreshes the list
 * and tells the host activity to enable its views. Tapping a row sets the sort code and a tab
 * type, publishes the fetched records on the application object and opens the detail screen for
 * the month.
 */
package com.welronia.xms.android.activity.more.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.activity.more.MyPerformenceActivity;
import com.welronia.xms.android.activity.more.PerformanceDetailActivity;
import com.welronia.xms.android.dto.PerformanceDetailConsultantBean;
import com.welronia.xms.android.dto.PerformanceDetailResultBean;
import com.welronia.xms.android.dto.SimpleRangeBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 绩效Fragment，显示各项绩效的数量和排名
 */
public class PreformanceFragment extends CustomerBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private static final String TAG = PreformanceFragment.class
            .getSimpleName();
    @SuppressWarnings("unused")
    private List<SubscriptionStateCustomerBean> list;

    private RelativeLayout rlRootLayout;
    private boolean isLoadComplete = false;

    private SwipeRefreshLayout mSRefreshLayout;
    private ProgressBar mProgressBar;
    private ListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    private PerforAdapter mPerforAdapter;
    /**
     * Operator id of the logged-in user, read in initData; ranking finds the user's record by
     * comparing consultant ids with it.
     */
    private String mCustomerId;
    /**
     * Kept so onDestroy can cancel a fetch still running; stays null until getDetailDataTask runs.
     */
    private GetDetailCountTask mDetailCountTask;
    /**
     * Host screen; onPostExecute casts it to MyPerformenceActivity, so the host must be that
     * activity or the cast throws.
     */
    private BasicLoadedAct mActivity;
    /**
     * Month key passed to the API, to the debug check in TypeDetailRange and to the detail screen.
     */
    private String mMonth;
    //汇总后的数据
    private ArrayList<SimpleRangeBean> mRangeBeans = new ArrayList<SimpleRangeBean>();
    /**
     * Raw records of the last successful fetch; replaced in doInBackground and handed to the
     * application object when a row is tapped.
     */
    private ArrayList<PerformanceDetailConsultantBean> mDetailBeans = new ArrayList<PerformanceDetailConsultantBean>();
    /**
     * Tab the detail screen opens on, chosen by the row click just before it starts that screen.
     */
    private int mTabType;
    private XmsAppication mAppication;
    private static final String MONTH_EXTRA = "month";

    /**
     * Used when the system recreates the fragment; onCreateView then takes the activity and
     * application from getActivity and the month from the arguments.
     */
    public PreformanceFragment() {
    }

    public PreformanceFragment(BasicLoadedAct mAct) {
        super(mAct);
        this.mActivity = mAct;
    }

    /**
     * Only this constructor sets mMonth and mAppication, which the task and the row click read. The
     * month is kept in the arguments too, so a fragment the system recreates gets it back.
     */
    public PreformanceFragment(BasicLoadedAct mAct, String mouth) {
        super(mAct);
        this.mActivity = mAct;
        this.mMonth = mouth;
        this.mAppication = mAct.getAppContext();
        LogUtil.i(TAG, "月份数>>>>>: " + mMonth);
        Bundle args = new Bundle();
        args.putString(MONTH_EXTRA, mouth);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        // Only a fragment built with the no-argument constructor reaches this branch, since both
        // other constructors set mActivity.
        if (mActivity == null) {
            mActivity = (BasicLoadedAct) getActivity();
            mAppication = mActivity.getAppContext();
            mMonth = getArguments() != null ? getArguments().getString(MONTH_EXTRA) : null;
        }
        View v = inflater.inflate(R.layout.my_pefor_fragment_layout, container,
                false);
        // Order matters: initView must find the list before initData binds the adapter to it, and
        // initData ends by starting the fetch.
        initView(v);
        initData();
        setOnListener();
        LogUtil.i(TAG, "onCreateView");
        return v;
    }

    private void setOnListener() {

    }

    private void initView(View iv) {
        mListView = (ListView) iv.findViewById(R.id.my_perfor_content_list);

    }

    /**
     * Each call starts a new task with the month as its single parameter and keeps only the latest
     * one for cancellation; execute returns the task itself, so the cast holds.
     */
    public void getDetailDataTask() {
        LogUtil.i(TAG, "月份数：" + mMonth);
        mDetailCountTask = (GetDetailCountTask) new GetDetailCountTask()
                .execute(new String[]{mMonth});

    }

    private void initData() {

        // The adapter keeps this same list object, so rows filled in later by SimpleRange show
        // once notifyDataSetChanged is called.
        mPerforAdapter = new PerforAdapter(mActivity, mRangeBeans);
        mListView.setAdapter(mPerforAdapter);
        mCustomerId = mActivity.getAppContext().getmUser().getAppOperatorId();
        LogUtil.i(TAG, "职业顾问id: " + mCustomerId);

        // Clearing first keeps the list at six rows when onCreateView runs again for a rebuilt
        // view.
        mRangeBeans.clear();
        SimpleRangeBean bean;
        // Row order is fixed: SimpleRange writes by index 0 to 5 and the row click maps the same
        // positions to sort codes, so a row added or moved here must be changed in both places.
        bean = new SimpleRangeBean();
        bean.setType("电访");
        mRangeBeans.add(bean);

        bean = new SimpleRangeBean();
        bean.setType("到访");
        mRangeBeans.add(bean);

        bean = new SimpleRangeBean();
        bean.setType("认购");
        mRangeBeans.add(bean);

        bean = new SimpleRangeBean();
        bean.setType("自拓客");
        mRangeBeans.add(bean);

        bean = new SimpleRangeBean();
        bean.setType("客带客");
        mRangeBeans.add(bean);

        bean = new SimpleRangeBean();
        bean.setType("客户维护");
        mRangeBeans.add(bean);

        updateData();
    }

    @Override
    public void updateData(Object obj) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                            long arg3) {

    }

    /**
     * 各项汇总排名
     */
    private void SimpleRange(ArrayList<PerformanceDetailConsultantBean> pConsultantBeans) {
        ArrayList<PerformanceDetailConsultantBean> mConsultantBeans;
        boolean hasOwn = false;
        // If the user has no record this month, nothing is ranked and the six rows keep what they
        // showed before, yet the task still reports success.
        for (PerformanceDetailConsultantBean b : pConsultantBeans) {
            if (b.getConsultantId().equals(mCustomerId)) {
                hasOwn = true;
            }
        }
        if (!hasOwn) {
            return;
        }
        // 电访
        Config.perSortType = 1;
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        // Index 0 holds the current user's own record, which was found in the list above.
        mRangeBeans.get(0).setRange(mConsultantBeans.get(0).getRange() + "");//排名
        mRangeBeans.get(0).setCount(mConsultantBeans.get(0).getNumCall());//电访量，排名之前已经根据电访量排好序
        // This clears only the new list built by TypeDetailRange, not pConsultantBeans.
        mConsultantBeans.clear();

        // 到访
        Config.perSortType = 2;
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        mRangeBeans.get(1).setRange(mConsultantBeans.get(0).getRange() + "");
        mRangeBeans.get(1).setCount(mConsultantBeans.get(0).getNumVisit());
        mConsultantBeans.clear();

        // 认购
        Config.perSortType = 4;
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        mRangeBeans.get(2).setRange(mConsultantBeans.get(0).getRange() + "");
        mRangeBeans.get(2).setCount(mConsultantBeans.get(0).getNumBuy());
        mConsultantBeans.clear();

        // 自拓客
        Config.perSortType = 5;
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        mRangeBeans.get(3).setRange(mConsultantBeans.get(0).getRange() + "");
        mRangeBeans.get(3).setCount(mConsultantBeans.get(0).getOwnerConsumer());
        mConsultantBeans.clear();

        // 客带客
        Config.perSortType = 6;
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        mRangeBeans.get(4).setRange(mConsultantBeans.get(0).getRange() + "");
        mRangeBeans.get(4).setCount(mConsultantBeans.get(0).getConsumerConsumer());
        mConsultantBeans.clear();

        // 客户维护
        Config.perSortType = 9;
        // Every pass calls setRange on the same bean objects, so after this last pass each bean's
        // stored rank is its maintenance rank.
        mConsultantBeans = TypeDetailRange(pConsultantBeans);
        mRangeBeans.get(5).setRange(mConsultantBeans.get(0).getRange() + "");
        mRangeBeans.get(5).setCount(mConsultantBeans.get(0).getNumMaintain());
        mConsultantBeans.clear();
    }


    /**
     * 按 Config.perSortType 排序并排名，自己的数据放在首位
     */
    private ArrayList<PerformanceDetailConsultantBean> TypeDetailRange(
            ArrayList<PerformanceDetailConsultantBean> pConsultantBeans) {
        // SimpleRange only calls this with a list it has just found the user in, so the null
        // return is not reached from there.
        if (pConsultantBeans == null || pConsultantBeans.size() == 0) {
            LogUtil.e(TAG, "获取详细数据出错！");
            return null;
        }
        // Ranking works on a copy, so the order of pConsultantBeans stays as it was.
        ArrayList<PerformanceDetailConsultantBean> listConsultantBeans = new ArrayList<PerformanceDetailConsultantBean>();
        // The array holds the same bean objects as the input, so setRange below also changes the
        // beans in mDetailBeans.
        PerformanceDetailConsultantBean[] tmpPerforBeans = new PerformanceDetailConsultantBean[pConsultantBeans
                .size()];
        for (int i = 0; i < pConsultantBeans.size(); i++) {
            tmpPerforBeans[i] = pConsultantBeans.get(i);
        }
        // Arrays.sort throws this when compareTo is inconsistent; the error is logged and ranking
        // goes on with the array in whatever order the sort left.
        try {
            Arrays.sort(tmpPerforBeans);
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, "Comparison method violates its general contract!");
        }
        // 排名
        int tmpRange = 1;
        // Walks from the end, so the element the sort puts last gets rank 1; with four beans
        // sorted [A, B, C, D] the list becomes D1, C2, B3, A4. Equal values still get different
        // ranks.
        for (int i = tmpPerforBeans.length - 1; i >= 0; i--) {
            tmpPerforBeans[i].setRange(tmpRange);
            listConsultantBeans.add(tmpPerforBeans[i]);
            tmpRange++;
        }

        // 把自己提到首位
        PerformanceDetailConsultantBean tmpConsultantBean = null;
        // Moves the user's record to the front without changing any rank: from D1, C2, B3, A4 with
        // the user as B, the list becomes B3, D1, C2, A4.
        for (int i = 0; i < listConsultantBeans.size(); i++) {
            if (listConsultantBeans.get(i).getConsultantId().equals(mCustomerId)) {
                tmpConsultantBean = listConsultantBeans.get(i);
                listConsultantBeans.remove(i);
                break;
            }
        }
        if (tmpConsultantBean != null) {
            listConsultantBeans.add(0, tmpConsultantBean);
        }

        //排序后listConsultantBeans，可根据 Config.perSortType 判断
        LogUtil.i(TAG, "________________________________111:" + listConsultantBeans.size());
        // Debug logging only, when the month text contains a 0 and the pass uses code 1; it does
        // not change the returned list.
        if (mMonth.contains("0")) {
            if (Config.perSortType == 1) {
                for (int i = 0; i < listConsultantBeans.size(); i++) {
                    LogUtil.i(TAG, "________________________________222:" + listConsultantBeans.get(i).getNumCall());
                }
            }
        }
        return listConsultantBeans;
    }


    /**
     * Called from initData, so every view creation triggers a new fetch.
     */
    private void updateData() {
        getDetailDataTask();
    }

    /**
     * 按月份获取绩效详细数据并汇总排名
     */
    private class GetDetailCountTask extends
            AsyncTask<String, Void, PerformanceDetailResultBean> {
        /**
         * Set only when the API call throws MessagingException; onPostExecute shows it as a toast,
         * while an empty result or a non-zero code shows no toast.
         */
        String errorMess;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected PerformanceDetailResultBean doInBackground(String... params) {
            // 获取数据
            PerformanceDetailResultBean mDetailResultBean = null;
            // Runs on the worker thread, and SimpleRange writes the row values here too; the list
            // only redraws after onPostExecute calls notifyDataSetChanged.
            try {
                mDetailResultBean = mActivity.getAppContext().getApiManager()
                        .getPerformanceDetail(params[0]);
                // A result code of "0" means success; any other code, or a null result, is turned
                // into a null return.
                if (mDetailResultBean != null
                        && "0".equals(mDetailResultBean.getResultCode())) {
                    // 获取完数据，先按汇总后的绩效排序
                    Config.perSortType = 16;
                    // The field used by the row click is replaced here even if the new list is
                    // empty or null.
                    mDetailBeans = mDetailResultBean.getInfo();
                    if (mDetailBeans != null && mDetailBeans.size() > 0) {
                        LogUtil.i(TAG, "数据长度：" + mDetailBeans.size());
                        SimpleRange(mDetailBeans);
                    } else {
                        LogUtil.i(TAG, "获取的数据为空!!!");
                        // A null return sends onPostExecute down the failure branch.
                        mDetailResultBean = null;
                    }
                } else {
                    mDetailResultBean = null;
                }
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
                mDetailResultBean = null;
            }
            return mDetailResultBean;
        }

        @Override
        protected void onPostExecute(PerformanceDetailResultBean result) {
            // Back on the UI thread: success redraws the rows and enables the host's views,
            // failure disables them.
            if (result != null && "0".equals(result.getResultCode())) {
                if (mPerforAdapter != null) {
                    mPerforAdapter.notifyDataSetChanged();
                }
                ((MyPerformenceActivity) mActivity).setAllViewState(true);
            } else {
                ((MyPerformenceActivity) mActivity).setAllViewState(false);
                if (!StringUtil.isEmpty(errorMess)) {
                    Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Binds the six summary rows; it keeps the fragment's list itself, so changes made through
     * mRangeBeans appear after notifyDataSetChanged.
     */
    class PerforAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SimpleRangeBean> list;

        public PerforAdapter(Context context,
                             ArrayList<SimpleRangeBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and stores its views in a ViewHolder tag; a
            // recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.my_pefor_list_item_layout, parent, false);
                holder.leftLayout = (LinearLayout) convertView
                        .findViewById(R.id.prefer_left_layout);
                holder.rootLayout = (LinearLayout) convertView
                        .findViewById(R.id.perfer_root_layout);
                holder.tvType = (TextView) convertView
                        .findViewById(R.id.perfor_item_title);
                holder.tvTypeCount = (TextView) convertView
                        .findViewById(R.id.perfor_item_content);
                holder.tvRange = (TextView) convertView
                        .findViewById(R.id.perfor_itemrange_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LogUtil.e(TAG, "________________:>>>>>> ");
            holder.tvType.setText(list.get(position).getType());
            holder.tvTypeCount.setText(list.get(position).getCount());
            holder.tvRange.setText(list.get(position).getRange());

            // Even positions get one left background and odd positions the other, so rows
            // alternate.
            if (position % 2 == 0) {
                holder.leftLayout
                        .setBackgroundResource(R.drawable.top_listbg_left2_nor);
            } else {
                holder.leftLayout
                        .setBackgroundResource(R.drawable.top_listbg_left_nor);
            }
            // A new listener is set on every bind, so a recycled view always acts for its current
            // position.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Maps the row to the sort code it was ranked with and a tab: rows 0 to 2 open
                    // SALE_TYPE, 3 and 4 TK_TYPE, 5 MANTAIN_TYPE. Positions past 5, which the
                    // six-row list never has, fall to code 16.
                    switch (position) {
                        case 0:
                            Config.perSortType = 1;
                            mTabType = PerformanceDetailActivity.PerformanceType.SALE_TYPE;
                            break;
                        case 1:
                            Config.perSortType = 2;
                            mTabType = PerformanceDetailActivity.PerformanceType.SALE_TYPE;
                            break;
                        case 2:
                            Config.perSortType = 4;
                            mTabType = PerformanceDetailActivity.PerformanceType.SALE_TYPE;
                            break;
                        case 3:
                            Config.perSortType = 5;
                            mTabType = PerformanceDetailActivity.PerformanceType.TK_TYPE;
                            break;
                        case 4:
                            Config.perSortType = 6;
                            mTabType = PerformanceDetailActivity.PerformanceType.TK_TYPE;
                            break;
                        case 5:
                            Config.perSortType = 9;
                            mTabType = PerformanceDetailActivity.PerformanceType.MANTAIN_TYPE;
                            break;
                        default:
                            Config.perSortType = 16;
                            mTabType = PerformanceDetailActivity.PerformanceType.MANTAIN_TYPE;
                            break;
                    }
                    // The records reach the detail screen through the application object, since
                    // the start call only passes the activity, null, the month and the tab.
                    mAppication.mPDetailConsultantBeans = mDetailBeans;
                    LogUtil.i(TAG, "点击 排序：" + Config.perSortType
                            + "____mAppication.mPDetailConsultantBeans: "
                            + mAppication.mPDetailConsultantBeans.size());
                    PerformanceDetailActivity.actionToPerformanceAct(
                            mActivity, null, mMonth, mTabType);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views so getView skips findViewById for recycled rows.
     */
    static class ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rootLayout;
        TextView tvType;
        TextView tvTypeCount;
        TextView tvRange;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDetailCountTask is null until a fetch has started; the cancel goes through the host
        // activity.
        if (mDetailCountTask != null) {
            mActivity.cancelAsyncTask(mDetailCountTask);
        }
    }
}
