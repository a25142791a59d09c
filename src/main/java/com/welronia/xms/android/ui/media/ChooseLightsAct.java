/*
 * Shows a paged list of building feature items and hands the one the user taps back to the
 * launching activity. actionChooseNewsAct starts it with request code 1004. onCreate reads the
 * title and icon URL, builds the views in initUI and starts GetLightsTask for page currPage with
 * page size "10". Each returned page becomes rows through addNewsView, which places them above a
 * shared "load more" footer; tapping that footer starts another GetLightsTask for the next page.
 * The task and addNewsView share currPage, mLcharge and the child count of mListContent. Tapping a
 * row puts share extras on the launch intent, sets result code 1005 and finishes.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.BuildingNewListBean;
import com.welronia.xms.android.dto.media.BuildingNewListResultDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

import java.util.List;

/**
 * 热销选房推荐亮点信息
 * @ClassName: ChooseLightsAct
 */
public class ChooseLightsAct extends BasicLoadedAct implements View.OnClickListener {
    private MyAlertDialog      mAlertDialog;
    private Intent             mIntent;
    private TextView           mNotice;
    private TextView           mMoreNotice;
    private ScrollView         mScrollView;
    private LinearLayout       mListContent;
    private LinearLayout.LayoutParams mLpms;
    private LayoutInflater     mLinf;
    private LinearLayout       mMoreLayout;
    private View               mContentView;
    private ProgressBar        mPbr;
    private GetLightsTask      mGlTask;
    private Handler            mHandler;
    private String             mErrorMess;

    private TextView           mItemContent, mItemTime;

    private int                mPerCount = 10;
    private int                testid = 10;
    /**
     * True until the load-more footer is attached to mListContent. addNewsView attaches the footer
     * on its first call and clears this flag, so the footer is added at most once.
     */
    private boolean            mLcharge = true;
    private int                totalData = 0;
    /**
     * Page index sent with the next request. It starts at 0 and becomes the server's nowPage plus
     * one after each non-null result.
     */
    private int                currPage = 0;
    private String             mTitle = "";
    private String             mTitleIconUrl = "";
    public static void actionChooseNewsAct(Activity context, String title,
            String titleIconUrl) {
        Intent intent = new Intent(context, ChooseLightsAct.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TitleIconUrl", titleIconUrl);
        context.startActivityForResult(intent, 1004);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.media_choose_house_lights_act);
        mIntent = getIntent();
        mTitle = mIntent.getStringExtra("TITLE");
        mTitleIconUrl = mIntent.getStringExtra("TitleIconUrl");
        initUI();
        // First request asks for page currPage, which is 0 here, with a page size of "10"; both
        // are passed as strings.
        mGlTask = (GetLightsTask) new GetLightsTask().execute(
                new String[] {currPage + "", "10"});
        mHandler = new Handler();
}

    public void initUI() {
        mAlertDialog = new MyAlertDialog(this);
	    mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);

        mLinf = LayoutInflater.from(this);
        mLpms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListContent = (LinearLayout) findViewById(R.id.choose_lights_list_layout);
        mListContent.setVisibility(View.GONE);
        mScrollView = (ScrollView) findViewById(R.id.news_scroll);
        mNotice = (TextView) findViewById(R.id.lights_notice_txt);
        mNotice.setVisibility(View.VISIBLE);

        // The footer is inflated here but attached only by addNewsView. Its clicks go to onClick,
        // which handles them under R.id.load_layout.
        mMoreLayout = (LinearLayout) mLinf.inflate(
                R.layout.common_load_more_layout, null);
        mMoreNotice = (TextView) mMoreLayout.findViewById(R.id.txt_load_more);
        mPbr = (ProgressBar) mMoreLayout.findViewById(R.id.progress_load_more);
        mMoreLayout.setClickable(true);
        mMoreLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_layout:
                // Load more switches the footer to its loading text and spinner and requests page
                // currPage. onPostExecute resets the footer or removes it afterwards.
                mMoreNotice.setText(getResources().getString(
                        R.string.my_notice_loading_data));
                mPbr.setVisibility(View.VISIBLE);
                mGlTask = (GetLightsTask) new GetLightsTask().execute(
                        new String[] { currPage + "", "10" });
                break;

            case R.id.title_img_left:
                finish();
                break;

