/*
 * Shows a customer's visit or call records. They are fetched for a customer id and record status
 * id taken from the launching intent. Status "2" labels the screen and rows as calls; any other
 * value labels them as visits. A LoadingPage calls load() to fetch the records into the shared
 * field mDifferentSupscriptionInfoBean, then calls createLoadedView() to build the list. The
 * adapter reads that field directly on every call. onResume refetches on a background thread and
 * posts the result to mHandler, which swaps the field on the main thread and refreshes the
 * adapter. The title bar's right text opens AddVisitRecordActivity with the current record count.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.DifferentSupscriptionRecordBean;
import com.welronia.xms.android.dto.DifferentSupscriptionInfoBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.LoadingPage.LoadResult;
import com.welronia.xms.android.util.LogUtil;

public class VisitReturnRecordActivity extends BasicLoadedAct implements
        View.OnClickListener {

    private static final String TAG = "VisitReturnRecordActivity";
    private String mCustomerId;
    private String mRecordStatusId;
    private LinearLayout mLlRemindInOut;
    private ListView mListView;
    private DifferentSupscriptionInfoBean mDifferentSupscriptionInfoBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public static final String CUSTOMER_ID_EXTRA = "CUSTOMER_ID_EXTRA";
    public static final String RECORD_STATUS_ID_EXTRA = "RECORD_STATUS_ID_EXTRA";
    private static final String VISIT_RETRUN_TYPE_EXTRA = "VISIT_RETRUN_TYPE_EXTRA";
    private static final String USERBASICINFO_EXTRA = "USERBASICINFO_EXTRA";
    private static final String VISIT_RETRUN_COUNT_EXTRA = "VISIT_RETRUN_COUNT_EXTRA";
    private VisitRetrunRecordAdapter mVisitRetrunRecordAdapter;
    private GetMaintianUserBasicInfoCustomerBean mUserBasicInfoBean;
    private int mType;
    private String mCount;

    /**
     * Puts only the customer and status ids in the intent. A screen started this way has no user
     * info, so the "添加" click returns early and does nothing.
     */
    public static void actionStart(Context pContext, String pCustomerId,
            String pRecordStatusId) {
        Intent intent = new Intent(pContext, VisitReturnRecordActivity.class);
        intent.putExtra(CUSTOMER_ID_EXTRA, pCustomerId);
        intent.putExtra(RECORD_STATUS_ID_EXTRA, pRecordStatusId);
        pContext.startActivity(intent);
    }
    
    /**
     * The count given here is only logged on click. The count forwarded to AddVisitRecordActivity
     * is taken from the size of the loaded list instead.
     */
    public static void actionStart(Context pContext, String pCustomerId,
            String pRecordStatusId,int type,GetMaintianUserBasicInfoCustomerBean pUserBasicInfoBean,String count) {
        Intent intent = new Intent(pContext, VisitReturnRecordActivity.class);
        intent.putExtra(CUSTOMER_ID_EXTRA, pCustomerId);
        intent.putExtra(RECORD_STATUS_ID_EXTRA, pRecordStatusId);
        intent.putExtra(VISIT_RETRUN_TYPE_EXTRA, type);
        intent.putExtra(USERBASICINFO_EXTRA, pUserBasicInfoBean);
        intent.putExtra(VISIT_RETRUN_COUNT_EXTRA, count);
        pContext.startActivity(intent);
    }
    
    @Override
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        // Without an intent, the string fields stay null and mType stays 0.
        if (mIntent != null) {
            mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_EXTRA);
            mRecordStatusId = mIntent.getStringExtra(RECORD_STATUS_ID_EXTRA);
            mUserBasicInfoBean = (GetMaintianUserBasicInfoCustomerBean) mIntent.getSerializableExtra(USERBASICINFO_EXTRA);
            // When no type extra is present, as with the three-argument actionStart, this falls
            // back to AddVisitRecordActivity.VISIT_TYPE.
            mType = mIntent.getIntExtra(VISIT_RETRUN_TYPE_EXTRA, AddVisitRecordActivity.VISIT_TYPE);
            mCount = mIntent.getStringExtra(VISIT_RETRUN_COUNT_EXTRA);
        }
    }

    private void initView() {
        setContentView(R.layout.remind_common_activity);

        mTitleBar = (TitleBar) findViewById(R.id.title);

        // Calling equals on the literal means a null status id picks the visit title and does not
        // throw.
        if ("2".equals(mRecordStatusId)) {
            mTitleBar.setTitle("通话记录");
        } else {
            mTitleBar.setTitle("到访记录");
        }
        
        mTitleBar.setRightText("添加");

        mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);
        // The anonymous LoadingPage passes its load and view-building steps back to this activity,
        // so both use the activity's fields.
        LoadingPage page = new LoadingPage(this) {

            @Override
            public LoadResult load(int pLoadState) {
                return VisitReturnRecordActivity.this.load();
            }

            @Override
            public View createLoadedView() {
                return VisitReturnRecordActivity.this.createLoadedView();
            }
        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mLlRemindInOut.addView(page, params);
        page.show(0);
    }

    /**
     * Blocks on the API manager and passes any MessagingException up to the caller. The last
     * argument becomes the string "2147483647".
     */
    private DifferentSupscriptionInfoBean getRecords() throws MessagingException {
        return mAppContext.getApiManager()
                .getDifferentSubscriptionState(
                        mCustomerId,
                        mRecordStatusId,
                        "1",
                        Integer.MAX_VALUE + "").getInfo();
    }

    /**
     * Maps the fetch result to a page state and stores it in the shared field the adapter reads. A
     * null info gives ERROR, an empty result list gives EMPTY, and, for example, three records
     * give SUCCEED. A MessagingException also gives ERROR.
     */
    protected LoadResult load() {
        LoadResult result;
        try {
            mDifferentSupscriptionInfoBean = getRecords();
            if (mDifferentSupscriptionInfoBean == null) {
                result = LoadResult.ERROR;
            } else if (mDifferentSupscriptionInfoBean.getResult().size() <= 0) {
                result = LoadResult.EMPTY;
            } else {
                result = LoadResult.SUCCEED;
            }

        } catch (MessagingException e) {
            e.printStackTrace();
            result = LoadResult.ERROR;
        }
        return result;
    }

    /**
     * The adapter is created only here. Until this runs, mVisitRetrunRecordAdapter is null, which
     * is why mHandler checks it before notifying.
     */
    protected View createLoadedView() {
        View view = inflate(R.layout.swipe_refresh_listview_calculate_record);
        mListView = (ListView) view.findViewById(R.id.lv_list);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_client_list_container);
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1,
                R.color.swipe_green2, R.color.swipe_green3, R.color.swipe_green4);
        mSwipeRefreshLayout.setRefreshing(false);
        // A swipe only clears the spinner and fetches nothing. New data arrives through onResume.
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        mVisitRetrunRecordAdapter = new VisitRetrunRecordAdapter();
        mListView.setAdapter(mVisitRetrunRecordAdapter);

        return view;
    }

    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getRecords blocks on the API call, so it runs on its own thread. If it throws, nothing
        // is posted and the current data stays on screen.
        new Thread() {

            @Override
            public void run() {
                try {
                    // The result may be null; handleMessage keeps the previous bean in that case.
                    // The what value 0 is not checked by the handler.
                    mHandler.obtainMessage(0, getRecords()).sendToTarget();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread, where the adapter may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A null result is skipped so the adapter keeps reading the last good bean rather than
            // a null one.
            if (msg.obj != null) {
                mDifferentSupscriptionInfoBean = (DifferentSupscriptionInfoBean) msg.obj;
            }
            if (mVisitRetrunRecordAdapter != null) {
                mVisitRetrunRecordAdapter.notifyDataSetChanged();
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_right:
                // Both values are required: the user info comes only from the six-argument
                // actionStart, and the count comes from the loaded records.
                if (mUserBasicInfoBean == null || mDifferentSupscriptionInfoBean == null) {
                    break;
                }
                LogUtil.d(TAG, "mType:"+mType+" id:"+mUserBasicInfoBean.getCustomerId()+" mCount:"+mCount);
                // The count is the loaded list size as text; for example, four records give "4".
                AddVisitRecordActivity.startAction(getContext(),mType,mUserBasicInfoBean,mDifferentSupscriptionInfoBean.getResult().size()+"");
            default:
                break;
        }
    }

    /**
     * Keeps no list of its own. Each call reads mDifferentSupscriptionInfoBean, so replacing that
     * field and calling notifyDataSetChanged is enough to show new rows.
     */
    class VisitRetrunRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDifferentSupscriptionInfoBean.getResult().size();
        }

        @Override
        public Object getItem(int position) {

            return mDifferentSupscriptionInfoBean.getResult().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are looked up once, then the holder is stored as
            // the view's tag. A recycled row reuses its tag and skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.visit_return_record_list_item);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.iv_icon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                holder.tv_note_time = (TextView) convertView
                        .findViewById(R.id.tv_note_time);
                holder.tv_room = (TextView) convertView
                        .findViewById(R.id.tv_room);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DifferentSupscriptionRecordBean differentSupscriptionRecordBean = mDifferentSupscriptionInfoBean
                    .getResult().get(position);

            // The label uses the record's visitCount. For example, 3 gives "第3次通话" when the status
            // is "2", and "第3次到访" otherwise.
            if ("2".equals(mRecordStatusId)) {
                holder.tv_time.setText("第" + differentSupscriptionRecordBean.visitCount
                        + "次通话");
            } else {
                holder.tv_time.setText("第" + differentSupscriptionRecordBean.visitCount
                        + "次到访");
            }

            holder.tv_note_time.setText(differentSupscriptionRecordBean.getVisitTime());
            holder.tv_room.setText(differentSupscriptionRecordBean.getVisitRemark());

            // Only the first row gets the blue icon; every other row gets the gray one.
            if (position == 0) {
                holder.iv_icon.setImageResource(R.drawable.customer_call_record_blue);
            } else {
                holder.iv_icon.setImageResource(R.drawable.customer_call_record_gray);
            }

            return convertView;
        }

        /**
         * Holds the four views of one row so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_time;
            ImageView iv_icon;
            TextView tv_note_time;
            TextView tv_room;
        }

    }

}
