/*
 * Shows a pop-up chooser over a translucent backdrop, first for a building and then for one of its
 * units. setViewData supplies the buildings and creates the adapter, whose rows come from mList or
 * mListUnit depending on mCurrentListType. Tapping a building stores it and its units, and the
 * hide that follows ends by showing the unit list. Tapping a unit passes both choices to
 * OnSelectItemCallback and closes. The back arrow returns to buildings, and a tap outside sets the
 * type to BLANK and closes.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.HouseSourceBuildingBean;
import com.welronia.xms.android.dto.HouseSourceBuildingUnitBean;

import java.util.List;

public class SlidingHouseView extends LinearLayout {

	private static final String TAG = "SlidingHouseView";

	/**
	 * 当前为无种类
	 */
	public static final int BLANK = 0;

	/**
	 * 当前为"楼栋"的list
	 */
	public static final int BUILDING = 1;

	/**
	 * 当前为"单元"的list
	 */
	public static final int UNIT = 2;

	/**
	 * 当前所选的list的类型
	 */
	public int mCurrentListType = 1;

	/**
	 * 楼栋的集合
	 */
	
	private List<HouseSourceBuildingBean> mList;

	/**
	 * 单元的集合
	 */
	private List<HouseSourceBuildingUnitBean> mListUnit;

	/**
	 * 房源选择父布局
	 */
	private LinearLayout mLlContainer;

	/**
	 * 点击后隐藏选择岛的外部布局
	 */
	private View mView;

	/**
	 * 房源选择岛
	 */
	private LinearLayout mLlHouse;

	/**
	 * 房源列表
	 */
	private ListView mLvHouse;

	/**
	 * 适配器
	 */
	private HouseSelectAdapter mHouseSelectAdapter;

	/**
	 * 标题
	 */
	private TextView tv_select_title;
	
	/**
	 * 返回按钮
	 */
	private ImageView iv_back;

	public SlidingHouseView(Context context) {
		super(context);
		init();
	}

	public SlidingHouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	/**
	 * 当前选择的楼栋
	 */
	private HouseSourceBuildingBean mHouseSourceBuildingBean;

	/**
	 * 初始化楼栋选择岛
	 */
	private void init() {
		// Inflation and all view setup happen only at run time; in the layout editor the fields
		// stay null.
		if (!isInEditMode()) {
			View _View = LayoutInflater.from(getContext()).inflate(R.layout.house_source_select_sliding_view, this, true);

			tv_select_title = (TextView) _View.findViewById(R.id.tv_select_title);
			tv_select_title.setText("选择楼栋");
			
			// 返回按钮
			iv_back = (ImageView) _View.findViewById(R.id.iv_back);
			iv_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Back reopens the building list; the last chosen building and its units stay
					// stored.
					showView(BUILDING);
				}
			});

			mLlHouse = (LinearLayout) _View.findViewById(R.id.ll_house);

			mLvHouse = (ListView) _View.findViewById(R.id.lv_house);

			mLlContainer = (LinearLayout) _View.findViewById(R.id.ll_container);

			mView = _View.findViewById(R.id.v_outside_view);
			
			mView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// BLANK stops hideView's end listener from chaining into the unit list, and
					// toggleView later maps it back to a list.
					mCurrentListType = BLANK;
					hideView();
				}
			});

			mLvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item comes from the adapter, so its kind follows mCurrentListType at tap
					// time.
					Object obj = mLvHouse.getItemAtPosition(position);
					
					if ( obj != null ){
						
						// 如果当前点击的对象为楼栋对象
						if ( obj instanceof HouseSourceBuildingBean ){
							mHouseSourceBuildingBean = (HouseSourceBuildingBean) obj;
							// The type is still BUILDING here, so hideView below ends by reopening
							// with this building's units.
							mListUnit = mHouseSourceBuildingBean.buildingUnitInfo;
						}else{
							HouseSourceBuildingUnitBean houseSourceBuildingUnitBean = (HouseSourceBuildingUnitBean) obj;
							
							if ( mOnSelectItemCallback != null  ){
								// The building passed is the one stored by the earlier building
								// tap in this view.
								mOnSelectItemCallback.onSelectItem(mHouseSourceBuildingBean , houseSourceBuildingUnitBean);
							}
						}
							
						
						hideView();
					}
					
				}
			});

		}

	}

	/**
	 * 显示view
	 * @param pType 要显示的list类型
	 */
	public void showView(int pType) {

		// The type is set before the adapter refresh because getCount and getItem read it. Any
		// type other than BUILDING, BLANK included, shows the unit title and the back arrow.
		mCurrentListType = pType;
		
		if (mCurrentListType == BUILDING) {// 只显示楼栋列表
			tv_select_title.setText("选择楼栋");
			iv_back.setVisibility(GONE);
		} else {// 显示的是单元列表
			tv_select_title.setText("选择单元");
			iv_back.setVisibility(VISIBLE);
		}
		
		// The adapter exists only after setViewData has been given a non-empty list, so that call
		// must come first.
		mHouseSelectAdapter.notifyDataSetChanged();
		
		mView.setVisibility(VISIBLE);
		mLlHouse.setVisibility(VISIBLE);
		mLlContainer.setBackgroundColor(getContext().getResources().getColor(R.color.bg_translucent));

		mLlHouse.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.house_select_show));
		
	}

	/**
	 * 隐藏view,选中楼栋后接着显示单元列表
	 */
	public void hideView() {
		// Views are hidden before the hide animation starts; the end listener decides whether to
		// chain into the unit list.
		mView.setVisibility(GONE);
		mLlHouse.setVisibility(GONE);
		mLlContainer.setBackgroundDrawable(null);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.house_select_hide);
		mLlHouse.startAnimation(animation);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Only a hide while buildings are current chains on; this includes closing through
				// toggleView while the building list is open.
				if ( mCurrentListType == BUILDING ){
					
					tv_select_title.setText("选择单元");
					mCurrentListType = UNIT;
					
					showView(mCurrentListType);
				}
				
				
			}
		});
		
	}

	/**
	 * 改变view的显示状态
	 */
	public void toggleView() {

		// Visibility of the outside view marks the open state. Reopening uses the last type, which
		// is BLANK after an outside tap; with no units loaded yet it reopens the building list.
		if (mView.getVisibility() == View.GONE) {
			showView(mCurrentListType != BUILDING && mListUnit == null ? BUILDING : mCurrentListType);
		} else {
			hideView();
		}

	}

	/**
	 * 为楼栋列表设置数据
	 * @param pList 楼栋集合
	 */
	public void setViewData(List<HouseSourceBuildingBean> pList) {
		// Null or empty lists are ignored, keeping the previous data and leaving the adapter unset
		// if it was never created.
		if (pList != null && pList.size() > 0) {
			mList = pList;
			if (mHouseSelectAdapter == null) {
				mHouseSelectAdapter = new HouseSelectAdapter();
				// Later lists only refresh the adapter, since it reads mList directly.
				mLvHouse.setAdapter(mHouseSelectAdapter);
			} else {
				mHouseSelectAdapter.notifyDataSetChanged();
			}
		}

	}

	/***
	 * 
	 * ClassName: HouseSelectAdapter
	 * Function: 楼栋选择适配器. 
	 */
	class HouseSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Any type but BUILDING reads mListUnit, so that list must be set before units or a
			// BLANK type are shown.
			return mCurrentListType == BUILDING ? mList.size() : mListUnit.size();
		}

		@Override
		public Object getItem(int position) {
			return mCurrentListType == BUILDING ? mList.get(position) : mListUnit.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holdler;
			if (convertView == null) {
				holdler = new ViewHolder();
				// Rows are recycled through the ViewHolder tag, so each row view looks up its text
				// only once.
				convertView = SlidingHouseView.inflate(getContext(), R.layout.house_source_select_item, null);
				holdler.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

				convertView.setTag(holdler);

			} else {
				holdler = (ViewHolder) convertView.getTag();
			}

			Object obj = getItem(position);
			
			// The label follows the item's runtime type, not mCurrentListType.
			if( obj instanceof HouseSourceBuildingBean ){
				
				HouseSourceBuildingBean houseSourceBuildingBean = (HouseSourceBuildingBean) obj;
				
				holdler.tv_unit.setText(houseSourceBuildingBean.buildingNumber+"栋");
				
			}else{
				HouseSourceBuildingUnitBean houseSourceBuildingUnitBean = (HouseSourceBuildingUnitBean) obj;
				holdler.tv_unit.setText(houseSourceBuildingUnitBean.buildingUnit + "单元");
			}

			return convertView;

		}

		class ViewHolder {
			TextView tv_unit;
		}

	}
	
	

	public OnSelectItemCallback mOnSelectItemCallback;

	/**
	 * 设置选中条目之后的回调
	 * 
	 * @param mOnSelectItemCallback 回调
	 */
	public void setOnSelectItemCallback(OnSelectItemCallback mOnSelectItemCallback) {
		this.mOnSelectItemCallback = mOnSelectItemCallback;
	}



	/***
	 * 
	 * ClassName: OnSelectItemCallback 
	 * Function: 条目选中后结果回调接口 
	 */
	public interface OnSelectItemCallback {

		/**
		 * 选中条目结束回调
		 * @param houseSourceBuildingBean 所选楼栋
		 * @param houseSourceBuildingUnitBean 所选单元
		 */
		void onSelectItem(HouseSourceBuildingBean houseSourceBuildingBean , HouseSourceBuildingUnitBean houseSourceBuildingUnitBean);
	}

}
