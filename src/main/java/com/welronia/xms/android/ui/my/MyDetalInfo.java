/*
 * Shows a paged table of code-scan statistics, one row per date with scan, visit and register
 * counts, fetched from the API's getCodeScanData with a page number and a page size passed as
 * strings. Three tasks share the adapter, mCurrentPage, mHasMorePage and ErrorMsg.
 * GetVisitRecordCount loads the first page at start and later pages on load-more, RefreshTask
 * reloads page 1 on pull-to-refresh, and OnClickRefreshTask reloads page 1 when the empty view is
 * tapped. After each successful fetch, mCurrentPage points at the next page to request, and
 * onDestroy cancels whichever of the three tasks have been started.
 */
package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CodeScanDataDto;
import com.welronia.xms.android.dto.QuickMarkStatesDtoList;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;

public class MyDetalInfo extends BasicLoadedAct implements View.OnClickListener, AbOnListViewListener{
    private AbPullListView mStaticList;
    private myAdapter mStaticListAdapter;
    private MyDetalInfo.GetVisitRecordCount mGetVisitRecordCount;
    /**
     * Next page to request. It moves forward only past a page that came back full and was not the
     * last page, and both refresh tasks reset it to 1 first.
     */
    private int mCurrentPage = 1;
    /**
     * This must match pageSize: requests send pageSize, but a page counts as full by comparing its
     * row count with this constant.
     */
    public static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * True when the last fetched page suggests another page exists. onLoadMore checks it before
     * fetching.
     */
    private boolean mHasMorePage;
    private MyDetalInfo.RefreshTask mRefreshTask;
    private MyDetalInfo.OnClickRefreshTask mOnClickRefreshTask;
    /**
     * Lets only one pull-to-refresh run at a time. It is set back to true when RefreshTask ends,
     * with a result or without one.
     */
    private boolean isfresh = true;
    /**
     * Message of the most recent MessagingException from any of the three tasks. It is set on a
     * background thread and shown as a toast in onPostExecute.
     */
    private String ErrorMsg;
    private String pageSize = "15";

    @Override
    protected void onCreate() {
        setContentView(R.layout.my_detail_info);
        mGetVisitRecordCount = new GetVisitRecordCount();
        initView();
        // The first page is requested only after initView, so onPostExecute finds the list and the
        // adapter already built.
        mGetVisitRecordCount.execute("1", pageSize);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mStaticList = (AbPullListView) findViewById(R.id.list_refresh);
        mStaticList.setAbOnListViewListener(this);
        mStaticListAdapter = new myAdapter(this);
        // The adapter is not attached here. A successful page-1 load in GetVisitRecordCount or
        // OnClickRefreshTask attaches it.
        setListEmptyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {
        if (mCurrentPage == 1) {
            mStaticList.getFooterView().setVisibility(View.GONE);
            mStaticList.getFooterProgressBar().setVisibility(View.GONE);
        }
        if (isfresh) {
            // A refresh always asks for page 1. The cast is needed because execute returns the
            // general AsyncTask type.
            mRefreshTask = (RefreshTask) new RefreshTask().execute(String.valueOf(1), pageSize);
            isfresh = false;
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil.i("BasicAct", "onLoadMore");
        // More pages are tried only once at least DEFAULT_PAGE_SIZE - 1 rows are shown. With 14
        // rows, 14 + 1 >= 15 passes; with 10 rows, 11 < 15 takes the else branch, which hides the
        // footer and ends both refresh and load-more.
        if (mStaticListAdapter.getCount() + 1 >= DEFAULT_PAGE_SIZE) {
            if (mHasMorePage) {
                LogUtil.i("BasicAct", "onLoadMore mHasMorePage");
                // Requests mCurrentPage, which the last full page already moved to the next
                // number. The new task replaces the reference that onDestroy cancels.
                mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount().execute(String.valueOf(mCurrentPage), pageSize);
            } else {
                LogUtil.i("BasicAct", "onLoadMore stop all ");
                mStaticList.stopLoadMore();
            }
        } else {
            mStaticList.getFooterView().setVisibility(View.GONE);
            mStaticList.getFooterProgressBar().setVisibility(View.GONE);
            mStaticList.stopRefresh();
            mStaticList.stopLoadMore();
        }

    }

    private boolean isFirstPage() {
        return mCurrentPage == 1;
    }

    private void setListEmptyView() {
        // A tappable image that the list shows when it has no rows. Tapping it reloads page 1
        // through OnClickRefreshTask.
        ImageView emptyView = new ImageView(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("点击刷新界面 刷新界面");
                mOnClickRefreshTask = (OnClickRefreshTask) new OnClickRefreshTask().execute(String.valueOf(1), pageSize);
            }
        });
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setImageResource(R.drawable.no_data);
        emptyView.setVisibility(View.GONE);
        // The padding is derived from the screen size, using screenWidth and screenHeight from the
        // base class.
        emptyView.setPadding(screenWidth / 4, screenHeight / 4, screenWidth / 4, screenWidth / 4);
        ((ViewGroup) mStaticList.getParent()).addView(emptyView);
        // The view is first added to the list's parent, so it is part of the layout before the
        // list is told to use it.
        mStaticList.setEmptyView(emptyView);
    }

