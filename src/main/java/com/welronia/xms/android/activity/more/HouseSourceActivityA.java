/*
 * Shows the houses of one sales batch as a floor-by-floor grid, narrowed by three cascading
 * filters: house type, building and unit. LoadingPage calls loadHouseSources, which picks a batch,
 * downloads its house table and indexes it into mHouseTableSelector as type → building → unit →
 * houses. createLoadedViewUnit then restores or defaults the filter labels, and loadTableFromLocal
 * groups the chosen unit's houses by floor in an AsyncTask. Titles, the batch list, status counts,
 * filter choices and house taps all come back through EventBus to onEventMainThread. What a tap on
 * a house does depends on mType: open its details, return it to the caller, or open the
 * calculator.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.CalculateActivityA;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.dto.HouseSourceDetailDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.House;
import com.welronia.xms.android.model.HouseSources;
import com.welronia.xms.android.model.HouseSourcesWrapper;
import com.welronia.xms.android.model.HouseTableSelector;
import com.welronia.xms.android.model.HouseTableWrapper;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.SlidingView;
import com.welronia.xms.android.ui.view.TabButtonRippleView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.ListOfGridView;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registered on EventBus for its whole life, so every object posted anywhere in the app reaches
 * onEventMainThread, which ignores types it does not handle.
 */
public class HouseSourceActivityA extends BasicLoadedAct implements View.OnClickListener {
    /**
     * Sell-status texts compared with House.getSell_status(). SIGNED and PAYMENT hold the same
     * text, as do SUBSCRIBED and LIMIT_THE_SALE, so either name of a pair matches the same houses.
     */
    public static final String FOR_SALE = "未开售";
    public static final String SUBSCRIBED = "已认购";
    public static final String SIGNED = "已售";
    public static final String PAYMENT = "已售";
    public static final String LIMIT_THE_SALE = "已认购";
    /**
     * Filter levels carried in mCurrentListType and TableFilterEvent.type; HOUSE is the top (type)
     * level, and its value 3 equals CALCULATE_TYPE.
     */
    public static final int BUILDING = 1;
    public static final int UNIT = 2;
    public static final int HOUSE = 3;
    public static final String SESSION_ID_EXTRA = "SESSION_ID_EXTRA";
    public static final String TYPE_EXTRA = "TYPE_EXTRA";
    private static final String NO_HOUSE_SOURCE = "暂无房源表";
    /**
     * Modes read from TYPE_EXTRA that decide how onEventMainThread reacts to a tapped House.
     */
    public static final int DETAIL_TYPE = 1;
    public static final int SELECT_TYPE = 2;
    public static final int CALCULATE_TYPE = 3;
    private static final String TAG = "HouseSourceActivityA";
    /**
     * Read only in select mode and copied into the returned ChoosedBean as its index.
     */
    public static final String INDEX_EXTRA = "com.welronia.xms.android.INDEX_EXTRA";
    private String mSessionId;
    private String mCustomerId;

    /**
     * Starts without extras, so getIntExtra falls back to DETAIL_TYPE and the customer and session
     * ids read in initData are null.
     */
    public static void actionStart(Context pContext) {
        Intent intent = new Intent(pContext, HouseSourceActivityA.class);
        pContext.startActivity(intent);
    }


    /**
     * The customer id is stored under a literal key that initData reads back with the same
     * literal.
     */
    public static void actionStart(Context pContext, String customerId, String session_id, int type) {
        Intent intent = new Intent(pContext, HouseSourceActivityA.class);
        intent.putExtra("CUSTOMER_ID_EXTRA", customerId);
        intent.putExtra(SESSION_ID_EXTRA, session_id);
        intent.putExtra(TYPE_EXTRA, type);
        pContext.startActivity(intent);
    }


    /**
     * False while loadHouseSources runs and set true once the loaded view is built, so the batch
     * popup cannot open over a page that is still loading.
     */
    private boolean canClickTitle = false;

    private TextView tvHouseContentPurchase;
    private TextView tvHouseContentSold;
    private TextView tvHouseContentForsale;
    private TabButtonRippleView tbrv_house;
    private TabButtonRippleView tbrv_building;
    private TabButtonRippleView tbrv_unit;

    /**
     * 3种操作方式
     * 查看明细     1
     * 客户选择房源  2
     * 房源计算器   3
     */
    private int mType = 1;

    /**
     * One-element arrays shared by reference with HouseSelectAdapter: the tab listeners write the
     * current level and highlighted label here, and the adapter reads them during binding and at
     * click time.
     */
    private int[] mCurrentListType = new int[1];
    private String[] mChosenItem = new String[1];
    private SlidingView sv_select_list;
    private HouseSelectAdapter adapter;
    /**
     * The same list instance the selection adapter holds; it is cleared and refilled in place
     * before each notifyDataSetChanged.
     */
    private List<String> filterList = new ArrayList<>();

    private HouseSourceListAdapter mHouseSourceListAdapter;

