/*
 * Shows a paged list of pre-selection records fetched in the background, with tap-to-open and
 * long-press-to-delete. onCreate runs initUI, setViewClickListener and initData in that order;
 * initData starts GetDiffClientListTask for the page in mCurrPage, and its result replaces mList
 * and is handed to the refresh list view. The adapter is attached only on the first successful
 * non-empty load. Deleting, returning to the screen and pull refresh all go back through
 * getFirstPageData, and all three AsyncTasks share the activity's loading dialog.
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
 * 预选房列表
 */
public class PreChooseHouseActivity extends BasicLoadedAct implements AdapterView.OnItemClickListener, View.OnClickListener, MySwipeRefreshListview.OnMyRefreshListener, AdapterView.OnItemLongClickListener {

	private LayoutInflater mInflater;
	private MySwipeRefreshListview<ClientServerRecordBean> mMrefreshLayout;
	/**
	 * Records from the latest response; ClientAdapter and the delete flow both index into it by
	 * list position.
	 */
	private List<ClientServerRecordBean> mList;
	private ClientAdapter mClientAdapter;
	private static final String TAG = "PreChooseHouseActivity";
	private static final String BIND_TYPE = "2";
	/**
	 * Becomes true only after the first successful non-empty load, and decides whether
	 * onPostExecute must attach the adapter first.
	 */
	private boolean loadViewComplete = false;
	private DisplayMetrics dm;
	private PageInfo mPageInfo;
	/**
	 * PAGE_ONE is static, so it is already 1 when this instance field is set, even though it is
	 * declared further down.
	 */
	private int mCurrPage = PAGE_ONE;
	private GetDiffClientListTask mGetDiffClientListTask;
	private TextView mNodata;
	private ConfirmDeleteDialogClient mConfirmDialogClient;
	/**
	 * Lets the first onResume skip a reload, because onCreate has already requested the list.
	 */
	private boolean siFristIn = true;
	private ChangeReadedStateTask mReadedStateTask;
	/**
	 * Index saved when a deletion is confirmed, so DeleteDiffClientsTask can remove the same entry
	 * from mList on success.
	 */
	private int mDelPosition;
	private DeleteDiffClientsTask mdClientsTask;

	private ListView mSwipeMenuListView;

	@Override
	protected void onCreate() {
		// setViewClickListener uses mTitleBar, mNodata and mSwipeMenuListView, which initUI
		// assigns, so this order must hold.
		initUI();
		setViewClickListener();
		initData();
	}
	
	/**
	 * 显示界面
	 */
	public static void actionToWeSubAct(Context context){
		Intent intent = new Intent(context,PreChooseHouseActivity.class);
		context.startActivity(intent);
	}

