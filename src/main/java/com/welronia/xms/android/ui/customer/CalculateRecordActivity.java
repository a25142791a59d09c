/*
 * Shows a customer's price-calculation records in a list, lets the user mark each record as high
 * or low intention, and opens a detail screen with recomputed figures when a row is tapped. The
 * records are fetched by load(), kept in mDifferentSupscriptionInfoBean and read from there by
 * both the adapter and the row-click listener. Tapping an intention label sends an update on a new
 * thread, updates the record's intensionLevel on success, and posts a message to mHandler, which
 * recolours the two labels on the handler's thread and broadcasts the change. Tapping a row turns
 * the record's string fields into a CalculateConditionBean, computes the actual price and monthly
 * payment, and passes them on to CalculateDetailActivity.
 */
package com.welronia.xms.android.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.DifferentSupscriptionRecordBean;
import com.welronia.xms.android.dto.DifferentSupscriptionInfoBean;
import com.welronia.xms.android.dto.DifferentSupscriptionResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.CalculateConditionBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LoanCaclulatorTools;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CalculateRecordActivity extends BasicLoadedAct implements OnClickListener{
	/**
	 * Intention codes: they are sent to the server as strings, compared with a record's
	 * intensionLevel, and parsed to ints (1, 2, 0) for the message arguments that mHandler
	 * compares.
	 */
	private final static String HIGH_I = "1";
	private final static String LOU_I = "2";
	private final static String NO_I = "0";
	
	/**
	 * Values for Message.what: a successful intention update or a failed one.
	 */
	private static final int UPDATE_FINISH = 0X0001;
	private static final int UPDATE_UNFINISH = 0X0002;
	/**
	 * Filled from the intent extras in initData; the customer id is used for the record query and,
	 * together with the session id, for the detail screen.
	 */
	private String mCustomerId;	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mListView;
	private LinearLayout mLlRemindInOut;
	private CalculateRecordAdapter mCalculateRecordAdapter;
	/**
	 * Assigned by load(); the adapter and the row-click listener both index into its result list
	 * by list position.
	 */
	private DifferentSupscriptionInfoBean mDifferentSupscriptionInfoBean; 
	private String mRecordStatusId;
	private String mSessionId;
	/**
	 * Created as the activity is constructed, with no looper argument, so it uses that thread's
	 * looper; the worker threads below send to it instead of touching views themselves.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch so that the progress dialog from showDialog in the label
			// listeners is closed on success, failure and unknown messages alike.
			dismissDialog();
			switch (msg.what) {
			case UPDATE_FINISH:
				@SuppressWarnings({ "unchecked", "rawtypes" })
				ArrayList<TextView> textvViews = (ArrayList) msg.obj;
				// arg1 says which label was tapped and arg2 holds the level the record had before
				// the tap. For example, a record at "1" with high tapped gives arg1=1 and arg2=1;
				// they are equal, so the high label is cleared to white.
				if(msg.arg1==Integer.parseInt(HIGH_I)){ //点击的是高意向
					if(msg.arg1==msg.arg2){//当前意向 还是高意向：则取消高意向（全部变成白色）				
						textvViews.get(0).setBackgroundColor(getResources().getColor(android.R.color.white));
						textvViews.get(0).setTextColor(getResources().getColor(android.R.color.black));
					}else{//设置高意向
						textvViews.get(0).setBackgroundColor(getResources().getColor(R.color.text_content_bottom_bule));
						textvViews.get(0).setTextColor(getResources().getColor(android.R.color.white));
					}
					// Only one label can be highlighted at a time, so whichever label was not
					// tapped is always reset to white and black.
					textvViews.get(1).setBackgroundColor(getResources().getColor(android.R.color.white));
					textvViews.get(1).setTextColor(getResources().getColor(android.R.color.black));
				}else{//点击的是低意向
					if(msg.arg1==msg.arg2){//当前意向 还是低意向：则取消（全部变成白色）
						textvViews.get(1).setBackgroundColor(getResources().getColor(android.R.color.white));
						textvViews.get(1).setTextColor(getResources().getColor(android.R.color.black));
					}else{//设置低意向
						textvViews.get(1).setBackgroundColor(getResources().getColor(R.color.text_content_bottom_bule));
						textvViews.get(1).setTextColor(getResources().getColor(android.R.color.white));
					}
					textvViews.get(0).setBackgroundColor(getResources().getColor(android.R.color.white));
					textvViews.get(0).setTextColor(getResources().getColor(android.R.color.black));
				}
				// Sent only on success, after the labels are recoloured.
				sendUpdateBroadcast();
				Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
				break;
			// The catch blocks send this code with no obj, and this branch does not read obj.
			case UPDATE_UNFINISH:
				Toast.makeText(getContext(), "修改失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The extra keys written here must match those that initData reads.
	 */
	public static void actionStart (Context pContext,String customerId,String sessionId,String recordStatusId){
		Intent intent = new Intent(pContext, CalculateRecordActivity.class);
		intent.putExtra("CUSTOMER_ID_EXTRA", customerId);
		intent.putExtra("SESSION_ID_EXTRA", sessionId);
		intent.putExtra("RECORD_STATUS_ID_EXTRA",recordStatusId);
		pContext.startActivity(intent);
	}
	@Override
	protected void onCreate() {
		// load() uses the ids that initData reads, and setOnClickListener needs the mTitleBar that
		// initView assigns, so the three calls must run in this order.
		initData();
		initView();
		setOnClickListener();
	}
	private void initData(){
		// mIntent comes from the base class; when it is null all three ids stay null.
		if (mIntent != null) {
			mCustomerId =mIntent.getStringExtra("CUSTOMER_ID_EXTRA");
			mRecordStatusId = mIntent.getStringExtra("RECORD_STATUS_ID_EXTRA");
			mSessionId = mIntent.getStringExtra("SESSION_ID_EXTRA");
		}
	}
	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("算价记录");
		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		// The loading page delegates both its load step and its content view to this activity's
		// load() and createLoadedView().
		LoadingPage lp = new LoadingPage(this) {
			@Override
			public LoadingPage.LoadResult load(int pLoadState) {
				return CalculateRecordActivity.this.load();
			}
			@Override
			public View createLoadedView() {
				return CalculateRecordActivity.this.createLoadedView();
			}
		};
		LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lays.gravity = Gravity.CENTER;
		mLlRemindInOut.addView(lp, lays);
		lp.show(0);
	}
	
	/**
	 * Requests the records for the customer and status, with "1" and the string form of
	 * Integer.MAX_VALUE as the last two arguments. It returns ERROR when the response has no info
	 * or a MessagingException is thrown, EMPTY when the result list has no items, and SUCCEED
	 * otherwise.
	 */
	protected LoadingPage.LoadResult load() {
		LoadingPage.LoadResult mLoadResult = null;
		try {
			//获取算价记录
			DifferentSupscriptionResultBean differentSupscriptionResultBean =mAppContext.getApiManager().getDifferentSubscriptionState(mCustomerId,mRecordStatusId,"1","2147483647");
			mDifferentSupscriptionInfoBean =differentSupscriptionResultBean.getInfo();
			if (mDifferentSupscriptionInfoBean == null) {
				mLoadResult = LoadingPage.LoadResult.ERROR;
			} else if (mDifferentSupscriptionInfoBean.getResult().size() <= 0) {
				mLoadResult = LoadingPage.LoadResult.EMPTY;
			} else {
				mLoadResult = LoadingPage.LoadResult.SUCCEED;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			mLoadResult = LoadingPage.LoadResult.ERROR;
		}
		return mLoadResult;
	}
	
	/**
	 * Inflates the list layout, wires up pull-to-refresh, the adapter and the row-click handler,
	 * and returns the view for the loading page to show.
	 */
	protected View createLoadedView() {
		View _View=inflate(R.layout.swipe_refresh_listview_calculate_record);
		
		// 下拉刷新
		mSwipeRefreshLayout = (SwipeRefreshLayout) _View
				.findViewById(R.id.swipe_client_list_container);
		mSwipeRefreshLayout.setColorScheme(R.color.swipe_green1,
				R.color.swipe_green2, R.color.swipe_green3,
				R.color.swipe_green4);
		mSwipeRefreshLayout.setRefreshing(false);
		// The refresh listener only clears the refreshing indicator; it does not fetch the records
		// again.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// listview的填充
		mCalculateRecordAdapter =new CalculateRecordAdapter();
		mListView = (ListView) _View.findViewById(R.id.lv_list);
		mListView.setAdapter(mCalculateRecordAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every numeric field that arrives empty becomes 0 rather than being parsed; a
				// non-empty field goes through Double.parseDouble or Integer.parseInt.
				CalculateConditionBean calculateConditionBean = new CalculateConditionBean();
				DifferentSupscriptionRecordBean differentSupscriptionRecordBean = (DifferentSupscriptionRecordBean) mDifferentSupscriptionInfoBean.getResult().get(position);
				calculateConditionBean.houseNu = differentSupscriptionRecordBean.getHouseNuber();
				calculateConditionBean.buildingHouseType = differentSupscriptionRecordBean.getCalculateHouseSourceDesc();
				if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getTotalPrice()))
					calculateConditionBean.standTotal = Double.parseDouble(differentSupscriptionRecordBean.getTotalPrice());
				else
					calculateConditionBean.standTotal = 0;
				if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getArea()))
					calculateConditionBean.area = Double.parseDouble(differentSupscriptionRecordBean.getArea());
				else
					calculateConditionBean.area = 0;
				// Unit price is total divided by area, guarded against zero area; for example, a
				// total of 1,000,000 over an area of 100 gives 10,000.
				if(calculateConditionBean.area !=0)
					calculateConditionBean.unitPrice = calculateConditionBean.standTotal/calculateConditionBean.area;
				else
					calculateConditionBean.unitPrice = 0;
				if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getDiscountPercent()))
					calculateConditionBean.privilegePoint = Double.parseDouble(differentSupscriptionRecordBean.getDiscountPercent());
				else
					calculateConditionBean.privilegePoint = 0;
				if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getBeforeDiscount()))
					calculateConditionBean.prePrivilege = Double.parseDouble(differentSupscriptionRecordBean.getBeforeDiscount());
				else
					calculateConditionBean.prePrivilege = 0;
				if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getAfterDiscount()))
					calculateConditionBean.postPrivilege = Double.parseDouble(differentSupscriptionRecordBean.getAfterDiscount());
				else
					calculateConditionBean.postPrivilege = 0;
				// On tap, payType "0" is handled as a mortgage, "1" as a one-off payment, and any
				// other value, including null, as stages.
				if("0".equals(differentSupscriptionRecordBean.getPayType())){//按揭
					calculateConditionBean.payType = CalculateActivity.INSTALLMENT;
					// Repayment type and loan type default to 0 when empty; the constants from
					// CalculateActivity that they are compared with below choose the formula.
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.repaymentType))
						calculateConditionBean.mRepaymentType = 0;
					else
						calculateConditionBean.mRepaymentType = Integer.parseInt(differentSupscriptionRecordBean.repaymentType);
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.loanType))
						calculateConditionBean.mLoanType = 0;
					else
						calculateConditionBean.mLoanType = Integer.parseInt(differentSupscriptionRecordBean.loanType);
					
					// The loan type decides which amounts and rates are parsed: business only,
					// accumulation only, or both for a combined loan. Fields left unset keep the
					// bean's own defaults.
					if(calculateConditionBean.mLoanType==CalculateActivity.BUSINESS_LOAN){//商贷
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.businessLoan))
							calculateConditionBean.businessLoan = Double.parseDouble(differentSupscriptionRecordBean.businessLoan);
						else
							calculateConditionBean.businessLoan = 0;
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.businessRate))
							calculateConditionBean.busRate =Double.parseDouble(differentSupscriptionRecordBean.businessRate);
						else
							calculateConditionBean.busRate =0;
					}else if(calculateConditionBean.mLoanType==CalculateActivity.ACCUMULATION_LOAN){//公积金
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.accumulationLoan))
							calculateConditionBean.accumulationLoan = Double.parseDouble(differentSupscriptionRecordBean.accumulationLoan);
						else
							calculateConditionBean.accumulationLoan =0;
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.accumulationRate))
							calculateConditionBean.accRate =Double.parseDouble(differentSupscriptionRecordBean.accumulationRate);
						else
							calculateConditionBean.accRate =0;
					}else{//组合
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.businessLoan))
							calculateConditionBean.businessLoan = Double.parseDouble(differentSupscriptionRecordBean.businessLoan);
						else
							calculateConditionBean.businessLoan = 0;
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.businessRate))
							calculateConditionBean.busRate =Double.parseDouble(differentSupscriptionRecordBean.businessRate);
						else
							calculateConditionBean.busRate = 0;
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.accumulationLoan))
							calculateConditionBean.accumulationLoan = Double.parseDouble(differentSupscriptionRecordBean.accumulationLoan);
						else
							calculateConditionBean.accumulationLoan =0;
						if(!StringUtil.isEmpty(differentSupscriptionRecordBean.accumulationRate))
							calculateConditionBean.accRate =Double.parseDouble(differentSupscriptionRecordBean.accumulationRate);
						else
							calculateConditionBean.accRate =0;
					}
					if(!StringUtil.isEmpty(differentSupscriptionRecordBean.getLoanYear()))
						calculateConditionBean.years =Integer.parseInt(differentSupscriptionRecordBean.getLoanYear());//贷款年限
					else
						calculateConditionBean.years =0;
					// The discount point is a percentage. For example, a total of 1,000,000, a
					// pre-discount of 20,000, 2 points and a post-discount of 10,000 give 980,000
					// × 0.98 − 10,000 = 950,400.
					calculateConditionBean.actualprice =(calculateConditionBean.standTotal-calculateConditionBean.prePrivilege)*(1-calculateConditionBean.privilegePoint/100)-calculateConditionBean.postPrivilege;
					HashMap<String , Object> mapResult;
					// Rates are stored as percentages, so they are divided by 100 before the
					// calculator is called. The equal-interest branch reads a single monthly
					// figure under the "everymout" key.
					if(calculateConditionBean.mRepaymentType==CalculateActivity.INTEREST){
						if(calculateConditionBean.mLoanType==CalculateActivity.BUSINESS_LOAN){//商贷
							//等额本息
							mapResult = LoanCaclulatorTools.equalInsterest(calculateConditionBean.businessLoan, calculateConditionBean.years, calculateConditionBean.busRate / 100);
						} else if (calculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) { // 公积金
							// 等额本息
							mapResult = LoanCaclulatorTools.equalInsterest(calculateConditionBean.accumulationLoan, calculateConditionBean.years, calculateConditionBean.accRate / 100);
						} else { // 组合
							mapResult = LoanCaclulatorTools.insCombination(calculateConditionBean.accumulationLoan, calculateConditionBean.businessLoan, calculateConditionBean.accRate / 100, calculateConditionBean.busRate / 100, calculateConditionBean.years);
						}
						calculateConditionBean.monthpay = (Double) (mapResult.get("everymout"));
					} else {
						if (calculateConditionBean.mLoanType == CalculateActivity.BUSINESS_LOAN) { // 商贷
							mapResult = LoanCaclulatorTools.equalPrincipal(calculateConditionBean.businessLoan, calculateConditionBean.years, calculateConditionBean.busRate / 100);
						} else if (calculateConditionBean.mLoanType == CalculateActivity.ACCUMULATION_LOAN) { // 公积金
							mapResult = LoanCaclulatorTools.equalPrincipal(calculateConditionBean.accumulationLoan, calculateConditionBean.years, calculateConditionBean.accRate / 100);
						} else {
							mapResult = LoanCaclulatorTools.princCombination(calculateConditionBean.accumulationLoan, calculateConditionBean.businessLoan, calculateConditionBean.accRate / 100, calculateConditionBean.busRate / 100, calculateConditionBean.years);
						}
						// In the other repayment branch the calculator returns a list of monthly
						// payments under "everymoutlist", and monthpay takes its first entry.
						@SuppressWarnings("unchecked")
						ArrayList<Double> list = (ArrayList<Double>) mapResult.get("everymoutlist");
						calculateConditionBean.monthpay = list.get(0);
					}
					// The whole calculator result is kept on the bean so that the detail screen
					// gets more than the single monthly figure.
					calculateConditionBean.mapResult = mapResult;
				}else if("1".equals(differentSupscriptionRecordBean.getPayType())){//一次性
					calculateConditionBean.payType = CalculateActivity.ONE_OFF;
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.repaymentType))
						calculateConditionBean.mRepaymentType = 0;
					else
						calculateConditionBean.mRepaymentType = Integer.parseInt(differentSupscriptionRecordBean.repaymentType);
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.loanType))
						calculateConditionBean.mLoanType = 0;
					else
						calculateConditionBean.mLoanType = Integer.parseInt(differentSupscriptionRecordBean.loanType);
					// For a one-off payment the actual price and per-month figure come from
					// CalculateActivity.getResultOneoff, read under its TOTAL_PRICE and UNIT_PRICE
					// keys, instead of from the formula used for mortgages.
					Map<Integer, Double> mapOneoff =CalculateActivity.getResultOneoff(calculateConditionBean);
					calculateConditionBean.actualprice = mapOneoff.get(CalculateActivity.TOTAL_PRICE);
					calculateConditionBean.monthpay = mapOneoff.get(CalculateActivity.UNIT_PRICE);
					
				}else{//分期
					calculateConditionBean.payType = CalculateActivity.STAGES;
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.repaymentType))
						calculateConditionBean.mRepaymentType = 0;
					else
						calculateConditionBean.mRepaymentType = Integer.parseInt(differentSupscriptionRecordBean.repaymentType);
					if(StringUtil.isEmpty(differentSupscriptionRecordBean.loanType))
						calculateConditionBean.mLoanType = 0;
					else
						calculateConditionBean.mLoanType = Integer.parseInt(differentSupscriptionRecordBean.loanType);
					
					// Stages use the same getResultOneoff call as a one-off payment; the
					// difference lies in the payType set above, which that method receives through
					// the bean.
					Map<Integer, Double> mapOneoff =CalculateActivity.getResultOneoff(calculateConditionBean);
					calculateConditionBean.actualprice = mapOneoff.get(CalculateActivity.TOTAL_PRICE);
					calculateConditionBean.monthpay = mapOneoff.get(CalculateActivity.UNIT_PRICE);
				}
				// The detail screen gets the filled bean together with the customer and session
				// ids.
				CalculateDetailActivity.actionStart(getContext(), calculateConditionBean,mCustomerId,mSessionId);
			}
		});
		return _View;
	}
	
	/**
	 * Clicks on the title bar come to onClick, which finishes the activity only when the clicked
	 * view's id is title_img_left.
	 */
	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送更新广播
	 */
	public void sendUpdateBroadcast(){
		Intent intent = new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA");
		sendBroadcast(intent);
	}
	/**
	 * The adapter reads the shared result list directly, so its count and items always match
	 * whatever load() stored; item ids are simply positions.
	 */
	class CalculateRecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDifferentSupscriptionInfoBean.getResult().size();
		}

		@Override
		public Object getItem(int position) {
			return mDifferentSupscriptionInfoBean.getResult().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder kept in the view's tag, so every text,
			// visibility, colour and listener is set again on each call. Otherwise a reused row
			// would show the state of the record it last displayed.
			final ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflate(R.layout.calculate_record_list_item);
				holder.tv_high_i = (TextView) convertView.findViewById(R.id.tv_high_i);//高意向
				holder.tv_low_i = (TextView) convertView.findViewById(R.id.tv_low_i);//低意向
				holder.tv_calculate_record_time = (TextView) convertView.findViewById(R.id.tv_calculate_record_time);//日期
				holder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);//房源
				holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);//总价
				holder.tv_area_number = (TextView) convertView.findViewById(R.id.tv_area_number);//需求面积
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);//付款方式
				holder.tv_month_price = (TextView) convertView.findViewById(R.id.tv_month_price);//月供
				holder.iv_icon_point = (ImageView) convertView.findViewById(R.id.iv_icon_point);
				holder.tv_pre = (TextView) convertView.findViewById(R.id.tv_pre);//月
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final DifferentSupscriptionRecordBean differentSupscriptionRecordBean = (DifferentSupscriptionRecordBean) mDifferentSupscriptionInfoBean.getResult().get(position);
			// Only the first row gets the blue dot; every other row gets the gray one.
			if(position==0)
				holder.iv_icon_point.setImageResource(R.drawable.customer_calculate_record_blue);
			else
				holder.iv_icon_point.setImageResource(R.drawable.customer_calculate_record_gray);
			holder.tv_calculate_record_time.setText(differentSupscriptionRecordBean.getCalculateTime());
			holder.tv_room.setText(differentSupscriptionRecordBean.getCalculateHouseSourceDesc()+" "+differentSupscriptionRecordBean.getHouseNuber());
			// The total is formatted to two decimals with the yuan suffix, and an empty total
			// shows as 0. Area, by contrast, is shown as the raw string.
			holder.tv_total_price.setText(StringUtil.get2Decimals(StringUtil.isEmpty(differentSupscriptionRecordBean.getTotalPrice()) ? 0d : Double.parseDouble(differentSupscriptionRecordBean.getTotalPrice()))+("元"));
			if(StringUtil.isEmpty(differentSupscriptionRecordBean.getArea())){
				holder.tv_area_number.setText("0"+" m²");
			}else{
				holder.tv_area_number.setText(differentSupscriptionRecordBean.getArea()+" m²");
			}
			// In the list, payType "1" means one-off and "2" means stages, and both hide the
			// monthly-payment views. Any other value shows as a mortgage with payMonth formatted
			// to two decimals.
			if("1".equals(differentSupscriptionRecordBean.getPayType())){//一次性
				holder.tv_type.setText("一次性");
				holder.tv_month_price.setVisibility(View.GONE);
				holder.tv_pre.setVisibility(View.GONE);
			}else if("2".equals(differentSupscriptionRecordBean.getPayType())){//分期
				holder.tv_type.setText("分期");
				holder.tv_month_price.setVisibility(View.GONE);
				holder.tv_pre.setVisibility(View.GONE);
			}else{
				holder.tv_type.setText("按揭");
				holder.tv_month_price.setVisibility(View.VISIBLE);
				holder.tv_pre.setVisibility(View.VISIBLE);
				holder.tv_month_price.setText(StringUtil.get2Decimals(StringUtil.isEmpty(differentSupscriptionRecordBean.payMonth) ? 0d : Double.parseDouble(differentSupscriptionRecordBean.payMonth))+("元"));//每月月供
			}
			// The label colours follow the record's current intensionLevel: "1" highlights high,
			// "2" highlights low, and anything else leaves both white.
			if(HIGH_I.equals(differentSupscriptionRecordBean.intensionLevel)){
				holder.tv_high_i.setBackgroundColor(getResources().getColor(R.color.text_content_bottom_bule));
				holder.tv_low_i.setBackgroundColor(getResources().getColor(android.R.color.white));
				holder.tv_high_i.setTextColor(getResources().getColor(android.R.color.white));
				holder.tv_low_i.setTextColor(getResources().getColor(android.R.color.black));
			}else if(LOU_I.equals(differentSupscriptionRecordBean.intensionLevel)){
				holder.tv_low_i.setBackgroundColor(getResources().getColor(R.color.text_content_bottom_bule));
				holder.tv_high_i.setBackgroundColor(getResources().getColor(android.R.color.white));
				holder.tv_high_i.setTextColor(getResources().getColor(android.R.color.black));
				holder.tv_low_i.setTextColor(getResources().getColor(android.R.color.white));
			}else{
				holder.tv_low_i.setBackgroundColor(getResources().getColor(android.R.color.white));
				holder.tv_high_i.setBackgroundColor(getResources().getColor(android.R.color.white));
				holder.tv_high_i.setTextColor(getResources().getColor(android.R.color.black));
				holder.tv_low_i.setTextColor(getResources().getColor(android.R.color.black));
			}
			// The order, high first and then low, must match the indexes 0 and 1 that mHandler
			// uses.
			final ArrayList<TextView> textViews = new ArrayList<TextView>();
			textViews.add(holder.tv_high_i);
			textViews.add(holder.tv_low_i);
			// A new listener is set on every getView, so a recycled label always acts on the
			// record it currently shows. Tapping high when the record is already high sends NO_I
			// to clear it; otherwise it sends HIGH_I.
			holder.tv_high_i.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog();
					new Thread() {
						@Override
						public void run() {
							try {
								BasicDTO basicDTO;
								if (HIGH_I.equals(differentSupscriptionRecordBean.intensionLevel)) {
									basicDTO = mAppContext.getApiManager().updateIntension(differentSupscriptionRecordBean.priceCalculateId, NO_I);
								} else {
									basicDTO = mAppContext.getApiManager().updateIntension(differentSupscriptionRecordBean.priceCalculateId, HIGH_I);
								}
								Message msg = Message.obtain();
								// A result code of 0 counts as success; any other number is
								// reported as a failure.
								if (Integer.parseInt(basicDTO.getResultCode()) == 0) {
									msg.what = UPDATE_FINISH;
								} else {
									msg.what = UPDATE_UNFINISH;
								}
								msg.arg1 = Integer.parseInt(HIGH_I);
								// arg2 holds the level from before the change, with empty treated
								// as 0. On success the record is set to NO_I when arg1 and arg2
								// match and to HIGH_I otherwise, mirroring the value sent. For
								// example, level "2" with high tapped gives 1 against 2, so the
								// record becomes "1".
								msg.arg2 = StringUtil.isEmpty(differentSupscriptionRecordBean.intensionLevel) ? Integer.parseInt(NO_I) : Integer.parseInt(differentSupscriptionRecordBean.intensionLevel);
								if (msg.what == UPDATE_FINISH) {
									differentSupscriptionRecordBean.intensionLevel = msg.arg1 == msg.arg2 ? NO_I : HIGH_I;
								}
								msg.obj = textViews;
								mHandler.sendMessage(msg);

							} catch (MessagingException e) {
								// On a MessagingException the record keeps its level, and the
								// handler only closes the dialog and shows the failure toast.
								mHandler.sendEmptyMessage(UPDATE_UNFINISH);
								e.printStackTrace();
							}

						}
					}.start();
				}

			});
			// Mirrors the high-intention listener with LOU_I: tapping low on a record that is
			// already low clears it to NO_I, otherwise sets LOU_I, and on success stores the same
			// value in the record.
			holder.tv_low_i.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog();
					new Thread() {

						@Override
						public void run() {
							try {
								BasicDTO basicDTO;
								if (LOU_I.equals(differentSupscriptionRecordBean.intensionLevel)) {
									basicDTO = mAppContext.getApiManager().updateIntension(differentSupscriptionRecordBean.priceCalculateId, NO_I);
								} else {
									basicDTO = mAppContext.getApiManager().updateIntension(differentSupscriptionRecordBean.priceCalculateId, LOU_I);
								}
								Message msg = Message.obtain();
								if (Integer.parseInt(basicDTO.getResultCode()) == 0) {
									msg.what = UPDATE_FINISH;
								} else {
									msg.what = UPDATE_UNFINISH;
								}
								msg.arg1 = Integer.parseInt(LOU_I);
								msg.arg2 = StringUtil.isEmpty(differentSupscriptionRecordBean.intensionLevel) ? Integer.parseInt(NO_I) : Integer.parseInt(differentSupscriptionRecordBean.intensionLevel);
								if (msg.what == UPDATE_FINISH) {
									differentSupscriptionRecordBean.intensionLevel = msg.arg1 == msg.arg2 ? NO_I : LOU_I;
								}
								msg.obj = textViews;
								mHandler.sendMessage(msg);

							} catch (MessagingException e) {
								mHandler.sendEmptyMessage(UPDATE_UNFINISH);
								e.printStackTrace();
							}

						}
					}.start();
				}

			});
			return convertView;
		}
		
		/**
		 * Holds the row's child views once they are found, so that recycled rows skip
		 * findViewById.
		 */
		class ViewHolder{
			TextView tv_calculate_record_time,tv_room,tv_total_price,tv_area_number,tv_type,tv_month_price,tv_pre;
			TextView tv_high_i,tv_low_i;
			ImageView iv_icon_point;
		}
		
	}
}
