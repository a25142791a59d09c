/*
 * Shows the details of one order, passed in by the list screen as a serialized OrderItemBean
 * extra, and lets the user call or message the customer. onCreate sets the layout and keeps the
 * launching Intent, then initUI looks up every view and fills it from the bean in one pass. The
 * order's status decides which rows are shown and which titles they use. The bean is kept in a
 * field so that onClick can reuse it to start a chat, while calling reads the number back from the
 * phone TextView that initUI filled.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.OrderItemBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * @Description: 订单详情页面
 */

public class MyOrderInfoAct extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Row containers for the order fields; initUI hides only mDkLayout, mDealLayout and
	 * mManagerLayout, and only when the status is WAIT or FAIL.
	 */
	private RelativeLayout mTimesLayout;
	private RelativeLayout mHousrNumLayout;
	private RelativeLayout mBudgetLayout;
	private RelativeLayout mDkLayout;
	private RelativeLayout mManagerLayout;
	private RelativeLayout mDealLayout;
	private RelativeLayout mTimeLayout;
	private RelativeLayout mOrderStateLayout;
	/**
	 * Separator views between rows; manager, dk and deal are hidden together with their rows.
	 */
	private View num;
	private View budget;
	private View dk;
	private View deal;
	private View manager;
	private View time;
	private TextView houseName;
	private ImageView mPhoto;
	private ImageView mSex;
	private TextView mName;
	private TextView mRemarkName;
	private TextView mPhoneNum;
	private ImageView mPhone;
	private ImageView mMess;
	private TextView mTimes;
	private TextView mHouseNum;
	private TextView mDealCredites;
	private TextView mTimesContent;
	private TextView mHouseContent;
	private TextView mBudetContent;
	private TextView mDkContent;
	private TextView mDealContent;
	private TextView mManagerContent;
	private TextView mDealTime;
	private TextView mTimeContent;
	private TextView mStateContent;
	

	/**
	 * Launching Intent, saved in onCreate before initUI reads the bean from it.
	 */
	private Intent mIntent;

	private  String mErrorMess;
	
	/**
	 * Built anew on each tap of the call icon.
	 */
	private Intent mPhoneIntent;
	
	/**
	 * Order shown on this screen; set in initUI and read again by onClick for the chat action,
	 * which checks it for null first.
	 */
	private OrderItemBean OrderItemBean;
	
	

	@Override
	protected void onCreate() {
		// The layout must be set before initUI runs, since every findViewById there searches it.
		setContentView(R.layout.my_order_info_act);
		mIntent=getIntent();
		initUI();

	}
	
	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTimesLayout = (RelativeLayout) findViewById(R.id.order_deal_timer_layout);
		mHousrNumLayout = (RelativeLayout) findViewById(R.id.order_deal_house_number_layout);
		mBudgetLayout = (RelativeLayout) findViewById(R.id.order_budget_layout);
		mDkLayout = (RelativeLayout) findViewById(R.id.order_house_credites_deductible_layout);
		mDealLayout = (RelativeLayout) findViewById(R.id.order_deal_credites_layout);
		mManagerLayout = (RelativeLayout) findViewById(R.id.order_mamager_layout);
		mTimeLayout = (RelativeLayout) findViewById(R.id.order_deal_time_layout);
		mOrderStateLayout=(RelativeLayout) findViewById(R.id.order_state_layout);

		num = findViewById(R.id.line_num);
		budget = findViewById(R.id.line_budget);
		dk = findViewById(R.id.line_dk);
		deal = findViewById(R.id.line_deal);
		manager = findViewById(R.id.line_manager);
		time = findViewById(R.id.line_time);
		

		houseName = (TextView) findViewById(R.id.order_deal_house_name_content);
		mPhoto = (ImageView) findViewById(R.id.order_custom_photo_img);
		mSex = (ImageView) findViewById(R.id.order_custom_sex_img);
		mName = (TextView) findViewById(R.id.order_custom_username);
		mRemarkName = (TextView) findViewById(R.id.order_custom_remarkname);
		mPhoneNum = (TextView) findViewById(R.id.order_phone_number);
		mPhone = (ImageView) findViewById(R.id.order_click_call_img);
		mPhone.setOnClickListener(this);
		mMess = (ImageView) findViewById(R.id.order_click_mess_img);
		mMess.setOnClickListener(this);
		mTimes = (TextView) findViewById(R.id.oder_deal_timer_title);
		mHouseNum = (TextView) findViewById(R.id.order_deal_house_number_title);
		mDealCredites = (TextView) findViewById(R.id.order_deal_credites_title);
		mDealTime = (TextView) findViewById(R.id.order_deal_time_title);

		mTimesContent = (TextView) findViewById(R.id.oder_deal_timer_content);
		mHouseContent = (TextView) findViewById(R.id.order_deal_house_number_content);
		mBudetContent = (TextView) findViewById(R.id.order_budget_content);
		mDkContent = (TextView) findViewById(R.id.order_house_credites_deductible__content);
		mDealContent = (TextView) findViewById(R.id.order_deal_credites_content);
		mManagerContent = (TextView) findViewById(R.id.order_manager_content);
		mTimeContent = (TextView) findViewById(R.id.order_deal_time_content);
		mStateContent=(TextView) findViewById(R.id.order_state_content);
		
		
		if(mIntent!=null)
		{
			
		 // The key must match the one the order list uses when it puts the bean into the extras
		 // bundle.
		 OrderItemBean=(OrderItemBean) mIntent.getExtras().getSerializable("OrderItemBean");
		 
		 if(!StringUtil.isEmpty(OrderItemBean.getBuildingsellingName()))
			{
				houseName.setText(OrderItemBean.getBuildingsellingName());
			}
		 // Members typed OFFLINE get no chat icon, so only the call action is offered for them.
		 if(OrderItemBean.getMemberType().equals("OFFLINE"))
		 {
			 mMess.setVisibility(View.GONE);
		 }else{
			 mMess.setVisibility(View.VISIBLE);
		 }
		// WAIT and FAIL orders have no deal yet, so the three deal-related rows and their lines
		// are hidden and the titles switch to the submit wording.
		if(OrderItemBean.getStatus().equals("WAIT")||OrderItemBean.getStatus().equals("FAIL"))
		{	
			
			mDkLayout.setVisibility(View.GONE);
			mDealLayout.setVisibility(View.GONE);
			mManagerLayout.setVisibility(View.GONE);
			
			manager.setVisibility(View.GONE);
			dk.setVisibility(View.GONE);
			deal.setVisibility(View.GONE);

			mTimes.setText(getString(R.string.my_order_submit_timer_text));
			mHouseNum
					.setText(getString(R.string.my_order_submit_house_number_text));
			mDealTime.setText(getString(R.string.my_order_submit_time_text));
			
			// WAIT shows "审核中..." (under review) in green; FAIL shows "已取消" (cancelled) in gray.
			if(OrderItemBean.getStatus().equals("WAIT"))
			{	
				mStateContent.setTextColor(getResources().getColor(R.color.common_sea_green));
				mStateContent.setText("审核中...");
			}
			if(OrderItemBean.getStatus().equals("FAIL"))
			{
				mStateContent.setTextColor(getResources().getColor(R.color.text_lightgray));
				mStateContent.setText("已取消");
			}
			
		}else{
			// Any status other than WAIT or FAIL, including unknown ones, ends up here and shows
			// red "成功" (success).
			mStateContent.setTextColor(getResources().getColor(R.color.text_red));
			mStateContent.setText("成功");
		}
		
		// The default avatar is shown while loading and on failure, and a loaded bitmap is cropped
		// round by BitmapUtil. An OutOfMemoryError thrown during the call is only logged, which
		// leaves the view as it was.
		try {
			ImageLoadUtil.getInstance().load(OrderItemBean.getPic(),
					mPhoto, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							((ImageView) view)
									.setImageResource(R.drawable.user_man);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							((ImageView) view)
									.setImageResource(R.drawable.user_man);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								((ImageView) view)
										.setImageBitmap(BitmapUtil
												.toRoundBitmap(loadedImage));
							} else {
								((ImageView) view)
										.setImageResource(R.drawable.user_man);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} catch (OutOfMemoryError e) {
			LogUtil.e("MyOrderInfoAct",
					"_bitmap OutOfMemoryError useDefault bitmap");
		}
		// MAN sets both the image and the background, WOMAN sets only the background, and any
		// other value clears the background.
		if (OrderItemBean.getGender().equals("MAN")) {
			mSex.setImageResource(R.drawable.common_man);
			mSex.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_man));
		} else if (OrderItemBean.getGender().equals("WOMAN")) {
			mSex.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_women));
		} else {
			mSex.setBackgroundDrawable(null);
		}
		
		mName.setText(OrderItemBean.getName());
		// The nickname is shown after a remark-name label.
		mRemarkName.setText("备注名:" + OrderItemBean.getNickName());
		mPhoneNum.setText(OrderItemBean.getPhone());
		
		mTimesContent.setText(OrderItemBean.getBatch());
		// Building number, unit and room joined by two spaces; for example num 3, unit 2 and room
		// 1201 give "3  2  1201".
		mHouseContent.setText(OrderItemBean.getNum()+"  "+OrderItemBean.getUnit()+"  "+OrderItemBean.getRoom());
		mBudetContent.setText(OrderItemBean.getPrice());
		mDkContent.setText(OrderItemBean.getDiscount());
		mDealContent.setText(OrderItemBean.getTransactionPrice());
		mManagerContent.setText(OrderItemBean.getOperatorName());
		mTimeContent.setText(OrderItemBean.getCreateDate());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.order_click_mess_img:
			if(null!=OrderItemBean){
				// Opens the chat with this order's session, nickname, avatar and member id.
				ChatActivity.actionChatActivity(this, OrderItemBean.getSessionId(), OrderItemBean.getNickName(), OrderItemBean.getPic(), OrderItemBean.getMemberId(), -1L);
			}
			break;
		case R.id.order_click_call_img:
			// Dials directly with ACTION_CALL using whatever text the phone view holds, so initUI
			// must already have filled it. On Android this action needs the CALL_PHONE permission.
			mPhoneIntent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:"
							+ mPhoneNum.getText().toString()));
			mPhoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mPhoneIntent);
			break;
		}

	}

}