            case R.id.title_right:
                setResult(-1000, mIntent);
                finish();
                break;
        }
    }

    /**
     * Inflates one row, shows its title and time, and inserts it. While the child count is at most
     * total, the first call attaches the footer and every row goes just before the last child,
     * which is above the footer. Otherwise the row is appended at the end. Example with an empty
     * list and total 25: the footer is added at index 0, and the row is inserted at index 1 - 1 =
     * 0, pushing the footer to index 1.
     */
    public void addNewsView(int id, final String title, String time,
            final String shareTemplate, final String builId, final String shareTitle, int total) {
        mContentView = mLinf.inflate(
                R.layout.media_choose_houselignts_item_layout, null);
        mItemContent = (TextView) mContentView
                .findViewById(R.id.text_lights_content);
        mItemTime = (TextView) mContentView.findViewById(R.id.text_lights_time);
        mItemContent.setText(title);
        mItemTime.setText(time);

        mContentView.setLayoutParams(mLpms);
        if (mListContent.getChildCount() <= total) {
            if (mLcharge == true) {
                mMoreLayout.setClickable(true);
                mListContent.addView(mMoreLayout);
                mLcharge = false;
            }
            mListContent.addView(mContentView,
                    mListContent.getChildCount() - 1);
        } else {
            mListContent.addView(mContentView);
        }

        mContentView.setClickable(true);
        // The id is the row's index within its page. The click handler does not read it and uses
        // the captured final arguments instead.
        mContentView.setId(id);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result from this row's captured values: ID is the item's id,
                // TITLE_CONTENT is its title in parentheses, and the result code is 1005.
                mIntent.putExtra("SHARE_CONTENT_TYPE", "BUILDING_FEATURE");
                mIntent.putExtra("ID", builId);
                mIntent.putExtra("TITLE", mTitle);
                mIntent.putExtra("TITLE_CONTENT", "(" + title + ")");
                mIntent.putExtra("SHARE_TEMPLATE", shareTemplate);
                mIntent.putExtra("TITLE_ICON", mTitleIconUrl);
                mIntent.putExtra("SHARE_TITLE", shareTitle);
                setResult(1005, mIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the load task to the base class's cancelAsyncTask before the dialog reference is
        // dropped.
        cancelAsyncTask(mGlTask);
        mAlertDialog = null;
    }

    /**
     * 加载亮点信息数据
     */
    private class GetLightsTask extends
            AsyncTask<String, Void, BuildingNewListResultDTO> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected BuildingNewListResultDTO doInBackground(String... params) {
            // Runs off the UI thread with params of page index and page size. A MessagingException
            // becomes a null result, with its message kept in mErrorMess for the toast.
            BuildingNewListResultDTO response = null;
            try {
                response = getAppContext().getApiManager()
                        .getBuildingFeatureList(params[0], params[1]);
            } catch (MessagingException e) {
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(BuildingNewListResultDTO result) {
            if (result != null) {
                // success
                List<BuildingNewListBean>  ligthts = result.getResult();
                // currPage advances on every non-null result, even an empty page, so the next
                // footer tap asks for the page after the one just returned.
                currPage = result.getPageInfo().getNowPage() + 1;
                int total = result.getPageInfo().getTotal();
                if (ligthts != null && ligthts.size() > 0) {
                    mListContent.setVisibility(View.VISIBLE);
                    // Each item on this page becomes a row above the footer. total is passed so
                    // addNewsView can decide whether rows go before the footer.
                    for (int i = 0; i < ligthts.size(); i++) {
                        addNewsView(i,
                                ligthts.get(i).getTitle(),
                                ligthts.get(i).getCreateDate(),
                                ligthts.get(i).getShareTemplate(),
                                ligthts.get(i).getId(),
                                ligthts.get(i).getShareTitle(),
                                total);
                    }

                    // Child count minus one, for the footer, is the number of rows shown. Once it
                    // reaches total, a completion toast appears and the last child, the footer, is
                    // removed. With total 12 and pages of 10, page one leaves 10 rows, and 10 < 12
                    // keeps the footer. Page two brings 12 rows, and 12 >= 12 removes it.
                    if (mListContent.getChildCount() - 1 >= result.getPageInfo()
                            .getTotal()) {
                        ToastTools
                                .show(ChooseLightsAct.this,
                                        getResources()
                                                .getString(
                                                        R.string.my_notice_load_data_complete));
                        mListContent
                                .removeViewAt(mListContent.getChildCount() - 1);
                    } else {
                        mMoreNotice.setText(getResources().getString(
                                R.string.my_notice_load_more2));
                        mPbr.setVisibility(View.GONE);
                    }
                    mNotice.setVisibility(View.GONE);
                } else if (mListContent.getChildCount() > 0) {
                    // Rows from earlier pages stay shown, and the footer goes back to "load more".
                    mMoreNotice.setText(getResources().getString(
                            R.string.my_notice_load_more2));
                    mPbr.setVisibility(View.GONE);
                } else {
                    // Nothing loaded on any page: hide the list and show the empty notice.
                    mListContent.setVisibility(View.GONE);
                    mNotice.setVisibility(View.VISIBLE);
                }
            } else {
                // failed
                if (mListContent.getChildCount() > 0) {
                    // With rows already shown, a failed load only resets the footer so the user
                    // can tap it again. The toast then shows mErrorMess from doInBackground.
                    mMoreNotice.setText(getResources().getString(
                            R.string.my_notice_load_more2));
                    mPbr.setVisibility(View.GONE);
                } else {
                    mListContent.setVisibility(View.GONE);
                    mNotice.setVisibility(View.VISIBLE);
                }
                ToastTools.show(ChooseLightsAct.this, mErrorMess);
            }
            // Closes the dialog opened in onPreExecute for the first load and for every load-more
            // load, on every path.
            mAlertDialog.closeDialogLoading();
            super.onPostExecute(result);
        }

    }

}
