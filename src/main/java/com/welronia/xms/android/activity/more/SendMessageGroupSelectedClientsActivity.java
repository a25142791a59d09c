/*
 * Lists the clients picked for a group message in one of two forms, chosen by the
 * AUTH_CLIENTS_PUT_EXTRA extra: authorised client beans or consultant user infos. The actionStart
 * overloads set that extra, and two of them also attach a list under SELECTED_CLIENTS_PUT_EXTRA.
 * onCreate runs initData, which copies the matching application-wide selection list, before
 * initView, which puts the count in the title and binds the list adapter. SendMessageGroupActivity
 * clears those shared lists in its onResume.
 */
package com.welronia.xms.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.client.MyClientListActivity;
import com.welronia.xms.android.ui.my.client.adapter.MyAuthClientListAdapter;
import com.welronia.xms.android.ui.my.client.adapter.MyClientListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息群发 已选客户
 */
public class SendMessageGroupSelectedClientsActivity extends BasicLoadedAct implements View.OnClickListener {

    /**
     * This one key carries either a ConsultantUserInfo list or a MyAuthClientListItemBean list.
     * AUTH_CLIENTS_PUT_EXTRA tells which one.
     */
    public static final String SELECTED_CLIENTS_PUT_EXTRA = "selected_clients_put_extra";
    public static final String AUTH_CLIENTS_PUT_EXTRA = "auth_clients_put_extra";
    private static final String TAG = SendMessageGroupSelectedClientsActivity.class.getSimpleName();
    /**
     * Values of AUTH_CLIENTS_PUT_EXTRA; any other value matches neither branch in initData and
     * initView, leaving the lists unset and the ListView without an adapter.
     */
    public static final int AUTH_LIST_TYPE = 1;
    public static final int NO_AUTH_LIST_TYPE = 0;
    private ListView mLvSelectedList;
    private int mCurrentType = NO_AUTH_LIST_TYPE;
    private List<ConsultantUserInfo> mConsultantUserInfos;
    /**
     * Copies of the shared selection taken in initData; the title count and the result intent use
     * these copies, while the adapters are given the shared lists themselves.
     */
    private ArrayList<ConsultantUserInfo> mSelectConsultantUserInfo;
    private MyClientListAdapter myClientListAdapter;
    private MyAuthClientListAdapter myAuthClientListAdapter;
    private ArrayList<MyAuthClientListItemBean> mSelectAuthClientListItemBeans;
    private List<MyAuthClientListItemBean> mAuthClientListItemBeans;

    /**
     * 无权限
     */
    public static void actionStart(Activity pActivity) {
        Intent _Intent = new Intent(pActivity, SendMessageGroupSelectedClientsActivity.class);
        _Intent.putExtra(AUTH_CLIENTS_PUT_EXTRA, NO_AUTH_LIST_TYPE);
        pActivity.startActivity(_Intent);
    }

    /**
     * 有权限
     */
    public static void actionStart(Activity pActivity, int type) {
        // Marks the screen for the authorised list; the clients themselves are read from
        // mAppContext in initData.
        Intent _Intent = new Intent(pActivity, SendMessageGroupSelectedClientsActivity.class);
        _Intent.putExtra(AUTH_CLIENTS_PUT_EXTRA, AUTH_LIST_TYPE);
        pActivity.startActivity(_Intent);
    }

    /**
     * 无权限
     */
    public static void actionStart(Activity pActivity, ArrayList<ConsultantUserInfo> pConsultantUserInfos) {
        Intent _Intent = new Intent(pActivity, SendMessageGroupSelectedClientsActivity.class);
        _Intent.putExtra(SELECTED_CLIENTS_PUT_EXTRA, pConsultantUserInfos);
        _Intent.putExtra(AUTH_CLIENTS_PUT_EXTRA, NO_AUTH_LIST_TYPE);
        pActivity.startActivity(_Intent);
    }

    /**
     * 有权限
     */
    public static void actionStart(Activity pActivity, ArrayList<MyAuthClientListItemBean> pAuthClientListItemBeans, int type) {
        Intent _Intent = new Intent(pActivity, SendMessageGroupSelectedClientsActivity.class);
        _Intent.putExtra(SELECTED_CLIENTS_PUT_EXTRA, pAuthClientListItemBeans);
        _Intent.putExtra(AUTH_CLIENTS_PUT_EXTRA, AUTH_LIST_TYPE);
        pActivity.startActivity(_Intent);
    }

    @Override
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        if (mIntent != null) {
            // When the extra is absent, the current field value, NO_AUTH_LIST_TYPE, is kept.
            mCurrentType = mIntent.getIntExtra(AUTH_CLIENTS_PUT_EXTRA, mCurrentType);
            if (mCurrentType == AUTH_LIST_TYPE) {
                mAuthClientListItemBeans = mAppContext.mAppSelectAuthClientListItemBeans;
                mSelectAuthClientListItemBeans = new ArrayList<>();
                // Filling a new ArrayList means later adds or removals on the shared list do not
                // change this copy's size; the item objects themselves are shared.
                mSelectAuthClientListItemBeans.addAll(mAuthClientListItemBeans);
            } else if (mCurrentType == NO_AUTH_LIST_TYPE) {
                mConsultantUserInfos = mAppContext.mAppSelectConsultantUserInfos;
                mSelectConsultantUserInfo = new ArrayList<>();
                mSelectConsultantUserInfo.addAll(mConsultantUserInfos);
            }
        }
    }

    private void initView() {
        setContentView(R.layout.my_tools_send_message_group_selected_clients_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mLvSelectedList = (ListView) findViewById(R.id.lv_selected_list);
        if (mCurrentType == AUTH_LIST_TYPE) {
            // Example: with three beans in the shared list at creation, the title reads 已选用户(3).
            mTitleBar.setTitle("已选用户(" + mSelectAuthClientListItemBeans.size() + ")");
            myAuthClientListAdapter = new MyAuthClientListAdapter(this,1);
            myAuthClientListAdapter.setmMyAuthClientListItemBeans(mAuthClientListItemBeans);
            mLvSelectedList.setAdapter(myAuthClientListAdapter);
        } else if (mCurrentType == NO_AUTH_LIST_TYPE) {
            mTitleBar.setTitle("已选用户(" + mSelectConsultantUserInfo.size() + ")");
            myClientListAdapter = new MyClientListAdapter(this,1);
            myClientListAdapter.setmConsultantUserInfos(mConsultantUserInfos);
            mLvSelectedList.setAdapter(myClientListAdapter);
        }
    }

    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title image closes the screen without setting a result.
            case R.id.title_img_left:
                finish();
                break;
        }

    }

    /**
     * Builds a result aimed at MyClientListActivity holding the copied selection under
     * SELECTED_CLIENTS_PUT_EXTRA, then sets RESULT_OK and closes; setResult has to come before
     * finish for the caller to receive it.
     */
    private void backToActivityTakeData() {
        Intent _Intent = new Intent(getContext(), MyClientListActivity.class);
        if (mCurrentType == AUTH_LIST_TYPE) {
            _Intent.putExtra(SELECTED_CLIENTS_PUT_EXTRA, mSelectAuthClientListItemBeans);
        } else if (mCurrentType == NO_AUTH_LIST_TYPE) {
            _Intent.putExtra(SELECTED_CLIENTS_PUT_EXTRA, mSelectConsultantUserInfo);
        }

        setResult(Activity.RESULT_OK, _Intent);
        finish();
    }

}
