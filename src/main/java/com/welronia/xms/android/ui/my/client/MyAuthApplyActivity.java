/*
 * Lets the user pick a commission authentication type for a client and submit an application for
 * it. The client id and online/offline type come from the launching intent, and a LoadingPage
 * fills the container by calling load() for the type list and createLoadedView() for the grid.
 * Tapping a grid cell highlights it and records that type's id and name, which the submit button
 * needs before it sends anything. The submission runs on a worker thread and reports back through
 * the handler, and on success it also sends two broadcasts and sets a result intent for the
 * caller.
 */
package com.welronia.xms.android.ui.my.client;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.MyAuthClientTypeInfoBean;
import com.welronia.xms.android.dto.MyAuthClientTypeResultBean;
import com.welronia.xms.android.dto.MyAuthClientTypeItemBean;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.fragment.CustomerMaintainFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.widget.MyGridView;

import java.util.List;

/**
 * 我的客户，申请认证垫佣类型
 *
 */
public class MyAuthApplyActivity extends BasicLoadedAct implements View.OnClickListener {

    private LinearLayout ll_my_client_list;

    private TextView tv_auth_apply_submit;

    private MyGridView gv_container;

    private MyAuthTypeAdapter mMyAuthTypeAdapter;

    private List<MyAuthClientTypeItemBean> mMyAuthClientTypeItemBeans;

    private String mClientId;
    private String mOnlineOffline;
    private String mAuthId;//可以用来判断是否已经选了数据，并且在选中item的时候记录记录id传给后台，针对该id进行认证

    private String mAuthName;

    /**
     * Intent extra keys that the launching screen must use so that initData() can read the member
     * type and the client id.
     */
    public static final String ONLINE_OFFLINE_PUTEXTRA = "memberType";
    public static final String CLIENT_ID_PUTEXTRA = "vipUserId";

    /**
     * Message codes that the worker thread posts to the handler.
     */
    private static final int AUTH_APPLY_SUCCESS = 1;
    private static final int AUTH_APPLY_FAIL = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it, which is the
     * main thread during activity creation, so handleMessage can show Toasts for the worker
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTH_APPLY_SUCCESS:
                    Toast.makeText(MyAuthApplyActivity.this, "提交申请成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case AUTH_APPLY_FAIL:
                    Toast.makeText(MyAuthApplyActivity.this, "提交申请失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate() {
        // initData() runs first so the client id and member type are set before any view can
        // trigger a submit.
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent, both fields stay null and are passed to submitAuthApply as null.
        if (intent != null) {
            mClientId = intent.getStringExtra(CLIENT_ID_PUTEXTRA);
            mOnlineOffline = intent.getStringExtra(ONLINE_OFFLINE_PUTEXTRA);
        }
    }

    private void initView() {
        setContentView(R.layout.my_client_list_activity);
        ll_my_client_list = (LinearLayout) findViewById(R.id.ll_my_client_list);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mTitleBar.setTitle("申请认证佣金客户");
        // The anonymous LoadingPage forwards to this activity's load() and createLoadedView(), and
        // the stateCode argument is ignored.
        LoadingPage loadingPage = new LoadingPage(MyAuthApplyActivity.this) {
            @Override
            public LoadResult load(int stateCode) {
                return MyAuthApplyActivity.this.load();
            }

            @Override
            public View createLoadedView() {
                return MyAuthApplyActivity.this.createLoadedView();

            }
        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ll_my_client_list.addView(loadingPage, params);
        loadingPage.show(0);
    }

    /**
     * 数据加载成功后展示的View
     *
     * @return View
     */
    protected View createLoadedView() {
        // The adapter reads mMyAuthClientTypeItemBeans directly, so this view is only useful after
        // load() has filled that list.
        View view = inflate(R.layout.my_client_auth_apply_activity);
        tv_auth_apply_submit = (TextView) view.findViewById(R.id.tv_auth_apply_submit);
        tv_auth_apply_submit.setOnClickListener(this);
        gv_container = ((MyGridView) view.findViewById(R.id.gv_container));
        mMyAuthTypeAdapter = new MyAuthTypeAdapter();
        gv_container.setAdapter(mMyAuthTypeAdapter);

        gv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This gives single selection by sight only. Every attached child is first reset
                // to black text and the normal background, and then only the tapped cell is
                // highlighted.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((TextView) parent.getChildAt(i).findViewById(R.id.tv_auth_type)).setTextColor(getResources()
                            .getColor(R.color.text_black));
                    parent.getChildAt(i).setBackgroundResource(R.drawable.common_single_item_norma);
                }
                ((TextView) view.findViewById(R.id.tv_auth_type)).setTextColor(getResources().getColor(
                        R.color.text_white));
                view.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);

