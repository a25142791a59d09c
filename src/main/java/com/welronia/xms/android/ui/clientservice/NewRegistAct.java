/*
 * Shows a paged list of newly registered customers, with a date filter, a sliding search panel,
 * long-press delete and per-row dialing. Main-list and search requests both go through
 * GetDiffClientListTask: type 0 feeds mMrefreshLayout and mClientAdapter, and type 1 feeds the
 * search layout and translationSeach. After each main load the list is sorted and dataToGroup
 * rebuilds groupBeans, a per-day map that both getView and the scroll listener read to label rows
 * and the floating header. Date filtering is carried by the isByDateSearch/mDate pair, which every
 * reload path checks before choosing getData(mDate) or getData(). An EventBus push, onResume,
 * pull-to-refresh and a delete all trigger a reload.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.ClientNewRegisterCustomerBean;
import com.welronia.xms.android.dto.ClientNewRegisterResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.listener.NoDuplicateItemClickListener;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerState;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TimeUtils;
import com.welronia.xms.android.widget.TranslationSearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** 新增报备*/
public class NewRegistAct extends BasicLoadedAct implements View.OnClickListener,
		MySwipeRefreshListview.OnMyRefreshListener , AdapterView.OnItemLongClickListener{

	/**
	 * Screen size captured in initUI; its width and height are passed to the delete confirmation
	 * dialog.
	 */
	private DisplayMetrics dm;
	
	//客带客
	public static final int KDK_TYPE = 1;
	//后台分配
	public static final int BFP_TYPE = 2; 
	//软文带客
	public static final int FX_TYPE = 3; 
	
	private static final String BIND_TYPE = "2";
	
	private TextView mNodata;
	private MySwipeRefreshListview<ClientNewRegisterCustomerBean> mMrefreshLayout;
	
	/**
	 * True while a date from the picker is active; together with mDate it decides which getData
	 * overload each reload calls.
	 */
	private boolean isByDateSearch;
	/** 数据变量*/
	private static int PAGE_ONE = 1;
	/**
	 * Page number sent as the third request parameter; reset to 1 when the filter changes or on
	 * reloads, and set from pCurrPage by pull-to-refresh.
	 */
	private int mCurrPage = PAGE_ONE;
	
	/**
	 * Holds the latest page returned by the main request; it is replaced on each successful type-0
	 * response, not appended to.
	 */
	private List<ClientNewRegisterCustomerBean> mList;
	private ListView mSwipeMenuListView;
	private ClientAdapter mClientAdapter;
	private PageInfo mPageInfo;
	
	/**
	 * The delete task works on mDelPosition and mDelAdapter, which the confirm listener sets just
	 * before starting it.
	 */
	private DeleteDiffClientsTask mdClientsTask;
	private GetDiffClientListTask mGetDiffClientListTask;
	private GetDiffClientListTask mGetSearchClientListTask;
	
	/**
	 * False until the first non-empty main response attaches mClientAdapter to the refresh layout;
	 * the date picker's confirm button resets it so the adapter is attached again.
	 */
	private boolean loadViewComplete=false;
	private ConfirmDeleteDialogClient mConfirmDialogClient;
	private int mDelPosition;
	/**
	 * Either mSearchAdapter or mClientAdapter, depending on which list view received the long
	 * press, so a successful delete removes the row from the list the user saw.
	 */
	private ClientAdapter mDelAdapter;
	private CallAndRecord callAndRecord;
	private LayoutInflater mInflater;
	
	/**
	 * Page for search requests; nothing in this activity changes it from 1.
	 */
	private int mSearchCurrPage = PAGE_ONE;
	private PageInfo mSearchPageInfo;
	private ArrayList<ClientNewRegisterCustomerBean> mSearchResults;
	private TranslationSearchView translationSeach;
	private ClientAdapter mSearchAdapter;
	private MySwipeRefreshListview<ClientNewRegisterCustomerBean> mSearchMrefreshLayout;
	private ListView mSearchSwipeMenuListView;
	/**
	 * Lets the first onResume skip reloading, because initData has already issued the first
	 * request.
	 */
	private boolean isFirstIn = true;
	
	protected static final int RETURN_TYPE = 2;
	private TextView header;
	/**
	 * Maps a "yyyy-MM-dd" key to the customers created that day; it is replaced wholesale by
	 * dataToGroup.
	 */
	private HashMap<String, GroupBean> groupBeans;
	
	private static final String TAG = "NewRegistAct";
	private ChangeReadedStateTask mStateTask;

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

	private String mDate = null;
	
	/**
	 * EventBus delivers this on the main thread. Only a "XINZENG" event with refresh set triggers
	 * a reload, which keeps the current page and date filter.
	 */
	public void onEventMainThread(RefreshPushDataEvent event) {
		if (event.type.equals("XINZENG")) {
			if (event.refresh) {
				if (isByDateSearch) {
					getData(mDate);
				} else {
					getData();
				}
			}
		}
	}
	
	@Override
	protected void onCreate() {
		// Keeps the layout from resizing when the soft keyboard opens for the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);  
		
		EventBus.getDefault().register(this);
		
		initUI();
		setViewClickListener();
		initData();
	}
	
	public static void actionToWeSubAct(Context context) {
		Intent intent = new Intent(context, NewRegistAct.class);
		context.startActivity(intent);
	}

	private void initUI() {
		mInflater=getLayoutInflater();
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.new_register_layout);
		// Called after setContentView because it looks up the search view in the inflated layout.
		initTranslationSearchView();
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("新客户");
		
		mMrefreshLayout = (MySwipeRefreshListview<ClientNewRegisterCustomerBean>)findViewById(R.id.diff_clients_refresh);
		mMrefreshLayout.setOnMyRefreshListener(this);
		mNodata = (TextView)findViewById(R.id.diff_clients_no_data_notice);
		
		mClientAdapter = new ClientAdapter(this,new ArrayList<ClientNewRegisterCustomerBean>());
		
		mSwipeMenuListView = mMrefreshLayout.getListView();
		mSwipeMenuListView.setDividerHeight(10);
		mSwipeMenuListView.setDivider(new ColorDrawable(Color.parseColor("#f7f7f7")));
		mSwipeMenuListView.setOnItemLongClickListener(this);
		mMrefreshLayout.setOnMyScrollListener(new MySwipeRefreshListview.onMyScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Updates the floating header with the day of the first visible row, using
				// groupBeans as built by the last dataToGroup. For example, if the top row belongs
				// to a day with 3 customers that is today, the header reads "今天: 3位".
				if (totalItemCount>=1) {
					LogUtil.e("index:"+firstVisibleItem+"lst:"+visibleItemCount);
					if (mClientAdapter.getList().size()>=1 && mClientAdapter!=null && mClientAdapter.getList()!=null) {
						// The key uses the same "yyyy-MM-dd" format as dataToGroup, so the lookup
						// finds that day's group.
						String key = TimeUtils.getTimeStrOfLongStr(mClientAdapter.getList().get(firstVisibleItem).getCreate_time(),"yyyy-MM-dd");
						GroupBean bean = groupBeans.get(key);
						if (bean!=null) {
							String dateStr = bean.getGroupName();
							if (TimeUtils.isTodayByDate(dateStr)) {
								dateStr = "今天";
							}
							if (TimeUtils.isYesterdayByDate(dateStr)) {
								dateStr = "昨天";
							}
							header.setText(dateStr+": "+bean.getGroup().size()+"位");
						}
					}
				}
			}
		});

		header = (TextView) findViewById(R.id.float_title);
	}
	
	private void setViewClickListener(){
		mTitleBar.setOnClickListener(this);
		mNodata.setOnClickListener(this);
		
		mSwipeMenuListView.setOnItemClickListener(new NoDuplicateItemClickListener() {
			@Override
			public void onNoDuplicateItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				LogUtil.i(TAG, "index: "+index);
				ClientNewRegisterCustomerBean mNewRegisterCustomerBean = (ClientNewRegisterCustomerBean) parent.getItemAtPosition(index);
				if (mNewRegisterCustomerBean!=null) {
					// Marks the customer as read on the server in the background while the detail
					// screen opens at once; the task's result does not change this screen.
					mStateTask = (ChangeReadedStateTask) new ChangeReadedStateTask().execute("XINZENG",mNewRegisterCustomerBean.getId());

					CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(ctx, mNewRegisterCustomerBean.getMember_id(),mNewRegisterCustomerBean.getName());
				}else {
					LogUtil.e(TAG, "onItemClick Error! mNewRegisterCustomerBean is null!");
				}
				
			}
		});
	}
	
	private void initData(){
		callAndRecord=new CallAndRecord(this, mTitleBar);
		getData();
	}

	public void getData() {
		// Request parameters are (search condition, date, page); a null condition and null date
		// ask for the unfiltered main list.
		mGetDiffClientListTask = (GetDiffClientListTask) new GetDiffClientListTask(0).execute(null,null,""+mCurrPage);
	}
	
	public void getData(String date) {
		// Same main-list request, restricted to the picked date string.
		mGetDiffClientListTask = (GetDiffClientListTask) new GetDiffClientListTask(0).execute(null,date,""+mCurrPage);
	}
	
	public void getSearchData(String condition) {
		// Type 1 routes the result to the search panel; the page number comes from
		// mSearchCurrPage.
		mGetSearchClientListTask = (GetDiffClientListTask) new GetDiffClientListTask(1).
				execute(condition,null,""+mSearchCurrPage); 
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
			
			mConfirmDialogClient = new ConfirmDeleteDialogClient( null, null, 0, 0, NewRegistAct.this, "确定要删除该条数据吗?", 
					dm.widthPixels, dm.heightPixels, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
						public void isDelete() {
								mDelPosition = position;
								mDelAdapter = adapterView == mSearchSwipeMenuListView ? mSearchAdapter : mClientAdapter;
								mdClientsTask = (DeleteDiffClientsTask) new DeleteDiffClientsTask().execute(((ClientNewRegisterCustomerBean) adapterView.getItemAtPosition(position)).getId().toString());
						}
				});
			
			mConfirmDialogClient.setCanceledOnTouchOutside(true);
			mConfirmDialogClient.show();
			return true;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.diff_clients_no_data_notice:
			// The no-data notice works as a retry button, repeating the last kind of request.
			if (!isByDateSearch) {
				getData();
			} else {
				getData(mDate);
			}
			break;
		
		case R.id.title_img_left:
			finish();
			break;
		
		case R.id.title_img_right:
			showDatePicker();
			break;
			
		default:
			break;
		}
	}

	private void showDatePicker() {
		// Opens on today's date; the null callback means the selection is handled only by the two
		// buttons set below.
		DatePickerDialog datePicker = new DatePickerDialog(ctx,
				AlertDialog.THEME_HOLO_LIGHT,null,Calendar
						.getInstance().get(Calendar.YEAR),Calendar
						.getInstance().get(Calendar.MONTH),Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH));

		datePicker.setButton(AlertDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
										
					@Override
					public void onClick(DialogInterface dialog, int which) {

						DatePicker dp = ((DatePickerDialog) dialog).getDatePicker();
						int year = dp.getYear();
						int month = dp.getMonth();
						int day = dp.getDayOfMonth();
						
						loadViewComplete = false;
						isByDateSearch = true;
						
						// DatePicker months are zero-based, hence month+1; nothing is zero-padded,
						// so month index 2 and day 5 give "…-3-5".
						String date = year+"-"+(month+1)+"-"+day;
						mDate = date;

						// A new filter starts from page 1 with cleared data so rows from the
						// previous filter don't remain.
						mCurrPage = 1;
						if (mList!=null) {
							mList.clear();
						}
						mMrefreshLayout.clearData();
						getData(mDate);
					}
				});

		datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "清除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "清除" drops the date filter and reloads page 1 unfiltered;
							// loadViewComplete is left as it was.
							mDate = null;
							isByDateSearch = false;
							mMrefreshLayout.clearData();
							mCurrPage = 1;
							if (mList!=null) {
								mList.clear();
							}
							getData();
						}
					});
			
			datePicker.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// Record is called on every resume, including the return from the dialer started by a
    	// row's call button.
    	if(callAndRecord!=null){
    		callAndRecord.record();
    	}
    	
    	if (isFirstIn) {
    		isFirstIn=false;
        	}else {
        		// Later resumes reload page 1 through the refresh layout so changes made on other
        		// screens appear.
        		mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
        			@Override
        			public void onReload() {
        				LogUtil.i(TAG, "重新加载数据 onResume");
        				mCurrPage=1;
        				if (isByDateSearch) {
        					getData(mDate);
        				} else {
        					getData();
        				}
        			}
        		});
        	}
	}
	
		/**
		 * Row adapter shared by the main list and the search list; each instance keeps its own
		 * list but reads the activity's groupBeans and callAndRecord.
		 */
		private class ClientAdapter extends BaseListAdapter<ClientNewRegisterCustomerBean> {
			
			private LayoutInflater inflater;
			
			public ClientAdapter(Context context){
				super(context);
				inflater = LayoutInflater.from(context);
			}
			
			public ClientAdapter(Context context,List<ClientNewRegisterCustomerBean> list){
				super(context,list);
				inflater = LayoutInflater.from(context);
				// mList here is the adapter's own field from BaseListAdapter, not the activity's.
				mList=list;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder mHolder = null;

				// Recycled rows reuse the ViewHolder stored in the tag, avoiding findViewById on
				// each bind.
				if(convertView == null){
					mHolder = new ViewHolder();

					convertView = inflater.inflate(R.layout.clients_list_newclient_item, null);

					mHolder.userName = (TextView)convertView.findViewById(R.id.item_new_client_name);
					mHolder.tvSource = (TextView) convertView.findViewById(R.id.item_new_client_source);
					mHolder.phoneNumber = (TextView)convertView.findViewById(R.id.item_new_client_phone);
					mHolder.tvIntention = (TextView)convertView.findViewById(R.id.item_new_client_intention);
					mHolder.ivCall = (ImageView)convertView.findViewById(R.id.item_new_client_call);
					mHolder.ivFocus = (ImageView)convertView.findViewById(R.id.item_new_client_focus);
					mHolder.tvState=(TextView) convertView.findViewById(R.id.item_new_client_state);
					mHolder.tvStatus = (TextView) convertView.findViewById(R.id.item_new_client_status);
					mHolder.tvDaText = (TextView) convertView.findViewById(R.id.item_new_client_date);
					mHolder.llSourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
					convertView.setTag(mHolder);
				}else{
					mHolder = (ViewHolder)convertView.getTag();
				}

				if(mHolder != null){
					// getView reads this adapter's own list and the activity's groupBeans, so
					// groupBeans must be rebuilt by dataToGroup before the list is redrawn.
					final List<ClientNewRegisterCustomerBean> mList = getList();
					GroupBean bean = groupBeans.get(TimeUtils.getTimeStrOfLongStr(mList.get(position).getCreate_time(),"yyyy-MM-dd"));
					// The date label appears only on rows that dataToGroup flagged as first of
					// their day and whose group exists; all other rows hide it, which also clears
					// any label left on a recycled view.
					if (mList.get(position).isFirst() && bean!=null && bean.groupName!=null) {
						String dateStr=bean.groupName;
						int count=bean.group.size();
						// Today and yesterday replace the date text; for any other day the
						// "yyyy-MM-dd" key is shown.
						if (TimeUtils.isToday(mList.get(position).getCreate_time())) {
							dateStr="今天";
						}
						if (TimeUtils.isYesterday(mList.get(position).getCreate_time())) {
							dateStr="昨天";
						}
						mHolder.tvDaText.setVisibility(View.VISIBLE);
						mHolder.tvDaText.setText(dateStr+":  "+count+"位");
					}else{
						mHolder.tvDaText.setVisibility(View.GONE);
					}

					mHolder.userName.setText(mList.get(position).getName());
					mHolder.phoneNumber.setText(mList.get(position).getMobile());

					String buyHouseState = CustomerState.formatBuyHouseState(mList.get(position).getFlow_status());
					if(StringUtil.isEmpty(buyHouseState)){
						mHolder.tvState.setVisibility(View.GONE);
					}else {
						mHolder.tvState.setVisibility(View.VISIBLE);
						mHolder.tvState.setText(buyHouseState);
					}
					
					// getBindType gives the display name of the bind type; when StringUtil.isEmpty
					// accepts the result, the whole source row is hidden.
					String bindType = getBindType(mList.get(position).getBind_type());
					if(!StringUtil.isEmpty(bindType)){
						mHolder.tvSource.setText("客户来源："+ bindType);
						mHolder.llSourceLayout.setVisibility(View.VISIBLE);
						mHolder.tvSource.setVisibility(View.VISIBLE);
					}else {
						mHolder.tvSource.setText("");
						mHolder.llSourceLayout.setVisibility(View.GONE);
						mHolder.tvSource.setVisibility(View.GONE);
					}
					
					String iteIntention = mList.get(position).getIntensity();
					if (!StringUtil.isEmpty(iteIntention)) {
						mHolder.tvIntention.setText("意向:"+mList.get(position).getIntensity());
						mHolder.tvIntention.setVisibility(View.VISIBLE);
					}else {
						mHolder.tvIntention.setVisibility(View.GONE);
					}

					// The listener is set again on every bind, so a recycled row always dials its
					// current customer.
					mHolder.ivCall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Pulls the customer's data for call recording, opens the dialer for
							// the mobile number, and flags the application as making an outgoing
							// call.
							callAndRecord.GetBasicData(mList.get(position).getMember_id());
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mList.get(position).getMobile()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent);
							 ((XmsAppication)ctx.getApplicationContext()).setIsOutCalling(true);
						}
					});

					// INVISIBLE keeps the VIP icon's space so row layout stays the same; the
					// unread marker is removed entirely once the customer is read.
					mHolder.ivFocus.setVisibility(mList.get(position).isIs_vip()?View.VISIBLE:View.INVISIBLE);
					mHolder.tvStatus.setVisibility(mList.get(position).isRead_status()?View.GONE:View.VISIBLE);
				}
				return convertView;
			}
		}

		static class ViewHolder {
			TextView userName;
			TextView phoneNumber;
			TextView tvState;
			TextView tvSource;
			TextView tvIntention;
			ImageView ivCall;
			ImageView ivFocus;
			TextView tvStatus;
			TextView tvDaText;
			LinearLayout llSourceLayout;
		}
		
		/**
		 * Maps the numeric bind type to a label: empty input gives "", "1", "2" and "3" give the
		 * three labels, and any other number gives null. A value that fails to parse leaves
		 * typeAll at 0 and so also returns null; for example "abc" → 0 → null.
		 */
		public String getBindType(String bindType){
			if(StringUtil.isEmpty(bindType)){
				return "";
			}else {
				int typeAll=0;
				try {
					typeAll = Integer.parseInt(bindType);
				} catch (Exception e) {
					LogUtil.e(TAG, "bindType failed");
				}
				switch (typeAll) {
				case KDK_TYPE: return "客带客";
					
				case BFP_TYPE: return "后台分配";

				case FX_TYPE: return "软文带客";

				default:
					break;
				}
			}
			return null;
		}
		
		/**
		 * Deletes one customer by id on the server and, on result code "0", updates the list the
		 * user pressed.
		 */
		private class DeleteDiffClientsTask extends AsyncTask<String, Void, Result> {
			String errorMess;
			@Override
			protected void onPreExecute() {
			}


			@Override
			protected Result doInBackground(String... params) {

				Result result=null;
				try {
					result = getAppContext().getApiManager().deleteDiffClients(params[0]);
				} catch (MessagingException e) {
					// The server's message is kept so onPostExecute can show it; when the call
					// throws, doInBackground returns null.
					errorMess=e.getMessage();
					e.printStackTrace();
				}
				return result;
			}


			@Override
			protected void onPostExecute(Result result) {
				if(result!=null&& "0".equals(result.getResultCode())){
					// The local removal gives an immediate update; the reload that follows
					// refetches page 1 with the current date filter.
					mDelAdapter.getList().remove(mDelPosition);
					mDelAdapter.notifyDataSetChanged();
							
					mMrefreshLayout.reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
						@Override
						public void onReload() {
							LogUtil.i(TAG, "重新加载数据");
							mCurrPage=1;
							if (isByDateSearch) {
								getData(mDate);
							} else {
								getData();
							}
						}
					});
				}else {
					// Failures without a message, such as a non-zero code without an exception,
					// end without any feedback.
					if(!StringUtil.isEmpty(errorMess)){
						Toast.makeText(NewRegistAct.this, errorMess,Toast.LENGTH_SHORT).show();
						
					}
				}
				
			}
		}

		
		/**
		 * Loads one page of customers; type 0 drives the main list and type 1 drives the search
		 * panel, sharing the same API call.
		 */
		private class GetDiffClientListTask extends AsyncTask<String, Void, ClientNewRegisterResultBean> {

			private boolean firstLoad;
			int type;
			String errorMess;

			public GetDiffClientListTask(int type){
				this.type = type;
			}

			@Override
			protected void onPreExecute() {
				// The progress dialog opened here is dismissed first thing in onPostExecute,
				// whatever the outcome.
				showDialog();
			}


			@Override
			protected ClientNewRegisterResultBean doInBackground(String... params) {

				ClientNewRegisterResultBean bean = null;
				try {
					bean = getAppContext().getApiManager().
							customerNewRegisterSearch(params[0],params[1],params[2]);
				} catch (MessagingException e) {
					errorMess=e.getMessage();
					e.printStackTrace();
				}
				return bean;
			}


			@Override
			protected void onPostExecute(ClientNewRegisterResultBean result) {
				dismissDialog();
				
				if (type == 0) {
					if(result!=null){

						if("0".equals(result.getResultCode())){
							mList = result.getInfo().getResult();
							mPageInfo=result.getInfo().getPageInfo();

							// On the first successful non-empty load the adapter is attached
							// before data is handed over; an empty first load shows the no-data
							// notice and leaves loadViewComplete false, so the next load tries
							// again.
							if(!loadViewComplete){
								if (mList!=null && mList.size()>0) {
									LogUtil.i(TAG, "______mList");
									mMrefreshLayout.setDataAdapter(null, mClientAdapter);
									mMrefreshLayout.onFinishLoading(mList,mPageInfo); 
									// Sorting follows the hand-off to the refresh layout and comes
									// before grouping, so groups and isFirst flags are computed
									// over the list in the order it is displayed.
									Collections.sort(mList);
									dataToGroup();
									mClientAdapter.notifyDataSetChanged();
									loadViewComplete=true;
									setViewDisState(true);
								}else {
									setViewDisState(false);
								}
							}else {
								mMrefreshLayout.onFinishLoading(mList,mPageInfo);
								Collections.sort(mList);
								dataToGroup();
								mClientAdapter.notifyDataSetChanged();
							}
						}else {
							// A non-zero result code, like a null result, switches to the no-data
							// notice, which can be tapped to retry.
							setViewDisState(false);
						}

					}else {
						setViewDisState(false);
					}
				} else if(type == 1) {
					if (result!= null) {				
						if("0".equals(result.getResultCode())){
							mSearchResults = result.getInfo().getResult();
							mSearchPageInfo = result.getInfo().getPageInfo();
							LogUtil.i(TAG, "mSearchResults:"+ mSearchResults.toString());
							// Search results go to both the search refresh layout and the sliding
							// search view; a non-zero code in type 1 leaves the panel unchanged.
							mSearchMrefreshLayout.onFinishLoading(mSearchResults, mSearchPageInfo);
							translationSeach.showData(mSearchResults);
						}
					} else {
						// Only a null result, such as a failed request, produces the busy-server
						// toast on the search path.
						Toast.makeText(ctx, "网络服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}
		
	/**
	 * Sends a read-state change; params are the category ("XINZENG") and the customer id, and
	 * nothing is done with the result.
	 */
	private class ChangeReadedStateTask extends AsyncTask<String, Void, Result> {
			String errorMess;
			@Override
			protected void onPreExecute() {
			}


			@Override
			protected Result doInBackground(String... params) {

				Result result=null;
				try {
					result = getAppContext().getApiManager().changeClientReaded(params[0],params[1]);
				} catch (MessagingException e) {
					errorMess=e.getMessage();
					e.printStackTrace();
				}
				return result;
			}


			@Override
			protected void onPostExecute(Result result) {
				if(result!=null&& "0".equals(result.getResultCode())){
					
				}
				
			}
		}


	/**
	 * Toggles between the list with its floating header and the no-data notice; exactly one of the
	 * two is visible afterwards.
	 */
	public void setViewDisState(boolean isHaveData){
			if (isHaveData) {
				mMrefreshLayout.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
				mNodata.setVisibility(View.GONE);
			}else {
				mMrefreshLayout.setVisibility(View.GONE);
				header.setVisibility(View.GONE);
				mNodata.setVisibility(View.VISIBLE);
			}
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	public void onMyRefresh(int pCurrPage) {
		mCurrPage = pCurrPage;
		if (isByDateSearch) {
			getData(mDate);
		} else {
			getData();
		}
	}
	
	private String mCondition = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the search view present but not open, back calls open() and consumes the key; in
		// every other case the activity handles back normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && translationSeach!=null && !translationSeach.isOpen()) {
			translationSeach.open();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initTranslationSearchView() {

		// The search list is built in code and given to translationSeach; its refresh only runs
		// when a condition from onLoad is stored.
		mSearchMrefreshLayout = new MySwipeRefreshListview<ClientNewRegisterCustomerBean>(this);
		mSearchMrefreshLayout.setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {
			@Override
			public void onMyRefresh(int pCurrPage) {
				if (!StringUtil.isEmpty(mCondition)) {
					getSearchData(mCondition);
				}
			}
		});
		mSearchSwipeMenuListView = mSearchMrefreshLayout.getListView();
		mSearchSwipeMenuListView.setDividerHeight(10);
		mSearchSwipeMenuListView.setDivider(new ColorDrawable(Color.parseColor("#f7f7f7")));
		// Shares onItemLongClick with the main list; that handler tells the two apart by comparing
		// the adapterView.
		mSearchSwipeMenuListView.setOnItemLongClickListener(this);

		mSearchResults = new ArrayList<ClientNewRegisterCustomerBean>();
		mSearchAdapter = new ClientAdapter(this, mSearchResults);
		mSearchMrefreshLayout.setDataAdapter(null, mSearchAdapter);

		mSearchSwipeMenuListView.setOnItemClickListener(new NoDuplicateItemClickListener() {

			@Override
			public void onNoDuplicateItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from mSearchAdapter directly and passes an extra 0 to the detail screen,
				// unlike the main list's click handler.
				ClientNewRegisterCustomerBean item = (ClientNewRegisterCustomerBean) mSearchAdapter
						.getItem(position);
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(
						ctx, item.getMember_id(), item.getName(),0);
			}
		});

		translationSeach = (TranslationSearchView) findViewById(R.id.tanslation_search);
		translationSeach.setView(mSearchMrefreshLayout, mSearchAdapter);
		translationSeach.setOpenListener(new TranslationSearchView.OpenListener() {
			@Override
			public void onOpenChanged(boolean isOpen) {
				// Opening clears mCondition, so search refresh does nothing until the next onLoad
				// supplies a query.
				if (isOpen) mCondition = null;
			}
		});
		translationSeach.setSearchDataLoadListener(new TranslationSearchView.SearchDataLoadListener() {
			
			@Override
			public void onPreDataLoad() {
				showDialog();
			}
			
			@Override
			public void onDataLoaded() {
				dismissDialog();
			}
			
			@Override
			public void onLoad(String condition) {
				// Resets the refresh state before each new query so the result is treated as a
				// fresh pull-down load.
				mSearchMrefreshLayout.refreshStatus=MySwipeRefreshListview.PULL_DOWN_REFRESH;//重置SwipeRefreshLayout加载状态
				mCondition = condition;
				getSearchData(condition);
			}
		});
	}
	
	/**
	 * One day's group: groupName is the "yyyy-MM-dd" key and group holds that day's customers in
	 * list order.
	 */
	class GroupBean{
		String groupName;
		List<ClientNewRegisterCustomerBean> group;//同一天的客户
		
		public GroupBean(String groupName){
			this.groupName=groupName;
			this.group=new ArrayList<ClientNewRegisterCustomerBean>();
		}
		
		public String getGroupName() {
			return groupName;
		}
		
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		
		public List<ClientNewRegisterCustomerBean> getGroup() {
			return group;
		}
		
		public void setGroup(List<ClientNewRegisterCustomerBean> group) {
			this.group = group;
		}

		@Override
		public String toString() {
			return "GroupBean [groupName=" + groupName + ", group=" + group
					+ "]";
		}
		
	}
	
	/**
	 * 把数据按日期分组放入HashMap中
	 */
	private void dataToGroup() {
		// Header visibility follows the activity's mList, while the grouping below reads
		// mClientAdapter's list.
		if (mList == null || mList.size()==0) {
			header.setVisibility(View.GONE);
		}else {
			header.setVisibility(View.VISIBLE);
		}
		// A new map each call, so groups from earlier loads or filters don't remain.
		groupBeans = new HashMap<String, GroupBean>();
		List<ClientNewRegisterCustomerBean> mList = mClientAdapter.getList();
		for (int i=0;i<mList.size();i++) {
			String  time = TimeUtils.getTimeStrOfLongStr(mList.get(i).getCreate_time(), "yyyy-MM-dd");
			// Only the first customer seen for each date gets setFirst(true); later ones are added
			// to the existing group. For example, keys A, A, B flag items 0 and 2 and give groups
			// of size 2 and 1, so getView shows "A: 2位" above item 0.
			if (!groupBeans.containsKey(time)) {//该日期第一次出现
				GroupBean mBean=new GroupBean(time);
				if (mBean.group.isEmpty()) {
					mList.get(i).setFirst(true);
				}
				mBean.group.add(mList.get(i));
				groupBeans.put(time, mBean);
			}else{
				if ( groupBeans.get(time).group.isEmpty()) {
					mList.get(i).setFirst(true);
				}
				groupBeans.get(time).group.add(mList.get(i));
			}
		}
	}
}
