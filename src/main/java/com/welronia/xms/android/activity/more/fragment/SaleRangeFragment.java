/*
 * Shows a sales ranking of consultants as two lists: a name column with rank badges and a data
 * column of five counts, topped by a tappable header that picks which count the ranking is sorted
 * by. The sorted list lives in the host PerformanceDetailActivity. resetDetailData copies it into
 * mPDetailConsultantBeans, and then both adapters, which share that one list, are notified. The
 * sort choice is kept in the static Config.perSortType as the codes 16, 1, 2, 3 and 4 for the five
 * header columns. mCurrentRange mirrors it locally so the adapters and header can mark the active
 * column in orange. Header taps re-sort on a worker thread and come back to the UI thread through
 * updateHandler.
 */
package com.welronia.xms.android.activity.more.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.PerformanceDetailActivity;
import com.welronia.xms.android.dto.PerformanceDetailConsultantBean;
import com.welronia.xms.android.dto.PerformanceDetailWrapperBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.ui.view.MyHorizontalScrollView;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener for the five header cells that getHead inflates.
 */
public class SaleRangeFragment extends CustomerBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = SaleRangeFragment.class.getSimpleName();

    /**
     * Compared with PerformanceDetailActivity.PerformanceType.SALE_TYPE in initData to decide
     * whether this fragment starts the first load.
     */
    private int mAction;
    private LinearLayout llDetailMainLayout;
    private LinearLayout llToplLayout;
    /**
     * Set once the load task has been started, so later getDetailDataTask calls only re-sync the
     * sort and never start a second task.
     */
    private boolean isLoadComplete = false;
    private TableLayout tlLeftLayout;
    private TableLayout tlRightLayout;
    private ListView mDataListView, mNameListView;
    private ProgressBar mProgressBar;
    private ScrollView mScrollView;
    /**
     * Each of these is handed the other through setScrollView in loadRrealView; the header row is
     * added to the first one.
     */
    private MyHorizontalScrollView mhScrollView1, mhScrollView2;

    /**
     * The single list behind both adapters; it is refilled in place with clear and addAll rather
     * than replaced, so both adapters keep seeing the current rows.
     */
    private ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans = new ArrayList<>();

    /**
     * Operator id of the logged-in user, filled in initData; it stays empty when the host has no
     * app context or user.
     */
    private String mZid = "";

    private BasicLoadedAct mActivity;
    private GetDetailCountTask mDetailCountTask;
    /**
     * Built in GetDetailCountTask.onPostExecute; initData runs it again when the view is recreated
     * after the first load, so the lists are re-sized and shown without a new task.
     */
    private Runnable mRevealRunnable;

    /**
     * Sort code last applied to the displayed rows (16, 1, 2, 3 or 4); getDetailDataTask compares
     * it with Config.perSortType to notice a sort changed elsewhere.
     */
    private int mCurrentRange;
    private DataAdapter mDataAdapter;
    private NameAdapter mNameAdapter;
    private ArrayList<MyData> datas;
    /**
     * Row height in pixels from R.dimen.range_title_height; each list view is sized to rows times
     * this, so 12 rows at 60 px give a 720 px list.
     */
    private int itemHeight = 0;
    private String mCurrentTime;

    /**
     * Badge images for ranks 1, 2 and 3 in NameAdapter.
     */
    private Drawable mTop1, mTop2, mTop3;
    /**
     * Row backgrounds: the row at index 0 gets the "choose" color or drawable, every other row the
     * normal one.
     */
    private int chooseBg, normalBg;
    private Drawable nameChoosedBg, nameNormalBg;
    /**
     * Hold resolved color values, not resource ids; DataAdapter paints the active sort column with
     * OrangeId and the rest with whiteId.
     */
    private int OrangeId;
    private int whiteId;

    private RelativeLayout rlRootLayout;
    private int index;
    // all,call,visit,in,sub
    private LinearLayout allLayout, callLayout, visitLayout, inLayout,
            subLayout;

    /**
     * Indicator images and labels for header positions 1 to 5; setTitleViewState shows at most one
     * indicator and colors at most one label orange.
     */
    private ImageView im1, im2, im3, im4, im5;
    private TextView tv1, tv2, tv3, tv4, tv5;

    /**
     * Only this constructor sets mAction. initData reads resources through mActivity, which
     * onAttach takes from the host when the system recreates the fragment without arguments.
     */
    public SaleRangeFragment(BasicLoadedAct mAct, int pAction) {
        super(mAct);
        this.mActivity = mAct;
        this.mAction = pAction;
    }

    /**
     * Leaves mAction at 0 and mActivity null until onAttach supplies the host.
     */
    public SaleRangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.range_root_main_layout, container,
                false);

        // initView must come first: it creates the adapters, list views and header views that
        // initData may touch through mRevealRunnable.
        initView(v);
        initData();
        setOnListener();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    private void initView(View view) {
        mProgressBar = (ProgressBar) view
                .findViewById(R.id.range_load_progress);
        loadRrealView(view);
    }

    private void initData() {
        LogUtil.i(TAG, "Action>>>>>>: " + this.mAction);
        // Same dimension as the header height, so data rows and the header line up.
        itemHeight = mActivity.getResources().getDimensionPixelSize(
                R.dimen.range_title_height);
        LogUtil.e(TAG, "Action>>>>>>.......................: " + itemHeight);
        OrangeId = mActivity.getResources().getColor(R.color.orange_2_1);
        whiteId = mActivity.getResources().getColor(R.color.white_2_1);
        chooseBg = mActivity.getResources()
                .getColor(R.color.range_chooseitem_bg);
        normalBg = mActivity.getResources().getColor(R.color.range_item_bg_1);
        nameChoosedBg = mActivity.getResources().getDrawable(
                R.drawable.item_choose_dark_bar_bg);
        nameNormalBg = mActivity.getResources().getDrawable(
                R.drawable.item_dark_bar_bg);
        mTop1 = mActivity.getResources().getDrawable(R.drawable.top_1_icon);
        mTop2 = mActivity.getResources().getDrawable(R.drawable.top_2_icon);
        mTop3 = mActivity.getResources().getDrawable(R.drawable.top_3_icon);
        // mZid is only overwritten when the whole chain from mActivity to the user is non-null.
        if (mActivity != null && mActivity.getAppContext() != null
                && mActivity.getAppContext().getmUser() != null) {
            mZid = mActivity.getAppContext().getmUser().getAppOperatorId();
        }
        // getHead already ran in initView with the old mCurrentRange (0 on first creation, which
        // clears all highlights); the header is brought in line later when the reveal runnable or
        // a re-sort calls updateTitleState.
        mCurrentRange = Config.perSortType;

        // Only the sale-type fragment starts the load, and only once per host, because the host's
        // isFirstLoadComplete flag is set right after. Otherwise an existing reveal runnable is
        // rerun to re-size and show the lists.
        if (mAction == PerformanceDetailActivity.PerformanceType.SALE_TYPE
                && !((PerformanceDetailActivity) mActivity).isFirstLoadComplete) {
            getDetailDataTask();
            ((PerformanceDetailActivity) mActivity).isFirstLoadComplete = true;
        } else if (mRevealRunnable != null) {
            mRevealRunnable.run();
        }

    }

    // 初始化控件
    public void loadRrealView(View view) {
        LogUtil.e(TAG, "loadRrealView");
        // Looks up the header, the scroll containers and both lists, then attaches the adapters
        // and builds the header row.
        llToplLayout = (LinearLayout) view
                .findViewById(R.id.range_top_title_layout);
        mScrollView = (ScrollView) view.findViewById(R.id.per_content_scrollview);
        mhScrollView1 = (MyHorizontalScrollView) view
                .findViewById(R.id.HorizontalScrollView_1);
        mhScrollView2 = (MyHorizontalScrollView) view
                .findViewById(R.id.HorizontalScrollView_2);

        // Linking the two horizontal scroll views both ways lets either one refer to the other.
        mhScrollView1.setScrollView(mhScrollView2);
        mhScrollView2.setScrollView(mhScrollView1);

        mNameListView = (ListView) view.findViewById(R.id.name_table_list);
        mDataListView = (ListView) view.findViewById(R.id.data_table_list);
        // Both adapters get the same list instance, so one resetDetailData and two notify calls
        // refresh both columns.
        mDataAdapter = new DataAdapter(mActivity, mPDetailConsultantBeans);
        mNameAdapter = new NameAdapter(mActivity, mPDetailConsultantBeans);
        mDataListView.setAdapter(mDataAdapter);
        mNameListView.setAdapter(mNameAdapter);

        // Header row spans full width at range_title_height, the same height as each data row.
        mhScrollView1.addView(getHead(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources()
                        .getDimensionPixelSize(R.dimen.range_title_height)));

    }

    // 标题
    public View getHead() {
        // Inflates the header row, keeps references to its five cells, indicators and labels, and
        // routes cell taps to onClick. It then highlights the column for the current
        // mCurrentRange.
        View v = mActivity.getLayoutInflater().inflate(
                R.layout.sale_range_title_item, null);
        allLayout = (LinearLayout) v.findViewById(R.id.s_alllayout);
        callLayout = (LinearLayout) v.findViewById(R.id.s_calllayout);
        visitLayout = (LinearLayout) v.findViewById(R.id.s_visitlayout);
        inLayout = (LinearLayout) v.findViewById(R.id.s_inlayout);
        subLayout = (LinearLayout) v.findViewById(R.id.s_sublayout);

        im1 = (ImageView) v.findViewById(R.id.s_im1);
        im2 = (ImageView) v.findViewById(R.id.s_im2);
        im3 = (ImageView) v.findViewById(R.id.s_im3);
        im4 = (ImageView) v.findViewById(R.id.s_im4);
        im5 = (ImageView) v.findViewById(R.id.s_im5);

        tv1 = (TextView) v.findViewById(R.id.s_tv1);
        tv2 = (TextView) v.findViewById(R.id.s_tv2);
        tv3 = (TextView) v.findViewById(R.id.s_tv3);
        tv4 = (TextView) v.findViewById(R.id.s_tv4);
        tv5 = (TextView) v.findViewById(R.id.s_tv5);

        allLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        visitLayout.setOnClickListener(this);
        inLayout.setOnClickListener(this);
        subLayout.setOnClickListener(this);

        updateTitleState(mCurrentRange);
        return v;
    }

    private void setOnListener() {
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped header cell to its indicator id; onClickItemUpdate then turns that id
        // into a sort code. Ids other than the five cells are ignored.
        switch (view.getId()) {
        case R.id.s_alllayout:
            onClickItemUpdate(R.id.s_im1);
            break;
        case R.id.s_calllayout:
            onClickItemUpdate(R.id.s_im2);
            break;
        case R.id.s_visitlayout:
            onClickItemUpdate(R.id.s_im3);
            break;
        case R.id.s_inlayout:
            onClickItemUpdate(R.id.s_im4);
            break;
        case R.id.s_sublayout:
            onClickItemUpdate(R.id.s_im5);
            break;
        }
    }

    /**
     * Positions 1 to 5 run all, call, visit, in, sub as in the field comment. A valid position
     * shows its indicator and turns its label orange while the other four are hidden and white;
     * any other value, such as the -1 from updateTitleState, hides all five and whites all labels.
     */
    public void setTitleViewState(int index) {

        switch (index) {
        case 1:
            im1.setVisibility(View.VISIBLE);
            im2.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
            im4.setVisibility(View.GONE);
            im5.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources()
                    .getColor(R.color.orange_2_1));

            tv2.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
            tv3.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
            tv4.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
            tv5.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
            break;
        case 2:
            im2.setVisibility(View.VISIBLE);
            im1.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
            im4.setVisibility(View.GONE);
            im5.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv2.setTextColor(mActivity.getResources().getColor(
                    R.color.orange_2_1));
            tv3.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv4.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv5.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            break;
        case 3:
            im3.setVisibility(View.VISIBLE);
            im1.setVisibility(View.GONE);
            im2.setVisibility(View.GONE);
            im4.setVisibility(View.GONE);
            im5.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv2.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv3.setTextColor(mActivity.getResources().getColor(
                    R.color.orange_2_1));
            tv4.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv5.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            break;
        case 4:
            im4.setVisibility(View.VISIBLE);
            im1.setVisibility(View.GONE);
            im2.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
            im5.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv2.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv3.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv4.setTextColor(mActivity.getResources().getColor(
                    R.color.orange_2_1));
            tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
            break;
        case 5:
            im5.setVisibility(View.VISIBLE);
            im1.setVisibility(View.GONE);
            im2.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
            im4.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv2.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv3.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv4.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv5.setTextColor(mActivity.getResources().getColor(
                    R.color.orange_2_1));
            break;
        default:
            im1.setVisibility(View.GONE);
            im2.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
            im4.setVisibility(View.GONE);
            im5.setVisibility(View.GONE);

            tv1.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv2.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv3.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv4.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            tv5.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            break;

        }

    }

    /**
     * Cell 1 maps to code 16 and cells 2 to 5 to codes 1 to 4. This mapping must stay consistent
     * with updateTitleState and the column colors in DataAdapter. The new code is written to
     * Config.perSortType before the host re-sorts.
     */
    private void onClickItemUpdate(int resId) {

        // An id outside the five cases leaves Config.perSortType and the header unchanged, but the
        // re-sort below still runs.
        switch (resId) {
        case R.id.s_im1:
            Config.perSortType = 16;
            setTitleViewState(1);
            break;
        case R.id.s_im2:
            Config.perSortType = 1;
            setTitleViewState(2);
            break;
        case R.id.s_im3:
            Config.perSortType = 2;
            setTitleViewState(3);
            break;
        case R.id.s_im4:
            Config.perSortType = 3;
            setTitleViewState(4);
            break;
        case R.id.s_im5:
            Config.perSortType = 4;
            setTitleViewState(5);
            break;
        }
        // The dialog shown here is dismissed in updateHandler once the worker thread's message
        // arrives.
        if (mActivity != null) {
            mActivity.showDialog();
            ((PerformanceDetailActivity) mActivity).updateTitleBarState();
            // re-sort off the UI thread, then refresh the lists via updateHandler
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ((PerformanceDetailActivity) mActivity).TypeDetailRange();
                    // Hands control back to updateHandler's thread so the adapters are touched
                    // only there.
                    updateHandler.sendEmptyMessage(PerformanceDetailActivity.UpdateState.NORMAL_UPDATE);
                }
            }).start();
        }

    }

    /**
     * Replaces the shared list's contents with the host's current rows in place; callers must
     * notify both adapters afterwards for the lists to redraw.
     */
    private void resetDetailData() {

        if (mPDetailConsultantBeans != null) {
            mPDetailConsultantBeans.clear();
            mPDetailConsultantBeans.addAll(((PerformanceDetailActivity) mActivity)
                    .getmPDetailConsultantBeans());
        }
    }

    /**
     * Created with the no-argument Handler constructor while the fragment is constructed, so it is
     * bound to that thread's Looper and handles the worker thread's NORMAL_UPDATE message there.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case PerformanceDetailActivity.UpdateState.NORMAL_UPDATE:
                resetDetailData();
                // Only a non-empty result adopts the new sort code and redraws. The dialog is
                // dismissed in either case, so an empty list does not leave it showing.
                if (mPDetailConsultantBeans != null && mPDetailConsultantBeans.size() > 0) {
                    LogUtil.e(TAG, "\u6392\u5e8f\u5b8c\u6bd5!!!");
                    mCurrentRange = Config.perSortType;
                    mNameAdapter.notifyDataSetChanged();
                    mDataAdapter.notifyDataSetChanged();
                    LogUtil.e(TAG, "\u66f4\u65b0\u5b8c\u6bd5");
                    updateTitleState(mCurrentRange);
                }
                mActivity.dismissDialog();
                break;

            default:
                break;
            }
        }

    };

    /**
     * The first call starts GetDetailCountTask. Later calls re-sync when the sort changed
     * elsewhere: with mCurrentRange 1 and Config.perSortType 16, the rows are reloaded, the total
     * column turns orange and header position 1 is marked.
     */
    public void getDetailDataTask() {
        if (!isLoadComplete) {
            mDetailCountTask = (GetDetailCountTask) new GetDetailCountTask()
                    .execute(mCurrentTime);
            isLoadComplete = true;
        } else {
            LogUtil.i(TAG, "当前fragment排序：" + mCurrentRange
                    + "  Config.perSortType排序： " + Config.perSortType);
            if (mActivity != null && mCurrentRange != Config.perSortType) {
                resetDetailData();
                mDataAdapter.notifyDataSetChanged();
                mNameAdapter.notifyDataSetChanged();
                mCurrentRange = Config.perSortType;
                updateTitleState(mCurrentRange);
            }
        }
    }

    /**
     * Translates a sort code to a header position: 16 to 1, 1 to 2, 2 to 3, 3 to 4 and 4 to 5. Any
     * other code, including the initial 0, becomes -1, which clears every highlight.
     */
    private void updateTitleState(int range) {
        LogUtil.e(TAG, "range111______: " + range);

        switch (range) {
        case 3:
            setTitleViewState(4);
            break;
        case 1:
            setTitleViewState(2);
            break;
        case 2:
            setTitleViewState(3);
            break;
        case 4:
            setTitleViewState(5);
            break;
        case 16:
            setTitleViewState(1);
            break;
        default:
            LogUtil.e(TAG, "range222____________________: " + range);
            setTitleViewState(-1);
            break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {

    }

    /**
     * Measures the view with UNSPECIFIED width and height specs, so the result is the view's
     * natural height with no parent limit.
     */
    private int measureViewSieze(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return view.getMeasuredHeight();
    }

    /** 更新列表数据 */
    @Override
    public void updateData(Object data) {

        if (mActivity != null) {
            resetDetailData();

            if (mPDetailConsultantBeans != null && mPDetailConsultantBeans.size() > 0) {
                LogUtil.i(TAG,
                        "mPDetailConsultantBeans>>>>>>: "
                                + mPDetailConsultantBeans.get(0).getConsultName());
                mNameAdapter.notifyDataSetChanged();
                mDataAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Draws the five count columns for each consultant and marks the column matching mCurrentRange
     * in orange.
     */
    class DataAdapter extends BaseAdapter {
        private ArrayList<PerformanceDetailConsultantBean> list;
        private Context mContext;

        public DataAdapter(Context context,
                ArrayList<PerformanceDetailConsultantBean> list) {
            mContext = context;
            this.list = list;
        }

        /**
         * A null list is ignored. A non-null one replaces the reference, after which this adapter
         * no longer follows mPDetailConsultantBeans.
         */
        public void setListData(ArrayList<PerformanceDetailConsultantBean> list) {
            if (list != null) {
                this.list = list;
                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.sale_data_list_item, null);
                holder = new ViewHolder();
                holder.llrootLayout = (LinearLayout) convertView
                        .findViewById(R.id.sale_item_root_layout);
                holder.content1 = (TextView) convertView
                        .findViewById(R.id.text_1);
                holder.content2 = (TextView) convertView
                        .findViewById(R.id.text_2);
                holder.content3 = (TextView) convertView
                        .findViewById(R.id.text_3);
                holder.content4 = (TextView) convertView
                        .findViewById(R.id.text_4);
                holder.content5 = (TextView) convertView
                        .findViewById(R.id.text_5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PerformanceDetailConsultantBean mConsultantBean = list.get(index);
            LogUtil.i(TAG, "DataAdapter___>>>>range: " + index);
            holder.content1.setText(mConsultantBean.getTotalNum());
            holder.content2.setText(mConsultantBean.getNumCall());
            holder.content3.setText(mConsultantBean.getNumVisit());
            holder.content4.setText(mConsultantBean.getNumChips());
            holder.content5.setText(mConsultantBean.getNumBuy());

            // Both branches set the background, because a recycled row may still carry the other
            // color.
            if (index == 0) {
                holder.llrootLayout.setBackgroundColor(chooseBg);
            } else {
                holder.llrootLayout.setBackgroundColor(normalBg);
            }

            // Each count column is colored from its own sort code: 16 total, 1 call, 2 visit, 3
            // chips and 4 buy, matching onClickItemUpdate. Exactly one column is orange when
            // mCurrentRange is one of these codes.
            if (mCurrentRange == 16) {
                holder.content1.setTextColor(OrangeId);
            } else {
                holder.content1.setTextColor(whiteId);

            }

            if (mCurrentRange == 1) {
                holder.content2.setTextColor(OrangeId);
            } else {
                holder.content2.setTextColor(whiteId);

            }

            if (mCurrentRange == 2) {
                holder.content3.setTextColor(OrangeId);
            } else {
                holder.content3.setTextColor(whiteId);

            }

            if (mCurrentRange == 3) {
                holder.content4.setTextColor(OrangeId);
            } else {
                holder.content4.setTextColor(whiteId);

            }

            if (mCurrentRange == 4) {
                holder.content5.setTextColor(OrangeId);
            } else {
                holder.content5.setTextColor(whiteId);

            }

            return convertView;
        }

    }

    static class ViewHolder {
        LinearLayout llrootLayout;
        TextView content1;
        TextView content2;
        TextView content3;
        TextView content4;
        TextView content5;
    }

    static class NameHolder {
        TextView tvRange;
        LinearLayout nameRootLayout;
        TextView tvName;
        ImageView ivRange;
    }

    /**
     * Draws the name column: the consultant name, plus either a badge image for ranks 1 to 3 or
     * the rank number as text.
     */
    class NameAdapter extends BaseAdapter {
        private ArrayList<PerformanceDetailConsultantBean> list;
        private Context mContext;

        public NameAdapter(Context context,
                ArrayList<PerformanceDetailConsultantBean> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            NameHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.data_xml, null);
                holder = new NameHolder();
                holder.nameRootLayout = (LinearLayout) convertView
                        .findViewById(R.id.name_root_layout);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.id_text);
                holder.tvRange = (TextView) convertView
                        .findViewById(R.id.range_other);
                holder.ivRange = (ImageView) convertView
                        .findViewById(R.id.range_123);
                convertView.setTag(holder);
            } else {
                holder = (NameHolder) convertView.getTag();
            }

            // Same first-row highlight as DataAdapter, so the two columns stay visually paired.
            if (index == 0) {
                holder.nameRootLayout.setBackgroundDrawable(nameChoosedBg);
            } else {
                holder.nameRootLayout.setBackgroundDrawable(nameNormalBg);
            }
            // Ranks 1, 2 and 3 show mTop1, mTop2 or mTop3 and hide the text. Any other rank, say
            // 7, hides the image and shows "7". Every branch sets both visibilities because
            // recycled rows may hold the other state.
            if (list.get(index).getRange() == 1) {
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.tvRange.setVisibility(View.GONE);
                holder.tvName.setText(list.get(index).getConsultName());
                holder.ivRange.setBackgroundDrawable(mTop1);
            } else if (list.get(index).getRange() == 2) {
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.tvRange.setVisibility(View.GONE);
                holder.tvName.setText(list.get(index).getConsultName());
                holder.ivRange.setBackgroundDrawable(mTop2);
            } else if (list.get(index).getRange() == 3) {
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.tvRange.setVisibility(View.GONE);
                holder.tvName.setText(list.get(index).getConsultName());
                holder.ivRange.setBackgroundDrawable(mTop3);
            } else {
                holder.ivRange.setVisibility(View.GONE);
                holder.tvRange.setVisibility(View.VISIBLE);
                holder.tvRange.setText(list.get(index).getRange() + "");
                holder.tvName.setText(list.get(index).getConsultName());
            }

            return convertView;
        }
    }

    /**
     * Its result is not read; onPostExecute only schedules the reveal of the rows already held by
     * the host.
     */
    private class GetDetailCountTask extends
            AsyncTask<String, Void, PerformanceDetailWrapperBean> {

        String errorMess;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected PerformanceDetailWrapperBean doInBackground(String... params) {

            return null;
        }

        /**
         * Stores the reveal step in mRevealRunnable, so initData can rerun it after a view
         * recreation, and posts it 3000 ms later on the thread running onPostExecute.
         */
        @Override
        protected void onPostExecute(PerformanceDetailWrapperBean result) {
            final Handler reflashHandler = new Handler();
            mRevealRunnable = new Runnable() {

                @Override
                public void run() {
                    resetDetailData();
                    ViewGroup.LayoutParams mLayoutParams = mDataListView.getLayoutParams();

                    RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) mNameListView
                            .getLayoutParams();
                    // Sizes both lists to show every row at once, for example 10 rows at 48 px
                    // give 480 px. The name list's params are cast to RelativeLayout.LayoutParams,
                    // so its parent must be a RelativeLayout.
                    mLayoutParams.height = mPDetailConsultantBeans.size() * itemHeight;
                    mLayoutParams2.height = mPDetailConsultantBeans.size() * itemHeight;

                    mDataListView.setLayoutParams(mLayoutParams);
                    mNameListView.setLayoutParams(mLayoutParams2);

                    mNameAdapter.notifyDataSetChanged();
                    mDataAdapter.notifyDataSetChanged();
                    updateTitleState(mCurrentRange);
                    // Swaps the progress bar for the header and scrollable content once the rows
                    // are in place.
                    llToplLayout.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            };
            reflashHandler.postDelayed(mRevealRunnable, 3000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the task through the host only if it was started.
        if (mDetailCountTask != null) {
            mActivity.cancelAsyncTask(mDetailCountTask);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fills mActivity only when the constructor did not, so the argument constructor's host is
        // kept.
        if (mActivity == null && activity instanceof BasicLoadedAct) {
            mActivity = (BasicLoadedAct) activity;
        }
        LogUtil.e(TAG, "onAttach");
    }

}
