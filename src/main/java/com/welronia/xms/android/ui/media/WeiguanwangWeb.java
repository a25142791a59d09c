/*
 * Shows a list of menu entries fetched in the background and hands the tapped one back to the
 * caller. onCreate sets up the list and its empty-state view, then starts OraginalTaskInfo. That
 * task's onPostExecute builds MyAdapter over the fetched list and, when the launching intent
 * carries a "menuName", scrolls near the matching entry. MyAdapter marks the row whose name equals
 * that same extra. A tap saves the entry's name and value in the WEIGUANWANG_CONFIG preferences,
 * returns them with result code 1 and finishes.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.MenuDtoList;
import com.welronia.xms.android.dto.media.OraginalTaskListStatisticsDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.List;

public class WeiguanwangWeb extends BasicAct implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mList;
	private MyAdapter myAdapter;
	/**
	 * Launching intent, assigned in initView. Its "menuName" extra decides which row the adapter
	 * marks and where refresh scrolls.
	 */
	public Intent mIntent;
	/**
	 * Fetched menu entries. This is null until the task succeeds, and the adapter holds the same
	 * list reference.
	 */
	private List<MenuDtoList> MenuDtoList;

	@Override
	protected void onCreate() {
		setContentView(R.layout.weiguangwang_web);
		initView();
		// Started after initView, so mList and mIntent are already set when onPostExecute uses
		// them.
		new OraginalTaskInfo().execute();
	}

	private void initView() {
		mList = (ListView) findViewById(android.R.id.list);
		mList.setOnItemClickListener(this);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mIntent = getIntent();
		setListEmptyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through MyAdapter.getItem, so this is the entry object from the
		// fetched list.
		MenuDtoList mMenuDto = (MenuDtoList) parent.getItemAtPosition(position);
		mMenuDto.setIsSelect(true);

		Intent mIntent = new Intent();

		mIntent.putExtra("menuValue", mMenuDto.getMenuValue());
		mIntent.putExtra("menuName", mMenuDto.getMenuName());

		// 创建或访问WEIGUANWANG_CONFIG
		SharedPreferences config = getSharedPreferences("WEIGUANWANG_CONFIG",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("menuName", mMenuDto.getMenuName());
		editor.putString("menuValue", mMenuDto.getMenuValue());
		// 记住更改
		editor.commit();

		// The caller gets the same "menuValue"/"menuName" pair as an extra, and it also stays in
		// preferences after this screen closes.
		setResult(1, mIntent);
		finish();
	}

	/****
	 * 设置无数据时提示
	 * */
	private void setListEmptyView() {
		TextView empty = new TextView(this);
		empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		empty.setText(getString(R.string.common_toast_no_data));
		empty.setGravity(Gravity.CENTER_VERTICAL);
		empty.setTextSize(18);
		empty.setVisibility(View.GONE);
		empty.setGravity(Gravity.CENTER);
		((ViewGroup) mList.getParent()).addView(empty);
		mList.setEmptyView(empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择微官网URL，使其高亮显示
	 * 
	 * @param menuName
	 * @param MenuDtoList
	 */
	private void refresh(String menuName, List<MenuDtoList> MenuDtoList) {
		// The scan keeps the last matching index, and stays 0 when nothing matches. The caller
		// guarantees menuName is non-empty and the list is not.
		int mMenuNamePositon = 0;

		for (int i = 0; i < MenuDtoList.size(); i++) {
			if (menuName.equals(MenuDtoList.get(i).getMenuName())) {
				mMenuNamePositon = i;
			}
		}
		if (mList != null) {
			// Selects one row above the match, clamped at 0. For example, a match at index 3 puts
			// row 2 at the top; a match at 0 stays 0.
			mMenuNamePositon -= 1;
			if (mMenuNamePositon < 0) {
				mMenuNamePositon = 0;
			}
			mList.setSelection(mMenuNamePositon);
		}
		// myAdapter is never null here, because onPostExecute creates it just before calling
		// refresh. This redraw lets getView set the mark.
		myAdapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {

		private Context mContext;
		private List<MenuDtoList> mList;// 微官网URL的Bean类的数组

		public MyAdapter(Context context, List<MenuDtoList> mList) {
			this.mContext = context;
			this.mList = mList;
		}

		public void setmList(List<MenuDtoList> mList) {
			this.mList = mList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which lets the empty view show. getItem has no such
			// guard and is only asked for positions below this count.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.loan_exhibition_activity_item, null);
				holder = new ViewHolder();
				holder.tv_loan_name = (TextView) convertView
						.findViewById(R.id.tv_loan_name);
				holder.iv_loan_select = (ImageView) convertView
						.findViewById(R.id.iv_loan_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background follows the row's place in the list. A single row gets the single
			// shape; with three rows, row 0 is top, row 1 middle, row 2 bottom.
			if (mList.size() == 1) {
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
			holder.tv_loan_name.setText(mList.get(position).getMenuName());

			// If the intent has no "menuName", equals(null) is false and no row is marked. The
			// else branch clears the mark left on recycled views.
			if (mList.get(position).getMenuName()
					.equals(mIntent.getStringExtra("menuName"))) {
				holder.iv_loan_select.setImageResource(R.drawable.ic_loan_mark);
			} else {
				holder.iv_loan_select.setImageBitmap(null);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_loan_name;// PopupWindow项目的名字
			ImageView iv_loan_select;// 选择图标
		}

	}

	/**
	 * 跟单分享任务列表统计
	 */
	private class OraginalTaskInfo extends
			AsyncTask<String, Void, OraginalTaskListStatisticsDto> {
		/**
		 * Set on the worker thread and read only in onPostExecute, after doInBackground has
		 * returned.
		 */
		private String ErrorMsg;

		@Override
		protected OraginalTaskListStatisticsDto doInBackground(String... params) {
			OraginalTaskListStatisticsDto mOraginalTaskListStatisticsDto;

			try {
				mOraginalTaskListStatisticsDto = getAppContext()
						.getApiManager().getOraginalTaskInfo();
			} catch (MessagingException e) {
				ErrorMsg = e.getMessage();
				return null;
			}
			return mOraginalTaskListStatisticsDto;
		}

		@Override
		protected void onPostExecute(OraginalTaskListStatisticsDto result) {
			if (result != null) {
				MenuDtoList = result.getInfo().getMenuDtoList();
				myAdapter = new MyAdapter(WeiguanwangWeb.this, MenuDtoList);
				mList.setAdapter(myAdapter);
				// Skips scrolling when no earlier choice was passed in or the list is empty. A
				// failure with an empty message shows no toast, only the empty view.
				if (!StringUtil.isEmpty(mIntent.getStringExtra("menuName"))&& MenuDtoList.size()>0) {
					refresh(mIntent.getStringExtra("menuName"),
							MenuDtoList);
				}

			} else if (!StringUtil.isEmpty(ErrorMsg)) {
				ToastTools.show(WeiguanwangWeb.this, ErrorMsg);
			}
			super.onPostExecute(result);
		}

	}
}
