/*
 * Keeps the current operator's list of saved quick replies in the DBContent.MessageReply content
 * provider and lets the user add, edit and delete them. The editor and item-detail panels are
 * detached views added to and removed from the root layout instead of separate screens. Tapping a
 * row copies its text and key into mItemMessage and mKeyId, which the edit and delete actions then
 * use. Saves and deletes run on worker threads and report back through the Handler, which shows
 * toasts and closes panels on the main thread. onCreate finds the views before initData sets the
 * adapter, and refresh needs both.
 */
package com.welronia.xms.android.ui.my;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.MessageReplyAdapter;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;

/**
 * 消息回复
 */
public class MessageReplyListActivity extends BasicLoadedAct implements View.OnClickListener {
    
    private static final String TAG = "MessageReplyListActivity";
    /** 插入消息*/
    private static final int INSERT_MESSAGE = 0;
    /** 更新消息 */
    private static final int UPDETA_MESSAGE = 1;
    /** 每个用户最多存储多少条消息 */
    private static final int MAX_MESSAGE_COUNT = 12;
    /** 操作状态 */
    private int              operator_meassage_flag;

    /** 回复内容 */
    private ListView         mListView;
    /**
     * Used for the initial query and for every insert, update and delete.
     */
    private ContentResolver  mContentResolver;
    private MessageReplyAdapter mMessageReplyAdapter;
    private TextView         tvNoticeTextView;
    private DisplayMetrics   mDisplayMetrics;
    /**
     * Holds the rows for the current operator, replaced by each refresh(). The add limit reads its
     * count, and a row tap reads column 0 as the key and column 2 as the text.
     */
    private Cursor           mCursor;
    /**
     * Row key of the last tapped item, used by both the update and the delete.
     */
    private int              mKeyId;

    private RelativeLayout   rl_add_new_reply;
    private RelativeLayout   rl_chat_reply_root; //跟布局
    private RelativeLayout   rl_message_reply_info; //单击弹出的详细信息页面
    private RelativeLayout   rl_edittext_reply; //编辑状态 点击添加按钮
    private EditText         et_message; //新建信息
    private TextView         tv_message_reply_save, tv_message_reply_cancel; //保存取消
    private TextView         tv_message_reply_info, tv_message_reply_delete, tv_message_reply_edittext; //详细信息Item 内容+ 编辑+删除
    private String           mItemMessage; //Item 的 Message;
    private ConfirmDeleteDialogClient mConfirmDialogClient;

    private InputMethodManager im; //输入法管理器
    
    /** handler 发送消息时的标志位 */
    private static final int HANDLER_MESSAGE_SAVE_COMPLETE = 0;
    /**
     * Sent by the delete thread with the deleted row count as the message object.
     */
    private static final int HANDLER_MESSAGE_DELETE_COMPLETE = 1;
    
