/*
 * Lists current media tasks fetched from the API manager in a pull-to-refresh list, with a text
 * header row and an empty-state notice. onCreate starts CurrentTaskList, which on a non-empty
 * result creates StaticListAdapter and attaches it. A later pull runs RefreshTask, which hands the
 * new rows to that same adapter through setList. Both tasks set mList from the result, and
 * onItemClick maps list positions back into it. Other clicks open the original-text share,
 * instruction and detail screens.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.development.InstructionActivity;
import com.welronia.xms.android.activity.development.OriginalTextShareA;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.dto.media.TaskListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class MediaMainAct_ extends BasicLoadedAct implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbOnListViewListener {
	private static final String TAG = "MediaMainAct_";
	private TitleBar mTitle;
	private TextView text_title;
	private AbPullListView mListView;
	private LayoutInflater lFlater;
	private LinearLayout mLinearLayout;
	private LinearLayout ll_effect;
	private StaticListAdapter mStaticListAdapter;
	private List<CurrentTaskListBean> mList;
	/**
	 * Guards onRefresh: it is cleared when a RefreshTask starts and set again in that task's
	 * onPostExecute, so further pulls start nothing until the running refresh finishes.
	 */
	private boolean isfresh = true;

	@Override
	protected void onCreate() {
		setContentView(R.layout.media_main_act_);
		initView();
		new CurrentTaskList().execute();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);

		mListView = (AbPullListView) findViewById(R.id.list);
		TextView t = new TextView(this);
		t.setClickable(false);
		// Padding is in raw pixels, not density-scaled units.
		t.setPadding(15, 0, 0, 0);

		t.setTextSize(18.0f);
		t.setText(getResources()
				.getString(R.string.media_task_current_title));
		t.setTextColor(getResources().getColor(R.color.text_lightgray));

		// The header is added before any adapter is set, which older Android versions require for
		// list header views.
		mListView.addHeaderView(t);
		// Only pull-down refresh is enabled; pulling up to load more is turned off, matching the
		// empty onLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAbOnListViewListener(this);
		mListView.setOnItemClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear);
		mLinearLayout.setOnClickListener(this);
		
		mTitle = (TitleBar) findViewById(R.id.title);
		mTitle.setOnClickListener(this);

		// Must run after mListView is found, since the empty view is attached to the list's
		// parent.
		setListEmptyView();
		ll_effect = (LinearLayout) findViewById(R.id.ll_effect);
		ll_effect.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "位置:" + position);
		// Positions below 2 are treated as non-task rows. A task row maps to mList at position -
		// 2, so position 2 opens the first task and position 5 opens the fourth.
		if (mList != null && mList.size() > 0) {
			if (position >= 2) {
				mIntent = new Intent(this, CurrentTaskInfoAct.class);
				// Passes the whole task bean under the key "id".
				mIntent.putExtra("id", mList.get(position - 2));
				startActivity(mIntent);
			}

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear:
			Intent mIntent = new Intent(this, OriginalTextShareA.class);
			startActivity(mIntent);
			break;
		case R.id.title_right:
			InstructionActivity.actionStart(getContext());
			break;
		case R.id.ll_effect:
			Intent mIntent1 = new Intent(this, DetailInfo.class);
			startActivity(mIntent1);
			break;
		default:
			break;
		}
	}

	class DataStaticView {
		public TextView title;
		public TextView entity;
		public ImageView imageView;
	}

	class StaticListAdapter extends BaseAdapter {
		private Context mContext;
		private List<CurrentTaskListBean> mList;
		private LayoutInflater mInflater;

		/**
		 * Takes its initial rows from the DTO's info list; any later rows arrive only through
		 * setList.
		 */
		public StaticListAdapter(Context context, TaskListDto taskListDto) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = taskListDto.getInfo();

		}

		/**
		 * Replaces the rows and notifies the list so it redraws from the new data.
		 */
		public void setList(ArrayList<CurrentTaskListBean> list) {
			this.mList = list;
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the task bean.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataStaticView holderView;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.media_main_act_item, null);
				holderView = new DataStaticView();
				holderView.imageView = (ImageView) convertView
						.findViewById(R.id.media_image);
				holderView.title = (TextView) convertView
						.findViewById(R.id.media_text_title);
				holderView.entity = (TextView) convertView
						.findViewById(R.id.media_text_entity);
				convertView.setTag(holderView);
			} else {
				holderView = (DataStaticView) convertView.getTag();
			}
			// Text is set on every call, so a recycled row always shows the task at its current
			// position.
			holderView.title.setText(mList.get(position).getTitle());
			holderView.entity.setText(mList.get(position).getSummary());
			ImageLoadUtil.getInstance().load(
					mList.get(position).getImageUrl(), holderView.imageView,
					R.drawable.picture);

			// 设置背景样式
			if (mList.size() == 1) {
				// A lone task gets the single-item background. Otherwise the first row gets the
				// top background, the last row the bottom one, and the rest the middle one; with 3
				// tasks, positions 0, 1 and 2 get top, middle and bottom. This is reapplied on
				// each call because rows are recycled.
				convertView
						.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == mList.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView
						.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}
			return convertView;
		}

	}

	@Override
	public void onRefresh() {
		if (isfresh) {
			RefreshTask mRefreshTask = new RefreshTask();
			mRefreshTask.execute();
			isfresh = false;
		}

	}

	/**
	 * Used by pull-to-refresh: it makes the same request as CurrentTaskList, but updates the
	 * existing adapter instead of creating a new one.
	 */
	private class RefreshTask extends AsyncTask<String, Void, TaskListDto> {
		private String ErrorMesg;

		@Override
		protected TaskListDto doInBackground(String... params) {
			TaskListDto mTaskListDto;

			try {
				mTaskListDto = getAppContext().getApiManager().getTaskList();
			} catch (MessagingException e) {
				// The message is kept for onPostExecute, which shows it only when no tasks came
				// back.
				ErrorMesg = e.getMessage();
				mTaskListDto = null;
			}

			return mTaskListDto;
		}

		@Override
		protected void onPostExecute(TaskListDto result) {
			if (result != null && result.getInfo().size() > 0) {
				mList = result.getInfo();
				mStaticListAdapter.setList((ArrayList<CurrentTaskListBean>) mList);
				text_title.setVisibility(View.GONE);
			} else {

				// On a failed or empty result, the adapter gets a new empty list, so old tasks
				// disappear and text_title is shown.
				mList = new ArrayList<CurrentTaskListBean>();
				mStaticListAdapter.setList((ArrayList<CurrentTaskListBean>) mList);
				text_title.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(ErrorMesg)) {
					ToastTools.show(MediaMainAct_.this, ErrorMesg,
							Toast.LENGTH_SHORT);
				}

			}

			// Ends the pull animation and reopens onRefresh for the next pull, whatever the result
			// was.
			mListView.stopRefresh();
			isfresh = true;
			super.onPostExecute(result);
		}

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Inflates the notice layout into the list's parent and registers it as the list's empty view,
	 * which AdapterView shows in place of the list while the adapter has no rows.
	 */
	private void setListEmptyView() {
		lFlater = LayoutInflater.from(this);
		View mEmptyView = lFlater.inflate(
				R.layout.media_orgin_share_notice_item_layout, null);
		mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		((ViewGroup) mListView.getParent()).addView(mEmptyView);
		mListView.setEmptyView(mEmptyView);
	}

	/**
	 * Runs the initial load again; on success it builds and attaches a new adapter.
	 */
	public void getFirstInfo() {
		CurrentTaskList task = new CurrentTaskList();
		task.execute();
	}

	// 现有任务列表
	public class CurrentTaskList extends
			AsyncTask<String, Void, TaskListDto> {
		private String ErrorMesg;

		@Override
		protected TaskListDto doInBackground(String... params) {
			TaskListDto mTaskListDto = null;
			try {
				mTaskListDto = getAppContext().getApiManager().getTaskList();
			} catch (MessagingException e) {
				ErrorMesg = e.getMessage();
			}

			return mTaskListDto;
		}

		@Override
		protected void onPostExecute(TaskListDto result) {
			// Only a non-empty result creates and attaches the adapter; otherwise text_title is
			// shown, with any error message as a toast.
			if (result != null && result.getInfo().size() > 0) {
				mList = result.getInfo();
				mStaticListAdapter = new StaticListAdapter(MediaMainAct_.this,
						result);
				mListView.setAdapter(mStaticListAdapter);
				text_title.setVisibility(View.GONE);
				
			}else
			{
				text_title.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(ErrorMesg)) {
					ToastTools.show(MediaMainAct_.this, ErrorMesg,
							Toast.LENGTH_SHORT);
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}
}
