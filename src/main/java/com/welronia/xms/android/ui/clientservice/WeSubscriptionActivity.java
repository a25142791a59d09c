/*
 * Shows a paged list of client records fetched under the type "ONLINECHIP", with a no-data notice
 * when nothing comes back. Each fetch runs in GetDiffClientListTask for the page held in
 * mCurrPage. onMyRefresh sets that page from the refresh view, while returning to the screen and a
 * successful delete reset it to 1 first. Tapping a row marks it read in the background and opens
 * the customer detail screen. A long press asks for confirmation and then deletes by record id.
 * mList holds the rows that the adapter draws by position and that the delete step removes from.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientServerRecordBean;
import com.welronia.xms.android.dto.ClientServerResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

/**
 * 
 * 微认筹
 * 
 */
public class WeSubscriptionActivity extends BasicLoadedAct implements
		AdapterView.OnItemClickListener, View.OnClickListener, MySwipeRefreshListview.OnMyRefreshListener, AdapterView.OnItemLongClickListener {
	
	private static final String TAG = "WeSubscriptionActivity";
	
	private static final String BIND_TYPE = "2";
	private LayoutInflater mInflater;
	private TextView mNodata;
	private DisplayMetrics dm;
	private boolean loadViewComplete = false;
	
	private GetDiffClientListTask mGetDiffClientListTask;

	private DeleteDiffClientsTask mdClientsTask ;
	private ChangeReadedStateTask mReadedStateTask ;
	private ChangeReadedStateTask mStateTask;
	private ClientAdapter mClientAdapter;

	private List<ClientServerRecordBean> mList;
	
	private PageInfo mPageInfo;
	
	private MySwipeRefreshListview<ClientServerRecordBean> mMrefreshLayout;

	private static int PAGE_ONE = 1;
	
	private int mCurrPage = PAGE_ONE;
	
	private ListView mSwipeMenuListView;

	private boolean isFirstIn = true;
	

	/**
	 * initUI must run first: setViewClickListener attaches to the views it finds, and the list
	 * task started by initData uses mMrefreshLayout and mClientAdapter.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setViewClickListener();
		initData();
	}

	/**
	 * 进入界面
	 * @param context
	 */
    public static void actionToWeSubAct(Context context) {
        Intent intent = new Intent(context, WeSubscriptionActivity.class);
        context.startActivity(intent);
    }

	private void initUI() {
		mInflater = getLayoutInflater();
		dm = new DisplayMetrics();
		 // Screen size is read once here and later passed to the delete confirmation dialog.
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.clientserver_diff_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("微认筹");
		mMrefreshLayout = (MySwipeRefreshListview<ClientServerRecordBean>) findViewById(R.id.diff_clients_refresh);
		mMrefreshLayout.setOnMyRefreshListener(this);
		mNodata = (TextView) findViewById(R.id.diff_clients_no_data_notice);
		mClientAdapter = new ClientAdapter(this);
		mSwipeMenuListView = mMrefreshLayout.getListView();
		mSwipeMenuListView.setOnItemLongClickListener(this);
		
	}

	private void setViewClickListener() {
		mTitleBar.setOnClickListener(this);
		mNodata.setOnClickListener(this);
		mSwipeMenuListView.setOnItemClickListener(this);
	}
	
	 /**
	  * Describes a swipe menu with a single white-titled "删除" item, 200 wide, on the
	  * sliding-delete background.
	  */
	 SwipeMenuCreator creator = new SwipeMenuCreator() {
		 
         @Override
         public void create(SwipeMenu menu) {
             SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
             deleteItem.setBackground(getResources().getDrawable(R.drawable.common_sliding_delete));
             deleteItem.setWidth(200);
             deleteItem.setTitle("删除");
             deleteItem.setTitleSize(18);
             deleteItem.setTitleColor(Color.WHITE);
             menu.addMenuItem(deleteItem);
         }

		
     };

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate, which has already fetched data. Only later resumes,
		// e.g. coming back from the detail screen, reload from page 1 so changed read states show.
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
	
				@Override
                public void onReload() {
					LogUtil.i(TAG, "重新加载数据 onResume");
					// 当数据修改后，回到界面滑动刷新到第一页
					mCurrPage = PAGE_ONE;
					getFirstPageData();
                }
			});
		}
	}

	private void initData() {
		getFirstPageData();
	}
	
	/**
	 * Requests page mCurrPage with 10 rows per page; callers set mCurrPage beforehand, e.g.
	 * onMyRefresh(3) fetches the third page.
	 */
	public void getFirstPageData() {
		mGetDiffClientListTask = (GetDiffClientListTask) new GetDiffClientListTask().execute("ONLINECHIP", mCurrPage + "", "10");
	}
	
	/**
	 * Kept between the long press that opens the dialog and the delete task's result, which
	 * removes row mDelPosition from mList.
	 */
	private ConfirmDeleteDialogClient mConfirmDialogClient;
	private int mDelPosition;
	
	@Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		LogUtil.i(TAG, "index: " + index);
		ClientServerRecordBean mClientServerRecordBean = (ClientServerRecordBean) adapter.getItemAtPosition(index);  
		
		// For a non-null row, the read-state request starts and the detail screen opens at once
		// without waiting for the request to finish.
		if (mClientServerRecordBean != null) {
            mReadedStateTask = (ChangeReadedStateTask) new ChangeReadedStateTask().execute("ONLINECHIP", mClientServerRecordBean.getRecordId());
            CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this, mClientServerRecordBean.getMemberId(), mClientServerRecordBean.getCustomerRemarkName(), 2);
		}
    }
	
	@Override
	public void onClick(View v) {
		// Tapping the no-data notice retries the fetch with the current page; the left title image
		// closes the screen.
		switch (v.getId()) {
		case R.id.diff_clients_no_data_notice:
			getFirstPageData();
			break;
		case R.id.title_img_left:
			finish();
			break;
		}

	}

	/**
	 * Shows either the list or the notice, never both; every failure path in the list task calls
	 * this with false.
	 */
	public void setViewDisState(boolean isHaveData) {
		if (isHaveData) {
			mMrefreshLayout.setVisibility(View.VISIBLE);
			mNodata.setVisibility(View.GONE);
		} else {
			mMrefreshLayout.setVisibility(View.GONE);
			mNodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs the list request off the main thread; a MessagingException leaves the result null, and
	 * the null result ends up as the no-data notice.
	 */
	private class GetDiffClientListTask extends
			AsyncTask<String, Void, ClientServerResultBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected ClientServerResultBean doInBackground(String... params) {
			ClientServerResultBean clientServerResultBean = null;
			try {
				clientServerResultBean = getAppContext().getApiManager()
						.getDiffClientUserList(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return clientServerResultBean;
		}

		@Override
		protected void onPostExecute(ClientServerResultBean result) {
			dismissDialog();
			if (null != result) {
				if ("0".equals(result.getResultCode())) {
					// mList takes the list from the latest response. Once the refresh view has
					// added it, mList is pointed at the adapter's rows, which the delete handling
					// indexes by position.
					mList = result.getInfo().getResult();
					mPageInfo = result.getInfo().getPageInfo();
					// The adapter is attached only on the first non-empty page, and
					// loadViewComplete stops a second attach. An empty first response shows the
					// notice and leaves the flag false, so the next load tries again.
					if (!loadViewComplete) {
						if (mList != null && mList.size() > 0) {
							mMrefreshLayout.setDataAdapter(mSwipeMenuListView, mClientAdapter);
							mMrefreshLayout.onFinishLoading(mList, mPageInfo);
							loadViewComplete = true;
							setViewDisState(true);
						} else {
							setViewDisState(false);
						}
					} else {
						// Once the adapter is attached, even an empty response goes to the refresh
						// view rather than switching to the notice.
						mMrefreshLayout.onFinishLoading(mList, mPageInfo);
						mList = mClientAdapter.getList();
					}
				} else {
					// Any result code other than "0" is treated as no data.
					setViewDisState(false);
				}
			} else {
				setViewDisState(false);
			}
		}
	}

	@Override
	public void onMyRefresh(int pCurrPage) {
		mCurrPage = pCurrPage;
		getFirstPageData();
	}

	/**
	 * Reads rows from the activity's mList by position rather than from its own list, so the rows
	 * shown follow mList's order.
	 */
	private class ClientAdapter extends BaseListAdapter<ClientServerRecordBean> {

		private LayoutInflater inflater;

		public ClientAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Recycled row views reuse the holder stored in their tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.clients_diff_item_layout, null);
				mHolder.userName = (TextView) convertView
						.findViewById(R.id.client_diff_name);
				mHolder.state = (ImageView) convertView
						.findViewById(R.id.client_diff_new_state);
				mHolder.phoneNumber = (TextView) convertView
						.findViewById(R.id.client_diff_phonenumber);
				mHolder.frome = (TextView) convertView
						.findViewById(R.id.client_diff_state);
				mHolder.tvDaTextView = (TextView) convertView
						.findViewById(R.id.client_diff_date);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			if (mHolder != null) {
				mHolder.userName.setText(mList.get(position)
						.getCustomerRemarkName());
				mHolder.phoneNumber.setText(mList.get(position)
						.getCustomerMobile());
				
				// 将时间进行格式化
				mHolder.tvDaTextView.setText(StringUtil.getAllformatTime5(mList.get(position).getCreateTime()));
				// Read status "1" hides the new-record marker; any other value, null included,
				// shows it.
				if ("1".equals(mList.get(position).getReadStatus())) {
					mHolder.state.setVisibility(View.GONE);
				} else {
					mHolder.state.setVisibility(View.VISIBLE);
				}
				// The source label is hidden on every row of this list.
				mHolder.frome.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	static class ViewHolder {
		TextView userName;
		ImageView state;
		TextView tvDaTextView;
		TextView phoneNumber;

		TextView frome;
	}

	/**
	 * Deletes one record; params[0] is the record id taken from the long-pressed row.
	 */
	private class DeleteDiffClientsTask extends
			AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = getAppContext().getApiManager()
						.deleteDiffClients(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			// On success the row at mDelPosition leaves mList at once, then the list reloads from
			// page 1 so the paging matches the server. On failure a toast appears only if an
			// exception message was captured, so a non-"0" result code alone shows nothing.
			if (null != result && "0".equals(result.getResultCode())) {
				// 删除成功，更新界面
				mList.remove(mDelPosition);
				mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
	
					@Override
                    public void onReload() {
						LogUtil.i(TAG, "重新加载数据");
						// 当数据修改后，回到界面滑动刷新到第一页
						mCurrPage = PAGE_ONE;
						getFirstPageData();
                    }
				});
			} else if (!StringUtil.isEmpty(errorMess)) {
				Toast.makeText(WeSubscriptionActivity.this, errorMess,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends the type and record id to mark a row read; nothing is redrawn here, and the new state
	 * appears on the next reload, such as the one onResume starts.
	 */
	private class ChangeReadedStateTask extends AsyncTask<String, Void, Result> {
        String errorMess;

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                result = getAppContext().getApiManager()
                        .changeClientReaded(params[0], params[1]);
            } catch (MessagingException e) {
                errorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            dismissDialog();
            if (null != result) {
                "0".equals(result.getResultCode());
            }
        }
    }

	/**
	 * position is final so the dialog callback, which fires later, deletes the row that was
	 * pressed; returning true consumes the long press so onItemClick does not also run for it.
	 */
	@Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
            long id) {
        LogUtil.i(TAG, "____11111：   " + position);
        mConfirmDialogClient = new ConfirmDeleteDialogClient(null, null, 0, 0, this, "确定要删除该条数据吗?", dm.widthPixels,
                dm.heightPixels, R.style.ConfirmDialog,
                new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

                    @Override
                    public void isDelete() {
                        mDelPosition = position;
                        // mDelPosition is set before the task starts so its onPostExecute removes
                        // the same row whose id was sent.
                        mdClientsTask = (DeleteDiffClientsTask) new DeleteDiffClientsTask().execute(mList.get(position).getRecordId());
                    }
                });
        mConfirmDialogClient.setCanceledOnTouchOutside(true);
        mConfirmDialogClient.show();
        return true;
    }

	
}
