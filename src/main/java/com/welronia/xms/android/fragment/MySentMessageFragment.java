/*
 * Lists sent group conversations from the app's content provider, either SMS or chat conversations
 * depending on the type string passed in. A CursorLoader supplies the cursor, which goes to a
 * private CursorAdapter. createLoadedView starts the loader under the fragment's id and builds the
 * list. load() only forces that loader to run again, and onLoadFinished sets the loading page
 * state and swaps the cursor into the adapter. Tapping a row rebuilds the recipient list from
 * columns joined by "_;_" and opens the group chat screen. A long press asks for confirmation and
 * deletes that conversation's rows. Both click handlers read rows by position from mCursor.
 */
package com.welronia.xms.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

public class MySentMessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "MySentMessageFragment";
    /**
     * Null until createLoadedView runs, so a load() before that does nothing and still reports
     * SUCCEED.
     */
    private Loader<Cursor> mLoader;
    private String mType;
    private MySentMessageAdapter mMySentMessageAdapter;
    /**
     * Set only when a cursor with rows arrives; the adapter moves the same cursor while binding.
     */
    private Cursor mCursor;

    public static final int LOAD_SUCCEED = 1;
    public static final int LOAD_NO_DATA = 0;
    private ConfirmDeleteDialogClient mConfirmDialogClient;
    private ListView mLvSentFragment;
    /**
     * Filled with the display size in the constructor and passed as width and height to the delete
     * dialog.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    /**
     * The type must be one of the two strings matched in onCreateLoader; any other value makes it
     * return null.
     */
    public MySentMessageFragment(BasicLoadedAct activity, String type) {
        super(activity);
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mType = type;
    }


    @Override
    protected LoadingPage.LoadResult load(int loadState) {
        // Always reports SUCCEED; the real error, empty or loaded state is set later in
        // onLoadFinished.
        if (mLoader != null) {
            mLoader.forceLoad();
        }
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        // LoaderManager reuses an existing loader with the same id, so building the view again
        // does not start a second loader.
        mLoader = getLoaderManager().initLoader(getId(), null, this);

        View view = View.inflate(mActivity, R.layout.my_tools_sent_fragment, null);
        mLvSentFragment = (ListView) view.findViewById(R.id.lv_sent_fragment);
        // Starts with no cursor; onLoadFinished swaps one in.
        mMySentMessageAdapter = new MySentMessageAdapter(mActivity, null, 0);
        mLvSentFragment.setAdapter(mMySentMessageAdapter);

        mLvSentFragment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                mConfirmDialogClient = new ConfirmDeleteDialogClient(
                        null, null, 0, 0, mActivity, "确定要删除该客户聊天记录?",
                        dm.widthPixels, dm.heightPixels, R.style.ConfirmDialog,
                        new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
                            @Override
                            public void isDelete() {
                                // the shared cursor is moved by the adapter while binding rows
                                mCursor.moveToPosition(position);
                                // The conversation is identified by the pair of its z id and
                                // session id, and the delete removes every MultiChat row that
                                // matches both.
                                String _SessionId = mCursor.getString(mCursor.getColumnIndex("multi_session_id"));
                                String _MultiZId = mCursor.getString(mCursor.getColumnIndex("multi_z_id"));
                                mActivity.getContentResolver().delete(DBContent.MultiChat.CONTENT_URI, "multi_z_id = ? AND multi_session_id = ?", new String[]{_MultiZId, _SessionId});
                            }
                        });
                mConfirmDialogClient.setCanceledOnTouchOutside(true);
                mConfirmDialogClient.show();
                return true;
            }
        });

        mLvSentFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCursor.moveToPosition(position);
                String _name = mCursor.getString(mCursor.getColumnIndex("multi_peoplelist"));
                String _id = mCursor.getString(mCursor.getColumnIndex("multi_idlist"));
                String _phone = mCursor.getString(mCursor.getColumnIndex("multi_phonelist"));
                int _clientType = mCursor.getInt(mCursor.getColumnIndex("multi_clients_type"));
                int _chatType = mCursor.getInt(mCursor.getColumnIndex("multi_type"));
                // The limit -1 keeps trailing empty fields so the three arrays stay aligned. For
                // example, "Ann_;_" splits into ["Ann", ""], not ["Ann"]. The loops index ids and
                // phones by names.length, so all three columns must hold the same count.
                String[] names = _name.split("_;_", -1);
                String[] ids = _id.split("_;_", -1);
                String[] phones = _phone.split("_;_", -1);
                // Client type 1 fills the app-wide consultant list, type 2 the app-wide auth
                // client list and type 3 a new list of subscription customers. Each branch passes
                // a different send type to the chat screen.
                if (_clientType == 1) {
                    mActivity.getAppContext().mAppSelectConsultantUserInfos.clear();
                    for (int i = 0; i < names.length; i++) {
                        ConsultantUserInfo _ConsultantUserInfo = new ConsultantUserInfo();
                        _ConsultantUserInfo.nickName = names[i];
                        _ConsultantUserInfo.id = ids[i];
                        _ConsultantUserInfo.phone = phones[i];
                        mActivity.getAppContext().mAppSelectConsultantUserInfos.add(_ConsultantUserInfo);
                    }

                    Intent _Intent = new Intent(mActivity, MultiPlayerChatActivity.class);
                    _Intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.INTENTION_BARGAIN_CLIENT);
                    _Intent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_MULTI);
                    _Intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", _chatType);
                    startActivity(_Intent);

                } else if (_clientType == 2) {

                    mActivity.getAppContext().mAppSelectAuthClientListItemBeans.clear();
                    for (int i = 0; i < names.length; i++) {
                        MyAuthClientListItemBean _MyAuthClientListItemBean = new MyAuthClientListItemBean();
                        _MyAuthClientListItemBean.setCustomerRemarkName(names[i]);
                        _MyAuthClientListItemBean.setCustomerId(ids[i]);
                        _MyAuthClientListItemBean.setCustomerMobile(phones[i]);
                        mActivity.getAppContext().mAppSelectAuthClientListItemBeans.add(_MyAuthClientListItemBean);
                    }

                    Intent _Intent = new Intent(mActivity, MultiPlayerChatActivity.class);
                    _Intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);
                    _Intent.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_MULTI);
                    _Intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", _chatType);
                    startActivity(_Intent);
                } else if (_clientType == 3) {
                    ArrayList<SubscriptionStateCustomerBean> mSelectItems=new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        SubscriptionStateCustomerBean item=new SubscriptionStateCustomerBean();
                        item.setCustomerRemarkName(names[i]);
                        item.setCustomerId(ids[i]);
                        item.setCustomerMobile(phones[i]);
                        mSelectItems.add(item);
                    }

                    Intent _Intent = new Intent(mActivity, MultiPlayerChatActivity.class);
                    _Intent.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.MULTI_CLIENT);
                    // Clears the previous list, then replaces the app context's reference with the
                    // list built above.
                    mActivity.mAppContext.mSelectItems.clear();
                    mActivity.mAppContext.mSelectItems=mSelectItems;
                    _Intent.putExtra("MESSAGE_TYPE_PUT_EXTRA", _chatType);
                    startActivity(_Intent);
                }
            }
        });

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cl = null;
        if ("手机短信".equals(mType)) {
            cl = new CursorLoader(mActivity, DBContent.MultiChat.CONVERSATION_SMS_URI, null, null, null, null);
        } else if ("微官网信息".equals(mType)) {
            cl = new CursorLoader(mActivity, DBContent.MultiChat.CONVERSATION_CHAT_URI, null, null, null, null);
        }
        return cl;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor gives the error state and zero rows the empty state. In both cases the
        // adapter keeps whatever cursor it already had.
        if (data == null) {
            mContentView.setState(LoadingPage.STATE_ERROR);
        } else {
            if (data.getCount() == 0) {
                LogUtil.d(TAG, "STATE_EMPTY");
                mContentView.setState(LoadingPage.STATE_EMPTY);
            } else {
                mContentView.setState(LoadingPage.STATE_SUCCEED);
                mCursor = data;
                if (mCursor.moveToFirst()) {
                    LogUtil.i(TAG, "有数据");
                    mMySentMessageAdapter.swapCursor(data);
                } else {
                    LogUtil.i(TAG, "没数据");
                    Toast.makeText(mActivity, "没有发送记录", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor from the adapter before the loader releases it; swapCursor does not
        // close the old cursor.
        mMySentMessageAdapter.swapCursor(null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds one conversation per row: formatted send time, recipient count and names, and message
     * text.
     */
    private class MySentMessageAdapter extends CursorAdapter {

        public MySentMessageAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return View.inflate(context, R.layout.my_tools_sent_item, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

            Long time = cursor.getLong(cursor.getColumnIndex("multi_send_time"));
            tvTime.setText(StringUtil.getFormatTime(time));

            // recipient names are stored joined by "_;_"
            String names = cursor.getString(cursor.getColumnIndex("multi_peoplelist"));
            // This split has no limit, so trailing empty fields are dropped. For example,
            // "Ann_;_Bo" gives a count of 2 and the text "(2)Ann,Bo".
            int count = names.split("_;_").length;
            names = "(" + count + ")" + names.replace("_;_", ",");
            tvName.setText(names);

            String content = cursor.getString(cursor.getColumnIndex("multi_text"));
            tvContent.setText(content);
        }
    }

}
