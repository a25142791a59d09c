/*
 * Shows one customer's editable profile as a single list: four rows built from the basic-info bean
 * passed in at launch, followed by one row for each entry of five tag groups fetched from the
 * server. onCreate builds the basic rows and then starts GetSpecialInfoTask. A successful result
 * is stored in mTagsBean, and the adapter then rebuilds every row from mBasicInfoBean and
 * mTagsBean. Tapping a row opens an editor chosen by the row's position or group text and hands it
 * the matching bean. Pull-to-refresh, an UpdateCustomerInfoEvent, or an edited basic-info bean
 * returned to onActivityResult refreshes the list. The event and the returned bean also set
 * isModified, which makes onDestroy post UpdateDetailActEvent.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.CustomerDataTagsBean;
import com.welronia.xms.android.dto.CustomerDataTagsResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.EditUserTagAct;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.NewAddAndEditBasicInfoActivity;
import com.welronia.xms.android.ui.customer.UserdataSelfReasonEditActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerFeatureModifyActivity extends BasicAct implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public static final String TAG = CustomerFeatureModifyActivity.class.getSimpleName();

    /**
     * These strings are both the tag text shown on group rows and the keys that getItemViewType
     * and onItemClick compare a row's tag or name against with equals, so changing one changes how
     * its rows are recognised.
     */
    private final String BIAOQIAN = "标签";
    private final String YIXIANG = "意向";
    private final String XUQIU = "需求";
    private final String SHUXING = "自然属性";
    private final String BEIZHU = "备注";

    private ListViewAdapter mAdapter;

    private String mCustomerId;

    /**
     * Set only by onEventMainThread and onActivityResult; onDestroy reads it to decide whether to
     * post UpdateDetailActEvent.
     */
    private boolean isModified;

    private static final String PARAM_BEAN = "PARAM_BEAN";

    /**
     * The bean travels as a Serializable extra under PARAM_BEAN. initData reads it back only while
     * mBasicInfoBean is still null.
     */
    public static void start(BasicAct context, GetMaintianUserBasicInfoCustomerBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_BEAN, bean);
        context.startActivity(new Intent(context, CustomerFeatureModifyActivity.class).putExtras(bundle));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // UpdateCustomerInfoEvent for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_modify_feature2);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.detail_feature_refresh);
        mRefreshLayout.setOnRefreshListener(this);

        ListView mListView = (ListView) findViewById(R.id.detail_feature_listview);
        mListView.setAdapter(mAdapter = new ListViewAdapter());
        mListView.setOnItemClickListener(this);

        // Clicks on the view that initTitle returns reach onClick, which handles only
        // title_img_left.
        initTitle().setOnClickListener(this);
        // This only fills the initData list. The adapter copies it once mTagsBean exists, so the
        // list stays empty until the first successful fetch.
        initData();

        // The dialog is dismissed in onPostExecute on both success and failure. initData must run
        // before startTask because it sets mCustomerId, the task's only argument.
        showDialog();
        startTask();
    }

    /**
     * Basic info for the four top rows; it starts as the launch extra and is replaced by a bean
     * returned from the basic-info editor.
     */
    GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;
    /**
     * Last successfully fetched tag groups; null until the first fetch succeeds, and left
     * unchanged when a fetch fails.
     */
    CustomerDataTagsBean mTagsBean;
    /**
     * Reused by every initData call, which clears and refills it; the adapter copies its contents
     * rather than keeping a reference.
     */
    private List<ItemValue> initData = new ArrayList<ItemValue>();

    private List<ItemValue> initData() {
        // The extra is read only while mBasicInfoBean is null, so a bean set by onActivityResult
        // is not overwritten on later rebuilds.
        mBasicInfoBean = mBasicInfoBean != null ? mBasicInfoBean : (GetMaintianUserBasicInfoCustomerBean) getIntent().getExtras()
                .getSerializable(PARAM_BEAN);
        mCustomerId = mBasicInfoBean.getCustomerId();
        String name = mBasicInfoBean.getCustomerRemarkName();
        String phone = mBasicInfoBean.getContactMobile();
        String sex;
        // An empty value gives no sex text, "0" gives the first label, and any other value gives
        // the second.
        if (StringUtil.isEmpty(mBasicInfoBean.getCustomerSex())) sex = "";
        else if (mBasicInfoBean.getCustomerSex().equals("0"))
            sex = "男";
        else sex = "女";
        String age = mBasicInfoBean.getCustomerAgeRange();
        String source = mBasicInfoBean.getMemberSource();

        // Empty values are shown as the placeholder text, so these rows never appear blank.
        if (StringUtil.isEmpty(name)) name = "请设置";
        ItemValue iName = new ItemValue("", "备注名", name);
        iName.showTag();

        if (StringUtil.isEmpty(phone)) phone = "请设置";
        ItemValue iPhone = new ItemValue("", "备用手机号", phone);

        // Age text is appended only when sex is known. For sex "0" and age "3", the row reads the
        // sex label, a space, then " 35~45岁" from getAageRange. An unknown age adds only the
        // space, and no sex gives the placeholder whatever the age.
        if (!StringUtil.isEmpty(sex)) sex += " " + getAageRange(age);
        else sex = "请设置";
        ItemValue iSex = new ItemValue("", "性别年龄", sex);

        if (StringUtil.isEmpty(source)) source = "";
        // The source row is the only one with this name: Holder hides its icon by that name, and
        // onItemClick ignores position 3.
        ItemValue iSource = new ItemValue("来源", "来源", source);

        // Clearing first keeps repeated rebuilds from duplicating the four rows; the order below
        // fixes positions 0 to 3, which onItemClick switches on.
        initData.clear();
        initData.add(iName);
        initData.add(iPhone);
        initData.add(iSex);
        initData.add(iSource);
        return initData;
    }

    /**
     * Only the codes "1" to "4" map to a range, and each range starts with a space; any other
     * value, including null, gives an empty string.
     */
    private String getAageRange(String range) {
        String rangeString = "";
        if ("1".equals(range))
            rangeString = " 20-25岁";
        else if ("2".equals(range))
            rangeString = " 25~35岁";
        else if ("3".equals(range))
            rangeString = " 35~45岁";
        else if ("4".equals(range))
            rangeString = " 45岁以上";
        return rangeString;
    }

    class ListViewAdapter extends BaseAdapter {

        /**
         * The adapter's own row list; positions in it are the positions that onItemClick and
         * getItemViewType receive.
         */
        private List<ItemValue> datas = new ArrayList<ItemValue>();

        /**
         * Rebuilds the rows from scratch: the four basic rows first, then the groups in a fixed
         * order. It does nothing until mTagsBean is set.
         */
        public void notifyDataUpdate() {
            if (mTagsBean != null) {
                datas.clear();
                datas.addAll(initData());

                String yixiang = YIXIANG;
                String xuqiu = XUQIU;
                String shuxing = SHUXING;
                // BEIZHU is added last because getItemViewType gives the remark layout only to the
                // last row, and only when it is a remark row.
                formatData(BIAOQIAN, mTagsBean.getTag0());
                formatData(yixiang, mTagsBean.getTag1());
                formatData(xuqiu, mTagsBean.getTag2());
                formatData(shuxing, mTagsBean.getTag3());
                formatData(BEIZHU, mTagsBean.getTag4());
                this.notifyDataSetChanged();
            }
        }

        /**
         * @param tagDesc
         * @param tag
         */
        private void formatData(String tagDesc, ArrayList<CustomerDataConfigBean> tag) {
            // A null or empty group adds no rows, so later groups shift up; when the last group is
            // empty, no row gets the remark layout.
            if (tag == null || tag.isEmpty()) return;
            List<ItemValue> itemData = new ArrayList<ItemValue>();
            for (int i = 0; i < tag.size(); i++) {
                String name = tag.get(i).getCustomerConfigName();
                String value = tag.get(i).getCustomerConfigValueDesc();
                // Each row carries the group text as its tag, the config name as its name and the
                // description as its value.
                ItemValue itemValue = new ItemValue(tagDesc, name, value);

                if (itemData.size() == 0)//如果tag相同,则只显示一行
                    itemValue.showTag();

                // Rows of this group get an empty tag and the group text as their name, so
                // onItemClick recognises them by name rather than by tag; the first row's tag slot
                // is still shown, but empty.
                if (BIAOQIAN.equals(tagDesc)) {
                    itemValue.tag = "";
                    itemValue.name = "标签";
                }

                // Rows of this group never show their tag, not even the first one.
                if (YIXIANG.equals(tagDesc)) itemValue.hideTag();
                // The index into this group's list. onItemClick uses it to pick the matching bean
                // from mTagsBean.
                itemValue.setChildItem(i);
                itemData.add(itemValue);
            }
            datas.addAll(itemData);
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 uses item_of_feature_modify_list with Holder, and type 1 uses
            // item_of_feature_modify_list2 with MarkHolder. The ListView recycles views only
            // within a type, so the holder cast in getView matches the view it gets.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // the last row is the remark row when the remark group has entries
            return position == getCount() - 1 && BEIZHU.equals(datas.get(position).tag) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                Holder holder;
                // A view is inflated only when none is recycled; the holder stored in its tag
                // avoids repeating findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_feature_modify_list, parent, false);
                    holder = new Holder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.setData((ItemValue) getItem(position));
            } else {
                MarkHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_feature_modify_list2, parent, false);
                    holder = new MarkHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MarkHolder) convertView.getTag();
                }
                holder.setData((ItemValue) getItem(position));
            }
            return convertView;
        }

        class Holder {
            TextView tvTag, tvName, tvValue;
            ImageView ivIc;

            public Holder(View convertView) {
                tvTag = (TextView) convertView.findViewById(R.id.item_of_modify_feature_tag);
                tvName = (TextView) convertView.findViewById(R.id.item_of_modify_feature_name);
                tvValue = (TextView) convertView.findViewById(R.id.item_of_modify_feature_value);
                ivIc = (ImageView) convertView.findViewById(R.id.item_feature_modify_ic);
            }

            void setData(ItemValue value) {
                tvTag.setText(value.tag + "");
                tvName.setText(!StringUtil.isEmpty(value.name) ? value.name : "");
                tvValue.setText(!StringUtil.isEmpty(value.value) ? value.value : "");
                // Visibility is set in both branches because a recycled view keeps whatever state
                // its previous row left.
                if (value.shouldShowTag) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the source row stays
                // aligned with the others.
                if ("来源".equals(value.name))
                    ivIc.setVisibility(View.INVISIBLE);
                else
                    ivIc.setVisibility(View.VISIBLE);
            }
        }

        class MarkHolder {
            TextView tvTag, tvMark;

            public MarkHolder(View convertView) {
                tvTag = (TextView) convertView.findViewById(R.id.item_of_modify_feature2_tag);
                tvMark = (TextView) convertView.findViewById(R.id.item_of_modify_feature2_mark);
            }

            /**
             * The remark layout shows only the tag and value; the config name is not displayed.
             */
            void setData(ItemValue value) {
                tvTag.setText(value.tag + "");
                tvMark.setText(!StringUtil.isEmpty(value.value) ? value.value : "");
            }
        }

    }

    /**
     * One list row. shouldShowTag defaults to false, so a row shows its tag only after showTag is
     * called.
     */
    public class ItemValue {
        String name, value, tag;


        public ItemValue(String tag, String name, String value) {
            this.tag = tag;
            this.name = name;
            this.value = value;
        }

        /**
         * Index of the row within its group's list in mTagsBean; rows from initData keep 0.
         */
        int childItem;

        public void setChildItem(int childItem) {
            this.childItem = childItem;
        }

        public void showTag() {
            shouldShowTag = true;
        }

        public void hideTag() {
            shouldShowTag = false;
        }

        boolean shouldShowTag;
    }

    /**
     * EventBus calls this on the main thread for each posted UpdateCustomerInfoEvent; only events
     * flagged as updates mark the data changed and trigger a refetch.
     */
    public void onEventMainThread(UpdateCustomerInfoEvent event) {
        if (event.isUpdateCustomerInfo()) {
            isModified = true;
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        // The task is cancelled first; a cancelled AsyncTask skips onPostExecute, so it won't
        // touch the closing activity.
        cancelTask();
        if (isModified) {
            EventBus.getDefault().post(new CustomerDetailInfoMainActivity.UpdateDetailActEvent());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private GetSpecialInfoTask mTask;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Empty; all setup is done in onCreate(Bundle).
     */
    @Override
    protected void onCreate() {
    }


    /**
     * Called by the swipe gesture and by onEventMainThread. It refetches only the tag groups,
     * while the basic rows always come from mBasicInfoBean.
     */
    @Override
    public void onRefresh() {
        startTask();
    }

    /**
     * Each call cancels and replaces mTask, so at most one task runs and onDestroy cancels it.
     */
    public void startTask() {
        cancelTask();
        mTask = new GetSpecialInfoTask();
        // doInBackground receives mCustomerId as params[0].
        mTask.execute(mCustomerId);
    }

    private void cancelTask() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    private class GetSpecialInfoTask extends AsyncTask<String, Void, CustomerDataTagsResultBean> {

        @Override
        protected CustomerDataTagsResultBean doInBackground(String... params) {
            try {
                // Runs on a worker thread; a MessagingException is only printed and becomes a null
                // result.
                return getAppContext().getApiManager().getCustomerSpecial(params[0]);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CustomerDataTagsResultBean result) {
            dismissDialog();
            // Only result code "0" counts as success. On null or any other code, a toast is shown
            // and mTagsBean keeps its old value, so the list keeps its previous rows.
            if (result == null || !"0".equals(result.getResultCode())) {
                ToastTools.show(CustomerFeatureModifyActivity.this, R.string.common_toast_connect_error_other);
            } else {
                mTagsBean = result.getInfo();
                mAdapter.notifyDataUpdate();
            }
            // Stops the pull-to-refresh spinner in every case.
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left: finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row at this adapter position; its tag, name and childItem choose the editor below.
        ItemValue data = (ItemValue) mAdapter.getItem(position);
        // Positions 0 to 2 are the name, phone and sex-age rows in initData order, and the
        // position itself is passed on to the editor.
        switch (position) {
            case 0:
            case 1:
            case 2:
                if (mBasicInfoBean != null) NewAddAndEditBasicInfoActivity.actionToAddBasicAct(this, mBasicInfoBean, position);
                break;
            // Position 3 is the source row and opens nothing.
            case 3:
                break;
            default:
                // Rows after the fourth belong to the tag groups; rows of the first group are
                // matched by name because formatData blanked their tag.
                if (BIAOQIAN.equals(data.name))
                    EditUserTagAct.actioinToEditUserTagAct(this, mBasicInfoBean.getCustomerRemarkName(), mCustomerId);
                else if (BEIZHU.equals(data.tag)) {
                    // Every remark row opens the first remark entry with parent index 5, whichever
                    // remark row was tapped.
                    if (mTagsBean == null || mTagsBean.getTag4() == null) return;
                    CustomerDataConfigBean mDataBean = mTagsBean.getTag4().get(0);
                    mDataBean.setClickParentIndex(5);
                    mIntent = new Intent(this, UserdataSelfReasonEditActivity.class);
                    mIntent.putExtra("user_special_item_data_type_state", 11);
                    mIntent.putExtra("user_customer_id_string",mCustomerId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_data_single_choose_bean", mDataBean);
                    mIntent.putExtras(bundle);
                    // onActivityResult only logs results for request code 1; it acts on
                    // NewAddAndEditBasicInfoActivity.REQ_CODE alone.
                    startActivityForResult(mIntent, 1);
                    return;
                } else {
                    CustomerDataConfigBean mDataBean;
                    if (YIXIANG.equals(data.tag)) {
                        // childItem is the index formatData used, so it stays valid as long as
                        // mTagsBean has not been replaced. The intent group sets no child index,
                        // unlike the need and attribute groups.
                        mDataBean = mTagsBean.getTag1().get(data.childItem);
                        mDataBean.setClickParentIndex(1);
                    } else if (XUQIU.equals(data.tag)) {
                        mDataBean = mTagsBean.getTag2().get(data.childItem);
                        mDataBean.setClickChildIndex(data.childItem);
                        mDataBean.setClickParentIndex(3);
                    } else if (SHUXING.equals(data.tag)) {
                        mDataBean = mTagsBean.getTag3().get(data.childItem);
                        mDataBean.setClickChildIndex(data.childItem);
                        mDataBean.setClickParentIndex(4);
                    } else {
                        return;
                    }
                    // The customer id is written onto the bean itself before the bean is
                    // serialized into the intent.
                    mDataBean.setCustomerId(mCustomerId);
                    Intent mIntent = new Intent(this, ListSingleItemSelectActivity.class);
                    mIntent.putExtra("action_into_this_state", 10000);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_data_single_choose_bean", mDataBean);
                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged, whatever its codes.
        LogUtil.d(TAG, new StringBuilder().append(requestCode).append(" ").append(resultCode).append(" ")
                .append(data).toString());
        // Only request code 9 with RESULT_OK and data updates the basic rows. The returned bean
        // replaces mBasicInfoBean, so initData uses it instead of the intent extra.
        if (requestCode == NewAddAndEditBasicInfoActivity.REQ_CODE && resultCode == RESULT_OK && data != null) {
            isModified = true;
            mBasicInfoBean = (GetMaintianUserBasicInfoCustomerBean) data.getExtras()
                    .getSerializable("GetMaintianUserBasicInfoBean1");
            // This has no effect while mTagsBean is null. In that case the change appears after
            // the first successful fetch.
            mAdapter.notifyDataUpdate();
        }
        // super runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
