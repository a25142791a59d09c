/*
 * Shows the user's share history as rows built by hand inside a LinearLayout, fetched from the API
 * in pages of 15, with a load-more footer appended once more records remain than are shown. Each
 * row is tagged with its record id, so a delete request for that id can find and remove the
 * matching row when the server reports success. The counters currentCount and totalData tie the
 * two tasks together: loading uses currentCount to pick the next page and how many of its rows to
 * skip, and each deletion lowers both. Loading and deleting each show their own loading dialog,
 * which onDestroy closes and clears.
 */
package com.welronia.xms.android.ui.media;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.ShareRecordEstateListBean;
import com.welronia.xms.android.dto.media.ShareRecordEstateListResultDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.List;

/**
 * 显示历史数据
 */
public class HistoryRecordAct extends BasicLoadedAct implements View.OnClickListener {

    private TextView mTotalCount;
    private TextView mCountNotice;
    private TextView mMoreNotice;

    private LayoutInflater mLinf;
    private LinearLayout mListContent;
    /**
     * Shared layout params for every row: full width, wrapped height and a 20 px top margin.
     */
    private LinearLayout.LayoutParams mLpms;
    /**
     * Load-more footer, inflated once in initUI and added to mListContent at most once.
     */
    private LinearLayout mMoreLayout;
    private View mContentView;

    private ProgressBar mPbr;

    /**
     * True until the footer has been added; addHistoryView uses it to decide whether a row goes at
     * the end or just above the footer.
     */
    private boolean mIsMore = true;

    private GetHistoryRecordListTask mGhrTask;
    private DeleteHistoryItem mDhTask;

    /**
     * Holds the last exception message from either task and is shown when a task reports failure.
     */
    private String mErrorMess;

    /**
     * Total shown in the header: taken from the first non-empty page and lowered by one for each
     * deletion.
     */
    private int totalData = 0;

    private DisplayMetrics dm;

    /**
     * Rows shown: added across all pages, less those deleted.
     */
    private int currentCount = 0;
    private int currPage = 1;

    private int tempId = 0;

    private TextView mShowTitle;
    private TextView mShareType;
    private TextView mShareContent;
    private TextView mShareTime;
    private TextView mRequestCount;
    private TextView mActivitCount;

    private ImageView mShareImg;
    private TextView mDelete;

    private MyAlertDialog mAlertDialog;
    private MyAlertDialog mDeleteDialog;

    /**
     * True until a non-empty page has set totalData; after that, later pages leave totalData,
     * which deletions may have lowered, as it is.
     */
    private boolean tag = true;

    @Override
    protected void onCreate() {
        setContentView(R.layout.media_history_act);
        initUI();
        // Requests page 1 with a page size of 15; the size 15 also appears in onClick and in the
        // page and skip arithmetic, so all of them must change together.
        mGhrTask = (GetHistoryRecordListTask) new GetHistoryRecordListTask().execute(currPage + "", "15");
    }

