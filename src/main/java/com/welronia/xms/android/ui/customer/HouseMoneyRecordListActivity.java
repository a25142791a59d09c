/*
 * Shows one customer's purchase-coin records as a paged pull-to-refresh list. Callers launch it
 * with actionToWechatRecordAct, which puts the customer id and record type into the intent;
 * onCreate builds the views, wires the listeners, reads those extras and triggers the first
 * refresh. onRefresh and onLoadMore set the shared mFreshState and mCurrPage, then start
 * GetMoneyRecordTask, which fetches one page of 10 rows. onPostExecute uses mFreshState to decide
 * whether to replace or append rows in mMoneyWechatRecordHouseBeans, the list the adapter
 * displays. When no rows arrive, finishWithoutRows rolls the page back after a load-more, or shows
 * the no-data notice after a refresh.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseBean;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.MoneyRecordAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购房币充值记录列表
 */
public class HouseMoneyRecordListActivity extends BasicLoadedAct implements View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener {

	private   final static String TAG = "HouseMoneyRecordListActivity";
	private TextView tvNodataNotice;
	
	private GetMoneyRecordTask  mGetWechatRecordTask;
	
	/**
	 * The same list object is handed to the adapter in initData, so it is only ever cleared or
	 * appended to, never reassigned; calling notifyDataSetChanged after each change refreshes the
	 * list view.
	 */
	private List<BuyHouseMoneyWechatRecordHouseBean> mMoneyWechatRecordHouseBeans;
	private MoneyRecordAdapter mWechatRecordAdapter;
	private AbPullListView mAbPullListView;
	private Intent mIntent;
	/** 顾客ID **/
	private String mCustomerId; 
	/** 记录类型ID **/
	private int mWapId;  
	/** 页数 **/
	private int mCurrPage = 1;  
	private final static String CUSTOMER_ID_STRING = "customer_id_string";
	private final static String RECORD_TYPE_STATE = "record_type_state";
	/**
	 * Read in onPostExecute and finishWithoutRows to choose between append and replace, and
	 * between stopLoadMore and stopRefresh, so it must be set before each task starts.
	 */
	private int mFreshState;
	
	@Override
	protected void onCreate() {
		// initUI runs first because the listeners need the views, and initData runs last because
		// it ends with onRefresh, which needs the adapter to be attached.
		initUI();
		setListener();
		initData();
		registBroadCast();
	}
	
	/**
	 * Static entry point; the two extras it sets are read back in initData, and pWapTypeId becomes
	 * the record-type argument of every fetch.
	 */
	public static void actionToWechatRecordAct(Context pContext, String pCustomerId, int pWapTypeId) {
		Intent intent = new Intent(pContext, HouseMoneyRecordListActivity.class);
		intent.putExtra(CUSTOMER_ID_STRING, pCustomerId);
		intent.putExtra(RECORD_TYPE_STATE, pWapTypeId);
		pContext.startActivity(intent);
	}
	/**
	 * 初始化界面
	 */
	private void initUI() {
		setContentView(R.layout.wechat_record_list_main_layout);
		mTitleBar=(TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("购房币记录");
		mAbPullListView = (AbPullListView) findViewById(R.id.wechat_record_list);
		tvNodataNotice = (TextView) findViewById(R.id.wechat_no_data_notice);
	}
	
	/**
	 * 注册广播接收
	 */
	private void registBroadCast() {
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mIntent = getIntent();
		if (mIntent != null) {
			mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_STRING);
			// A missing type extra defaults to -1, which is sent to the server as the string "-1".
			mWapId = mIntent.getIntExtra(RECORD_TYPE_STATE, -1);
		}
		
		mMoneyWechatRecordHouseBeans = new ArrayList<BuyHouseMoneyWechatRecordHouseBean>();
		mWechatRecordAdapter = new MoneyRecordAdapter(this,mMoneyWechatRecordHouseBeans);

		mAbPullListView.setAdapter(mWechatRecordAdapter);

		//一进界面开始刷新数据
		onRefresh();
	}
	

