/*
 * Shows a paged list of building news and returns the chosen item's share data to the activity
 * that started it. GetNewsTask fetches one page off the main thread, and onPostExecute adds a row
 * per item to mListContent through addNewsView. A "load more" footer, mMoreLayout, stays as the
 * last child until the row count reaches the server's total, and tapping it fetches the page in
 * currPage. Tapping a row writes its fields into the launching intent and finishes with result
 * 1003, while the title's right control finishes with -1000. initUI must run before any task
 * starts, because the task's callbacks use the dialog and views it creates.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class ChooseNewsAct extends BasicLoadedAct implements
		View.OnClickListener,AbsListView.OnScrollListener {

	private Intent mIntent;
	private ScrollView mScrollView;
	private LinearLayout mListContent;
	private int mPerCount = 10;
	private int testid = 10;
	private GetNewsTask mGnTask;
	private TextView mNotice;
	private LayoutInflater mLinf;
	private LinearLayout.LayoutParams mLpms;
	private View mContentView;
	private Handler mHandler;
	private TextView mItemConent;
	private TextView mItemTime;
	private String mErrorMess;
	private LinearLayout mMoreLayout;
	private TextView mMoreNotice;
	private ProgressBar mPbr;
	/**
	 * True until the footer is first attached in addNewsView. It is never set back, so the footer
	 * is added at most once per activity, even after it is removed.
	 */
	private boolean charge = true;
	private int totalData = 0;
	/**
	 * Page index for the next request. It starts at 0 and is set to the server's nowPage + 1 after
	 * each successful load.
	 */
	private int currPage = 0;
	private String mTitle = "";
	private String mTitleIconUrl = "";
	private MyAlertDialog mAlertDialog;

	/**
	 * Starts the list for result with request code 1002. The TITLE and TitleIconUrl extras are
	 * read back in onCreate and returned again with the chosen item.
	 */
	public static void actionChooseNewsAct(Activity context,String title,String titleIconUrl) {
		Intent intent = new Intent(context, ChooseNewsAct.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("TitleIconUrl", titleIconUrl);
		context.startActivityForResult(intent, 1002);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.media_choose_news_act);
		mIntent = getIntent();
		mTitle = mIntent.getStringExtra("TITLE");
		mTitleIconUrl = mIntent.getStringExtra("TitleIconUrl");
		initUI();
		mHandler = new Handler();
		// Requests the first page (page "0", size "10") once the views and the alert dialog exist.
		mGnTask = (GetNewsTask) new GetNewsTask().execute(currPage + "",
				"10");
	}

	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mLinf = LayoutInflater.from(this);
		mLpms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mListContent = (LinearLayout) findViewById(R.id.choose_news_list_layout);
		// The list stays hidden and the notice stays visible until a page with at least one item
		// arrives.
		mListContent.setVisibility(View.GONE);
		mScrollView = (ScrollView) findViewById(R.id.news_scroll);
		mNotice = (TextView) findViewById(R.id.news_notice_txt);
		mNotice.setVisibility(View.VISIBLE);
		// Inflated without a parent and attached by addNewsView when the first row is added. Its
		// clicks reach onClick, where the load_layout case requests the next page.
		mMoreLayout = (LinearLayout) mLinf.inflate(
				R.layout.common_load_more_layout, null);
		mMoreNotice = (TextView) mMoreLayout.findViewById(R.id.txt_load_more);
		mPbr = (ProgressBar) mMoreLayout
				.findViewById(R.id.progress_load_more);
		mMoreLayout.setClickable(true);
		mMoreLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// Returns the unchanged launching intent with result -1000, while the left image
			// finishes without setting a result.
			setResult(-1000, mIntent);
			finish();
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.load_layout:
			mMoreNotice.setText(getResources().getString(
					R.string.my_notice_loading_data));
			mPbr.setVisibility(View.VISIBLE);
			// Shows the loading text and spinner, then asks for the page stored in currPage, which
			// the last successful load advanced.
			mGnTask = (GetNewsTask) new GetNewsTask()
					.execute(currPage + "", "10");
			break;
		}
	}

	private class GetNewsTask extends
			AsyncTask<String, Void, BuildingNewListResultDTO> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected BuildingNewListResultDTO doInBackground(String... tb) {
			// Stays null when the API call throws a MessagingException. The message is kept in
			// mErrorMess so onPostExecute can show it as a toast.
			BuildingNewListResultDTO mContentDTO = null;
			try {
				mContentDTO = getAppContext().getApiManager()
						.getBuildingNewList(tb[0], tb[1]);
			} catch (MessagingException e1) {
				mErrorMess = e1.getMessage();
				e1.printStackTrace();
			}
			return mContentDTO;
		}

		@Override
		protected void onPostExecute(BuildingNewListResultDTO dto) {
			if (dto != null) {
				List<BuildingNewListBean> data = dto.getResult();
				// With nowPage 0 in the response, the next "load more" asks for page "1".
				currPage = dto.getPageInfo().getNowPage() + 1;
				int total = dto.getPageInfo().getTotal();
				if (data != null && data.size() > 0) {
					mListContent.setVisibility(View.VISIBLE);
					for (int i = 0; i < data.size(); i++) {
						addNewsView(i,data.get(i).getTitle(), data.get(i)
								.getCreateDate(),data.get(i).getShareTemplate(),data.get(i).getId(),data.get(i).getShareTitle(),total);
					}
					// The child count minus one leaves out the footer. For example, with total 12,
					// the first page gives 10 rows plus the footer (10 < 12, so the footer stays),
					// and the second gives 12 rows (12 >= 12, so the footer, the last child, is
					// removed).
					if ((mListContent.getChildCount() - 1) >= dto.getPageInfo()
							.getTotal()) {
						ToastTools
								.show(ChooseNewsAct.this,
										getResources()
												.getString(
														R.string.my_notice_load_data_complete));
						mListContent.removeViewAt(mListContent
								.getChildCount() - 1);
					} else {
						mMoreNotice.setText(getResources().getString(
								R.string.my_notice_load_more2));
						mPbr.setVisibility(View.GONE);
					}
					mNotice.setVisibility(View.GONE);
				} else {
					// An empty page and a failed request both end here. The notice only comes back
					// if no rows were ever added.
					showEmptyOrResetMore();
				}
			} else {
				showEmptyOrResetMore();
				ToastTools.show(ChooseNewsAct.this, mErrorMess);
			}
			// Runs on every path, so the dialog opened in onPreExecute is always closed.
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(dto);
		}
	}

	private void showEmptyOrResetMore() {
		// The footer counts as a child, so this is 0 only before the first row has been added.
		if (mListContent.getChildCount() == 0) {
			mListContent.setVisibility(View.GONE);
			mNotice.setVisibility(View.VISIBLE);
		}
		mMoreNotice.setText(getResources().getString(
				R.string.my_notice_load_more2));
		mPbr.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView scrollview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView listview, int scrollState) {
	}

	/**
	 * The id parameter is the item's index within the current page, and it becomes the row's view
	 * id. total is the server's item count, used to decide where the row goes.
	 */
	public void addNewsView(int id,final String content, String time, final String shareTemplate,final String buildId,final String shareTitle,int total) {
		mContentView = mLinf.inflate(
				R.layout.media_choose_news_item_layout, null);
		mItemConent = (TextView) mContentView
				.findViewById(R.id.text_news_content);
		mItemTime = (TextView) mContentView.findViewById(R.id.text_news_time);
		mItemConent.setText(content);
		mItemTime.setText(time);
		mContentView.setLayoutParams(mLpms);
		// While the child count is at most total, the footer is attached once and each new row is
		// inserted just before it, so the footer stays last. Beyond that count, rows are appended
		// after it.
		if (mListContent.getChildCount() <= total) {
			if (charge) {
				mMoreLayout.setClickable(true);
				mListContent.addView(mMoreLayout);
				charge = false;
			}
			mListContent.addView(mContentView, mListContent.getChildCount() - 1);
		} else {
			mListContent.addView(mContentView);
		}
		
		mContentView.setClickable(true);
		mContentView.setId(id);
		mContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes into the intent that started this activity, so the caller gets the
				// original extras plus these. For example, the content "Opening" becomes
				// TITLE_CONTENT "(Opening)".
				mIntent.putExtra("SHARE_CONTENT_TYPE", "BUILDING_NEWS");
				mIntent.putExtra("ID", buildId);
				mIntent.putExtra("TITLE", mTitle);
				mIntent.putExtra("TITLE_CONTENT", "(" + content + ")");
				mIntent.putExtra("SHARE_TEMPLATE", shareTemplate);
				mIntent.putExtra("TITLE_ICON", mTitleIconUrl);
				mIntent.putExtra("SHARE_TITLE", shareTitle);
				setResult(1003, mIntent);
				finish();
			}
		});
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
	protected void onDestroy() {

		super.onDestroy();
		// Cancels any page load still running, so its callbacks do not act on a destroyed
		// activity.
		cancelAsyncTask(mGnTask);
		mAlertDialog = null;
	}

}