    /**
     * Backing list of HouseSourceListAdapter, replaced in place by loadTableFromLocal's
     * onPostExecute.
     */
    private List<TableData> tableDatas = new ArrayList<>();
    /**
     * Backing list of PopAdapter, holding the batch names filled by notifyPopData.
     */
    private List<String> mPopDatas = new ArrayList<>();


    /**
     * Registers before initView because page.show(0) starts loadHouseSources, whose title and
     * batch-list events would otherwise be posted with no subscriber. The title listener is set
     * last because mTitleBar is only assigned inside initView.
     */
    @Override
    protected void onCreate() {
        EventBus.getDefault().register(this);
        initData();
        initView();
        mTitleBar.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filter adapter, ids and mode are all set only when mIntent is non-null. The filter level
     * starts at HOUSE.
     */
    private void initData() {
        if (mIntent != null) {
            mCurrentListType[0] = HouseSourceActivityA.HOUSE;
            adapter = new HouseSelectAdapter(filterList, mCurrentListType, mChosenItem);
            mCustomerId = mIntent.getStringExtra("CUSTOMER_ID_EXTRA");
            mSessionId = mIntent.getStringExtra(SESSION_ID_EXTRA);
            mType = mIntent.getIntExtra(TYPE_EXTRA, DETAIL_TYPE);
            LogUtil.i(TAG, "sessionID： " + mSessionId);
        }
    }


    /**
     * Builds the popup before the page, since both load and createLoadedViewUnit depend on fields
     * set here. The anonymous LoadingPage hands loading to loadHouseSources and view creation to
     * createLoadedViewUnit, and show(0) starts the first load.
     */
    private void initView() {
        this.setContentView(R.layout.remind_common_activity);
        initPopwindow();
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("");
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.ll_remind_in_out);
        page = new LoadingPage(this, R.color.manageclient_grey) {
            @Override
            public LoadResult load(int pLoadState) {
                return loadHouseSources();
            }

            @Override
            public View createLoadedView() {
                return createLoadedViewUnit();
            }
        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mContainer.addView(page, params);
        page.show(0);
    }


    /**
     * Replaced by a new instance on every load. Its info map is keyed by strings at every level:
     * type, then building number, then unit, holding the houses of that unit.
     */
    private HouseTableSelector mHouseTableSelector = new HouseTableSelector();
    LoadingPage page;

    /**
     * Runs once a load succeeds, so mHouseTableSelector is filled and the title already holds the
     * batch name from HouseSourceCompletedEvent. It wires the filter tabs, restores their labels
     * and starts the first floor grid.
     */
    protected View createLoadedViewUnit() {
        canClickTitle = true;
        View rootView = inflate(R.layout.house_source_main_activity);

        tvHouseContentPurchase = (TextView) rootView.findViewById(R.id.tv_house_content_purchase);
        tvHouseContentSold = (TextView) rootView.findViewById(R.id.tv_house_content_sold);
        tvHouseContentForsale = (TextView) rootView.findViewById(R.id.tv_house_content_forsale);
        /*************    选择框布局 ****************/
        tbrv_house = (TabButtonRippleView) rootView.findViewById(R.id.tbrv_house);
        tbrv_building = (TabButtonRippleView) rootView.findViewById(R.id.tbrv_building);
        tbrv_unit = (TabButtonRippleView) rootView.findViewById(R.id.tbrv_unit);
        sv_select_list = (SlidingView) rootView.findViewById(R.id.sv_select_list);
/**************** 选择显示布局 ****************/
        sv_select_list.setAdapter(adapter);
        /********************  房源表展示 ********************/
        ListView mLvHouseSourceContent = (ListView) rootView.findViewById(R.id.lv_house_source_content);
        mLvHouseSourceContent.setAdapter(mHouseSourceListAdapter = new HouseSourceListAdapter(tableDatas));
        /********************  底部信息展示 ********************/
        final LinearLayout ll_bottom_count = (LinearLayout) rootView.findViewById(R.id.ll_bottom_count);
        // mType is compared with HOUSE, whose value equals CALCULATE_TYPE, so the status-count bar
        // is hidden in calculator mode.
        if (mType == HOUSE) {
            ll_bottom_count.setVisibility(View.GONE);
        }
/****************** 保存上次选择结果 *********************/
        String[] filter = ConfigPreference.getInstance(ctx).getTableFilters();
        // Saved filters are reused only when their first entry matches the current title. With
        // filters saved for batch "A" while the title shows "B", the labels fall back to the first
        // sorted type, its first building and that building's first unit.
        if (filter == null || filter.length == 0 || !mTitleBar.getTitleTxt().equals(filter[0])) {
            tbrv_house.setLabel(getFiltersOfleixing().get(0));
            tbrv_building.setLabel(getFiltersOfdong(tbrv_house.getLabel()).get(0));
            tbrv_unit.setLabel(getFilterOfdanyuan(tbrv_house.getLabel(), tbrv_building.getLabel()).get(0));
        } else {
            tbrv_house.setLabel(filter[1]);
            tbrv_building.setLabel(filter[2]);
            tbrv_unit.setLabel(filter[3]);
        }
        // Saved at once so the next loadHouseSources can find this batch in filter[0] and keep it
        // selected.
        ConfigPreference.getInstance(ctx).saveTableFilters(mTitleBar.getTitleTxt(), tbrv_house.getLabel(), tbrv_building.getLabel(), tbrv_unit.getLabel());
        loadTableFromLocal(tbrv_house.getLabel(), tbrv_building.getLabel(), tbrv_unit.getLabel());
        /*****************************     点击事件 ************************************/
        tbrv_house.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_select_list.setTitle("选择类型");
                mCurrentListType[0] = HouseSourceActivityA.HOUSE;
                mChosenItem[0] = tbrv_house.getLabel();
                filterList.clear();
                filterList.addAll(getFiltersOfleixing());
                adapter.notifyDataSetChanged();
                sv_select_list.setVisibility(View.VISIBLE);
                sv_select_list.showView();
            }
        });
        // Buildings are listed for the current type label only.
        tbrv_building.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_select_list.setTitle("选择楼栋");
                mCurrentListType[0] = HouseSourceActivityA.BUILDING;
                mChosenItem[0] = tbrv_building.getLabel();
                filterList.clear();
                filterList.addAll(getFiltersOfdong(tbrv_house.getLabel()));
                adapter.notifyDataSetChanged();
                sv_select_list.setVisibility(View.VISIBLE);
                sv_select_list.showView();
            }
        });
        // Units are listed for the current type and building labels.
        tbrv_unit.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_select_list.setTitle("选择单元");
                mCurrentListType[0] = HouseSourceActivityA.UNIT;
                mChosenItem[0] = tbrv_unit.getLabel();
                filterList.clear();
                filterList.addAll(getFilterOfdanyuan(tbrv_house.getLabel(), tbrv_building.getLabel()));
                adapter.notifyDataSetChanged();
                sv_select_list.setVisibility(View.VISIBLE);
                sv_select_list.showView();
            }
        });
        return rootView;
    }


    /********************   获取房源表列表 ******************/

    private String filterFangyuan;

    /**
     * Loads in two steps. First comes the batch name: it is requested from the server only when no
     * batch was picked in the popup. Then that batch's house table is fetched and indexed. The
     * method returns SUCCEED, EMPTY or ERROR for LoadingPage.
     */
    private LoadingPage.LoadResult loadHouseSources() {
        canClickTitle = false;
        LoadingPage.LoadResult result;
        try {
            String fangyuan = null;
            if (filterFangyuan == null) {
                HouseSourcesWrapper mHouseSourcesWrapper = mAppContext.getApiManager().getHouseSourceList();
                // An empty batch list posts NO_HOUSE_SOURCE as the title, which removes the title
                // arrow and makes onClick refuse to open the popup.
                if (mHouseSourcesWrapper == null || mHouseSourcesWrapper.getInfo() == null || mHouseSourcesWrapper.getInfo().getResult().size() <= 0) {
                    EventBus.getDefault().post(new HouseSourceCompletedEvent(NO_HOUSE_SOURCE));
                    return LoadingPage.LoadResult.EMPTY;
                }
                // The saved batch (filter[0]) is kept only if it still appears in the list. For
                // example, a saved "B" with batches [A, B, C] selects B, while a saved "D" leaves
                // fangyuan null.
                String[] filter = ConfigPreference.getInstance(ctx).getTableFilters();
                if (filter == null || filter.length == 0) {
                    //以第一个为默认
                    fangyuan = mHouseSourcesWrapper.getInfo().getResult().get(0).getBatch_name();
                } else {
                    String fangyuanLast = filter[0];
                    for (int i = 0; i < mHouseSourcesWrapper.getInfo().getResult().size(); i++) {
                        if (fangyuanLast.equals(mHouseSourcesWrapper.getInfo().getResult().get(i).getBatch_name())) {
                            fangyuan = mHouseSourcesWrapper.getInfo().getResult().get(i).getBatch_name();
                            break;
                        }
                    }
                }
                // Covers a saved batch that no longer exists and a first batch with an empty name:
                // the first non-empty name wins. If every name is empty, fangyuan stays null and
                // is still posted and requested.
                if (fangyuan == null || "".equals(fangyuan)) {
                    for (int i = 0; i < mHouseSourcesWrapper.getInfo().getResult().size(); i++) {
                        String name = mHouseSourcesWrapper.getInfo().getResult().get(i).getBatch_name();
                        if (name != null && !"".equals(name)) {
                            fangyuan = name;
                            break;
                        }
                    }
                }
                // The title event sets the title bar. The list info is posted so onEventMainThread
                // can fill the popup when it arrives as HouseSources.
                EventBus.getDefault().post(new HouseSourceCompletedEvent(fangyuan));
                EventBus.getDefault().post(mHouseSourcesWrapper.getInfo());
            } else {
                // A batch picked in the popup skips the batch-list request, so the popup entries
                // from the previous load stay as they are.
                fangyuan = filterFangyuan;
                EventBus.getDefault().post(new HouseSourceCompletedEvent(fangyuan));
            }
            // A fresh selector ensures houses from the previously shown batch do not leak into the
            // new index.
            mHouseTableSelector = new HouseTableSelector();
            HouseTableWrapper houseTableWrapper = mAppContext.getApiManager().getHouseTableList(fangyuan);
            if (null != houseTableWrapper && null != houseTableWrapper.getInfo() && houseTableWrapper.getInfo().getResult().size() > 0) {
                // Each house is appended under info[type][building][unit], and each branch creates
                // only the levels still missing. For example, type "X", building 2, unit 1 lands
                // in info["X"]["2"]["1"]. The "" + prefix turns numbers into keys and null into
                // the key "null", and an empty type is first replaced by "无".
                for (House house : houseTableWrapper.getInfo().getResult()) {
                    if (StringUtil.isEmpty(house.getHouse_type())) {
                        house.setHouse_type("无");
                    }
                    if (mHouseTableSelector.info.get("" + house.getHouse_type()) == null) {
                        HashMap<String, HashMap<String, ArrayList<House>>> typeMap = new HashMap<>();
                        HashMap<String, ArrayList<House>> buildingMap = new HashMap<>();
                        ArrayList<House> unitList = new ArrayList<>();
                        unitList.add(house);
                        buildingMap.put("" + house.getBuilding_unit(), unitList);
                        typeMap.put("" + house.getBuilding_number(), buildingMap);
                        mHouseTableSelector.info.put("" + house.getHouse_type(), typeMap);
                    } else if (mHouseTableSelector.info.get("" + house.getHouse_type()).get("" + house.getBuilding_number()) == null) {
                        HashMap<String, ArrayList<House>> buildingMap = new HashMap<>();
                        ArrayList<House> unitList = new ArrayList<>();
                        unitList.add(house);
                        buildingMap.put("" + house.getBuilding_unit(), unitList);
                        mHouseTableSelector.info.get("" + house.getHouse_type()).put("" + house.getBuilding_number(), buildingMap);
                    } else if (mHouseTableSelector.info.get("" + house.getHouse_type()).get("" + house.getBuilding_number()).get("" + house.getBuilding_unit()) == null) {
                        ArrayList<House> unitList = new ArrayList<>();
                        unitList.add(house);
                        mHouseTableSelector.info.get("" + house.getHouse_type()).get("" + house.getBuilding_number()).put("" + house.getBuilding_unit(), unitList);
                    } else {
                        mHouseTableSelector.info.get("" + house.getHouse_type()).get("" + house.getBuilding_number()).get("" + house.getBuilding_unit()).add(house);
                    }
                }
                Log.i("mHouseTableSelector: ", mHouseTableSelector.toString());

                result = LoadingPage.LoadResult.SUCCEED;
            } else {
                // A table with no houses reports EMPTY even though the title already shows the
                // batch.
                result = LoadingPage.LoadResult.EMPTY;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            // Only MessagingException is turned into ERROR; any other exception leaves this
            // method.
            result = LoadingPage.LoadResult.ERROR;
        }
        return result;
    }

    /**
     * 获取类型筛选列表
     */
    private List<String> getFiltersOfleixing() {
        // Type keys are sorted with a Chinese-locale Collator, and callers take get(0) as the
        // default type.
        List<String> tmp = new ArrayList<>(mHouseTableSelector.info.keySet());
        Collections.sort(tmp, Collator.getInstance(Locale.CHINA));
        return tmp;
    }

    /**
     * Returns an empty list when the type is unknown or has no buildings; otherwise the building
     * keys are sorted the same way as the types.
     */
    private List<String> getFiltersOfdong(String leixing) {
        List<String> tmp;
        if (mHouseTableSelector.info.get(leixing) == null || mHouseTableSelector.info.get(leixing).size() == 0) {
            tmp = new ArrayList<>();
        } else {
            tmp = new ArrayList<>(mHouseTableSelector.info.get(leixing).keySet());
            Collections.sort(tmp, Collator.getInstance(Locale.CHINA));
        }
        return tmp;
    }

    private List<String> getFilterOfdanyuan(String leixing, String dong) {
        List<String> tmp;
        // A type or building missing from the selector gives an empty list.
        if (mHouseTableSelector.info.get(leixing) == null || mHouseTableSelector.info.get(leixing).get(dong) == null || mHouseTableSelector.info.get(leixing).get(dong).size() == 0) {
            tmp = new ArrayList<>();
        } else {
            // Unit keys are sorted with the same Collator, so the first unit offered is the same
            // one used as the default label.
            tmp = new ArrayList<>(mHouseTableSelector.info.get(leixing).get(dong).keySet());
            Collections.sort(tmp, Collator.getInstance(Locale.CHINA));
        }
        return tmp;
    }


    /**
     * 选择完成刷新列表
     */
    private void loadTableFromLocal(final String leixing, final String dong, final String danyuan) {
        Log.d("loadTableFromLocal", "leixing: " + leixing + " dong:" + dong +
                " danyuan: " + danyuan);
        new AsyncTask<HouseTableSelector, Void, List<TableData>>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background work, showing the loading state
                // over the old grid.
                page.setState(LoadingPage.STATE_LOADING);
            }

            @Override
            protected List<TableData> doInBackground(HouseTableSelector... params) {
                List<TableData> tableDatasTmp = null;
                HashMap<String, Integer> statDatas;
                if (params != null && params.length != 0) {
                    HouseTableSelector selector = params[0];
                    // Any missing level leaves tableDatasTmp null and posts no counts, so
                    // onPostExecute shows an empty grid and the count texts keep their old values.
                    if (!StringUtil.isEmpty(leixing) && selector != null && selector.info != null &&
                            selector.info.get(leixing) != null && selector.info.get(leixing).get(dong) != null && selector.info.get(leixing).get(dong).get(danyuan) != null) {
                        List<House> result = selector.info.get(leixing).get(dong).get(danyuan);
                        tableDatasTmp = new ArrayList<>();
                        statDatas = new HashMap<>();
                        HashMap<String, ArrayList<House>> floorHouses = new HashMap<>();
                        for (int i = 0; i < result.size(); i++) {
                            House house = result.get(i);
                            // Floors are keyed by their string form, and houses keep the order
                            // they had in the unit's list.
                            if (floorHouses.get(house.getBuilding_floor() + "") == null) {
                                ArrayList<House> item = new ArrayList<House>();
                                item.add(house);
                                floorHouses.put(house.getBuilding_floor() + "", item);
                            } else {
                                floorHouses.get(house.getBuilding_floor() + "").add(house);
                            }
                            // Counts houses per sell status. The count map is later looked up by
                            // the FOR_SALE, SUBSCRIBED and SIGNED texts.
                            if (statDatas.get(house.getSell_status()) == null) {
                                statDatas.put(house.getSell_status(), 1);
                            } else {
                                int tmp = statDatas.get(house.getSell_status());
                                statDatas.put(house.getSell_status(), ++tmp);
                            }
                        }
                        // HashMap iteration order is arbitrary, so rows are sorted afterwards by
                        // TableData's numeric floor order.
                        for (String floor : floorHouses.keySet()) {
                            tableDatasTmp.add(new TableData(floor, floorHouses.get(floor)));
                        }
                        if (tableDatasTmp.size() != 0) {
                            Collections.sort(tableDatasTmp);
                        }
                        // Posted from the background thread; EventBus hands the HashMap to
                        // onEventMainThread on the main thread to fill the count texts.
                        EventBus.getDefault().post(statDatas);
                    }
                }
                return tableDatasTmp;
            }

            @Override
            protected void onPostExecute(List<TableData> result) {
                // The state becomes SUCCEED even for an empty result, and the adapter is refreshed
                // with the current mode so grid cells colour by it.
                page.setState(LoadingPage.STATE_SUCCEED);
                tableDatas.clear();
                if (result != null && result.size() != 0) {
                    tableDatas.addAll(result);
                }
                mHouseSourceListAdapter.dataChanged(mType);
            }
        }.execute(mHouseTableSelector);
    }


    /**
     * The title text opens the batch popup only when a batch exists and the loaded view has been
     * built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_text:
                if (!mTitleBar.getTitleTxt().equals(NO_HOUSE_SOURCE)) {
                    if (canClickTitle) {
                        showPopWindow();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single EventBus entry point. It dispatches on the event's runtime type: a tapped House, a
     * filter pick, a title, the batch list, or the status-count HashMap.
     */
    public void onEventMainThread(Object event) {
        if (event != null && event instanceof House) {
            House data = (House) event;
            switch (mType) {
                case DETAIL_TYPE:
                    // Location text is built from the non-empty building and unit labels plus the
                    // house's floor, each followed by its unit word.
                    StringBuffer sb = new StringBuffer();
                    if (!StringUtil.isEmpty(tbrv_building.getLabel()))
                        sb.append(tbrv_building.getLabel() + "栋");
                    if (!StringUtil.isEmpty(tbrv_unit.getLabel()))
                        sb.append(tbrv_unit.getLabel() + "单元");
                    if (!StringUtil.isEmpty(data.getBuilding_floor()))
                        sb.append(data.getBuilding_floor() + "楼");
                    HouseSourceDetailActivity.actionStart(HouseSourceActivityA.this, data, sb.toString());
                    break;
                case SELECT_TYPE:
                    // In select mode, houses whose status equals SUBSCRIBED or PAYMENT are
                    // ignored. Any other house ends the activity with result code 33 and a
                    // ChoosedBean named "building-unit-room".
                    if (SUBSCRIBED.equals(data.getSell_status())
                            || SUBSCRIBED.equals(data.getSell_status())
                            || PAYMENT.equals(data.getSell_status())
                            || PAYMENT.equals(data.getSell_status())
                            ) {

                    } else {
                        ChoosedBean choosedBean = new ChoosedBean();
                        choosedBean.setChooseId("" + data.getId());
                        choosedBean.setChooseIndex(mIntent.getIntExtra(INDEX_EXTRA, 0));
                        choosedBean.setChooseName(data.getBuilding_number() + "-" + data.getBuilding_unit() + "-" + data.getRoom_number());
                        setResult(33, new Intent().putExtra("house_source_choose_tag", choosedBean));
                        finish();
                    }
                    break;
                case CALCULATE_TYPE:
                    prepareToCalculate(data);
                    break;
            }
        } else if (event != null && event instanceof TableFilterEvent) {
            // Picking a level resets every lower level to its first sorted option. For example,
            // choosing building "5" keeps the type and sets the unit to the first unit of that
            // type and building 5. The result is then saved and the grid reloaded.
            sv_select_list.hideView();
            TableFilterEvent filterEvent = (TableFilterEvent) event;
            if (filterEvent.type == HOUSE) {
                tbrv_house.setLabel(filterEvent.data);
                tbrv_building.setLabel(getFiltersOfdong(tbrv_house.getLabel()).get(0));
                tbrv_unit.setLabel(getFilterOfdanyuan(tbrv_house.getLabel(), tbrv_building.getLabel()).get(0));
            } else if (filterEvent.type == BUILDING) {
                tbrv_building.setLabel(filterEvent.data);
                tbrv_unit.setLabel(getFilterOfdanyuan(tbrv_house.getLabel(), tbrv_building.getLabel()).get(0));
            } else if (filterEvent.type == UNIT) {
                tbrv_unit.setLabel(filterEvent.data);
            } else {
                // An unknown level returns before saving or reloading.
                return;
            }

            ConfigPreference.getInstance(ctx).saveTableFilters(mTitleBar.getTitleTxt(), tbrv_house.getLabel(), tbrv_building.getLabel(), tbrv_unit.getLabel());
            loadTableFromLocal(tbrv_house.getLabel(), tbrv_building.getLabel(), tbrv_unit.getLabel());
        } else if (event != null && event instanceof HouseSourceCompletedEvent) {
            // The arrow drawable is shown only when a real batch name is the title, matching the
            // popup rule in onClick.
            mTitleBar.setTitle(((HouseSourceCompletedEvent) event).title);
            if (NO_HOUSE_SOURCE.equals(((HouseSourceCompletedEvent) event).title)) {
                mTitleBar.setTitleBarTxtDrawable(-1, -1);
            } else {
                mTitleBar.setTitleBarTxtDrawable(R.drawable.search_arrow_nor, 2);
            }
        } else if (event != null && event instanceof HouseSources) {
            HouseSources houseSources = (HouseSources) event;
            List<String> results = new ArrayList<>();
            // Only non-empty batch names become popup entries, and the current title is
            // highlighted by notifyPopData.
            if (houseSources == null || houseSources.getResult() == null || houseSources.getResult().size() == 0) {
                results.clear();
            } else {
                for (HouseSources.HouseSourcesItem item : houseSources.getResult()) {
                    if (item != null && !StringUtil.isEmpty(item.getBatch_name())) {
                        results.add(item.getBatch_name());
                    }
                }
            }
            notifyPopData(results);
        } else if (event != null && event instanceof HashMap) {
            HashMap<String, Integer> statDatas = (HashMap<String, Integer>) event;
            // A status missing from the counts shows "0". The sold count uses SIGNED, whose text
            // equals PAYMENT.
            tvHouseContentForsale.setText(statDatas.get(FOR_SALE) == null ? "0" : "" + String.valueOf(statDatas.get(FOR_SALE)));
            tvHouseContentPurchase.setText(statDatas.get(SUBSCRIBED) == null ? "0" : "" + String.valueOf(statDatas.get(SUBSCRIBED)));
            tvHouseContentSold.setText(statDatas.get(SIGNED) == null ? "0" : "" + String.valueOf(statDatas.get(SIGNED)));
        }
    }

    /**
     * Fetches the tapped house's detail in the background before opening the calculator. A null
     * detail, or a MessagingException, yields null and shows a network-error toast.
     */
    private void prepareToCalculate(final House house) {
        new AsyncTask<House, Void, HouseSourceDetailBean>() {
            @Override
            protected HouseSourceDetailBean doInBackground(House... params) {
                HouseSourceDetailBean mHouseSourceDetailBean = null;
                try {
                    HouseSourceDetailDto houseSourceDetailDto = mAppContext.getApiManager().getHouseSourceDetail(params[0].getId() + "");
                    if (houseSourceDetailDto == null || houseSourceDetailDto.info == null) {
                        return null;
                    }
                    mHouseSourceDetailBean = houseSourceDetailDto.info;
                    // houseNu uses the same "building-unit-room" format as the select-mode name.
                    mHouseSourceDetailBean.houseNu = params[0].getBuilding_number() + "-" + params[0].getBuilding_unit() + "-" + params[0].getRoom_number();
                    // Blank unit price, total price and building area are replaced by "0".
                    if (StringUtil.isEmpty(mHouseSourceDetailBean.unitPrice)) {
                        mHouseSourceDetailBean.unitPrice = "0";
                    }
                    if (StringUtil.isEmpty(mHouseSourceDetailBean.totalPrice)) {
                        mHouseSourceDetailBean.totalPrice = "0";
                    }
                    if (StringUtil.isEmpty(mHouseSourceDetailBean.buildAcreage)) {
                        mHouseSourceDetailBean.buildAcreage = "0";
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
                return mHouseSourceDetailBean;
            }

            @Override
            protected void onPostExecute(HouseSourceDetailBean result) {
                if (result == null) {
                    dismissDialog();
                    Toast.makeText(HouseSourceActivityA.this.getContext(), "网络错误，无法操作", Toast.LENGTH_SHORT).show();
                } else {
                    CalculateActivityA.actionStart(HouseSourceActivityA.this.getContext(), result,
                            mCustomerId, mSessionId, house.getId() + "");
                }
            }
        }.execute(house);
    }

    @Override
    public boolean executeSlildingAction() {
        return false;
    }


    private PopAdapter mPopAdapter;
    private PopupWindow mPopupWindow;

    /**
     * Builds the batch popup once. Tapping the wrapper area dismisses it, and tapping a row
     * switches batches.
     */
    private void initPopwindow() {
        View pView = getLayoutInflater().inflate(R.layout.popwindow_house_source, null, false);
        pView.findViewById(R.id.layout_popwindw_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ListView listView = (ListView) pView.findViewById(R.id.popwindow_house_source_list);
        listView.setAdapter(mPopAdapter = new PopAdapter(mPopDatas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // Setting filterFangyuan makes the next loadHouseSources use this batch directly
                // instead of requesting the batch list.
                filterFangyuan = mPopDatas.get(position);
                mPopAdapter.notifyChanged(filterFangyuan);
                // The page is reset and its cached loaded view cleared before show(0), so the load
                // runs again for the new batch.
                page.reset();
                page.setmSucceedView(null);
                page.show(0);
            }
        });
        mPopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Uses a transparent background drawable, with the popup focusable and dismissible by
        // touches outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void showPopWindow() {
        mPopupWindow.showAsDropDown(mTitleBar, 0, 0);

    }

    /**
     * The list is replaced in place because PopAdapter holds the same instance. The current title
     * is passed as the highlighted batch.
     */
    private void notifyPopData(List<String> datas) {
        mPopDatas.clear();
        mPopDatas.addAll(datas);
        mPopAdapter.notifyChanged(mTitleBar.getTitleTxt());
    }

    /**
     * Lists the options of one filter level. It highlights the row equal to the shared
     * choosenItem[0] and posts a TableFilterEvent when a row is tapped.
     */
    static class HouseSelectAdapter extends BaseAdapter {

        public HouseSelectAdapter(List<String> datas, int[] current, String[] choosenItem) {
            this.datas = datas;
            this.current = current;
            this.choosenItem = choosenItem;
        }

        private List<String> datas;
        int[] current = new int[1];
        private String choosenItem[] = new String[1];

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_source_select_item, null);
                holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.v_bg = convertView.findViewById(R.id.v_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String data = datas.get(position);
            if (choosenItem[0] != null && data.equals("" + choosenItem[0])) {
                holder.v_bg.setVisibility(View.VISIBLE);
                holder.tv_unit.setTextColor(parent.getContext().getResources().getColor(R.color.green_2_1));
                holder.tv_unit.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.v_bg.setVisibility(View.GONE);
                holder.tv_unit.setTextColor(parent.getContext().getResources().getColor(R.color.black_2_1));
                holder.tv_unit.setTypeface(Typeface.DEFAULT);
            }
            holder.tv_unit.setText(data);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // current[0] is read when the row is tapped rather than when it is bound, so
                    // the event carries the level of the list that is showing.
                    EventBus.getDefault().post(new TableFilterEvent(HouseSourceActivityA.HouseSelectAdapter.this.current[0], data));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_unit;
            View v_bg;
        }
    }

    /**
     * One row per floor, each holding a grid of that floor's houses.
     */
    private static class HouseSourceListAdapter extends BaseAdapter {

        private int type = HouseSourceActivityA.DETAIL_TYPE;

        public HouseSourceListAdapter(List<TableData> datas) {
            this.datas = datas;
        }

        private List<TableData> datas;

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

        /**
         * Stores the mode before notifying, so the grid adapters created in getView get the
         * current mode.
         */
        public void dataChanged(int type) {
            this.type = type;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_source_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvFloor.setText(datas.get(position).floor + "");
            // A new grid adapter is created on every bind, so recycled rows never keep another
            // floor's houses.
            holder.gridView.setAdapter(new HouseSourceGridAdapter(datas.get(position).houses, type));
            return convertView;
        }

        class Holder {
            public TextView tvFloor;
            public ListOfGridView gridView;

            public Holder(View v) {
                tvFloor = (TextView) v.findViewById(R.id.item_house_source_floor);
                gridView = (ListOfGridView) v.findViewById(R.id.item_house_source_grid);
            }
        }
    }

    /**
     * Shows one cell per house with its room number. Cells are coloured by sell status unless TYPE
     * equals HOUSE, which has the same value as CALCULATE_TYPE.
     */
    static class HouseSourceGridAdapter extends BaseAdapter {

        private int TYPE = HouseSourceActivityA.DETAIL_TYPE;

        private List<House> datas;

        public HouseSourceGridAdapter(List<House> roomInfo, int type) {
            datas = roomInfo;
            TYPE = type;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_source_content_item_tv, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final House data = datas.get(position);
            holder.tvHouseName.setText(data.getRoom_number() + "");
            if (TYPE != HOUSE) {
                // Subscribed houses get item_origin_selector, PAYMENT (sold) houses get
                // item_green_selector, and all other statuses get the grey selector with dark
                // text.
                if (SUBSCRIBED.equals(data.getSell_status()) || SUBSCRIBED.equals(data.getSell_status())) {
                    holder.tvHouseName.setTextColor(Color.WHITE);
                    convertView.setBackgroundResource(R.drawable.item_origin_selector);
                } else if (PAYMENT.equals(data.getSell_status()) || PAYMENT.equals(data.getSell_status())) {
                    holder.tvHouseName.setTextColor(Color.WHITE);
                    convertView.setBackgroundResource(R.drawable.item_green_selector);
                } else {
                    holder.tvHouseName.setTextColor(Color.DKGRAY);
                    convertView.setBackgroundResource(R.drawable.item_white_gray_selector);
                }
            }
            holder.tvHouseName.setPadding(0, AndroidUtil.dp2px(parent.getContext(), 10), 0, AndroidUtil.dp2px(parent.getContext(), 10));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The House itself is posted; onEventMainThread decides what to do with it
                    // based on mType.
                    EventBus.getDefault().post(data);
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvHouseName;

            public Holder(View v) {
                tvHouseName = (TextView) v.findViewById(R.id.tv_house_name);
            }
        }
    }


    /**************************    内部类 *******************************/

    static class TableData implements Comparable<TableData> {
        /**
         * Floor label plus its houses. Rows sort by the floor parsed as an integer, so "3" comes
         * before "12" (3 − 12 = −9). A floor that does not parse compares as equal to any other.
         */
        public String floor;
        public List<House> houses;

        public TableData(String floor, List<House> houses) {
            this.floor = floor;
            this.houses = houses;
        }

        @Override
        public int compareTo(TableData another) {
            int from, to;
            try {
                from = Integer.parseInt(floor);
                to = Integer.parseInt(another.floor);
                return from - to;
            } catch (Exception e) {
                return 0;
            }
        }

    }

    private static class PopAdapter extends BaseAdapter {

        /**
         * Holds the highlighted batch name; notifyChanged ignores empty names, so the previous
         * highlight stays.
         */
        private String chosenItem[] = new String[1];

        public PopAdapter(List<String> datas) {
            this.datas = datas;
        }

        private List<String> datas;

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

        public void notifyChanged(String chosen) {
            if (!StringUtil.isEmpty(chosen)) {
                chosenItem[0] = chosen;
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popwindow_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textView.setText(datas.get(position) + "");
            // The row whose text equals chosenItem[0] is shown in text_green, and the others in a
            // fixed grey.
            if (chosenItem[0].equals(datas.get(position))) {
                holder.textView.setTextColor(convertView.getContext().getResources().getColor(R.color.text_green));
            } else {
                holder.textView.setTextColor(Color.parseColor("#454C4D"));
            }
            return convertView;
        }

        class Holder {
            public TextView textView;

            public Holder(View v) {
                textView = (TextView) v.findViewById(R.id.item_popwindow_text);
            }
        }
    }

    /***********   内部事件 ***************/
    public static class TableFilterEvent {
        /**
         * type holds one of HOUSE, BUILDING or UNIT, and data holds the label picked at that
         * level.
         */
        public int type;
        public String data;

        public TableFilterEvent(int type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    public static class HouseSourceCompletedEvent {
        /**
         * title holds the batch name to show, NO_HOUSE_SOURCE when there are none, or null when no
         * batch has a non-empty name.
         */
        public String title;

        public HouseSourceCompletedEvent(String title) {
            this.title = title;
        }
    }

}
