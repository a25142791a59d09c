/*
 * Lists the current operator's saved drafts from the draft-box content provider, newest first, and
 * lets the user delete one or pick one to return to the caller. A single cursor held in mCursor
 * backs the list adapter, and the long-click delete and the pick task also read it by fixed column
 * positions. A long click asks for confirmation, then deletes the row and its local image file on
 * a worker thread and reports the deleted-row count to the main-thread handler for a toast. A tap
 * first fetches task info from the API to set the isVisible flag, then copies the row's fields
 * into a result intent and finishes.
 */
package com.welronia.xms.android.ui.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.media.MenuDtoList;
import com.welronia.xms.android.dto.media.OraginalTaskListStatisticsDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for the title bar, list item clicks and list item long clicks,
 * all registered in initView.
 */
public class DraftBoxActivity extends BasicAct implements AdapterView.OnItemLongClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ConfirmDeleteDialogClient mConfirmDialogClient;
    private DisplayMetrics mDisplayMetrics;
    private ContentResolver mContentResolver;

    private StaticListAdapter mStaticListAdapter;
    /**
     * Draft rows of the current operator, read by column position: 0 is the key matched against
     * _id, 3 the title, 4 the body, 5 the local image path, and 6 to 9 the extra fields passed
     * back when a draft is picked.
     */
    private Cursor mCursor;
    private ListView mListView;

    /**
     * Key of the draft last long-clicked; the delete thread reads it and imagePath when the user
     * confirms, so both are set before the dialog is shown.
     */
    private int mKeyId;
    private String imagePath;
    /**
     * Created when the activity is constructed on the main thread, so messages posted from the
     * delete thread are handled on the UI thread, where a toast can be shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case HANDLER_MESSAGE_DELETE_COMPLETE: {
                // obj carries the row count returned by ContentResolver.delete, boxed as an
                // Integer; 0 means no row matched the key.
                int result = (int) msg.obj;
                if (result <= 0) {
                    ToastTools.show(DraftBoxActivity.this, "删除失败", Toast.LENGTH_SHORT);
                } else {
                    ToastTools.show(DraftBoxActivity.this, "删除成功", Toast.LENGTH_SHORT);
                }
            }

            default:
                break;
            }
        };
    };
    private static final int HANDLER_MESSAGE_DELETE_COMPLETE = 1;

    @Override
    protected void onCreate() {
        setContentView(R.layout.draft_box_activity);
        initView();
    }

    private void initView() {
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mContentResolver = getContentResolver();
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

        // The adapter starts with no cursor and with auto-requery on; its constructor also sets
        // mCursor to null, so the query below must run after it, or mCursor would stay null while
        // the adapter holds the real cursor.
        mStaticListAdapter = new StaticListAdapter(this, null, true);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mStaticListAdapter);

        // Selects only drafts whose id column equals the logged-in operator's id, with the newest
        // time first.
        mCursor = mContentResolver.query(DBContent.DraftBox.CONTENT_URI, null, "id=?",
                new String[] { mAppContext.getmUser().getAppOperatorId() }, "time desc");
        // changeCursor closes any previous cursor and makes this one the adapter's data, so list
        // position n is cursor position n.
        mStaticListAdapter.changeCursor(mCursor);

        setListEmptyView();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCursor.moveToPosition(position)) {
            mKeyId = mCursor.getInt(0);
            imagePath = mCursor.getString(5);
        }
        // Confirmation arrives through isDelete, which performs the deletion; touching outside the
        // dialog closes it.
        mConfirmDialogClient = new ConfirmDeleteDialogClient("取消", "删除", R.drawable.bg_gray_selector,
                R.drawable.bg_red_selector, this, "删除草稿?", mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels,
                R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
                    @Override
                    public void isDelete() {
                        showDialog();
                        // The provider call and the file removal run on a new thread; the outcome
                        // reaches the UI only through handler.
                        new Thread() {
                            public void run() {
                                // Matches on _id using the key read from column 0; the result is
                                // the number of rows removed.
                                int result = mContentResolver.delete(DBContent.DraftBox.CONTENT_URI, "_id=?",
                                        new String[] { mKeyId + "" });
                                // Drafts without an image skip file removal; File.delete's return
                                // value is not used, so the reported result reflects only the row
                                // deletion.
                                if (!StringUtil.isEmpty(imagePath)) {
                                    LogUtil.d("删除的图片路径", imagePath);
                                    File f = new File(imagePath);
                                    f.delete();
                                }
                                dismissDialog();
                                Message message = Message.obtain();
                                message.obj = result;
                                message.what = HANDLER_MESSAGE_DELETE_COMPLETE;
                                handler.sendMessage(message);
                            };
                        }.start();
                    }
                });
        mConfirmDialogClient.setCanceledOnTouchOutside(true);
        mConfirmDialogClient.show();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the draft cursor and unregisters the adapter's observers from it.
        if (mStaticListAdapter != null) {
            mStaticListAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The left title image closes the screen without calling setResult, so the caller gets the
        // default cancelled result.
        case R.id.title_img_left:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap starts a new task; only the position is kept now, and the row is read from the
        // cursor when the task finishes.
        OraginalTaskInfo task = new OraginalTaskInfo(position);
        task.execute();
    }

    private class OraginalTaskInfo extends AsyncTask<String, Void, OraginalTaskListStatisticsDto> {
        String ErrorMsg;
        private String isVisible;
        private List<MenuDtoList> MenuDtoList;
        private int position;

        public OraginalTaskInfo(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected OraginalTaskListStatisticsDto doInBackground(String... arg0) {
            OraginalTaskListStatisticsDto result = null;
            try {
                // Runs off the UI thread; a MessagingException leaves result null and keeps its
                // message for onPostExecute to show.
                result = getAppContext().getApiManager().getOraginalTaskInfo();
            } catch (MessagingException e) {
                ErrorMsg = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(OraginalTaskListStatisticsDto result) {

            dismissDialog();
            // isVisible becomes "true" only when the response carries a non-empty Weixin URL; if
            // the request failed it stays null and is passed on as null.
            if (result != null) {
                if (!StringUtil.isEmpty(result.getInfo().getWeixinAttentionDto().getWeixinUrl())) {
                    isVisible = "true";
                } else {
                    isVisible = "false";
                }
            } else {
                if (!StringUtil.isEmpty(ErrorMsg)) {
                    ToastTools.show(DraftBoxActivity.this, ErrorMsg);
                }
            }
            // The closed check matters because onDestroy closes the cursor and the task can finish
            // after that; if the row cannot be read, the caller gets -1000 and no data.
            if (!mCursor.isClosed() && mCursor.moveToPosition(position)) {
                String picPath = mCursor.getString(5);
                String title = mCursor.getString(3);
                String content = mCursor.getString(4);
                String menuname = mCursor.getString(7);
                String menuvalue = mCursor.getString(8);
                String showpublicno = mCursor.getString(6);
                String weiguanwang = mCursor.getString(9);
                Intent mIntent = new Intent();
                mIntent.putExtra("title", title);
                mIntent.putExtra("isVisible", isVisible);
                mIntent.putExtra("picPath", picPath);
                mIntent.putExtra("content", content);
                mIntent.putExtra("menuname", menuname);
                mIntent.putExtra("menuvalue", menuvalue);
                mIntent.putExtra("showpublicno", showpublicno);
                mIntent.putExtra("weiguanwang", weiguanwang);
                // Result code 2 tells the caller a draft was chosen and these extras are set.
                setResult(2, mIntent);
            } else {
                setResult(-1000);
            }
            // The screen closes whether or not a draft was read, so every tap ends the activity.
            finish();
            super.onPostExecute(result);
        }
    }

    /**
     * 草稿列表适配器
     */
    class StaticListAdapter extends CursorAdapter {
        private Context mContext;

        public StaticListAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            mContext = context;
            // This writes the activity's mCursor field; with the null passed from initView it
            // clears mCursor until the query result is assigned.
            mCursor = c;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Rows are inflated without a parent; bindView fills them for each cursor position.
            return View.inflate(mContext, R.layout.media_main_act_item, null);
        }

        @Override
        public void bindView(View convertView, Context context, Cursor cursor) {
            android.widget.ImageView imageView = (android.widget.ImageView) convertView.findViewById(R.id.media_image);
            TextView title = (TextView) convertView.findViewById(R.id.media_text_title);
            TextView entity = (TextView) convertView.findViewById(R.id.media_text_entity);

            title.setText(cursor.getString(3));
            entity.setText(cursor.getString(4));
            Log.d("存储的图片地址", "：" + cursor.getString(5));
            // Column 5 is a local file path, so it is turned into a file URI for the image loader,
            // with common_temp_pro given as the placeholder resource.
            ImageLoadUtil.getInstance().load("file://" + cursor.getString(5), imageView,
                    R.drawable.common_temp_pro);

            // Picks the background by the row's place in the list: with 3 drafts the rows get top,
            // middle and bottom; a single draft gets the single-item background. The count check
            // comes first because a lone row is both first and last.
            if (cursor.getCount() == 1) {
                convertView.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
            } else if (cursor.isFirst()) {
                convertView.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
            } else if (cursor.isLast()) {
                convertView.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
            } else {
                convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
            }
        }
    }

    /**
     * Builds a centred placeholder image and adds it to the list's parent; it starts hidden, and
     * ListView.setEmptyView then shows it in place of the list whenever the adapter has no rows.
     */
    private void setListEmptyView() {
        ImageView emptyView = new ImageView(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        emptyView.setImageResource(R.drawable.common_no_data_tip);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView, mLayoutParams);
        mListView.setEmptyView(emptyView);
    }
}
