/*
 * Shows a fixed list of three rows, each titled 最新任务, with no data source behind it.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

/**
 * 任务列表
 * 
 *
 */
public class TaskListActivity extends BasicLoadedAct {

	private ListView tasklist;

	@Override
	protected void onCreate() {
		this.setContentView(R.layout.tasklist_activity);
		tasklist=(ListView)findViewById(R.id.tasklist);
		// The adapter is built with the activity, so the rows are inflated from the activity's
		// context.
		StaticListAdapter myAdapter = new StaticListAdapter(this);
		tasklist.setAdapter(myAdapter);
	}

	/**
	 * Does nothing, so clicks routed here have no effect.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	class DataStaticView {
		private TextView nameTxt1;
	}

	public class StaticListAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater mInflater;

		public StaticListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The row count is fixed at three; getItem returns null and every id is 0, so rows
			// differ only by position.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataStaticView holder = null;
			if (convertView == null) {
				// Rows are inflated once and then reused through the holder stored in the tag.
				convertView = mInflater
						.inflate(R.layout.tasklist_item, null);
				holder = new DataStaticView();
				holder.nameTxt1 = (TextView)convertView.findViewById(R.id.tasklist_title);
				convertView.setTag(holder);
			} else {
				holder = (DataStaticView) convertView.getTag();
			}
			
			// Every row gets the same text, whatever its position.
			holder.nameTxt1.setText("最新任务");
			
			return convertView;
		}
	}

}