    /**
     * The Handler is created with the activity, so its messages are handled on the main thread.
     * This lets the worker threads hand results back for the UI calls below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_MESSAGE_SAVE_COMPLETE:
                // insert returns a Uri and update returns a boxed count, so the object's type
                // tells which action ran. If neither ran, no toast appears, but the panel still
                // closes and the keyboard is hidden.
                if (msg.obj instanceof Uri) {
                    Toast.makeText(MessageReplyListActivity.this, "消息保存成功", Toast.LENGTH_SHORT).show();
                } else if (msg.obj instanceof Integer) {
                    Toast.makeText(MessageReplyListActivity.this, "消息修改成功", Toast.LENGTH_SHORT).show();
                }
                tvNoticeTextView.setText("");
                rl_chat_reply_root.removeView(rl_edittext_reply);
                im.hideSoftInputFromWindow(rl_chat_reply_root.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case HANDLER_MESSAGE_DELETE_COMPLETE:
                // A count of 0 means no row matched mKeyId. Failure shows a toast and returns
                // early, leaving the notice text unchanged.
                int _Result = (Integer) msg.obj;
                if (_Result <= 0) {
                    Toast.makeText(MessageReplyListActivity.this, "消息删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the empty-list notice when the adapter has no rows, using the same rule as
                // refresh().
                if (mMessageReplyAdapter.getCount() <= 0) {
                    tvNoticeTextView.setText(getResources().getString(R.string.customer_normal_reply_notice));
                } else {
                    tvNoticeTextView.setText("");
                }
                // No break follows, so control falls into default, which only breaks.
                Toast.makeText(MessageReplyListActivity.this, "消息删除成功", Toast.LENGTH_SHORT).show();
            default:
                break;
            }
        }
        
    };
    
    
    @Override
    protected void onCreate() {
        // Resizing the window for the soft keyboard keeps the editor panel's input above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.chat_reply_setting_list_act);
        initView();
        initData();
        setOnClickListener();
        // The flag passed to refresh() is never read.
        refresh(0);
    }
    
    private void setOnClickListener() {
        rl_add_new_reply.setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
        tv_message_reply_save.setOnClickListener(this);
        tv_message_reply_cancel.setOnClickListener(this);
        tv_message_reply_delete.setOnClickListener(this);
        tv_message_reply_edittext.setOnClickListener(this);
        // The empty listener makes the editor panel clickable, so taps on it are consumed there.
        // The info panel is different: a tap on it closes it.
        rl_edittext_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {               
            }
        });
        rl_message_reply_info.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                rl_chat_reply_root.removeView(rl_message_reply_info);           
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The detail panel is added before the cursor is checked. If moveToPosition fails,
                // the panel shows whatever text it held before.
                rl_chat_reply_root.addView(rl_message_reply_info);
                // The query uses a null projection, so these indices depend on the table's column
                // order.
                if (mCursor.moveToPosition(position)) {
                    mItemMessage = mCursor.getString(2);
                    mKeyId = mCursor.getInt(0);
                    tv_message_reply_info.setText(mItemMessage);
                }
                
            }
            
        });
        
    }

    private void initData() {
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //输入法管理器
        mContentResolver = getContentResolver();
        // These are the screen metrics later passed to the delete dialog as its size. They replace
        // the empty instance made in initView.
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mTitleBar.setTitle("常用回复设置");
        // The adapter starts with no cursor, and refresh(0) gives it the operator's rows
        // afterwards.
        mMessageReplyAdapter = new MessageReplyAdapter(this, null);
        mListView.setAdapter(mMessageReplyAdapter);
    }
    
    private void initView() {
        mDisplayMetrics = new DisplayMetrics();
        rl_chat_reply_root = (RelativeLayout)findViewById(R.id.rl_chat_reply_root);
        mTitleBar = (TitleBar)findViewById(R.id.title);
        mListView = (ListView)findViewById(android.R.id.list);
        
        rl_add_new_reply = (RelativeLayout)findViewById(R.id.rl_add_new_reply);
        // Both panels are inflated without a parent, so they stay detached until addView puts them
        // on the root.
        rl_edittext_reply = (RelativeLayout)View.inflate(MessageReplyListActivity.this, R.layout.chat_reply_setting_edit, null); // 新建+编辑信息child View
        rl_message_reply_info = (RelativeLayout)View.inflate(MessageReplyListActivity.this, R.layout.chat_reply_setting_info, null); //单击Item出现的child view
        et_message = (EditText)rl_edittext_reply.findViewById(R.id.et_message); //编辑信息的输入框
        tv_message_reply_save = (TextView)rl_edittext_reply.findViewById(R.id.tv_message_reply_save); //编辑页面的保存
        tv_message_reply_cancel = (TextView)rl_edittext_reply.findViewById(R.id.tv_message_reply_cancel); //编辑页面的取消
        tv_message_reply_info = (TextView)rl_message_reply_info.findViewById(R.id.tv_message_reply_info);
        tv_message_reply_delete = (TextView)rl_message_reply_info.findViewById(R.id.tv_message_reply_delete);
        tv_message_reply_edittext = (TextView)rl_message_reply_info.findViewById(R.id.tv_message_reply_edittext);
        tvNoticeTextView = (TextView)findViewById(R.id.normal_notice_txt);
    }

    /**
     * Only rows whose z_id equals the current operator id are returned. The new cursor is stored
     * both in mCursor and in the adapter, so row taps and the adapter read the same data.
     */
    private void refresh(int flag) {
        //查询用户所有的消息  表
        mCursor = mContentResolver.query(DBContent.MessageReply.CONTENT_URI, null,
                "z_id=?",
                new String[]{mAppContext.getmUser().getAppOperatorId()}, null);
        mMessageReplyAdapter.changeCursor(mCursor);
        if (mMessageReplyAdapter.getCount() <= 0) {
            tvNoticeTextView.setText(getResources().getString(R.string.customer_normal_reply_notice));
        } else {
            tvNoticeTextView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_img_left:
            this.finish();
            break;
        case R.id.rl_add_new_reply:
            // The limit uses the count from the last refresh(). With 12 rows stored, the toast
            // reads "只能保存12条信息" and no editor opens.
            if (mCursor.getCount() >= MAX_MESSAGE_COUNT) {
                Toast.makeText(MessageReplyListActivity.this, "只能保存"+MAX_MESSAGE_COUNT+"条信息", Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag tells the save thread to insert, and the input is cleared for a new reply.
            operator_meassage_flag = INSERT_MESSAGE;
            rl_chat_reply_root.addView(rl_edittext_reply);
            et_message.setText("");
            break;
        case R.id.tv_message_reply_edittext:
            //编辑按钮
            rl_chat_reply_root.removeView(rl_message_reply_info);
            rl_chat_reply_root.addView(rl_edittext_reply);
            et_message.setText(mItemMessage);
            // In update mode the save thread rewrites the row whose key came from the last item
            // tap.
            operator_meassage_flag = UPDETA_MESSAGE;
            break;
        case R.id.tv_message_reply_delete:
            //删除按钮
            final int _Width = mDisplayMetrics.widthPixels;
            int _Height = mDisplayMetrics.heightPixels;
    		// The dialog gets cancel and delete labels, their backgrounds, the prompt and the
    		// screen size. Only its delete callback does any work.
    		mConfirmDialogClient = new ConfirmDeleteDialogClient("取消","删除", R.drawable.bg_gray_selector,R.drawable.bg_red_selector, MessageReplyListActivity.this, "删除此条常用回复信息?", _Width, _Height, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
				@Override
				public void isDelete() {
                    // The row is deleted on a worker thread by its key. The result count is passed
                    // to the Handler, which decides between the success and failure toasts.
                    showDialog();
                    new Thread() {
                        public void run() {
                            int _Result = mContentResolver.delete(DBContent.MessageReply.CONTENT_URI, "_id=?", new String[]{mKeyId+""});
                            dismissDialog();
                            Message message = Message.obtain();
                            message.obj = _Result;
                            message.what = HANDLER_MESSAGE_DELETE_COMPLETE;
                            handler.sendMessage(message);
                        };
                    }.start();
				}
			});
			mConfirmDialogClient.setCanceledOnTouchOutside(true);
			mConfirmDialogClient.show();
            // The detail panel closes as soon as the dialog appears, whatever the user then
            // chooses.
            rl_chat_reply_root.removeView(rl_message_reply_info);
            break;
        case R.id.tv_message_reply_cancel:
            //保存取消
            rl_chat_reply_root.removeView(rl_edittext_reply);
            //隐藏输入框
            im.hideSoftInputFromWindow(rl_chat_reply_root.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.tv_message_reply_save:
            //保存消息           
            if (TextUtils.isEmpty(et_message.getText().toString())) {
                Toast.makeText(MessageReplyListActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            showDialog();
            // The worker thread reads the input text and the operation flag when it runs, not when
            // the button was pressed.
            new Thread() {
                public void run() {
                    Message message = Message.obtain();
                    ContentValues values = new ContentValues();
                    // Each saved row is tagged with the operator id, which is the z_id that
                    // refresh() filters on.
                    values.put("z_id", mAppContext.getmUser().getAppOperatorId());
                    values.put("message", et_message.getText().toString());
                    switch (operator_meassage_flag) {
                    case INSERT_MESSAGE: //添加新的回复
                        message.obj = mContentResolver
                            .insert(DBContent.MessageReply.CONTENT_URI, values);
                        break;
                    case UPDETA_MESSAGE: //修改原来的回复
                        message.obj = mContentResolver
                            .update(DBContent.MessageReply.CONTENT_URI, values, "_id=?",
                                    new String[]{mKeyId+""});
                        break;
                    default:
                        break;
                    }
                    dismissDialog();
                    message.what = HANDLER_MESSAGE_SAVE_COMPLETE;
                    handler.sendMessage(message);
                };
            }.start();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the adapter's cursor to null stops the adapter from using the activity's cursor
        // once the screen is destroyed.
        if (mMessageReplyAdapter != null) {
            mMessageReplyAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    //返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // If either panel is the topmost child of the root, Back closes both panels and is
            // consumed. Otherwise the default Back handling runs.
            if (rl_edittext_reply.equals(rl_chat_reply_root.getChildAt(rl_chat_reply_root.getChildCount()-1))||
                    rl_message_reply_info.equals(rl_chat_reply_root.getChildAt(rl_chat_reply_root.getChildCount()-1))) {
                rl_chat_reply_root.removeView(rl_edittext_reply);
                rl_chat_reply_root.removeView(rl_message_reply_info);
                return true;
            }
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
