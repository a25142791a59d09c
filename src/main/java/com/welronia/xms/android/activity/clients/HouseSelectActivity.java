/*
 * Lets the user pick one building from a house list for one customer and hands it back to the
 * calling activity as a result. On creation it starts two background requests: one for manager
 * types and one for the list. A main-thread Handler turns the type reply into filter tabs and puts
 * list replies into the swipe list. Each filter selection swaps or keeps the tab set and requests
 * the list again, using the chosen type flag and tag ids. A request counter shared by refreshList
 * and the Handler drops list replies that a newer request has overtaken. Tapping a row returns
 * that row's bean with result code 39 and finishes.
 */
package com.welronia.xms.android.activity.clients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.HouseListBuildingBean;
import com.welronia.xms.android.dto.HouseListDto;
import com.welronia.xms.android.dto.ManagerTypeTagBean;
import com.welronia.xms.android.dto.ManagerTypeDto;
import com.welronia.xms.android.dto.ManagerTypeItembean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConditionTypeBean;
import com.welronia.xms.android.model.ConditionTypeSubBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.ui.view.TabSelectMenuLayout;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HouseSelectActivity extends BasicLoadedAct {
    /**
     * Key of the extra holding the customer id; initData reads it, and every list request sends
     * it.
     */
    public static final String CUSTOMER_ID_EXTRA = "CUSTOMER_ID_EXTRA";
    private static final String TAG = "HouseSelectActivity";
    /**
     * The two Handler message codes; they only need to differ from each other so handleMessage can
     * tell the type reply from the list reply.
     */
    private static final int TYPE_FINISH_SUCCESS = 4096;
    private static final int LIST_FINISH_SUCCESS = 8192;

    private MySwipeRefreshListview<HouseListBuildingBean> mSwipeRefreshListview;
    private List<ConditionTypeBean> beanList1;
    private String customerId;
    private TabSelectMenuLayout tsml;
    private HouseSelectAdapter mAdapter;
    private ManagerTypeDto mTypeDto;
    private HouseListDto mHouseListDto;
    /**
     * Maps a manager type flag to its full tab set: the shared type tab first, then one tab per
     * tag group of that type. initTabData fills it once the types arrive.
     */
    private Map<String, List<ConditionTypeBean>> mapLists;
    /**
     * Number of the latest list request. refreshList and the Handler both run on the main thread,
     * so incrementing it and comparing against it need no locking.
     */
    private int mListRequestSeq;

    public static void startAction(Activity pActivity, String customerId) {
        Intent intent = new Intent(pActivity, HouseSelectActivity.class);
        intent.putExtra(CUSTOMER_ID_EXTRA, customerId);
        // Starts for a result with request code 38; the row click answers with result code 39.
        pActivity.startActivityForResult(intent, 38);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.house_select_activity);
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        customerId = mIntent.getStringExtra(CUSTOMER_ID_EXTRA);
        mAdapter = new HouseSelectAdapter(getContext());
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        tsml = (TabSelectMenuLayout) findViewById(R.id.tsml);
        tsml.setOnSelectListener(new TabSelectMenuLayout.OnSelectListener() {
            @Override
            public void onSelect(List<ConditionTypeBean> pChoosedTypeBeans, ConditionTypeBean pConditionTypeBean, ConditionTypeSubBean pConditionTypeSubBean) {
                // A change in any tab other than the first keeps the current tab set. The request
                // sends the type tab's flag plus the non-empty flags of the other tabs. Example:
                // type tab on A, group g1 on "全部" (empty flag), g2 on t7 gives refreshList("A",
                // ["t7"]).
                if (!pChoosedTypeBeans.get(0).equals(pConditionTypeBean)) {// 第一级默认就是全部
                    List<String> sList = new ArrayList<String>();
                    for (int i = 1; i < pChoosedTypeBeans.size(); i++) {
                        if (!StringUtil.isEmpty(pChoosedTypeBeans.get(i).choose.flag)) {//全部默认都是空
                            sList.add(pChoosedTypeBeans.get(i).choose.flag);
                        }
                    }
                    String[] tagIds = sList.toArray(new String[sList.size()]);
                    refreshList(pChoosedTypeBeans.get(0).choose.flag, tagIds);
                } else {
                    // Picking a real type in the first tab swaps in that type's tab set from
                    // mapLists. The flags currently held by its tag tabs are sent with the type
                    // flag.
                    if (!"全部".equals(pConditionTypeSubBean.typeName)) {
                        tsml.setData(mapLists.get(pConditionTypeSubBean.flag));
                        List<String> sList = new ArrayList<String>();
                        for (int i = 1; i < mapLists.get(pConditionTypeSubBean.flag).size(); i++) {
                            if (!StringUtil.isEmpty(mapLists.get(pConditionTypeSubBean.flag).get(i).choose.flag)) {
                                sList.add(mapLists.get(pConditionTypeSubBean.flag).get(i).choose.flag);
                            }
                        }
                        String[] tagIds = sList.toArray(new String[sList.size()]);
                        refreshList(pConditionTypeSubBean.flag, tagIds);
                    } else {
                        tsml.setData(beanList1);
                        refreshList(null, null);
                    }
                }
            }
        });
        mSwipeRefreshListview = (MySwipeRefreshListview<HouseListBuildingBean>) findViewById(R.id.msrl);
        mSwipeRefreshListview.setRefreshSwitch(false);
        mSwipeRefreshListview.setDataAdapter(null, mAdapter);
        mSwipeRefreshListview.getListView().setDivider(null);
        // Both requests run at the same time, so the type reply and the list reply can reach the
        // Handler in either order.
        refreshType();
        refreshList(null, null);
    }

    //返回物业选择数据
    private void refreshType() {
        new Thread() {
            public void run() {
                try {
                    // mTypeDto is written on the worker thread and read by initTabData only after
                    // this message arrives. If the request fails, no message is sent and the tabs
                    // are never filled.
                    mTypeDto = mAppContext.getApiManager()
                            .getManagerType();
                    LogUtil.d(TAG, "mTypeDto:" + mTypeDto.toString());
                    mHander.sendEmptyMessage(TYPE_FINISH_SUCCESS);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    private void refreshList(final String mtype, final String[] tagId) {
        // The number is taken on the calling thread before the worker starts, so each worker
        // carries its own request number.
        final int seq = ++mListRequestSeq;
        new Thread() {
            public void run() {
                try {
                    // The reply travels in the message with its request number, and the handler
                    // shows it only if no newer request has been made since.
                    HouseListDto dto = mAppContext.getApiManager()
                            .getHouseList(customerId, mtype, tagId);
                    mHander.obtainMessage(LIST_FINISH_SUCCESS, seq, 0, dto).sendToTarget();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left title image finishes the screen; clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
        }
    }

    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_FINISH_SUCCESS:
                    initTabData();
                    tsml.setData(beanList1);
                    break;
                case LIST_FINISH_SUCCESS:
                    // Example: the user picks type A (request 2), then type B (request 3). If A's
                    // reply lands after B's, arg1 is 2 while the counter is 3, so A's reply is
                    // dropped.
                    if (msg.arg1 != mListRequestSeq) {
                        break;
                    }
                    mHouseListDto = (HouseListDto) msg.obj;
                    mSwipeRefreshListview.onFinishLoading(mHouseListDto.info, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the type tab from the manager types: "全部" first with an empty flag and preselected,
     * then one entry per type with managerType as its flag. For each type it then builds a tab set
     * with one tab per tagsMap entry. Each of those tabs starts with its own "全部" and then lists
     * the tags, with tagId as the flag. Example: type A with tags {g: [t1, t2]} gives
     * mapLists["A"] = [type tab, g tab (全部, t1, t2)]. Tag tabs follow the map's iteration order.
     */
    private void initTabData() {
        List<ManagerTypeItembean> typeList = mTypeDto.info;
        mapLists = new HashMap<String, List<ConditionTypeBean>>();
        List<ConditionTypeSubBean> subBeanLists1 = new ArrayList<ConditionTypeSubBean>();
        ConditionTypeSubBean subBean1 = new ConditionTypeSubBean("全部", "", "", true);
        subBeanLists1.add(subBean1);
        int i;
        for (i = 0; i < typeList.size(); i++) {
            ConditionTypeSubBean subBean = new ConditionTypeSubBean(typeList.get(i).managerTypeName, typeList.get(i).managerType, "", false);
            subBeanLists1.add(subBean);
        }
        ConditionTypeBean bean1 = new ConditionTypeBean("物业类型", subBean1, subBeanLists1);
        beanList1 = new ArrayList<ConditionTypeBean>();
        beanList1.add(bean1);
        for (i = 0; i < typeList.size(); i++) {// 给条件采组装值
            List<ConditionTypeBean> beanListA = new ArrayList<ConditionTypeBean>();
            // The same bean1 instance heads every tab set, so index 0 is always the type tab that
            // onSelect compares against the changed tab.
            beanListA.add(bean1);
            Iterator<Map.Entry<String, List<ManagerTypeTagBean>>> iterator = typeList.get(i).tagsMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ManagerTypeTagBean>> entry = iterator.next();
                String key = entry.getKey();
                List<ManagerTypeTagBean> values = entry.getValue();
                List<ConditionTypeSubBean> sbList = new ArrayList<ConditionTypeSubBean>();
                ConditionTypeSubBean firstSb = new ConditionTypeSubBean("全部",
                        "", "", true);
                sbList.add(firstSb);
                for (int j = 0; j < values.size(); j++) {
                    ConditionTypeSubBean sb = new ConditionTypeSubBean(values
                            .get(j).tagName, values.get(j).tagId, "", false);
                    sbList.add(sb);
                }
                ConditionTypeBean b = new ConditionTypeBean(key, firstSb, sbList);
                beanListA.add(b);
            }
            mapLists.put(typeList.get(i).managerType, beanListA);
        }

    }

    class HouseSelectAdapter extends BaseListAdapter<HouseListBuildingBean> {

        public HouseSelectAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View c, ViewGroup parent) {
            ViewHolder holder = null;
            // Builds a row and its holder only when no recycled view is passed in; otherwise it
            // reuses the holder stored in the view's tag.
            if (c == null) {
                holder = new ViewHolder();
                c = inflate(R.layout.house_select_item);
                holder.tv_coin = (TextView) c.findViewById(R.id.tv_coin);
                holder.tv_produce = (TextView) c.findViewById(R.id.tv_produce);
                c.setTag(holder);
            } else {
                holder = (ViewHolder) c.getTag();
            }
            final HouseListBuildingBean item = getItem(position);

            holder.tv_coin.setText(item.goldCount);
            holder.tv_produce.setText(item.buildingNo);
            // A new listener is set on every bind and captures this position's item, so a recycled
            // row returns the bean it currently shows.
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The bean goes into the result intent under "house_type_choose_tag"; putExtra
                    // accepts it only as a Parcelable or Serializable.
                    intent.putExtra("house_type_choose_tag", item);
                    setResult(39, intent);
                    finish();
                }
            });
            return c;
        }

        class ViewHolder {
            TextView tv_coin;
            TextView tv_produce;
        }
    }
}