    public void initUI() {
        mAlertDialog = new MyAlertDialog(this);
        mDeleteDialog = new MyAlertDialog(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

        mLinf = LayoutInflater.from(this);

        mLpms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLpms.topMargin = 20;

        mListContent = (LinearLayout) findViewById(R.id.history_content_list);

        mTotalCount = (TextView) findViewById(R.id.text_total_history_count);
        mCountNotice = (TextView) findViewById(R.id.text_history_notice);
        // Both header texts start hidden; the load result decides whether the total or the
        // no-record notice is shown.
        mTotalCount.setVisibility(View.GONE);
        mCountNotice.setVisibility(View.GONE);

        // The footer is inflated with no parent and is added only when a page shows that more
        // records remain; footer clicks are handled by onClick.
        mMoreLayout = (LinearLayout) mLinf.inflate(R.layout.common_load_more_layout3, null);
        mMoreNotice = (TextView) mMoreLayout.findViewById(R.id.txt_history_load_more);
        mPbr = (ProgressBar) mMoreLayout.findViewById(R.id.progress_histiory_load_more);

        mMoreLayout.setClickable(true);
        mMoreLayout.setOnClickListener(this);
    }

    //添加一条历史记录视图
    public void addHistoryView(final ShareRecordEstateListBean bean, final int total, final int id) {

        // Each call inflates a fresh row and points the m-prefixed view fields at it, so those
        // fields refer to the most recently added row; the delete listener below uses the final
        // bean, not these fields.
        mContentView = mLinf.inflate(R.layout.media_history_item_layout, null);
        mShowTitle = (TextView) mContentView.findViewById(R.id.text_share_source_type);
        mShareType = (TextView) mContentView.findViewById(R.id.text_history_type);
        mShareContent = (TextView) mContentView.findViewById(R.id.text_history_mian_content);
        mShareTime = (TextView) mContentView.findViewById(R.id.text_history_record_time);
        mRequestCount = (TextView) mContentView.findViewById(R.id.text_back_request_count);
        mActivitCount = (TextView) mContentView.findViewById(R.id.text_activiting_count);
        mShareImg = (ImageView) mContentView.findViewById(R.id.img_history_type);
        mDelete = (TextView) mContentView.findViewById(R.id.text_history_delete);

        mShowTitle.setText(bean.getShowTitle());
        mShareContent.setText(bean.getContent());
        mShareTime.setText(bean.getCreateAt());
        mRequestCount.setText(bean.getVp());
        mActivitCount.setText(bean.getRegister());
        mShareType.setText(bean.getSnsShareType());
        // The record id becomes the row's tag; DeleteHistoryItem compares tags with the deleted id
        // to find the row.
        mContentView.setTag(bean.getId());

        // Known share type codes are replaced by localised labels; any other code stays as the raw
        // text set above.
        String ssType = bean.getSnsShareType();
        if (ssType.equals("WEIXIN")) {
            mShareType.setText(getResources().getString(R.string.media_label_weixin));
        }
        if (ssType.equals("WEIXIN_TALK")) {
            mShareType.setText(getResources().getString(R.string.media_label_wweixin_talk));
        }
        if (ssType.equals("SINA_WEIBO")) {
            mShareType.setText(getResources().getString(R.string.media_label_sina_weibo));
        }
        if (ssType.equals("QZONE")) {
            mShareType.setText(getResources().getString(R.string.media_label_qqzone));
        }
        // The record's picture path is appended to the first configured base URI, with a friend
        // icon as the placeholder resource.
        ImageLoadUtil.getInstance().load(Config.Uri.BASE_URIS[0] + bean.getPic(), mShareImg,
                R.drawable.common_icon_friend);

        mContentView.setLayoutParams(mLpms);
        // Once the footer is added, it is the last child, so rows are inserted above it. Example:
        // after page 1 the footer sits at index 15; row 16 goes to index 15 and the footer moves
        // to 16.
        if (!mIsMore) {
            mListContent.addView(mContentView, mListContent.getChildCount() - 1);
            currentCount++;

        } else {
            mListContent.addView(mContentView);
            currentCount++;
        }

        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the row's id with "false" to changeHistoryIsDisplay; the row is removed
                // only when the server answers with result code 0.
                mDhTask = (DeleteHistoryItem) new DeleteHistoryItem().execute(bean.getId(), "false");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Requests the page that holds the first row not shown yet. Deleted rows move later rows
        // up, so it comes from the rows shown, not from the last page loaded.
        case R.id.load_layout3: //load more data
            mMoreNotice.setText(getResources().getString(R.string.my_notice_loading_data));
            mPbr.setVisibility(View.VISIBLE);
            // Example: 15 rows shown gives page 2; after 2 of them are deleted, 13 shown gives
            // page 1 again.
            currPage = currentCount / 15 + 1;

            mGhrTask = (GetHistoryRecordListTask) new GetHistoryRecordListTask().execute(currPage + "", "15");
            break;
        case R.id.title_img_left:
            finish();
            break;
        default:
            break;
        }
    }

