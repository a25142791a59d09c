/*
 * Shows a house's number, type, area and total price for a one-off payment calculation, with
 * editable amounts and a record list. load() copies the HouseSourceDetailBean from the host
 * CalculateActivity, which must already hold it. createLoadedView fills the views from that bean
 * and writes an edited total back to it when the total field loses focus. onResume redraws the
 * record list.
 */
package com.welronia.xms.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.CalculateRecordAdapter;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CalculateActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.StringUtil;

/**
 * 一次性付款计算
 * 
 */
public class CalculateOneOffFragment extends BaseFragment {

	public TextView tv_calculate_house;
	public TextView tv_household;
	public TextView tv_area;
	public EditText et_privilege;
	public EditText et_total_money;
	public EditText et_pre_discount;
	public EditText et_post_discount;
	public ListView lv_calculate_record;
	private CalculateRecordAdapter mCalculateRecordAdapter;
	public LinearLayout ll_total_edit;
	/**
	 * This is the host activity's bean object, so totalPrice edits made here are visible to the
	 * activity.
	 */
	public HouseSourceDetailBean mHouseSourceDetailBean;

	public CalculateOneOffFragment(BasicLoadedAct activity) {
		super(activity);
	}

	@Override
	protected LoadingPage.LoadResult load(int loadState) {
		// The host activity must be a CalculateActivity, or this cast throws.
		mHouseSourceDetailBean = ((CalculateActivity) mActivity).mHouseSourceDetailBean;
		return LoadingPage.LoadResult.SUCCEED;
	}

	@Override
	protected View createLoadedView() {

		View view = mActivity.inflate(R.layout.calculate_oneoff_fragment);

		tv_calculate_house = (TextView) view.findViewById(R.id.tv_calculate_house);
		tv_household = (TextView) view.findViewById(R.id.tv_household);
		tv_area = (TextView) view.findViewById(R.id.tv_area);

		et_privilege = (EditText) view.findViewById(R.id.et_privilege);
		et_pre_discount = (EditText) view.findViewById(R.id.et_pre_discount);
		et_post_discount = (EditText) view.findViewById(R.id.et_post_discount);
		et_total_money = (EditText) view.findViewById(R.id.et_total_money);
		ll_total_edit = (LinearLayout) view.findViewById(R.id.ll_total_edit);

		// Tapping the row makes the total field focusable, focuses it and asks the input method to
		// show the keyboard.
		ll_total_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_total_money.setFocusable(true);
				et_total_money.setFocusableInTouchMode(true);
				et_total_money.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) et_total_money.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_total_money, 0);
			}
		});

		lv_calculate_record = (ListView) view.findViewById(R.id.lv_calculate_record);

		// The adapter is built from the host activity.
		mCalculateRecordAdapter = new CalculateRecordAdapter((CalculateActivity) mActivity);
		lv_calculate_record.setAdapter(mCalculateRecordAdapter);

		// 房号
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.houseNu)) {
			tv_calculate_house.setText(mHouseSourceDetailBean.houseNu);
		} else {
			tv_calculate_house.setText("未添加");
		}

		// 户型
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildingHouseType)) {
			tv_household.setText(mHouseSourceDetailBean.buildingHouseType);
		} else {
			tv_household.setText("未添加");
		}

		// 面积
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.buildAcreage)) {
			// The area gets a unit suffix, for example "89" becomes "89m²".
			tv_area.setText(mHouseSourceDetailBean.buildAcreage + "m²");
		} else {
			tv_area.setText("未添加");
		}

		// 总价
		if (!StringUtil.isEmpty(mHouseSourceDetailBean.totalPrice)) {
			et_total_money.setText(mHouseSourceDetailBean.totalPrice);
		} else {
			// With no total, the placeholder text fills the field. The focus listener below does
			// not write that text into totalPrice.
			et_total_money.setText("未添加");
		}

		// 失去焦点自己改变值
		et_total_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Only when focus leaves the field, and only if it no longer holds the
				// placeholder; typing 1200000 then leaving sets totalPrice to "1200000".
				if (!hasFocus && !"未添加".equals(et_total_money.getText().toString())) {
					mHouseSourceDetailBean.totalPrice = et_total_money.getText().toString();
				}
			}
		});

		et_privilege.addTextChangedListener(new CalculateActivity().new MyTextWatcher(et_privilege));

		return view;
	}

	@Override
	public void onResume() {
		// The adapter exists only after createLoadedView has run.
		if (mCalculateRecordAdapter != null) {
			mCalculateRecordAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

}