	/**
	 * 设置单击事件监听
	 */
	private void setListener() {
		mTitleBar.setOnClickListener(this);
		mAbPullListView.setOnItemClickListener(this);
		mAbPullListView.setAbOnListViewListener(this);
		tvNodataNotice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The no-data notice is visible only after a refresh returned nothing or failed, so
		// tapping it starts another refresh.
		switch (v.getId()) {
		case R.id.wechat_no_data_notice:
			onRefresh();
			break;
		case R.id.title_img_left:
			finish();
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
	private void AsyncTaskLoadData() {
		// Arguments are all strings in the order customer id, record type, page and page size; for
		// example type 2 on page 3 sends (id, "2", "3", "10").
		mGetWechatRecordTask = (GetMoneyRecordTask) new GetMoneyRecordTask().execute(mCustomerId,mWapId + "", mCurrPage + "","10");
	}
	
	/**
	 * 异步获取自己充值数据
	 * 
	 */
	private class GetMoneyRecordTask extends AsyncTask<String, Void, BuyHouseMoneyWechatRecordHouseResultBean> {
		String errorMess;
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected BuyHouseMoneyWechatRecordHouseResultBean doInBackground(String... params) {
			// Stays null when the call throws, and onPostExecute treats null as a failure.
			BuyHouseMoneyWechatRecordHouseResultBean buyHouseMoneyWechatRecord = null;
			try {
				buyHouseMoneyWechatRecord = getAppContext()
						.getApiManager()
						.getBuyHouseMoneyWechatRecord(
								params[0],
								params[1], 
								params[2], 
								params[3]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return buyHouseMoneyWechatRecord;
		}
		
		@Override
		protected void onPostExecute(BuyHouseMoneyWechatRecordHouseResultBean result) {
			dismissDialog();
			// Only result code "0" counts as success. A null result or any other code shows an
			// error toast; on a refresh it also hides the list and shows the no-data notice.
			if(result !=null && "0".equals(result.getResultCode())){
				ArrayList<BuyHouseMoneyWechatRecordHouseBean> mBHMoneyWechatRecordHouseBeans=result.getInfo().getResult();
				if(mBHMoneyWechatRecordHouseBeans !=null && mBHMoneyWechatRecordHouseBeans.size()>0){
					switch (mFreshState) {
					case 1:
						//当前界面设置的记录数不等于服务器记录总数
						if (mMoneyWechatRecordHouseBeans !=null) {
							// If the server's total is already covered by the rows on screen, the
							// fetched page is dropped and mCurrPage steps back; for example, with
							// a total of 20 and 20 rows shown, page 3 is discarded and the next
							// load-more asks for page 3 again.
							String totalCount = result.getInfo().getPageInfo().getTotal()+"";

							if(!StringUtil.isEmpty(totalCount) && Integer.parseInt(totalCount) <= mMoneyWechatRecordHouseBeans.size()){
								mCurrPage-- ;
								LogUtil.i(TAG, "数据加载完成");
								Toast.makeText(HouseMoneyRecordListActivity.this, getResources().getString(R.string.my_notice_load_data_complete), Toast.LENGTH_SHORT).show();
							}else{
								for (BuyHouseMoneyWechatRecordHouseBean iterable_element : mBHMoneyWechatRecordHouseBeans) {
									mMoneyWechatRecordHouseBeans.add(iterable_element);
								}
								mWechatRecordAdapter.notifyDataSetChanged();
							}
						}

						//通知已完成加载更多
						mAbPullListView.stopLoadMore();
						
						break;
					case 2:
						LogUtil.i(TAG, "下拉刷新");
						// A refresh replaces the contents in place, so the adapter keeps its
						// reference to the same list.
						mMoneyWechatRecordHouseBeans.clear();
						for (BuyHouseMoneyWechatRecordHouseBean iterable_element : mBHMoneyWechatRecordHouseBeans) {
							mMoneyWechatRecordHouseBeans.add(iterable_element);
						}
						mWechatRecordAdapter.notifyDataSetChanged();
						
						mAbPullListView.stopRefresh();
						setViewState(true);
						break;

					default:  
						break;  
					}
				}else{
					// A successful response with an empty or null row list is handled like a
					// failure, but without the error toast.
					finishWithoutRows();
				}

			}else{
				finishWithoutRows();
				Toast.makeText(HouseMoneyRecordListActivity.this, getResources().getString(R.string.common_toast_load_more_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * After a load-more, undoes the increment from onLoadMore so that a retry asks for the same
	 * page; for example, an empty page 4 moves the page back to 3. After a refresh, it stops the
	 * spinner and shows the notice instead of the list.
	 */
	private void finishWithoutRows() {
		if (mFreshState == 1) {
			mCurrPage--;
			mAbPullListView.stopLoadMore();
		} else {
			mAbPullListView.stopRefresh();
			setViewState(false);
		}
	}

	private void setViewState(boolean pIsData) {
		if(pIsData){
			mAbPullListView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		}else{
			mAbPullListView.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		//设置获取数据界面,1是上拉加载，2是下拉刷新
		mCurrPage = 1;
		// A refresh always restarts from page 1 and replaces the rows instead of appending them.
		mFreshState = 2;
		AsyncTaskLoadData();
	}

	@Override
	public void onLoadMore() {
		mFreshState = 1;
		// Incremented before the fetch; finishWithoutRows or the "all loaded" branch moves it back
		// if the page adds no rows.
		mCurrPage ++;
		AsyncTaskLoadData();
	}
	
}