    private class GetHistoryRecordListTask extends AsyncTask<String, Void, ShareRecordEstateListResultDTO> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each page request shows the loading dialog; onPostExecute closes it on every
            // outcome.
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected ShareRecordEstateListResultDTO doInBackground(String... params) {
            ShareRecordEstateListResultDTO shareRecordEstateList = null;
            try {
                // params[0] is the page number and params[1] the page size, both as strings; an
                // exception leaves the result null and stores its message in mErrorMess.
                shareRecordEstateList = getAppContext().getApiManager().getShareRecordEstateList(params[0], params[1]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return shareRecordEstateList;
        }

        @Override
        protected void onPostExecute(ShareRecordEstateListResultDTO result) {
            if (null != result) {
                List<ShareRecordEstateListBean> seList = result.getResult();

                if (null != seList && seList.size() > 0) {

                    if (tag) {
                        totalData = result.getPageInfo().getTotal();
                        mTotalCount.setText("当前共有" + totalData + "条记录");
                        tag = false;
                    }
                    mTotalCount.setVisibility(View.VISIBLE);
                    mCountNotice.setVisibility(View.GONE);
                    // Rows of the page that are already shown are skipped.
                    for (int i = currentCount % 15; i < seList.size(); i++) {
                        addHistoryView(seList.get(i), result.getPageInfo().getTotal(), tempId++);
                    }

                    // Example with 20 records: page 1 adds 15 rows and the footer; page 2 adds 5,
                    // reaching 20, and the else branch removes the last child, which is the footer
                    // because rows are inserted above it. With 15 or fewer records the footer was
                    // never added, so nothing is removed.
                    if (currentCount < result.getPageInfo().getTotal()) {
                        if (mIsMore) {
                            mListContent.addView(mMoreLayout);
                            mIsMore = false;
                        }
                        mMoreNotice.setText(getResources().getString(R.string.my_notice_load_more2));
                        mPbr.setVisibility(View.GONE);
                    } else if (result.getPageInfo().getTotal() > 15) {
                        mListContent.removeViewAt(mListContent.getChildCount() - 1);
                    }

                } else {
                    // An empty page shows the no-record notice only when no rows are on screen; in
                    // both cases the footer leaves its loading state.
                    if (currentCount == 0) {
                        mTotalCount.setVisibility(View.GONE);
                        mCountNotice.setVisibility(View.VISIBLE);
                    }
                    mMoreNotice.setText(getResources().getString(R.string.my_notice_load_more2));
                    mPbr.setVisibility(View.GONE);
                }

            } else {
                // A failed request keeps the rows already shown and displays the saved error
                // message.
                if (currentCount == 0) {
                    mCountNotice.setVisibility(View.VISIBLE);
                }
                mMoreNotice.setText(getResources().getString(R.string.my_notice_load_more2));
                mPbr.setVisibility(View.GONE);
                ToastTools.show(HistoryRecordAct.this, mErrorMess);
            }
            // The null check covers a task that finishes after onDestroy has cleared the dialog.
            if (null != mAlertDialog) {
                mAlertDialog.closeDialogLoading();
            }
            super.onPostExecute(result);
        }

    }

    private class DeleteHistoryItem extends AsyncTask<String, Void, Result> {

        /**
         * The id sent in doInBackground, kept so onPostExecute can find the row to remove.
         */
        String mDeleteId = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDeleteDialog.showDialogLoading().show();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                mDeleteId = params[0];
                result = getAppContext().getApiManager().changeHistoryIsDisplay(params[0], params[1]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            // Result code "0" counts as success; any other code or a null result shows mErrorMess
            // instead.
            if (null != result && result.getResultCode().equals("0")) {

                if (null != mListContent && mListContent.getChildCount() > 0) {
                    // Scans rows in order and removes the first whose tag equals the id; the loop
                    // stops at that match because removing a child shifts later rows up.
                    for (int i = 0; i < mListContent.getChildCount(); i++) {
                        String childTag = mListContent.getChildAt(i).getTag().toString();
                        if (childTag.equals(mDeleteId)) {
                            mListContent.removeViewAt(i);
                            // Lowering currentCount moves the next page number and skip count back
                            // by one row.
                            currentCount--;
                            Toast.makeText(HistoryRecordAct.this,
                                    getString(R.string.common_toast_delete_data_scucess_notice), Toast.LENGTH_SHORT)
                                    .show();
                            mTotalCount.setText("当前共有" + (--totalData) + "条记录");
                            // When the last record is gone, the header gives way to the no-record
                            // notice.
                            if (totalData == 0) {
                                mTotalCount.setVisibility(View.GONE);
                                mCountNotice.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
            } else {
                ToastTools.show(HistoryRecordAct.this, mErrorMess);
            }
            // The null check covers a delete that finishes after onDestroy has cleared the dialog.
            if (null != mDeleteDialog) {
                mDeleteDialog.closeDialogLoading();
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes any loading dialog still showing and clears both fields, so a task finishing later
     * skips closing them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mDeleteDialog) {
            mDeleteDialog.closeDialogLoading();
            mDeleteDialog = null;
        }
        if (null != mAlertDialog) {
            mAlertDialog.closeDialogLoading();
            mAlertDialog = null;
        }
    }

}