	private void initUI() {
		mInflater = getLayoutInflater();
		dm = new DisplayMetrics();
		// The screen size is read here to size the delete confirmation dialog.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.clientserver_diff_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("预选房");
		mMrefreshLayout = (MySwipeRefreshListview<ClientServerRecordBean>) findViewById(R.id.diff_clients_refresh);
		mMrefreshLayout.setOnMyRefreshListener(this);
		mNodata = (TextView) findViewById(R.id.diff_clients_no_data_notice);
		mClientAdapter = new ClientAdapter(this);
		mSwipeMenuListView = mMrefreshLayout.getListView();
		// 设置长按事件
		mSwipeMenuListView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (siFristIn) {
			siFristIn = false;
		} else { // 不是第一次进入，需要重新获取客户列表
			mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
				@Override
				public void onReload() {
					LogUtil.i(TAG, "重新加载数据 onResume");
					mCurrPage = 1;
					getFirstPageData();
				}
			});
		}
	}

	private void setViewClickListener() {
		mTitleBar.setOnClickListener(this);
		mNodata.setOnClickListener(this);
		mSwipeMenuListView.setOnItemClickListener(this);
	}

	private static int PAGE_ONE = 1;

	private void initData() {
		getFirstPageData();
	}

	public void getFirstPageData() {
		// Requests whichever page mCurrPage holds, with a page size of 10; for example, mCurrPage
		// 3 sends {"PREREAL", "3", "10"}.
		mGetDiffClientListTask = (GetDiffClientListTask) new GetDiffClientListTask().execute(new String[] { "PREREAL", mCurrPage + "", "10" });
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

		LogUtil.i(TAG, "____11111：   " + position);
		// 提示确认删除对话框
		mConfirmDialogClient = new ConfirmDeleteDialogClient(null, null, 0, 0, this, "确定要删除该条数据吗?", dm.widthPixels, dm.heightPixels, R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

					@Override
					public void isDelete() {
						mDelPosition = position;
						// The record id is read from mList at the long-pressed position when the
						// user confirms, not when the dialog opens.
						mdClientsTask = (DeleteDiffClientsTask) new DeleteDiffClientsTask().execute(new String[] { mList.get(position).getRecordId() });
					}
				});
		mConfirmDialogClient.setCanceledOnTouchOutside(true);
		mConfirmDialogClient.show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		LogUtil.i(TAG, "index: " + index);

		// The record comes from the adapter view rather than mList, and a null item does nothing.
		final ClientServerRecordBean mClientServerRecordBean = (ClientServerRecordBean) (adapter.getItemAtPosition(index));

		if (mClientServerRecordBean != null) {
			// The read-state update runs in the background, and the detail screen opens without
			// waiting for it.
			mReadedStateTask = (ChangeReadedStateTask) new ChangeReadedStateTask().execute(new String[] { "PREREAL", mClientServerRecordBean.getRecordId() });
			// 跳转到客户详情
			CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this, mClientServerRecordBean.getMemberId(), mClientServerRecordBean.getCustomerRemarkName(), 2);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.diff_clients_no_data_notice:
			// Retries the request for the current mCurrPage from the no-data notice.
			getFirstPageData();
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置无网络或服务异常时的下显示效果
	 * 
	 * @param isHaveData
	 */
	public void setViewDisState(boolean isHaveData) {
		// The list and the notice are shown one at a time, never both.
		if (isHaveData) {
			mMrefreshLayout.setVisibility(View.VISIBLE);
			mNodata.setVisibility(View.GONE);
		} else {
			mMrefreshLayout.setVisibility(View.GONE);
			mNodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 适配器
	 */
	private class ClientAdapter extends BaseListAdapter<ClientServerRecordBean> {

		private LayoutInflater inflater;

		@SuppressWarnings("unchecked")
		public ClientAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// A view holder is made once per inflated row and kept as its tag, so recycled rows
			// skip the findViewById lookups.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.clients_diff_item_layout, null);
				mHolder.userName = (TextView) convertView.findViewById(R.id.client_diff_name);
				mHolder.state = (ImageView) convertView.findViewById(R.id.client_diff_new_state);
				mHolder.phoneNumber = (TextView) convertView.findViewById(R.id.client_diff_phonenumber);
				mHolder.frome = (TextView) convertView.findViewById(R.id.client_diff_state);
				mHolder.tvDateTextView = (TextView) convertView.findViewById(R.id.client_diff_date);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			if (mHolder != null) {
				// 显示该条数据的备注名、电话和创建时间
				mHolder.userName.setText(mList.get(position).getCustomerRemarkName());
				mHolder.phoneNumber.setText(mList.get(position).getCustomerMobile());
				mHolder.tvDateTextView.setText(StringUtil.getAllformatTime5(mList.get(position).getCreateTime()));
				// Only a read status of "1" hides the new marker; any other value, including null,
				// shows it.
				if ("1".equals(mList.get(position).getReadStatus())) {
					mHolder.state.setVisibility(View.GONE);
				} else {
					mHolder.state.setVisibility(View.VISIBLE);
				}
				mHolder.frome.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView userName;
		ImageView state;
		TextView phoneNumber;
		TextView frome;
		TextView tvDateTextView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取客户列表
	 */
	private class GetDiffClientListTask extends AsyncTask<String, Void, ClientServerResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected ClientServerResultBean doInBackground(String... params) {
			try {
				// A MessagingException is caught and its message saved, and the null return then
				// signals failure to onPostExecute.
				return getAppContext().getApiManager().getDiffClientUserList(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ClientServerResultBean result) {
			dismissDialog();
			if (result != null) { // 网络请求成功
				// Result code "0" means success; any other code, or a null result, shows the
				// no-data notice instead of the list.
				if ("0".equals(result.getResultCode())) {
					// 成功
					mList = result.getInfo().getResult();
					mPageInfo = result.getInfo().getPageInfo();
					if (loadViewComplete == false) { // 第一屏请求服务成功
						// An empty first page leaves loadViewComplete false, so a later retry
						// still attaches the adapter.
						if (mList != null && mList.size() > 0) { // 有数据，显示数据
							LogUtil.i(TAG, "________________; " + mList.size());
							mMrefreshLayout.setDataAdapter(mSwipeMenuListView, mClientAdapter);
							mMrefreshLayout.onFinishLoading(mList, mPageInfo);
							loadViewComplete = true;
							setViewDisState(true);
						} else { // 没有数据，显示没有数据提示
							setViewDisState(false);
						}
					} else {// 不是第一屏，则直接加载数据
						// Once the adapter is attached, each later page goes straight to the
						// refresh view along with its paging info.
						mMrefreshLayout.onFinishLoading(mList, mPageInfo);
					}
				} else {
					setViewDisState(false);
				}
			} else {
				setViewDisState(false);
			}
		}
	}

	@Override
	public void onMyRefresh(int pCurrPage) {
		// The page number chosen by the refresh view is stored before fetching, since
		// getFirstPageData reads mCurrPage.
		mCurrPage = pCurrPage;
		getFirstPageData();
	}

	
	
	/**
	 * 删除客户记录
	 */
	private class DeleteDiffClientsTask extends AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().deleteDiffClients(params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// The entry is removed locally at once, then the list is reloaded from page 1
				// through the reload callback.
				mList.remove(mDelPosition);
				mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
					@Override
					public void onReload() {
						mCurrPage = 1;
						getFirstPageData();
					}
				});
			} else {
				// A toast appears only when a MessagingException left a message; a non-zero result
				// code closes the dialog silently.
				if (!StringUtil.isEmpty(errorMess)) {
					Toast.makeText(PreChooseHouseActivity.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Builds a one-item swipe menu: a 200-wide delete button titled "删除" in white, size 18.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
			openItem.setBackground(getResources().getDrawable(R.drawable.common_sliding_delete));
			openItem.setWidth(200);
			openItem.setTitle("删除");
			openItem.setTitleSize(18);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};

	/**
	 * 改变阅读状态
	 */
	private class ChangeReadedStateTask extends AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			try {
				// Sends the list type and the record id given by onItemClick.
				return getAppContext().getApiManager().changeClientReaded(params[0], params[1]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Result result) {
			// Closes the dialog from onPreExecute; the screen stays the same whatever the result
			// code.
			dismissDialog();
			if (result != null) {
				if ("0".equals(result.getResultCode())) { // 成功

				} else {

				}
			}
		}
	}
}