    @Override
    public void cancelAsyncTask(AsyncTask mAsyncTask) {
        // A task field stays null until that task has been started once. cancel(true) also
        // interrupts the task's background thread if it is still running.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mGetVisitRecordCount);
        cancelAsyncTask(mRefreshTask);
        cancelAsyncTask(mOnClickRefreshTask);
    }

    @Override
    public boolean executeSlildingAction() {
        return false;
    }

    /**
     * Backs the table with a list of row objects. setList must run before the list calls getCount
     * or getView, since both read staticList.
     */
    class myAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private ArrayList<QuickMarkStatesDtoList> staticList;

        public myAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return staticList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row. Rows are read only inside getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the given list itself rather than a copy, so later addList calls append into that
         * same list.
         */
        public void setList(ArrayList<QuickMarkStatesDtoList> list) {
            staticList = list;
            notifyDataSetInvalidated();
            notifyDataSetChanged();
        }

        public void addList(ArrayList<QuickMarkStatesDtoList> list) {
            // With no list set yet, appending becomes a plain setList.
            if (staticList != null) {
                staticList.addAll(list);
                notifyDataSetChanged();
            } else {
                setList(list);
            }
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            MyDetalInfo.DataStaticView holderView = null;
            // Rows are recycled: a view is inflated, and its four text views cached in a
            // DataStaticView tag, only when no old view is offered.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.my_detail_info_item, null);
                holderView = new MyDetalInfo.DataStaticView();
                holderView.Scan_Date = (TextView) convertView.findViewById(R.id.date);
                holderView.Weiguangwang_Person_Number = (TextView) convertView.findViewById(R.id.weiguangwang_num);
                holderView.Register_Number = (TextView) convertView.findViewById(R.id.rigister_num);
                holderView.Scan_Number = (TextView) convertView.findViewById(R.id.scan_num);

                convertView.setTag(holderView);
            } else {
                holderView = (MyDetalInfo.DataStaticView) convertView.getTag();
            }
            // Rows alternate backgrounds. Positions 0, 2 and 4 use the border2 drawables and odd
            // positions use border1, and the register column uses the rightmost variant of each.
            if (position % 2 == 0) {
                holderView.Scan_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border2));
                holderView.Scan_Date.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border2));
                holderView.Weiguangwang_Person_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border2));
                holderView.Register_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.rightmost_border2));
            } else {
                holderView.Scan_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border1));
                holderView.Scan_Date.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border1));
                holderView.Weiguangwang_Person_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_border1));
                holderView.Register_Number.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.rightmost_border1));
            }

            holderView.Scan_Date.setText(staticList.get(position).getStatesDate());
            holderView.Scan_Number.setText(staticList.get(position).getScanNo());
            holderView.Weiguangwang_Person_Number.setText(staticList.get(position).getVisitNo());
            holderView.Register_Number.setText(staticList.get(position).getRegisterNo());

            return convertView;
        }
    }
    /**
     * Holds the four text views of one row, so getView does not look them up again when a row is
     * reused.
     */
    class DataStaticView {
        public TextView Scan_Date;
        public TextView Weiguangwang_Person_Number;
        public TextView Register_Number;
        public TextView Scan_Number;
    }
    private class GetVisitRecordCount extends AsyncTask<String, Void, CodeScanDataDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected CodeScanDataDto doInBackground(String... params) {
            CodeScanDataDto result = null;
            try {
                // params[0] is the page number and params[1] the page size, both as strings. A
                // MessagingException leaves the result null and records its message.
                result = getAppContext().getApiManager().getCodeScanData(params[0],
                        params[1]);
            } catch (MessagingException e) {
                ErrorMsg = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CodeScanDataDto result) {
            dismissDialog();
            // Only a non-empty page counts as a success here. Page 1 returning 15 rows with last
            // page 3 gives 15 == 15 and 1 != 3, so mHasMorePage is true and mCurrentPage becomes
            // 2. Nine rows, or page 3 of 3, gives false, and load-more stops.
            if (result != null && result.getInfo().getResult().size() > 0) {
                mHasMorePage = (result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE)
                        && mCurrentPage != result.getInfo().getPageInfo()
                        .getLastPageNumber();
                // Page 1 replaces the rows and binds the list, and later pages are appended in
                // place, so the list keeps its scroll position.
                if (isFirstPage()) {
                    mStaticListAdapter.setList((ArrayList<QuickMarkStatesDtoList>) result.getInfo().getResult());
                    mStaticList.setAdapter(mStaticListAdapter);
                } else {
                    mStaticListAdapter.addList((ArrayList<QuickMarkStatesDtoList>) result.getInfo().getResult());
                }

                if (mHasMorePage) {
                    mCurrentPage++;
                } else {
                    mStaticList.stopLoadMore();
                }
            } else {
                // With no result or an empty first page, the adapter is cleared so the empty view
                // shows; a later page keeps the rows already shown. A toast appears only if a
                // message was recorded.
                mStaticList.stopLoadMore();
                if (isFirstPage()) {
                    mStaticListAdapter.setList(new ArrayList<QuickMarkStatesDtoList>());
                }
                if (!StringUtil.isEmpty(ErrorMsg)) {
                    ToastTools.show(MyDetalInfo.this, ErrorMsg);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Runs a pull-to-refresh without the progress dialog. Both branches stop the list's refresh
     * header.
     */
    private class RefreshTask extends AsyncTask<String, Void, CodeScanDataDto> {

        @Override
        protected CodeScanDataDto doInBackground(String... params) {
            CodeScanDataDto result = null;
            try {
                result = getAppContext().getApiManager().getCodeScanData(params[0], params[1]);
            } catch (MessagingException e) {
                ErrorMsg = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CodeScanDataDto result) {
            // Any non-null result, even an empty one, replaces all rows. Paging is reset to page 1
            // before mHasMorePage is worked out, so the last-page check compares against 1.
            if (result != null && result.getInfo().getResult().size() >= 0) {
                mCurrentPage = 1;
                mHasMorePage = (result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE)
                        && mCurrentPage != result.getInfo().getPageInfo()
                        .getLastPageNumber();
                if (mHasMorePage) {
                    mCurrentPage++;
                }
                mStaticListAdapter.setList((ArrayList<QuickMarkStatesDtoList>) result.getInfo().getResult());
                mStaticList.stopRefresh();
                isfresh = true;
            } else {
                // On failure the rows are cleared so the list has nothing to show, and a toast
                // follows only if a message was recorded.
                mStaticListAdapter.setList(new ArrayList<QuickMarkStatesDtoList>());
                mStaticList.stopRefresh();
                isfresh = true;
                if (!StringUtil.isEmpty(ErrorMsg)) {
                    ToastTools.show(MyDetalInfo.this, ErrorMsg);
                }
            }
        }
    }
    /**
     * Reloads page 1 from the empty view with the progress dialog shown. It follows RefreshTask's
     * paging rules but also attaches the adapter.
     */
    private class OnClickRefreshTask extends AsyncTask<String, Void, CodeScanDataDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected CodeScanDataDto doInBackground(String... params) {
            CodeScanDataDto result = null;
            try {
                result = getAppContext().getApiManager().getCodeScanData(params[0], params[1]);
            } catch (MessagingException e) {
                ErrorMsg = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(CodeScanDataDto result) {
            dismissDialog();
            if (result != null && result.getInfo().getResult().size() >= 0) {
                mCurrentPage = 1;
                mHasMorePage = (result.getInfo().getResult().size() == DEFAULT_PAGE_SIZE)
                        && mCurrentPage != result.getInfo().getPageInfo()
                        .getLastPageNumber();
                if (mHasMorePage) {
                    mCurrentPage++;
                }
                mStaticListAdapter.setList((ArrayList<QuickMarkStatesDtoList>) result.getInfo().getResult());
                // After a failed first load the list has no adapter yet.
                mStaticList.setAdapter(mStaticListAdapter);
            } else {
                // A failed reload clears the rows, and a toast appears only if ErrorMsg holds a
                // message.
                mStaticListAdapter.setList(new ArrayList<QuickMarkStatesDtoList>());
                if (!StringUtil.isEmpty(ErrorMsg)) {
                    ToastTools.show(MyDetalInfo.this, ErrorMsg);
                }
            }
        }
    }
}
