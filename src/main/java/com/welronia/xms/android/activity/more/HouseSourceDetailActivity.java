/*
 * Shows the details of one house listing and lets the user open a payment calculator for it.
 * actionStart passes a House and an optional building/floor label in the intent, and initData
 * turns the house id into mHouseResouceId. initView places a LoadingPage whose load and
 * createLoadedView hooks call this activity's load, which fetches the detail bean by that id, and
 * createLoadedView, which fills the text fields. The sale-status text comes from the House when it
 * has one, otherwise from the bean's status code. A click on the action layout writes a house
 * number into the same bean and hands it to CalculateActivityA.
 */
package com.welronia.xms.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.CalculateActivityA;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.dto.HouseSourceDetailDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.House;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.StringUtil;

public class HouseSourceDetailActivity extends  BasicLoadedAct implements View.OnClickListener{

	/**
	 * Status codes compared with mHouseSourceDetailBean.sellStatus only when the House has no
	 * status text. "2" and "3" show the same text, "4" and "5" share another, and every other
	 * code, null included, falls to the default text.
	 */
	private static final String ONSELL = "1";
	private static final String RESTRICTED = "2";
	private static final String SUBSCRIBED = "3";   //认购
	private static final String CONTRACTED = "4";
	private static final String SELLOUT = "5";
	private static final String NOTYET = "99";   //未开售
	/**
	 * Placeholder for any field that StringUtil.isEmpty reports as empty.
	 */
	private static final String NOT_MUST = "--";
	
	private static final String HOUSE_DATA_EXTRA = "HOUSE_DATA_EXTRA";
	
	/**
	 * Extra key for the building/unit/floor label; when it is present, it replaces buildingFloor
	 * in the room-number line.
	 */
	private static final String HOUSE_LOU_EXTRA = "HOUSE_LOU_EXTRA";
	
	/**
	 * Text form of the house id; both the detail request and CalculateActivityA receive it.
	 */
	private String mHouseResouceId;

	private House mHouse;
	
	private LinearLayout mLlRemindInOut;
	
	private HouseSourceDetailBean mHouseSourceDetailBean;
	
	private TextView tvHouseType;

	private TextView  mTvHouseDetailArea ;

	private TextView mTvHouseDetailPrice;

	private TextView mTvHouseDetailType;

	private TextView mTvHouseDetailTotal;

	private TextView mTvHouseDetailHousehold;

	private TextView mTvHouseDetailNumber;

	/**
	 * The House travels in a Bundle as a Serializable and the label as a plain string extra;
	 * initData and createLoadedView read them back under these same keys.
	 */
	public static void actionStart(Activity pContext,
			House house,String dongDanyuanCeng) {
		Intent i = new Intent(pContext, HouseSourceDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable(HOUSE_DATA_EXTRA, house);
		i.putExtras(b);
		i.putExtra(HOUSE_LOU_EXTRA, dongDanyuanCeng);
		pContext.startActivity(i);
	}

	@Override
	protected void onCreate() {
		// initData runs first because the load started at the end of initView sends
		// mHouseResouceId.
		initData();
		initView();
		setOnClickListener();
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	private void initData() {
		if (null != mIntent) {
			mHouse = (House) mIntent.getExtras().getSerializable(
					HOUSE_DATA_EXTRA);
			// Appending "" turns the id into a String whatever its type, so an id of 25 becomes
			// "25".
			mHouseResouceId = mHouse.getId() + "";
		}
	}

	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("房源详情");
		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		// createLoadedView reads mHouseSourceDetailBean without a null check, so it depends on
		// load having set it.
		LoadingPage lp = new LoadingPage(this){
			@Override
			public LoadResult load(int pLoadState) {
				return HouseSourceDetailActivity.this.load();
			}
			@Override
			public View createLoadedView() {
				return HouseSourceDetailActivity.this.createLoadedView();
			}
			
		};
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mLlRemindInOut.addView(lp, params);
		// Starts the LoadingPage, which calls the load and createLoadedView hooks overridden
		// above.
		lp.show(0);
	}
	
	/**
	 * Returns SUCCEED only when the API result and its info bean are both non-null. A null result,
	 * a null bean or a MessagingException gives ERROR, so createLoadedView runs only with a bean
	 * to read.
	 */
	protected LoadingPage.LoadResult load() {
		try {
			HouseSourceDetailDto houseSourceDetailDto = mAppContext.getApiManager().getHouseSourceDetail(mHouseResouceId);
			if (houseSourceDetailDto == null) {
				return LoadingPage.LoadResult.ERROR;
			} else {
				mHouseSourceDetailBean = houseSourceDetailDto.info;
				if (mHouseSourceDetailBean == null) {
					return LoadingPage.LoadResult.ERROR;
				}
				return LoadingPage.LoadResult.SUCCEED;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return LoadingPage.LoadResult.ERROR;		
	}

	/**
	 * Each field shows its server value, with a unit suffix where one applies, or NOT_MUST when
	 * StringUtil.isEmpty reports the value empty.
	 */
	protected View createLoadedView() {
		View loadedView = inflate(R.layout.house_source_detail_activity);
		tvHouseType = (TextView) loadedView.findViewById(R.id.tv_house_detail_house_type);
		mTvHouseDetailNumber = (TextView) loadedView.findViewById(R.id.tv_house_detail_number);
		mTvHouseDetailHousehold = (TextView) loadedView.findViewById(R.id.tv_house_detail_household);
		mTvHouseDetailPrice = (TextView) loadedView.findViewById(R.id.tv_house_detail_price);
		mTvHouseDetailArea = (TextView) loadedView.findViewById(R.id.tv_house_detail_area);
		mTvHouseDetailTotal = (TextView) loadedView.findViewById(R.id.tv_house_detail_total);
		mTvHouseDetailType = (TextView) loadedView.findViewById(R.id.tv_house_detail_type);
		View llClickLayout  = loadedView.findViewById(R.id.customer_action_click_layout);
		// Clicks on this layout reach onClick, which opens the calculator.
		llClickLayout.setOnClickListener(this);
		//houseType
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.houseType)) {
			tvHouseType.setText(mHouseSourceDetailBean.houseType+"");
		} else {
			tvHouseType.setText(NOT_MUST);
		}
		
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.unitPrice)) {
			// For example, unitPrice "12000" is shown as "12000元".
			mTvHouseDetailPrice.setText(mHouseSourceDetailBean.unitPrice + "元");
		} else {
			mTvHouseDetailPrice.setText(NOT_MUST);
		}
		
