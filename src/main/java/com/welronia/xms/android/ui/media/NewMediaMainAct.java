/*
 * Shows a pull-to-refresh history list filled with 23 placeholder rows, beside a notice area for
 * unfinished tasks. HsAdapter renders each row through a reused holder and switches parts of the
 * row on or off by position. A tap on any row opens MediaDetailInfoAct. A long press opens a
 * ConfirmDeleteDialog sized from the screen metrics captured in initUI, with this activity as its
 * confirm listener.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.user.BringNewUserDto;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMediaMainAct extends BasicLoadedAct implements
		android.view.View.OnClickListener, AbOnListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ConfirmDeleteDialog.onConfirmDeleteListener {

	private AbPullListView mHSListview;// 历史记录列表

	private List<HashMap<String, Object>> mApartmentList;

	/**
	 * Filled in initUI from the default display; its pixel width and height size the delete
	 * dialog.
	 */
	private DisplayMetrics dm;

	private ConfirmDeleteDialog mConfirmDialog;

	// 没达成的任务提示
	private TextView mNoticeTitle;
	private TextView mMissionCount;
	private Button mNoticeButton;

	private GetAllShareHistoryTask mGASHtask;

	@Override
	protected void onCreate() {
		setContentView(R.layout.new_clientservice_main_act);
		initUI();
	}

	public void initUI() {
		dm = new DisplayMetrics();
		// Read before any row can be pressed, since onItemLongClick uses dm directly.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mHSListview = (AbPullListView) findViewById(R.id.list_refresh);

		mNoticeTitle = (TextView) findViewById(R.id.new_media_newmession_notice_title);
		mMissionCount = (TextView) findViewById(R.id.new_media_newmession_notice_count);

		mNoticeButton = (Button) findViewById(R.id.order_imporve_info_ok_btn);

		mNoticeButton.setOnClickListener(this);

		mApartmentList = new ArrayList<HashMap<String, Object>>();

		// 23 empty maps; getView reads nothing from them, so they only set the row count.
		for (int i = 0; i < 23; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			mApartmentList.add(map);
		}

		HsAdapter mHsAdapter = new HsAdapter(this, mApartmentList);
		mHSListview.setAdapter(mHsAdapter);

		mHSListview.setPullLoadEnable(true);
		mHSListview.setPullRefreshEnable(true);
		mHSListview.setOnItemClickListener(this);
		mHSListview.setOnItemLongClickListener(this);
	}

	/**
	 * Adapter for the history list: each row is inflated once, its seven child views are kept in a
	 * Holder set as the tag, and the title and image visibility are applied again on each call.
	 */
	public class HsAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<HashMap<String, Object>> mApartmentList;
		private final LayoutInflater mLf;

		public HsAdapter(Context context,
				List<HashMap<String, Object>> apartmentList) {
			mContext = context;
			mApartmentList = apartmentList;
			mLf = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mApartmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mApartmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			if (contentView == null) {
				// Inflated with a null parent, so the item root's layout params are not applied
				// against the list.
				contentView = this.mLf.inflate(
						R.layout.new_history_record_item_layout, null);
				Holder mHolder = new Holder();
				mHolder.mHistory = (ImageView) contentView
						.findViewById(R.id.history_record_type_img);
				mHolder.mContentImg = (ImageView) contentView
						.findViewById(R.id.history_record_content_img);
				mHolder.mTitle = (TextView) contentView
						.findViewById(R.id.history_record_title);
				mHolder.mContent = (TextView) contentView
						.findViewById(R.id.history_record_content);
				mHolder.mTime = (TextView) contentView
						.findViewById(R.id.history_record_info_time);
				mHolder.mBack = (TextView) contentView
						.findViewById(R.id.history_record_info_back_count);
				mHolder.mActivit = (TextView) contentView
						.findViewById(R.id.history_record_info_activit_count);

				contentView.setTag(mHolder);

			} else {
				Holder mHolder = (Holder) contentView.getTag();
			}

			// Checked on every call, so a recycled view gets the visibility of the position it
			// is reused at; even positions hide their title and content image.
			Holder mHolder = (Holder) contentView.getTag();
			if (position % 2 == 0) {
				mHolder.mTitle.setVisibility(View.GONE);
				mHolder.mContentImg.setVisibility(View.GONE);
			} else {
				mHolder.mTitle.setVisibility(View.VISIBLE);
				mHolder.mContentImg.setVisibility(View.VISIBLE);
			}

			return contentView;
		}
	}

	/**
	 * 历史记录页面列表项的重用容器，内含多个子控件
	 */
	static class Holder {
		ImageView mHistory;
		ImageView mContentImg;
		TextView mTitle;
		TextView mContent;
		TextView mTime;
		TextView mBack;
		TextView mActivit;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Opens the detail screen with no extras, so every row leads to the same screen.
		Intent mIntent = new Intent(this, MediaDetailInfoAct.class);
		startActivity(mIntent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			int position, long id) {
		Toast.makeText(this, "Long Click", Toast.LENGTH_SHORT).show();
		// Passes the screen size, the dialog style and this activity as the listener; the id
		// argument is "0" whichever row was pressed.
		mConfirmDialog = new ConfirmDeleteDialog(this, dm.widthPixels,
				dm.heightPixels, R.style.ConfirmDialog, this, "0");
		mConfirmDialog.setCanceledOnTouchOutside(true);
		mConfirmDialog.show();
		// Returning true consumes the long press, so onItemClick is not fired for it as well.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			Toast.makeText(this, "Orgin", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private class GetAllShareHistoryTask extends
			AsyncTask<String, Void, BringNewUserDto> {
		private String mErrorMess;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BringNewUserDto doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(BringNewUserDto result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void isDelete(boolean isdelete, String id) {

	}
}
