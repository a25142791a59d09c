/*
 * Lists batches fetched from the API and returns the tapped one to the screen that opened this
 * one. onCreate sets the layout, wires the views in initUI and then starts ChooseHouseTimes. That
 * task shows a loading dialog, fetches the batch list off the main thread and, back on the main
 * thread, adds one row per entry through addNewsView. Tapping a row sets result code 1013 with the
 * entry's value under "times" and its key under "timeskey", then finishes. onDestroy cancels a
 * pending fetch and closes the dialog.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.order.BatchDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;

/**
 * 选择批次
 */
public class ChooseTimesAct extends BasicLoadedAct implements OnClickListener {

	private View mContentView;
	private String mErrorMess;
	private MyAlertDialog mAlertDialog;
	private ChooseHouseTimes mCHtask;
	private TextView mItemConent;
	private TextView mNodataNotice;
	private LayoutInflater mLinf;
	private RelativeLayout.LayoutParams mLpms;
	private ImageView mChooseImg;
	private LinearLayout mListContent;
	private ScrollView mScrollView;
	private Button mOKBtn;
	private ImageView tempImg;
	/**
	 * Id of the chosen batch for the OK button; -1 means nothing is chosen, and with that value
	 * the button shows a notice instead of returning a result.
	 */
	private int tempId = -1;

	@Override
	protected void onCreate() {
		setContentView(R.layout.order_choose_times_act);
		// initUI must run before the task starts, because onPreExecute uses mAlertDialog and
		// onPostExecute appends rows to mListContent.
		initUI();
		mCHtask = (ChooseHouseTimes) new ChooseHouseTimes()
				.execute();
	}

	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mNodataNotice = (TextView) findViewById(R.id.order_times_nodata_notice);
		mScrollView = (ScrollView) findViewById(R.id.order_times_scroll);
		mListContent = (LinearLayout) findViewById(R.id.order_choose_times_layout);
		mOKBtn = (Button) findViewById(R.id.order_choose_times_ok_btn);
		mOKBtn.setOnClickListener(this);
		mLinf = LayoutInflater.from(this);
		// One instance is shared by every inflated row: full width, height wrapped to the content.
		mLpms = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Inflates one row, shows title and appends it to the list; id is the entry's index, so the
	 * third entry gets id 2. The fields are overwritten on each call, but the click listener uses
	 * the captured title and timesNumber, so each row returns its own value and key.
	 */
	public void addNewsView(final int id, final String title, final String timesNumber) {
		mContentView = mLinf
				.inflate(R.layout.order_choose_times_item_layout, null);
		mItemConent = (TextView) mContentView.findViewById(R.id.order_choose_times_item_content);
		mChooseImg = (ImageView)mContentView.findViewById(R.id.order_choose_times_item_img);
		mItemConent.setText(title);
		mContentView.setLayoutParams(mLpms);
		mContentView.setClickable(true);
		mListContent.addView(mContentView);
		mContentView.setId(id);
		mContentView.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("times", title);
				intent.putExtra("timeskey", timesNumber);
				// 1013 is the code ImproveOderInfoAct switches on; it checks the result code, not
				// the request code it launched with.
				setResult(1013,intent);
				finish();
			}
		});
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the row building
		// and dialog calls there do not run after mAlertDialog is set to null below.
		if (mCHtask != null) {
			mCHtask.cancel(true);
			mCHtask = null;
		}
		if (mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}
	}

	private class ChooseHouseTimes extends
			AsyncTask<Void, Void, BatchDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected BatchDto doInBackground(Void... arg0) {
			// Stays null when the API call throws; mErrorMess then holds the exception message for
			// the toast in onPostExecute.
			BatchDto ndto = null;
			try {
				ndto = getAppContext().getApiManager().GetBatchListInfo();
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return ndto;
		}

		@Override
		protected void onPostExecute(BatchDto result) {
			// A non-null result with a null or empty list adds no rows and keeps the scroll view
			// shown; only a null result switches to the no-data notice.
			if (result != null) {
				if (result.getInfo() != null && result.getInfo().size() > 0) {
					for (int i = 0; i < result.getInfo().size(); i++) {
						addNewsView(i,result.getInfo().get(i).getValue(),result.getInfo().get(i).getKey());
					}
				}
			} else {
				Toast.makeText(ChooseTimesAct.this, mErrorMess,
						Toast.LENGTH_SHORT).show();
				mNodataNotice.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
			}
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_choose_times_ok_btn:
			if(tempId==-1){
				Toast.makeText(ChooseTimesAct.this, getString(R.string.my_add_choose_times_notice),
						Toast.LENGTH_SHORT).show();
			}else{
				Intent intent=new Intent();
				intent.putExtra("times", tempId+"");
				setResult(1013, intent);
				finish();
			}
			break;
		// Back arrow in the title bar closes the screen without setting a result.
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}
}
