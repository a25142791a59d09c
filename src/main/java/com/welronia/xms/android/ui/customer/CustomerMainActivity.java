/*
 * Runs the customer home screen, which shows how many customers are in each status, split into a
 * before-subscription line and an after-subscription line, and lets the user check who a customer
 * belongs to by phone number. GetSucriptionClientsCountTask fetches the counts and writes them
 * into the two TextViews. It runs on create, on pull-to-refresh and whenever the
 * UPDATE_DIFF_USER_COUNT broadcast arrives. A valid phone number starts QueryClientsBelongTask,
 * and its result goes to showBelongDialog, which picks one of four dialogs. onCreate registers the
 * receiver and onDestroy unregisters it, also cancelling the two tracked tasks.
 */
package com.welronia.xms.android.ui.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientsBelongToInfoBean;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.dto.SubcriptionStateCountItemBean;
import com.welronia.xms.android.dto.SubcriptionStateCountResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

/**
 * 客户主页界面
 */
public class CustomerMainActivity extends BasicLoadedAct implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private static final String TAG = "CustomerMainActivity";
	private RelativeLayout rlPreSubscriptionLayout;//认筹前
	private RelativeLayout rlAfterSubscriptionLayout;//认购后
	private RelativeLayout rlAddCustomerLayout;//补充录入
	private TextView tvSearchBelongTotTextView;//查询按钮
	private DisplayMetrics dm;
	private EditText etInputSeachPhoneEditText;//输入要查询的客户电话号码
	/**
	 * Latest search task, kept so onDestroy can cancel it; a new search replaces the reference and
	 * the earlier task is no longer tracked.
	 */
	private QueryClientsBelongTask mQueryClientsBelongTask;
	private TextView tvPreStateTextView;//认筹前各个状态人数
	private TextView tvAfterStateTextView;//认购后各个状态人数
	/**
	 * Latest count task; initData and the broadcast receiver both reassign it, so only the most
	 * recent one is cancelled in onDestroy.
	 */
	private GetSucriptionClientsCountTask mSucriptionClientsCountTask;
	/**
	 * Info from the last search whose resultCode was "0" and whose info was not null.
	 */
	private ClientsBelongToInfoBean mClientsBelongToInfoBean;
	private SwipeRefreshLayout mRefreshLayout;
	@Override
	protected void onCreate() {
		// initUI must run first because setListener and the count task's onPostExecute use the
		// views it looks up.
		initUI();
		setListener();
		initData();
		registBroadCast();
	}
	public static void actionCustomerMainAct(Context context){
		Intent intent=new Intent(context, CustomerMainActivity.class);
		context.startActivity(intent);
	}

	private void initUI(){
		setContentView(R.layout.customer_main_layout);
		dm=new DisplayMetrics();
		// Fills dm with the default display's size and density.
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		rlPreSubscriptionLayout=(RelativeLayout) findViewById(R.id.pre_subscription_layout);
		rlAfterSubscriptionLayout=(RelativeLayout) findViewById(R.id.after_subscription_layout);
		rlAddCustomerLayout=(RelativeLayout) findViewById(R.id.customer_subscription_add_clients_main_layout);
		etInputSeachPhoneEditText=(EditText) findViewById(R.id.customer_belong_to_title_text);
		tvSearchBelongTotTextView=(TextView) findViewById(R.id.customer_belong_to_search_text);
		tvPreStateTextView=(TextView) findViewById(R.id.pre_subscription_count_list_text);
		tvAfterStateTextView=(TextView) findViewById(R.id.after_subscription_count_list_text);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.customer_swipe_layout);
		// Takes colour resource IDs, which the refresh spinner cycles through.
		mRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2,
				R.color.swipe_green3, R.color.swipe_green4);
	}
	
	private void registBroadCast() {
		// The action must match the string checked in onReceive; the receiver stays registered
		// until onDestroy.
		this.registerReceiver(udpateDiffererentUserCountReceiver, new IntentFilter("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));

	}
	
	/**
	 * Starts a new count fetch on each call, from onCreate and onRefresh, without cancelling one
	 * that is still running.
	 */
	private void initData() {
		// 查询各个客户状态数
		mSucriptionClientsCountTask = (GetSucriptionClientsCountTask) new GetSucriptionClientsCountTask()
				.execute();
	}
	
	public  BroadcastReceiver udpateDiffererentUserCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// Only the update action re-runs the count fetch; the result refreshes both status
				// lines.
				if (intent.getAction().toString().equals("com.welronia.xms.UPDATE_DIFF_USER_COUNT")) {
					mSucriptionClientsCountTask = (GetSucriptionClientsCountTask) new GetSucriptionClientsCountTask()
					.execute();
				}
			}
		}
	};
	
	/**
	 * The three layouts and the search text all go to onClick; the pull gesture goes to onRefresh.
	 */
	private void setListener(){
		rlPreSubscriptionLayout.setOnClickListener(this);
		rlAfterSubscriptionLayout.setOnClickListener(this);
		rlAddCustomerLayout.setOnClickListener(this);
		tvSearchBelongTotTextView.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_subscription_layout://认筹前接待
			CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(this);
			break;
			
		case R.id.after_subscription_layout://认购后
			AfterSubscriptionTabActivity.actionToAfterSubTab(this);
			break;
			
		case R.id.customer_belong_to_search_text:
			// Spaces around the typed number are removed before it is checked and sent.
			String phoneNumberString=etInputSeachPhoneEditText.getText().toString().trim();
			if(StringUtil.isPhone(phoneNumberString)){
				// Only input accepted by StringUtil.isPhone starts a search; the trimmed number
				// arrives as params[0] in doInBackground.
				mQueryClientsBelongTask=(QueryClientsBelongTask) new QueryClientsBelongTask().execute(phoneNumberString);
				}else{
					// Invalid input only shows a toast; no request is made.
					Toast.makeText(this, "请输入正确的查询号码", Toast.LENGTH_SHORT).show();
					return;
				}
			break;
			
		case R.id.customer_subscription_add_clients_main_layout:
			//补充录入
			Intent intent=new Intent(this, ChooseClientsTypeDialog.class);
			// Opens the add-customer chooser with no phone extra, unlike the add button in
			// showBelongDialog, which passes the typed number.
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确定用户是否已存在/是否是本人的
	 * @param clientsBelongToBean
	 */
	private  ConfirmDeleteDialogClient mConfirmNoticeClient;
	/**
	 * Picks one of four dialogs. If customerIsRegister is "false", the customer is not found and
	 * the dialog offers to add one. If consultantId equals the current operator's id, the customer
	 * is the user's own and the dialog opens the detail tabs. Any other non-empty consultantId
	 * shows that consultant and offers a call. An empty consultantId means the customer is
	 * registered and cannot be added. Each dialog is kept in mConfirmNoticeClient so onPause can
	 * dismiss it.
	 */
	private void showBelongDialog(final ClientsBelongToInfoBean clientsBelongToBean){
		// Exact string compare: null or any value other than "false" is treated as registered and
		// takes the else branch.
		if("false".equals(clientsBelongToBean.getCustomerIsRegister())){
			String leftString="取消";
			String rightString=" 添加客户";
			String noticeMesString="客户不存在，可添加。";
			mConfirmNoticeClient=new ConfirmDeleteDialogClient(leftString,
					rightString, R.drawable.bg_green_selector,R.drawable.bg_green_selector,
					this, noticeMesString, 0, 0, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
						
						@Override
						public void isDelete() {
							Intent intent=new Intent(CustomerMainActivity.this, ChooseClientsTypeDialog.class);
							// Re-reads the field when the button is pressed, so the extra is
							// whatever text is in the box at that moment.
							intent.putExtra("phone_numble_string", etInputSeachPhoneEditText.getText().toString().trim());
							startActivity(intent);
						}
					});
			mConfirmNoticeClient.setCanceledOnTouchOutside(true);
			mConfirmNoticeClient.show();
			return;
		}else{
			if(!StringUtil.isEmpty(clientsBelongToBean.getConsultantId())){//不为空 该账号存在隶属关系
				if(mAppContext.getmUser().getAppOperatorId().equals(clientsBelongToBean.getConsultantId())){//是本人的
					String leftString="取消";
					String rightString="进入客户详情";
					String noticeMesString="该客户是你的客户";
					mConfirmNoticeClient=new ConfirmDeleteDialogClient(leftString,
							rightString, R.drawable.bg_green_selector,R.drawable.bg_green_selector,
							this, noticeMesString, 0, 0, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
								
								@Override
								public void isDelete() {
									// The confirm button opens the detail tabs for this customer's
									// id and name.
									CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(CustomerMainActivity.this, 
											clientsBelongToBean.getCustomerId(),clientsBelongToBean.getCustomerName());
								}
							},leftString,rightString,true);
					mConfirmNoticeClient.setCanceledOnTouchOutside(true);
					mConfirmNoticeClient.show();
					return;
				}else{
					//不是本人的
					String leftString="确定";
					String rightString="联系该置业顾问";
					// Shows the owning consultant's name and mobile number on a second line.
					String noticeMesString="客户已存在 \n 顾问归属 :  "+clientsBelongToBean.getConsultantName()+" "+clientsBelongToBean.getConsultantMobile();
					mConfirmNoticeClient=new ConfirmDeleteDialogClient(leftString,
							rightString, R.drawable.bg_green_selector,R.drawable.bg_green_selector,
							this, noticeMesString, 0, 0, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
								
								@Override
								public void isDelete() {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, which on Android requires the CALL_PHONE permission.
									Intent mIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ clientsBelongToBean.getConsultantMobile()));  
									mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
									startActivity(mIntent);  
								}
							});
					mConfirmNoticeClient.setCanceledOnTouchOutside(true);
					mConfirmNoticeClient.show();
					return;
				}
			}else{
				//客户已注册
				String leftString="确定";
				String rightString="确定";
				String noticeMesString="该客户已注册，不能添加";
				// Both buttons carry the same label and the listener below does nothing, so this
				// dialog only informs.
				mConfirmNoticeClient=new ConfirmDeleteDialogClient(leftString,
						rightString, R.drawable.bg_green_selector,R.drawable.bg_green_selector,
						this, noticeMesString, 0, 0, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
							
							@Override
							public void isDelete() {
							}
						},leftString,rightString,true);
				mConfirmNoticeClient.setCanceledOnTouchOutside(true);
				mConfirmNoticeClient.show();
				return;
			}
		}
	}
	
	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the most recently created dialog is tracked, so only that one is dismissed when the
		// screen pauses.
		if(mConfirmNoticeClient!=null){
			mConfirmNoticeClient.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels through the base class helper, so a result that arrives later is not applied to
		// this destroyed screen.
		if(mSucriptionClientsCountTask!=null){
			cancelAsyncTask(mSucriptionClientsCountTask);
		}
		if (mQueryClientsBelongTask != null) {
			cancelAsyncTask(mQueryClientsBelongTask);
		}
		if(udpateDiffererentUserCountReceiver != null){
			// Pairs with the registration made in onCreate.
			this.unregisterReceiver(udpateDiffererentUserCountReceiver);
		}
	}
	
	/**
	 * 查询用户隶属关系
	 *
	 */
	private class QueryClientsBelongTask extends AsyncTask<String, Void , ClientsBelongToResultBean>{
		/**
		 * Set on the background thread when the call throws and read in onPostExecute; it stays
		 * null when the server answers with a non-"0" code, so that case shows no toast.
		 */
		String errorMess;
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected ClientsBelongToResultBean doInBackground(String... params) {
			// Stays null when MessagingException is thrown, which sends onPostExecute to the error
			// branch.
			ClientsBelongToResultBean clientsBelongToBean = null;
			try {
				clientsBelongToBean=getAppContext().getApiManager().queryClientsBelongTo(params[0]);
			} catch (MessagingException e) {
				errorMess=e.getMessage();
				e.printStackTrace();
			}
			return clientsBelongToBean;
		}
		@Override
		protected void onPostExecute(ClientsBelongToResultBean result) {
			dismissDialog();
			// Success needs resultCode "0"; a successful answer with null info shows nothing.
			if(result!=null && "0".equals(result.getResultCode())){
				mClientsBelongToInfoBean = result.getInfo();
				if(mClientsBelongToInfoBean!=null){
					showBelongDialog(mClientsBelongToInfoBean);
				}
			}else{
				if (errorMess != null) {
					Toast.makeText(CustomerMainActivity.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	/**
	 * 查询认筹前、认购后各个状态的客户数
	 */
	private  ArrayList<SubcriptionStateCountItemBean>mDifferentStateCountBeans;
	private class GetSucriptionClientsCountTask extends AsyncTask<String, Void, SubcriptionStateCountResultBean>{
		/**
		 * As in the search task: it holds a message only when the request threw.
		 */
		String errorMess;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SubcriptionStateCountResultBean doInBackground(
				String... params) {
			SubcriptionStateCountResultBean  SubcriptionStateCountBean = null;
			try {
				SubcriptionStateCountBean=getAppContext().getApiManager().getPreAfterCount();
			} catch (MessagingException e) {
				errorMess=e.getMessage();
				e.printStackTrace();
			}
			return SubcriptionStateCountBean;
		}
		@Override
		protected void onPostExecute(SubcriptionStateCountResultBean result) {
			// The spinner is stopped first, so a failed or malformed response still ends the
			// pull-to-refresh.
			if(mRefreshLayout!=null){
				mRefreshLayout.setRefreshing(false);
			}
			try {
				if(result!=null && "0".equals(result.getResultCode())){
					StringBuilder preSubScriptionBuilder=new StringBuilder();
					StringBuilder afterSubScriptionBuilder=new StringBuilder();
					 mDifferentStateCountBeans=result.getInfo();
					 // Each label starts empty, so a status missing from the response adds nothing
					 // to the text.
					 String SUBSCRIPTION_PRE_REGISTER_STATUS = "";
					 String SUBSCRIPTION_BACKVISIT_STATUS = "" ;
					 String SUBSCRIPTION_VISIT_STATUS = "";
					 String SUBSCRIPTION_IDENTIFYCARD_STATUS = "";
					 String SUBSCRIPTION_SIGN_STATUS = "";
					 String SUBSCRIPTION_PAY_STATUS = "";
					 String SUBSCRIPTION_SUBSCRIBE_STATUS = "";
					 // A null info list or a non-numeric status throws here; the catch below logs
					 // it and leaves both text views unchanged.
					 for(SubcriptionStateCountItemBean stateCountBean : mDifferentStateCountBeans){
						// These codes (1–4 before subscription, 11–13 after) are a different
						// numbering from CustomerState.formatBuyHouseState. Codes outside them are
						// ignored.
						int  state=Integer.parseInt(stateCountBean.getCustomerStatus());
						// Example: an item with status "3" and customerNo 5 sets the visit label
						// to "到访(5) ". A later item with the same status overwrites it.
						switch (state) {
						case 1:
							SUBSCRIPTION_PRE_REGISTER_STATUS = "注册(" + stateCountBean.getCustomerNo() + ") ";
							break;

						case 2:
							SUBSCRIPTION_BACKVISIT_STATUS = "来电(" + stateCountBean.getCustomerNo() + ") ";
							break;

						case 3:
							SUBSCRIPTION_VISIT_STATUS = "到访(" + stateCountBean.getCustomerNo() + ") ";
							break;
						case 4:
							SUBSCRIPTION_IDENTIFYCARD_STATUS = "认筹(" + stateCountBean.getCustomerNo() + ") ";
							break;
						case 11:
							SUBSCRIPTION_SUBSCRIBE_STATUS = "认购(" + stateCountBean.getCustomerNo() + ") ";
							break;
						case 12:
							SUBSCRIPTION_SIGN_STATUS = "签约(" + stateCountBean.getCustomerNo() + ") ";
							break;
						case 13:
							SUBSCRIPTION_PAY_STATUS = "回款(" + stateCountBean.getCustomerNo() + ") ";
							break;
						default:
							break;
						}
					}
					// The order is fixed by status code, not by response order. For example, items
					// (2, 4) then (1, 7) give "注册(7) 来电(4) ".
					preSubScriptionBuilder.append(SUBSCRIPTION_PRE_REGISTER_STATUS).append(SUBSCRIPTION_BACKVISIT_STATUS)
					.append(SUBSCRIPTION_VISIT_STATUS).append(SUBSCRIPTION_IDENTIFYCARD_STATUS);
					
					// After-subscription order is 11, 12, 13, even though the sign and pay
					// variables are declared in the other order.
					afterSubScriptionBuilder.append(SUBSCRIPTION_SUBSCRIBE_STATUS).append(SUBSCRIPTION_SIGN_STATUS).append(SUBSCRIPTION_PAY_STATUS);
					
				tvPreStateTextView.setText(preSubScriptionBuilder.toString());
				tvAfterStateTextView.setText(afterSubScriptionBuilder.toString());
				}else{
					if (errorMess != null) {
						Toast.makeText(CustomerMainActivity.this, errorMess, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception  e) {
				e.printStackTrace();
				LogUtil.e(TAG, "获取数据发生异常");
			}
		}
		
	}
	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "下拉刷新");
		initData();
	}

}
