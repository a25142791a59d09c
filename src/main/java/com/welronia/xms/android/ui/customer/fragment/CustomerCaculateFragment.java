/*
 * Shows one customer's saved price calculation records in an animated expandable list, and lets
 * the user mark each record as high or low intention. onCreate reads the customer id and
 * basic-info bean from the starting Intent and binds the title bar. initData then loads the
 * drawables and calls loadRrealView, which inflates the list layout once, attaches the adapter and
 * starts GetCalcaulateRecordTask. That task fetches the records through the application's API
 * manager, and initDatatoView rebuilds mFatherGroupItems, a list the adapter holds by reference,
 * as one group with one detail child per record. Swipe-to-refresh and an
 * UpdateCustomerCaculateFragEvent both run the fetch again, while the intention buttons in a child
 * row start UpdateIntentionTask.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.CalculateRecordBean;
import com.welronia.xms.android.dto.CalculateRecordListBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerCaculateFragEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.AnimatedExpandableListView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 算价记录页1
 */
public class CustomerCaculateFragment extends BasicLoadedAct 
								implements View.OnClickListener, ExpandableListView.OnGroupClickListener, SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * Log tag used by every LogUtil and Log call in this class.
	 */
	private static final String TAG = "CustomerCaculateFragment"; 
	private XmsAppication mAppContext;
	private AnimatedExpandableListView mListView;
	private RelativeLayout rlRootLayout;
	private TextView tvCalcuTextView;//算价按钮
	private ProgressBar mProgressBar;
	private TextView tvCstateTextView;
	private Drawable mSelectDrawable;
	private Drawable mUnSelectDrawable;
	private Drawable mCaluDrawable;
	private TitleBar mTitleBar;
	private CaculateAdapter mCaculateAdapter;
	/**
	 * Customer id from the "ID" extra; it is the only parameter sent with every record fetch.
	 */
	private String mCustomerId;
	private ArrayList<CalculateRecordBean> mCalculateRecordBeans;
	/**
	 * Rows shown by the list. The list is created once in initData and handed to the adapter, then
	 * cleared and refilled in place, so this field and the adapter's items refer to the same list.
	 */
	private List<GroupItem> mFatherGroupItems;
	/**
	 * Most recently started fetch; onDestroy cancels only the task held here.
	 */
	private GetCalcaulateRecordTask mCalcaulateRecordTask;
	/**
	 * Most recently started intention update; onDestroy cancels only the task held here.
	 */
	private UpdateIntentionTask mIntentionTask;
	private LinearLayout llCacuLayout;//算价按钮布局
	private RelativeLayout rlBottomLayout;//按钮布局
	/**
	 * Position of the group whose intention button was clicked last; UpdateIntentionTask reads it
	 * while it is being constructed.
	 */
	private int mGroupClickIndex;
	private RelativeLayout rlCaDetailLayout;
	private SwipeRefreshLayout mRefreshLayout;
	private SwipeRefreshLayout mSRefreshLayout;
	/**
	 * Becomes true once loadRrealView has built the list, so later calls to loadRrealView do
	 * nothing.
	 */
	private boolean isCloadComplete = false;
	/**
	 * Basic customer info from the "BEAN" extra. It supplies the session id for the calculate
	 * button; when it is null, that button does nothing.
	 */
	private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;
	private Button btnCaculateButton;
	/**
	 * Intention value (0, 1 or 2) chosen by the latest intention click. Both buttons share it, and
	 * UpdateIntentionTask copies it at construction.
	 */
	private int state = 0;
	private String mSesssionId;
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	
	/**
	 * 打开算价记录页, 传入客户id和客户详情页的基本信息
	 * @param mAct
	 * @param pCustomerId
	 */
	public static void actionToCalc(BasicLoadedAct mAct, String pCustomerId) {
		// The cast requires the caller to be a CustomerDetailInfoMainActivity; any other
		// BasicLoadedAct throws ClassCastException here. That activity's basic-info bean goes out
		// as the "BEAN" extra, which onCreate reads back with getSerializableExtra.
		Intent intent = new Intent(mAct, CustomerCaculateFragment.class);
		intent.putExtra("ID",  pCustomerId);
		intent.putExtra("BEAN",  ((CustomerDetailInfoMainActivity)mAct).getmBasicInfoBean());
		mAct.startActivity(intent);
	}
	
	
	
	/**
	 * No-argument hook from BasicLoadedAct, left empty; all setup runs in onCreate(Bundle).
	 */
	@Override
	protected void onCreate() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		// Registering lets onEventMainThread receive update events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// The layout must be set before initView looks up the title bar, root layout and progress
		// bar.
		setContentView(R.layout.customer_frgment_root_layout);
		// The extras are read before initData because initData ends in loadRrealView, which starts
		// the first fetch with mCustomerId.
		mCustomerId = this.getIntent().getStringExtra("ID");
		mBasicInfoBean = (GetMaintianUserBasicInfoCustomerBean) this.getIntent().getSerializableExtra("BEAN");
		initView();
		initData();
	}
	
	/**
	 * 显示View
	 */
	public void loadRrealView() {
		// Guards the one-time setup, so the inflated layout is never added to the root twice.
		if(!isCloadComplete){
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			getLayoutInflater();
			// The detail layout is inflated without a parent and then added to the root with full
			// width and wrap-content height. The progress bar is hidden at the same point because
			// the real content replaces the loading state.
			rlCaDetailLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.customer_detail_expand1_fragment_layout, null);
			mProgressBar.setVisibility(View.GONE);
			rlRootLayout.addView(rlCaDetailLayout, layoutParams);
			mListView =  (AnimatedExpandableListView) rlCaDetailLayout.findViewById(R.id.customer_fragment_listview);
			mSRefreshLayout = (SwipeRefreshLayout) rlCaDetailLayout.findViewById(R.id.customer_fragment_refresh_layout);
			rlBottomLayout = (RelativeLayout) rlCaDetailLayout.findViewById(R.id.customer_action_bottom_layout);
			llCacuLayout = (LinearLayout) rlCaDetailLayout.findViewById(R.id.customer_action_click_layout);
			// This field and tvCalcuTextView below look up the same view id. The icon and label
			// are set through tvCalcuTextView, and ButtonTouchListener swaps the icon and color
			// through tvCstateTextView.
			tvCstateTextView = (TextView) rlCaDetailLayout.findViewById(R.id.customer_action_click_text);
			rlBottomLayout.setVisibility(View.VISIBLE);
			llCacuLayout.setOnTouchListener(new ButtonTouchListener());
			tvCalcuTextView = (TextView) rlCaDetailLayout.findViewById(R.id.customer_action_click_text);
			if(mCaluDrawable != null) {
				tvCalcuTextView.setCompoundDrawablesWithIntrinsicBounds( mCaluDrawable, null, null, null);
			}
			tvCalcuTextView.setText("算价");
			// Opens HouseSourceActivityA with the customer id, the session id taken from the
			// basic-info bean, and the fixed value 3.
			llCacuLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mBasicInfoBean != null) {
						HouseSourceActivityA.actionStart(CustomerCaculateFragment.this, mCustomerId, mBasicInfoBean.getSessionId(), 3);
					}
				}
			});
			mSRefreshLayout.setColorScheme(R.color.swipe_green1,
					R.color.swipe_green2, R.color.swipe_green3,
					R.color.swipe_green4);
			// The adapter receives the shared group list before the first fetch starts, so
			// initDatatoView only has to refill the list and notify the adapter.
			mCaculateAdapter = new CaculateAdapter(this);
			mCaculateAdapter.setData(mFatherGroupItems);
			mListView.setAdapter(mCaculateAdapter);
			isCloadComplete = true;
			// A pull on the swipe layout runs this anonymous listener, which calls getCaculateTask
			// directly.
			mSRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					getCaculateTask();
				}
			});
			// First fetch. Its onPostExecute fills the list and stops the refresh spinner.
			getCaculateTask();
		}
	}
	
	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setTitle("算价");
		mTitleBar.setRightText("");
		// Title bar clicks go to onClick, which finishes the activity for the left title image id.
		mTitleBar.setOnClickListener(this);
		rlRootLayout = (RelativeLayout) findViewById(R.id.fragment_root_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.load_temp_view);
	}
	public void initData() {
		// The drawables are loaded before loadRrealView because it uses mCaluDrawable, and the
		// adapter later uses the selected and unselected drawables for the intention buttons.
		mSelectDrawable = getResources().getDrawable(R.drawable.calculate_sel);
		mUnSelectDrawable = getResources().getDrawable(R.drawable.calculate_nor);
		mCaluDrawable = getResources().getDrawable(R.drawable.calculate_price_nor_label);
		// The list must exist before loadRrealView passes it to the adapter.
		mFatherGroupItems = new ArrayList<GroupItem>();
		loadRrealView();
	}
	@Override
	public void onClick(View v) {
		// Only the left title image id is handled; every other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}
	/**
	 * Under the greenrobot EventBus naming convention, this method runs on the main thread, so it
	 * can start an AsyncTask. It reloads only when the event's flag is set.
	 */
	public void onEventMainThread(UpdateCustomerCaculateFragEvent updateEvent) {
		if (updateEvent.isUpdateCaculateFragment()) {
			getCaculateTask();
		}
	}
	
	@Override
	public void onDestroy() {
		// cancel(true) on each task means AsyncTask calls onCancelled instead of onPostExecute, so
		// a late response does not update this destroyed activity.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		cancelAsyncTask(mCalcaulateRecordTask);
		cancelAsyncTask(mIntentionTask);
		LogUtil.i(TAG, "onDestroy");
	}
	/**
	 * Gives the calculate button pressed feedback: ACTION_DOWN shows the selected icon with white
	 * text, and ACTION_UP restores the normal icon with green text.
	 */
	class ButtonTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v.getId() == R.id.customer_action_click_layout) {
				LogUtil.i(TAG, "customer_action_click_layout");
				switch ( event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvCstateTextView.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.calculate_price_sel_label), null, null, null);
					tvCstateTextView.setTextColor(getResources().getColor(R.color.white_2_1));
					break;
				case MotionEvent.ACTION_UP:
					tvCstateTextView.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.calculate_price_nor_label), null, null, null);
					tvCstateTextView.setTextColor(getResources().getColor(R.color.green_2_1));
					break;
				default:
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the click listener on the same
			// layout still receives the tap.
			return false;
		}
	}
	/**
	 * Toggles one group, called from the group row's click listener: a collapsed group is
	 * expanded, and an expanded one is collapsed.
	 */
	public void onGroupItemClick(int index) {
		LogUtil.i(TAG, "onGroupClick: " + index);
        if (!mListView.isGroupExpanded(index)) {
            Log.i(TAG, "expandGroupWithAnimation: " + index);
            mListView.expandGroup(index);
        } else {
            Log.i(TAG, "collapseGroupWithAnimation" + index);
            mListView.collapseGroup(index);
        }
	}

	/**
	 * 点击子孩子, 提示选中的位置
	 * @param index
	 */
	public void onChildItemClick(int index) {
		Toast.makeText(CustomerCaculateFragment.this, "子孩子选中的位置: " + index, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void cancelAsyncTask(AsyncTask mAsyncTask) {
		// Null is allowed for a task that was never started; the call then does nothing.
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
	}
	@Override
	public XmsAppication getAppContext() {
        // Looks up the application context once, casts it to XmsAppication and caches it; both
        // background tasks reach the API manager through it.
        if (mAppContext == null && this != null) {
            mAppContext = (XmsAppication) getApplicationContext();
        }
        return mAppContext;
    }
	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "onRefresh");
		// Runs the same fetch as the swipe layout's anonymous listener.
		getCaculateTask();
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true reports the group click as handled. Expanding and collapsing are done by
		// the group row's own listener through onGroupItemClick.
		return true;
	}
	
	private void getCaculateTask() {
 		// Each call starts a new task and overwrites the stored reference.
 		mCalcaulateRecordTask = (GetCalcaulateRecordTask) new GetCalcaulateRecordTask().execute(mCustomerId);
	}
	
	private class GetCalcaulateRecordTask  extends AsyncTask<String, Void, CalculateRecordListBean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CalculateRecordListBean doInBackground(String... params) {
			
			CalculateRecordListBean calculate = null;
			try {
				calculate = getAppContext().getApiManager()
						.getCalculate(params[0]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return calculate;
		}

		@Override
		protected void onPostExecute(CalculateRecordListBean result) {
			// Success requires a non-null result with result code "0". Anything else keeps the
			// current rows and shows the connection-error toast.
			if( result != null && "0".equals(result.getResultCode())) {
				mCalculateRecordBeans = result.getInfo();
				initDatatoView(mCalculateRecordBeans);
			}else {
				ToastTools.show( CustomerCaculateFragment.this, R.string.common_toast_connect_error_other);
			}
			// The spinner is stopped in both the success and the failure branch, so a failed pull
			// does not leave it spinning.
			if (mSRefreshLayout != null) {
				mSRefreshLayout.setRefreshing(false);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Turns server records into list rows, one GroupItem per record with exactly one ChildItem.
	 * For example, three records give three groups, each showing a single detail child when
	 * expanded.
	 */
	private void initDatatoView(ArrayList<CalculateRecordBean> mCalculateRecordBeans) {
		
		// A null list only logs an error and returns, leaving the rows from the previous fetch on
		// screen.
		if (mCalculateRecordBeans == null) {
			LogUtil.e(TAG, "获取数据出错!");
			return;
		}
		// The list is cleared in place rather than replaced, because the adapter holds this same
		// list object.
		if(mFatherGroupItems.size() > 0) {
			mFatherGroupItems.clear();
		}
		if( mCalculateRecordBeans !=null && mCalculateRecordBeans.size() > 0 ) {
			for(int i = 0; i < mCalculateRecordBeans.size(); i++) {
				GroupItem mGroupItem = new GroupItem();
				// The group header and the child both receive the calculation time formatted by
				// getAllformatTime5.
				mGroupItem.caculateDate = StringUtil.getAllformatTime5(mCalculateRecordBeans.get(i).getCalculateTime());
				mGroupItem.intentionState = mCalculateRecordBeans.get(i).getIntensionLevel();
				mGroupItem.houseNumber = mCalculateRecordBeans.get(i).getHouseNuber();
				mGroupItem.cacullateId = mCalculateRecordBeans.get(i).getPriceCalculateId();
				ChildItem mChildItem = new ChildItem();
				mChildItem.time = StringUtil.getAllformatTime5(mCalculateRecordBeans.get(i).getCalculateTime());
				mChildItem.houseType = mCalculateRecordBeans.get(i).getCalculateHouseSourceDesc();
				// Empty amounts become "0" here and in the branches below, so the adapter's
				// BigDecimal constructors always receive numeric text for these fields.
				mChildItem.price = StringUtil.isEmpty(mCalculateRecordBeans.get(i).getTotalPrice()) ? "0" : mCalculateRecordBeans.get(i).getTotalPrice();
				mChildItem.discountPercent = mCalculateRecordBeans.get(i).getDiscountPercent();
				mChildItem.loanYears = mCalculateRecordBeans.get(i).getLoanYear();
				mChildItem.inputTotalPrice = mCalculateRecordBeans.get(i).getInputTotalPrice();
				mChildItem.interestTotal = mCalculateRecordBeans.get(i).getInterestTotal();
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getBeforeDiscount())) {
					mChildItem.beforeDiscount = mCalculateRecordBeans.get(i).getBeforeDiscount();
				}else {
					mChildItem.beforeDiscount = "0";
				}
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getAfterDiscount())) {
					mChildItem.afterDiscount = mCalculateRecordBeans.get(i).getAfterDiscount();
				}else {
					mChildItem.afterDiscount = "0";
				}
				mChildItem.loanType = mCalculateRecordBeans.get(i).getLoanType();//1商贷2公积金3组合贷
				mChildItem.repaymentType = mCalculateRecordBeans.get(i).getRepaymentType();//1等额本息2等额本金
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getBusinessLoan())) {
					mChildItem.businessLoan = mCalculateRecordBeans.get(i).getBusinessLoan();
				}else {
					mChildItem.businessLoan = "0";
				}
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getAccumulationLoan())) {
					mChildItem.accumulationLoan = mCalculateRecordBeans.get(i).getAccumulationLoan();
				}else {
					mChildItem.accumulationLoan = "0";
				}
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getArea())) {
					mChildItem.area = mCalculateRecordBeans.get(i).getArea();
				}else {
					mChildItem.area = "0";
				}
				// Maps the pay type code to a label: "0" becomes 按揭, "1" becomes 一次性, "2" becomes
				// 分期, and an empty code becomes 未知. Any other non-empty code leaves payMethod
				// null.
				if(!StringUtil.isEmpty(mCalculateRecordBeans.get(i).getPayType())) {//付款方式0按揭1一次性2分期
					if("0".equals(mCalculateRecordBeans.get(i).getPayType())) {
						mChildItem.payMethod = "按揭";
					}else if("1".equals(mCalculateRecordBeans.get(i).getPayType())) {
						mChildItem.payMethod = "一次性";
					}else if("2".equals(mCalculateRecordBeans.get(i).getPayType())) {
						mChildItem.payMethod = "分期";
					}
				}else {
					mChildItem.payMethod ="未知";
				}
				mChildItem.yueGong = mCalculateRecordBeans.get(i).getPayMonth();
				mGroupItem.items.add(mChildItem);
				mFatherGroupItems.add(mGroupItem);
			}
		}
		// The adapter is null only before loadRrealView has run. When it exists, one notify
		// redraws every group from the refilled list.
		if(mCaculateAdapter != null) {
			mCaculateAdapter.notifyDataSetChanged();
		}
	} 
	/**
	 * Adapter over the shared group list. It builds group headers from GroupItem and detail rows
	 * from ChildItem through the AnimatedExpandableListView base adapter.
	 */
	private class CaculateAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		/**
		 * Same list object as mFatherGroupItems, set once through setData.
		 */
		private List<GroupItem> items;
		private LayoutInflater inflater;

		public CaculateAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<GroupItem> items) {
			this.items = items;
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			// Both the group position and the child position index directly into the lists, so
			// they must be in range for the current data.
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
	
		/**
		 * 子孩子View
		 */
		@Override
		public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			  // Child views are reused: new views are inflated and their holder is stored as the
			  // tag, while recycled views get their holder back from the tag. Every bind below
			  // then overwrites the texts and listeners.
			  ChildItem item = getChild(groupPosition, childPosition);
			  final Son_ViewHolder son_ViewHolder;
		        if (convertView == null) {
		        	convertView = inflater.inflate(R.layout.caculate_expand_child_item, null);
		        	son_ViewHolder = new Son_ViewHolder();
		        	son_ViewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.caculate_layout1);
		        	son_ViewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.caculate_layout2);
		        	son_ViewHolder.layout3 = (LinearLayout) convertView.findViewById(R.id.caculate_layout3);
		        	son_ViewHolder.layout4 = (LinearLayout) convertView.findViewById(R.id.caculate_layout4);
		        	son_ViewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.caculate_layout5);
		        	son_ViewHolder.layout6 = (LinearLayout) convertView.findViewById(R.id.caculate_layout6);
		        	// layout6 is hidden only when the view is first inflated, and no later bind
		        	// shows it again.
		        	son_ViewHolder.layout6.setVisibility(View.GONE);
		        	son_ViewHolder.layout7 = (LinearLayout) convertView.findViewById(R.id.caculate_layout7);
		        	son_ViewHolder.layout8 = (LinearLayout) convertView.findViewById(R.id.caculate_layout8);
		        	son_ViewHolder.layout9 = (LinearLayout) convertView.findViewById(R.id.caculate_layout9);
		        	son_ViewHolder.layout10 = (LinearLayout) convertView.findViewById(R.id.caculate_layout10);
		        	son_ViewHolder.layout11 = (LinearLayout) convertView.findViewById(R.id.caculate_layout11);
		        	son_ViewHolder.tvGjjTitleTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_gjj_title);
		        	son_ViewHolder.tvTotalPriceTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_totalprice_content);
		        	son_ViewHolder.tvTypeTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_type_content);
		        	son_ViewHolder.tvareaTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_area_content);
		        	son_ViewHolder.tvDPTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_private_content);
		        	son_ViewHolder.tvBeTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_pre_private_content);
		        	son_ViewHolder.tvAfTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_after_private_content);
		        	son_ViewHolder.tvPayMethodtTextView =  (TextView) convertView.findViewById(R.id.caculate_record_detail_paymethod_content);
		        	son_ViewHolder.tvPriceTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_price_content);
		        	son_ViewHolder.tvInterestTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_interest_content);
		        	son_ViewHolder.tvGjjTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_gjj_content);
		        	son_ViewHolder.tvBisTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_bloan_content);
		        	son_ViewHolder.tvHIntentionTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_hight_intention);
		        	son_ViewHolder.tvLIntentionTextView =  (TextView)convertView.findViewById(R.id.caculate_record_detail_low_intention);
		            convertView.setTag(son_ViewHolder);
		        } else {
		        	son_ViewHolder = (Son_ViewHolder) convertView.getTag();
		        }
		        son_ViewHolder.tvTypeTextView.setText(item.houseType);
		        son_ViewHolder.tvareaTextView.setText(item.area + "㎡");
		        // The discount percent is parsed as a float; if parsing fails, the error is logged
		        // and 0 is formatted instead. When the field is empty, the view keeps whatever
		        // text it had before.
		        if(!StringUtil.isEmpty(item.discountPercent)) {
		        	float precent = 0;
		        	try {
		        		precent  = Float.parseFloat(item.discountPercent);
		        	}catch(Exception e) {
		        		LogUtil.e(TAG, "获取优惠点出错");
		        	}
		        	son_ViewHolder.tvDPTextView.setText(StringUtil.getFormatOneString(precent) + "%");
		        }
		        
		        // Shows the before-discount and after-discount amounts comma-formatted as
		        // "before元/after元". The next line shows the after-discount amount again,
		        // unformatted.
		        son_ViewHolder.tvBeTextView.setText(StringUtil.getCommaFormat(new BigDecimal(item.beforeDiscount)) + "元"+"/"+ StringUtil.getCommaFormat(new BigDecimal(item.afterDiscount)) + "元");
		        son_ViewHolder.tvAfTextView.setText(item.afterDiscount + "元");
		        son_ViewHolder.tvPayMethodtTextView.setText(item.payMethod);
		        son_ViewHolder.tvPriceTextView.setText( StringUtil.getCommaFormat(new BigDecimal(item.price)) + "元");
		        // inputTotalPrice is not defaulted in initDatatoView, so an empty value shows
		        // "0.00元" here.
		        if(!StringUtil.isEmpty(item.inputTotalPrice)) {
		        	son_ViewHolder.tvTotalPriceTextView.setText( StringUtil.getCommaFormat(new BigDecimal(item.inputTotalPrice)) + "元");
		        }else {
		        	son_ViewHolder.tvTotalPriceTextView.setText("0.00元");
		        }
		        
		        // Interest is parsed as a double and formatted through get2Decimals; an empty
		        // value shows "0.00元".
		        if(!StringUtil.isEmpty(item.interestTotal)) {
		        	son_ViewHolder.tvInterestTextView.setText(StringUtil.get2Decimals(Double.parseDouble(item.interestTotal)) + "元");  
		        }else {
		        	son_ViewHolder.tvInterestTextView.setText("0.00元"); 
		        }
		       
		        // Only checks that price and area parse as floats and logs if either does not; the
		        // parsed values are discarded.
		        try {
		        	 Float.parseFloat(item.price);
		        	 Float.parseFloat(item.area);
		        }catch (Exception e) {
		        	LogUtil.e(TAG, "获取面积或总价出错");
		        }
		       
		        son_ViewHolder.tvBisTextView.setText(StringUtil.getCommaFormat(new BigDecimal(item.businessLoan)) + "元");
		        son_ViewHolder.tvGjjTextView.setText(StringUtil.getCommaFormat(new BigDecimal(item.accumulationLoan)) + "元");
		      
		        // Builds the pay-method summary and switches the loan rows. layout11 is shown for
		        // business loans, layout10 for accumulation-fund loans, and both for combined
		        // loans. For example, 按揭 with repaymentType "1", loanType "3" and loanYears "20"
		        // gives "按揭/组合贷/等额本息/20年" with both rows visible.
		        StringBuilder temBuilder = new StringBuilder();
		        if(!StringUtil.isEmpty(item.payMethod)) {
		        	if("按揭".equals(item.payMethod)) {
		        		temBuilder.append("按揭");
		        		// Both loan rows are hidden first, so a mortgage whose repaymentType or
		        		// loanType matches no case shows neither row.
		        		son_ViewHolder.layout11.setVisibility(View.GONE);
		        		son_ViewHolder.layout10.setVisibility(View.GONE);
		        		if(!StringUtil.isEmpty(item.repaymentType) && "2".equals(item.repaymentType)){//等额本金
		        			if(!StringUtil.isEmpty(item.loanType)){
		        				if("1".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.VISIBLE);
		        					son_ViewHolder.layout10.setVisibility(View.GONE);
		        					temBuilder.append("/商贷");
		        				}
		        				if("2".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.GONE);
		        					son_ViewHolder.layout10.setVisibility(View.VISIBLE);
		        					temBuilder.append("/公积金");
		        				}
		        				if("3".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.VISIBLE);
		        					son_ViewHolder.layout10.setVisibility(View.VISIBLE);
		        					temBuilder.append("/组合贷");
		        				}
		        			}
		        			temBuilder.append("/等额本金");
		        		}
		        		if(!StringUtil.isEmpty(item.repaymentType) && "1".equals(item.repaymentType)){	//等额本息	
		        			if(!StringUtil.isEmpty(item.loanType)){
		        				if("1".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.VISIBLE);
		        					son_ViewHolder.layout10.setVisibility(View.GONE);
		        					temBuilder.append("/商贷");
		        				}
		        				if("2".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.GONE);
		        					son_ViewHolder.layout10.setVisibility(View.VISIBLE);
		        					temBuilder.append("/公积金");
		        				}
		        				if("3".equals(item.loanType)){
		        					son_ViewHolder.layout11.setVisibility(View.VISIBLE);
		        					son_ViewHolder.layout10.setVisibility(View.VISIBLE);
		        					temBuilder.append("/组合贷");
		        				}
		        			}
		        			temBuilder.append("/等额本息");
		        		}
		        		// The loan term is appended only when loanYears is not empty.
		        		temBuilder.append(!StringUtil.isEmpty(item.loanYears) ? ("/" + item.loanYears + "年") : "");
		        	}else {
		        		son_ViewHolder.layout11.setVisibility(View.GONE);
	        			son_ViewHolder.layout10.setVisibility(View.GONE);
		        		if("一次性".equals(item.payMethod)) {
		        			temBuilder.append("一次性");
		        		}else if("分期".equals(item.payMethod)) {
		        			temBuilder.append("分期");
		        		}
		        	}
		        	// Replaces the plain label set earlier with the built summary; this happens
		        	// only when payMethod is not empty.
		        	son_ViewHolder.tvPayMethodtTextView.setText(temBuilder.toString());
		        }
		      
		        // Highlights the intention buttons of the record's group: "1" selects the high
		        // button, "2" selects the low button, and "0" leaves both gray. An empty state
		        // resets only the two drawables.
		        if(!StringUtil.isEmpty(items.get(groupPosition).intentionState)) {
		        	if("2".equals(items.get(groupPosition).intentionState)){
			        	 son_ViewHolder.tvHIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
			        	 son_ViewHolder.tvHIntentionTextView.setTextColor(getResources().getColor(R.color.gray_light_2_1));
			        	 son_ViewHolder.tvLIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mSelectDrawable, null, null, null);
			        	 son_ViewHolder.tvLIntentionTextView.setTextColor(getResources().getColor(R.color.orange_2_1));
			       }
				   else if("1".equals(items.get(groupPosition).intentionState)) {
					   son_ViewHolder.tvHIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mSelectDrawable, null, null, null);
					   son_ViewHolder.tvHIntentionTextView.setTextColor(getResources().getColor(R.color.orange_2_1));
					   son_ViewHolder.tvLIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
					   son_ViewHolder.tvLIntentionTextView.setTextColor(getResources().getColor(R.color.gray_light_2_1));
			        }else if("0".equals(items.get(groupPosition).intentionState)) {
			        	son_ViewHolder.tvHIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
			        	son_ViewHolder.tvLIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
			        	son_ViewHolder.tvHIntentionTextView.setTextColor(getResources().getColor(R.color.gray_light_2_1));
			        	son_ViewHolder.tvLIntentionTextView.setTextColor(getResources().getColor(R.color.gray_light_2_1));
			        }
		        }else {
		        	 son_ViewHolder.tvHIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
		        	 son_ViewHolder.tvLIntentionTextView.setCompoundDrawablesWithIntrinsicBounds( mUnSelectDrawable, null, null, null);
		        }
		        
		        // Listeners are set again on every bind, so a recycled view always acts on the
		        // group it currently shows.
		        son_ViewHolder.tvHIntentionTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.i(TAG, "tvHIntentionTextView onclick1: " + items.get(groupPosition).intentionState);
						// High button transitions: from 0 to 1, from 1 back to 0, and from 2 to 1.
						// A state that does not parse counts as 0 and becomes 1. Any other number
						// matches no case, so state keeps its value from the previous click.
						int intentionState = 0;
				    	try {
				    		intentionState = Integer.parseInt(items.get(groupPosition).intentionState);
				    	}catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    	switch (intentionState) {
						case 0:
							state = 1;
							break;
						case 1:
							state = 0;
							break;
						case 2:
							state = 1;
							break;
						default:
							break;
						}
				    	 // mGroupClickIndex and state must be set before the task is constructed,
				    	 // because UpdateIntentionTask's field initializers read both at that
				    	 // moment.
				    	 mGroupClickIndex = groupPosition;
				    	 mIntentionTask =  (UpdateIntentionTask) new UpdateIntentionTask().execute(items.get(groupPosition).cacullateId, String.valueOf(state));
					}
				});
		        son_ViewHolder.tvLIntentionTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.i(TAG, "tvLIntentionTextView onclick2: " + items.get(groupPosition).intentionState);
						// Low button transitions: from 0 to 2, from 1 to 2, and from 2 back to 0.
						// It uses the same parse fallback and shared state as the high button.
						int intentionState = 0;
				    	try {
				    		intentionState = Integer.parseInt(items.get(groupPosition).intentionState);
				    	}catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    	switch (intentionState) {
						case 0:
							state = 2;
							break;
						case 1:
							state = 2;
							break;
						case 2:
							state = 0;
							break;
						default:
							break;
						}
				    	 mGroupClickIndex = groupPosition;
				    	 mIntentionTask =  (UpdateIntentionTask) new UpdateIntentionTask().execute(items.get(groupPosition).cacullateId, String.valueOf(state));
					}
				});
		        
		        return convertView;
		}

		/**
		 * 子孩子个数
		 */
		@Override
		public int getRealChildrenCount(int groupPosition) {
			// Always 1 for rows built by initDatatoView.
			return items.get(groupPosition).items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		/**
		 * 父
		 */
		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which hasStableIds below reports as stable.
			return groupPosition;
		}
		
		/**
		 *  父布局
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Group views are reused through a tag holder in the same way as child views. The
			// header shows the house number, the intention badge and the calculation time.
			GroupItem item = getGroup(groupPosition);
			Father_ViewHolder father_ViewHolder;
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.caculate_expand_father_item, null);
	        	father_ViewHolder = new Father_ViewHolder();
	        	father_ViewHolder.tvNumberTextView = (TextView) convertView.findViewById(R.id.caculate_expand_father_number);
	        	father_ViewHolder.mMainRippleView = (RelativeLayout) convertView.findViewById(R.id.caculate_expand_father);
	        	father_ViewHolder.tvIntentionTextView = (TextView)convertView.findViewById(R.id.caculate_expand_father_intention);
	        	father_ViewHolder.tvCtimeTextView =(TextView)convertView.findViewById(R.id.caculate_expand_father_time);
	            convertView.setTag(father_ViewHolder);
	        } else {
	        	father_ViewHolder = (Father_ViewHolder) convertView.getTag();
	        }
	        father_ViewHolder.tvNumberTextView.setText(item.houseNumber);
	        // "1" shows the 高意向 badge, "2" shows the 低意向 badge, and "0" or an empty value makes
	        // the badge INVISIBLE, so it still takes up its space in the layout.
	        if(!StringUtil.isEmpty(item.intentionState)) {
	        	father_ViewHolder.tvIntentionTextView.setVisibility(View.VISIBLE);
	        	if("1".equals(item.intentionState)) {
		        	father_ViewHolder.tvIntentionTextView.setText("高意向");
		        	father_ViewHolder.tvIntentionTextView.setBackgroundResource(R.drawable.calculate_hight);
		        }else if("2".equals(item.intentionState)) {
		        	father_ViewHolder.tvIntentionTextView.setText("低意向");
		        	father_ViewHolder.tvIntentionTextView.setBackgroundResource(R.drawable.calculate_low);
		        }else if("0".equals(item.intentionState)) {
		        	father_ViewHolder.tvIntentionTextView.setVisibility(View.INVISIBLE);
		        }
	        }else {
	        	father_ViewHolder.tvIntentionTextView.setVisibility(View.INVISIBLE);
	        }
	        
	        father_ViewHolder.tvCtimeTextView.setText(item.caculateDate);
	        // The whole header row toggles its group through onGroupItemClick; onGroupClick above
	        // reports the list's own group click as handled.
	        father_ViewHolder.mMainRippleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onGroupItemClick(groupPosition);
				}
			});
	        return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * 是否可点击
		 */
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}

	/**
	 * Caches the header views so recycled group rows skip findViewById.
	 */
	public final class Father_ViewHolder {
		private RelativeLayout mMainRippleView;
		private TextView tvNumberTextView;
		private TextView tvIntentionTextView;
		private TextView tvCtimeTextView;
	}
	
	/**
	 * One calculation record as a header row. intentionState holds the code the badge and buttons
	 * read, and cacullateId is sent with intention updates.
	 */
	private static class GroupItem {
		String houseNumber;
		String intentionState;
		String caculateDate;
		String cacullateId;
		List<ChildItem> items = new ArrayList<ChildItem>();
	}
	/**
	 * Caches the child row views; layout10 and layout11 are the business-loan and
	 * accumulation-fund rows switched by pay method.
	 */
	public final class Son_ViewHolder {
		
		private RelativeLayout mSonRippleView;
		private TextView tvTypeTextView;
		private TextView tvareaTextView;
		private TextView tvDPTextView; 
		private TextView tvBeTextView;
		private TextView tvAfTextView;
		private TextView tvPayMethodtTextView;
		private TextView tvPriceTextView;
		private TextView tvInterestTextView;
		private TextView tvTotalPriceTextView;
		private TextView tvBisTitleTextView;
		private TextView tvGjjTitleTextView;
		private TextView tvBisTextView;
		private TextView tvGjjTextView;
		private TextView tvHIntentionTextView;
		private TextView tvLIntentionTextView;
		private LinearLayout layout1;
		private LinearLayout layout2;
		private LinearLayout layout3;
		private LinearLayout layout4;
		private LinearLayout layout5;
		private LinearLayout layout6;
		private LinearLayout layout7;
		private LinearLayout layout8;
		private LinearLayout layout9;
		private LinearLayout layout10;
		private LinearLayout layout11;
		private LinearLayout layout12;
		private LinearLayout llYGLayout;
		
	}
	
	/**
	 * Display fields for one record's detail row, filled as strings by initDatatoView and parsed
	 * only while binding.
	 */
	private static class ChildItem {
		String time;
		String houseType;
		String discountPercent;
		String beforeDiscount;
		String afterDiscount;
		String payMethod;//付款方式
		String repaymentType;//还款方式
		String loanYears;//贷款年数
		String loanType;//1 商贷2公积金3组合贷
		String yueGong;
		String price;//总价
		String singlePrice;//单价
		String area;
		String inputTotalPrice;//总付款
		String interestTotal;//利息总额
		String businessLoan;
		String accumulationLoan;
	}
	/**
	 * 修改意向的异步任务
	 */
	private class UpdateIntentionTask  extends AsyncTask<String, Void, BasicDTO> {
		/**
		 * Field initializers run when the click listener constructs the task on the main thread.
		 * This pins the group and the new state, so a later click cannot change what this task
		 * writes back.
		 */
		private final GroupItem mGroupItem = mFatherGroupItems.get(mGroupClickIndex);
		private final String mState = String.valueOf(state);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BasicDTO doInBackground(String... params) {
			BasicDTO dto = null;
			try {
				dto = getAppContext().getApiManager()
						.updateIntension(params[0], params[1]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(BasicDTO result) {
			if( result != null && "0".equals(result.getResultCode())) {
				// The group and state are captured when the task is created, so each response
				// updates the group its own click chose.
				// The local row only changes after the server answers with result code "0".
				mGroupItem.intentionState = mState;
				mCaculateAdapter.notifyDataSetChanged();
			}else {
				// A null result or a non-"0" code leaves the row unchanged and shows the
				// connection-error toast.
				ToastTools.show( CustomerCaculateFragment.this, R.string.common_toast_connect_error_other);
			}
			super.onPostExecute(result);
		}
	}
}
