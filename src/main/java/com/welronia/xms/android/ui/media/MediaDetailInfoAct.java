/*
 * Shows a detail screen with two switchable tabs, a grid of return visits and a list of
 * activities, both backed by one list of placeholder rows. onCreate fills that list through test()
 * before initUI builds the adapters. onClick then switches tabs by restyling the two count labels
 * and swapping which collection is visible. Tapping the detail image opens the full-image screen,
 * and a click reported with the left title image id closes this screen.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaDetailInfoAct extends BasicLoadedAct implements
		View.OnClickListener {

	private SelfGridView mBackGridView;// 回访listview
	private SelfListView mActivitList;// 活动listView

	/**
	 * Shared by both adapters, which keep the same reference rather than their own lists, so the
	 * grid and the list each show one row per entry.
	 */
	private List<HashMap<String, Object>> mApartmentList;

	private TextView mBackCount;// 回访数量
	private TextView mActivitCount;// 活动数量

	/**
	 * Moved between the two count labels to mark the selected tab; it is loaded at the end of
	 * initUI, before any click can reach onClick.
	 */
	private Drawable mBottomImg;// 回访和活动下面的图片

	private TextView mTitle;// 新媒体详情标题
	private TextView mTime;// 新媒体详情时间

	private TextView mContent;// 后期内容再说

	private ImageView mContentImg;// 详情图片

	private ImageView mType;

	private ScrollView mScrollView;

	@Override
	protected void onCreate() {
		setContentView(R.layout.media_detail_info_layout);
		// test must run before initUI: the adapters receive mApartmentList by reference, and if it
		// were still null their getCount would throw when the views first lay out.
		test();
		initUI();
	}

	public void initUI() {

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mBackGridView = (SelfGridView) findViewById(R.id.new_media_back_list_gridview);
		mActivitList = (SelfListView) findViewById(R.id.new_media_activit_list_listview);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);

		mBackCount = (TextView) findViewById(R.id.new_media_info_back_count);
		mActivitCount = (TextView) findViewById(R.id.new_media_info_activit_count);

		mBackCount.setOnClickListener(this);
		mActivitCount.setOnClickListener(this);

		mContentImg = (ImageView) findViewById(R.id.new_media_detail_img);
		mContentImg.setOnClickListener(this);

		// Starts the page at the top of the scroll view.
		mScrollView.smoothScrollTo(0, 0);
		mBackGridView.setOnItemClickListener(new GridViewOnClickLisener());
		mActivitList.setOnItemClickListener(new ListViewOnClickLisener());

		// Both adapters get the same 20-entry list, so the grid and the list each show 20 rows.
		BackAdapter mBackAdapter = new BackAdapter(this, mApartmentList);
		mBackGridView.setAdapter(mBackAdapter);

		ActivitAdapter mActivitAdapter = new ActivitAdapter(this,
				mApartmentList);
		mActivitList.setAdapter(mActivitAdapter);

		mBottomImg = getResources().getDrawable(R.drawable.bottom_new_line);
	}

	/**
	 * Builds 20 empty maps; getView reads nothing from them, so only their count matters.
	 */
	public void test() {

		mApartmentList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			mApartmentList.add(map);
		}
	}

	/**
	 * Adapter for the activity list: each row is inflated once, and its photo, name and time views
	 * are kept in an ActivitHolder stored as the view's tag.
	 */
	public class ActivitAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<HashMap<String, Object>> mApartmentList;
		private final LayoutInflater mLf;

		public ActivitAdapter(Context context,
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

			// Only a fresh row is inflated and given a holder; a recycled view is returned as it
			// is, since no holder field is written per position.
			if (contentView == null) {
				// Inflated with a null parent, so the item root's layout params are not resolved
				// against the list.
				contentView = this.mLf.inflate(
						R.layout.new_media_detail_activit_item_layout, null);
				ActivitHolder mHolder = new ActivitHolder();
				mHolder.mAphoto = (ImageView) contentView
						.findViewById(R.id.new_media_activit_user_photo);
				mHolder.mAname = (TextView) contentView
						.findViewById(R.id.new_media_activit_user_name);
				mHolder.mAtime = (TextView) contentView
						.findViewById(R.id.new_media_activit_time);

				contentView.setTag(mHolder);
			} else {
				ActivitHolder mActivitHolder = (ActivitHolder) contentView
						.getTag();
			}

			return contentView;
		}
	}

	/**
	 * Static, so holders keep no reference to the activity.
	 */
	static class ActivitHolder {
		ImageView mAphoto;
		TextView mAname;
		TextView mAtime;
	}

	/**
	 * Same pattern as ActivitAdapter, for the return-visit grid, with only photo and name views
	 * per row.
	 */
	public class BackAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<HashMap<String, Object>> mApartmentList;
		private final LayoutInflater mLf;

		public BackAdapter(Context context,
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
				contentView = this.mLf.inflate(
						R.layout.new_media_detail_back_item_layout, null);
				BackHolder mHolder = new BackHolder();
				mHolder.mPhoto = (ImageView) contentView
						.findViewById(R.id.new_media_back_user_photo);
				mHolder.mName = (TextView) contentView
						.findViewById(R.id.new_media_back_user_name);

				contentView.setTag(mHolder);
			} else {
				BackHolder mBackHolder = (BackHolder) contentView.getTag();
			}

			return contentView;
		}
	}

	static class BackHolder {
		ImageView mPhoto;
		TextView mName;
	}

	public class GridViewOnClickLisener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {

		}
	}

	public class ListViewOnClickLisener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_media_detail_img:
			Intent mIntent = new Intent(this, ShowDetailMediaImgAct.class);
			startActivity(mIntent);
			break;
		case R.id.title_img_left:
			Toast.makeText(this, "BACK", Toast.LENGTH_SHORT).show();
			finish();
			break;
		// Selects the return-visit tab: its label gets the underline and green text, the activity
		// label is cleared to light gray with no drawable, and only the grid stays visible.
		case R.id.new_media_info_back_count:
			mBackCount.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, mBottomImg);
			mBackCount.setTextColor(getResources()
					.getColor(R.color.text_green));

			mActivitCount.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mActivitCount.setTextColor(getResources().getColor(
					R.color.text_lightgray));

			mBackGridView.setVisibility(View.VISIBLE);
			mActivitList.setVisibility(View.GONE);

			// Targets the current offsets, so the page keeps its scroll position while the visible
			// tab content changes.
			mScrollView.smoothScrollTo(mScrollView.getScrollX(),
					mScrollView.getScrollY());

			break;
		// Mirror of the case above for the activity tab: the underline and green text move to the
		// activity label and only the list stays visible.
		case R.id.new_media_info_activit_count:
			mBackCount.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mBackCount.setTextColor(getResources().getColor(
					R.color.text_lightgray));

			mActivitCount.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, mBottomImg);
			mActivitCount.setTextColor(getResources().getColor(
					R.color.text_green));

			mBackGridView.setVisibility(View.GONE);
			mActivitList.setVisibility(View.VISIBLE);

			mScrollView.smoothScrollTo(mScrollView.getScrollX(),
					mScrollView.getScrollY());
			break;
		default:
			break;
		}
	}
}