		//buildacreage
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildAcreage)) {
			mTvHouseDetailArea.setText(mHouseSourceDetailBean.buildAcreage + "m²");
		} else {
			mTvHouseDetailArea.setText(NOT_MUST);
		}
		
		//totalPrice
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.totalPrice)) {
			mTvHouseDetailTotal.setText(mHouseSourceDetailBean.totalPrice + "元");
		} else {
			mTvHouseDetailTotal.setText(NOT_MUST);
		}
		//roomNumber
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.roomNumber)) {
			//buildingfloor
			if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildingFloor)) {
				String dongDanyuanCeng = mIntent.getStringExtra(HOUSE_LOU_EXTRA);
				mTvHouseDetailNumber.setText((dongDanyuanCeng == null ? mHouseSourceDetailBean.buildingFloor: dongDanyuanCeng) 
						+ " " + mHouseSourceDetailBean.roomNumber);
			} else {
				mTvHouseDetailNumber.setText(mHouseSourceDetailBean.roomNumber);
			}
		} else {			
			mTvHouseDetailNumber.setText(NOT_MUST);
		}
		//Building_house_type
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildingHouseType)) {
			mTvHouseDetailHousehold.setText(mHouseSourceDetailBean.buildingHouseType);
		} else {
			mTvHouseDetailHousehold.setText(NOT_MUST);
		}
		//销售状态
		String status = mHouse.getSell_status();
		if (status != null) {
			if (!status.equals("未开售"))
				mTvHouseDetailType.setText(status +" "+mHouseSourceDetailBean.updateAt);
			else
				mTvHouseDetailType.setText("待售");
		} else {
			if (SUBSCRIBED.equals(mHouseSourceDetailBean.sellStatus) || RESTRICTED.equals(mHouseSourceDetailBean.sellStatus)) {
				mTvHouseDetailType.setText("已认购 ");
			} else if (CONTRACTED.equals(mHouseSourceDetailBean.sellStatus) || SELLOUT.equals(mHouseSourceDetailBean.sellStatus)) { 
				mTvHouseDetailType.setText("已售 ");
			} else {
				mTvHouseDetailType.setText("待售 ");
			}
		}
		return loadedView;
	}

	@Override
	public void onClick(View v) {
		// setOnClickListener registers this activity with the title bar; a click on title_img_left
		// finishes the screen.
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.customer_action_click_layout:
			// The house number joins building, unit and room with hyphens, so building 3, unit 2,
			// room 501 give "3-2-501". It is written into the shared bean, so each click
			// overwrites it before the bean is passed on.
			mHouseSourceDetailBean.houseNu = mHouse.getBuilding_number()+"-"+mHouse.getBuilding_unit()+"-"+mHouse.getRoom_number();
			CalculateActivityA.actionStart(this, mHouseSourceDetailBean , null, null, mHouseResouceId);
			break;
		default:
			break;
		}
	}
}