                // position indexes the same list the adapter renders, so the recorded id and name
                // belong to the tapped cell.
                mAuthId = mMyAuthClientTypeItemBeans.get(position).id;
                mAuthName = mMyAuthClientTypeItemBeans.get(position).name;
                // 选中后更改提交按钮的背景和内边距
                tv_auth_apply_submit.setBackgroundResource(R.drawable.bg_green_selector);
                // getDimension returns pixels as a float, and the cast truncates them. The same
                // value is used for top and bottom padding, and left and right are left at 0.
                int auth_apply_submit_padding = (int) MyAuthApplyActivity.this.getResources().getDimension(
                        R.dimen.auth_apply_submit_padding);
                tv_auth_apply_submit.setPadding(0, auth_apply_submit_padding, 0, auth_apply_submit_padding);
            }
        });
        return view;
    }

    /**
     * 加载数据
     *
     * @return LoadResult
     */
    protected LoadingPage.LoadResult load() {
        LoadingPage.LoadResult loadSuccess = null;
        try {
            MyAuthClientTypeDto myAuthClientTypeDto = getAppContext().getApiManager().getMyAuthClientType("0");
            MyAuthClientTypeInfoBean info = myAuthClientTypeDto.info;
            MyAuthClientTypeResultBean result = info.result;
            mMyAuthClientTypeItemBeans = result.authenticationType;
            // 去掉id为"0"的类型
            MyAuthClientTypeItemBean myAuthClientTypeItemBean = new MyAuthClientTypeItemBean();
            myAuthClientTypeItemBean.id = "0";
            if (mMyAuthClientTypeItemBeans != null) {
                // List.remove(Object) compares with equals, so this drops the first entry equal to
                // a probe whose only set field is id "0"; whether any entry matches depends on how
                // MyAuthClientTypeItemBean defines equals.
                mMyAuthClientTypeItemBeans.remove(myAuthClientTypeItemBean);
            }
            // The outcome is mapped in order: a missing list gives ERROR, an empty list after the
            // removal gives EMPTY, and anything else gives SUCCEED. For example, a server list
            // holding only an entry that equals the id "0" probe ends up empty, so the result is
            // EMPTY.
            if (mMyAuthClientTypeItemBeans == null) {
                loadSuccess = LoadingPage.LoadResult.ERROR;
            } else if (mMyAuthClientTypeItemBeans.size() <= 0) {
                loadSuccess = LoadingPage.LoadResult.EMPTY;
            } else {
                loadSuccess = LoadingPage.LoadResult.SUCCEED;
            }

        } catch (MessagingException e) {
            // A MessagingException from the API call is logged and becomes ERROR instead of
            // propagating.
            e.printStackTrace();
            loadSuccess = LoadingPage.LoadResult.ERROR;
        }

        return loadSuccess;
    }

    private class MyAuthTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Requires mMyAuthClientTypeItemBeans to be non-null.
            return mMyAuthClientTypeItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mMyAuthClientTypeItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the list position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through a ViewHolder stored in the view's tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.my_client_auth_apply_item);

                holder.tv_auth_type = (TextView) convertView.findViewById(R.id.tv_auth_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text is set on every call because a recycled row still shows the previous item's
            // name.
            holder.tv_auth_type.setText(mMyAuthClientTypeItemBeans.get(position).name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_auth_type;
        }
    }

    private void setOnClickListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.tv_auth_apply_submit:

                // mAuthId stays null until a grid cell is tapped, so this blocks a submit with no
                // type chosen.
                if (TextUtils.isEmpty(mAuthId)) {
                    Toast.makeText(this, "请选择认证类型", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                    // The API call runs on a new thread to keep the network request off the main
                    // thread.
                    new Thread() {

                        @Override
                        public void run() {
                            try {
                                BasicDTO basicDTO = getAppContext().getApiManager().submitAuthApply(mClientId, mOnlineOffline, mAuthId);
                                // The dialog is dismissed on both the success and the failure path
                                // before the result is inspected.
                                dismissDialog();
                                // Putting the constant first means a null resultInfo counts as
                                // failure instead of throwing.
                                if ("SUCCESS".equals(basicDTO.getResultInfo())) {

                                    // 更新所有的用户
                                    sendBroadcast(new Intent("com.welronia.xms.UPDATE_ALL_USER_INFO"));
                                    // 更新用户
                                    sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
                                    // The caller receives result code 4 with the
                                    // CustomerMaintainFragment update tag and the chosen type
                                    // name.
                                    Intent intent = new Intent();
                                    intent.putExtra("update_customer_maintain_tag_string ", CustomerMaintainFragment.UPATE_APPLY_AUTH_STATE);
                                    intent.putExtra("mAuthName", mAuthName);
                                    setResult(4, intent);
                                    // The success Toast goes through the handler, since Toasts are
                                    // shown from a Looper thread and not from this worker.
                                    handler.sendEmptyMessage(AUTH_APPLY_SUCCESS);
                                    finish();
                                } else {
                                    handler.sendEmptyMessage(AUTH_APPLY_FAIL);
                                }

                            } catch (MessagingException e) {
                                dismissDialog();
                                handler.sendEmptyMessage(AUTH_APPLY_FAIL);
                                e.printStackTrace();

                            }
                        }

                    }.start();
                }
                break;
            default:
                break;
        }

    }

}
