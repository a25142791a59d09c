/*
 * Loads a task list on a background thread and shows each entry's image and title in a
 * swipe-to-refresh list. refresh stores the result in mDto and notifies mHandler. On the UI
 * thread, the handler either hands mDto.info to the list through onFinishLoading, or ends loading
 * and shows a toast with the error. Tapping a row opens CurrentTaskInfoAct with that row's entry,
 * and the title bar's right button opens InstructionActivity.
 */
package com.welronia.xms.android.activity.development;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.dto.media.TaskListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.message.NetworkMessage;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.CurrentTaskInfoAct;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.util.ImageLoadUtil;

import java.io.Serializable;
import java.util.List;

public class AdvertorialListActivity extends BasicLoadedAct {
	/**
	 * This private field hides the mTitleBar inherited from BasicLoadedAct, so only this class's
	 * copy is set in initView.
	 */
	private TitleBar mTitleBar;
	private ImageView iv_empty;
	private MySwipeRefreshListview<CurrentTaskListBean> mSwipeRefreshListview;
	private AdvertorialListAdapter mAdapter;
	private List<CurrentTaskListBean> mList;
	/**
	 * Written by the worker thread in refresh and read by the handler only after the success
	 * message arrives.
	 */
	private TaskListDto mDto;

	public static void startAction(Context pContext) {
		Intent intent = new Intent(pContext, AdvertorialListActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.advertorial_list_activity);
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {

		// The adapter starts without a list; rows arrive later through the swipe list's
		// onFinishLoading.
		mAdapter = new AdvertorialListAdapter(getContext());
	}

	private void initView() {
		// onClick answers two ids from the title bar: title_img_left closes the screen and
		// title_right opens the instructions.
		findViewById(R.id.title).setOnClickListener(this);

		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTextColor(getResources().getColor(R.color.green_2_1));

		mSwipeRefreshListview = (MySwipeRefreshListview) findViewById(R.id.msrl);
		mSwipeRefreshListview.setDataAdapter(null, mAdapter);
		mSwipeRefreshListview.getListView().setDivider(null);
		mSwipeRefreshListview
				.setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

					@Override
					public void onMyRefresh(int pCurrPage) {
						refresh();
					}
				});
		// iv_empty is shown whenever the adapter has no rows, including after a failed first load.
		mSwipeRefreshListview.getListView().setEmptyView(iv_empty);
		// The first load starts as soon as the views are ready.
		refresh();
	}

	private void refresh() {
		// The request runs off the UI thread and hands its result over as message 4096. On
		// MessagingException message 4097 is sent, so loading finishes and the list keeps its
		// previous contents.
		new Thread() {
			public void run() {
				try {
					// mDto is assigned before the success message is sent, which is what lets the
					// handler read it.
					mDto = mAppContext.getApiManager().getTaskList();
					mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
				} catch (MessagingException e) {
					e.printStackTrace();
					// The error text can be null, so the handler checks msg.obj before showing a
					// toast.
					mHandler.obtainMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE, e.getMessage()).sendToTarget();
				}
			};
		}.start();
	}

	private void setOnClickListener() {
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:
				// A null info value reaches onFinishLoading unchanged.
				mList = mDto.info;
				mSwipeRefreshListview.onFinishLoading(mList, null);
				break;
			case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:
				// The request failed and no list is passed on, so loading is ended here directly.
				mSwipeRefreshListview.setDataLoading(false);
				mSwipeRefreshListview.setRefreshing(false);
				if (msg.obj != null) {
					Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			InstructionActivity.actionStart(getContext());
			break;
		default:
			break;
		}
	}

	class AdvertorialListAdapter extends BaseListAdapter<CurrentTaskListBean> {

		public AdvertorialListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Each row layout is inflated once, and its image and text views are cached in the tag
			// for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = AdvertorialListActivity.this.inflate(R.layout.advertorial_list_item);
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CurrentTaskListBean item = (CurrentTaskListBean) getItem(position);
			// bg_share_default is shown while the image loads.
			ImageLoadUtil.getInstance().load(item.imageUrl, holder.ivPic, R.drawable.bg_share_default);
			holder.tvDes.setText(item.title);
			// The listener captures this bind's position, so a tap opens the entry bound last to
			// this view.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(AdvertorialListActivity.this,
							CurrentTaskInfoAct.class);
					// The whole entry object is passed under the extra key "id", taken from the
					// adapter's own list rather than the activity's.
					mIntent.putExtra("id", (Serializable) AdvertorialListAdapter.this.mList.get(position));
					AdvertorialListActivity.this.startActivity(mIntent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView ivPic;
			TextView tvDes;
		}
	}
}
