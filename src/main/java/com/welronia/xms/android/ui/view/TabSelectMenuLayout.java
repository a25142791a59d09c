/*
 * Builds a row of equal-width filter tabs, one for each ConditionTypeBean given to setData, and
 * all of them share the one PopupWindow created in init. Each tab gets its own panel, a scrollable
 * vertical list of rows for the category's sub-entries, stored in the bean's mPop. Tapping a tab
 * puts that panel into the popup and opens it below the row. Tapping a row while an
 * OnSelectListener is set makes it the only selected entry of its category, updates the tab
 * caption and the bean's choose field, and reports the list, category and entry. setData stores
 * row and panel views in the beans, tying beans and views together.
 */
package com.welronia.xms.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.ConditionTypeBean;
import com.welronia.xms.android.model.ConditionTypeSubBean;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

/**
 * 条件选择布局 .
 * 
 */
public class TabSelectMenuLayout extends LinearLayout {
	private static final String TAG = "TabSelectMenuLayout";
	private Context mContext;
	/**
	 * One popup for all tabs; each tab swaps in its own panel before showing it.
	 */
	private PopupWindow mPopupWindow;
	private List<ConditionTypeBean> mConditionTypeBeans;
	private OnSelectListener mOnSelectListener;

	/** 选项卡点击监听 . **/
	private OnTabSelectListener mTabSelectListener;

	public interface OnSelectListener {
		public void onSelect(
				List<ConditionTypeBean> pConditionTypeBeans, ConditionTypeBean pConditionTypeBean, ConditionTypeSubBean pConditionTypeSubBean);
	}

	/** 点中TAB回调 . **/
	public interface OnTabSelectListener {

		void onTabSelected(int pPosition);
	}

	/**
	 * 监听选中 .
	 */
	public void setOnSelectListener(OnSelectListener l) {
		mOnSelectListener = l;
	}

	public void setOnTabSelectListener(OnTabSelectListener mListener) {
		mTabSelectListener = mListener;
	}

	public TabSelectMenuLayout(Context context) {
		super(context);
		mContext = context;

		init();
	}

	public TabSelectMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		init();
	}

	/**
	 * 初始化选择弹出层
	 */
	public void setData(
			List<ConditionTypeBean> pConditionTypeBeans) {
		// Clears earlier tabs so a repeat call replaces the row instead of adding to it.
		removeAllViews();
		mConditionTypeBeans = pConditionTypeBeans;

		// 平分 width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		for (final ConditionTypeBean cType : pConditionTypeBeans) {
			LinearLayout popL = new LinearLayout(mContext);
            ScrollView scrollView= new ScrollView(mContext);
            LinearLayout popLinearLayout= new LinearLayout(mContext);
			
			popL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			FrameLayout.LayoutParams paramsPop = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popLinearLayout.setLayoutParams(paramsPop);
			popLinearLayout.setOrientation(LinearLayout.VERTICAL);

			popLinearLayout.setBackgroundColor(mContext
					.getResources().getColor(R.color.transparent_black_40));
			
			scrollView.addView(popLinearLayout);
			
			popL.addView(scrollView);
			// The panel is the popup content for this category. A tap on it outside any row
			// dismisses the popup.
			cType.mPop= popL;
			
			cType.mPop.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});

			RelativeLayout rLayout = (RelativeLayout) View.inflate(mContext,
					R.layout.tab_select_btn, null);
			TextView tv_name = (TextView) rLayout
					.findViewById(R.id.tv_name);
			ImageView iv_arrow= (ImageView) rLayout.findViewById(R.id.iv_arrow);
			// cType.choose must be non-null. The caption shows the category name when the choice
			// is "全部" or empty, otherwise the chosen entry's name; both use the same grey.
			if ("全部".equals(cType.choose.typeName)
					|| "".equals(cType.choose.typeName)) {
				tv_name.setText(cType.typeName);
				tv_name.setTextColor(mContext.getResources().getColor(
						R.color.color_a4a4a4));
			} else {
				tv_name.setText(cType.choose.typeName);
				tv_name.setTextColor(mContext.getResources().getColor(
						R.color.color_a4a4a4));
			}

			// Null entries get no row and are skipped here and in the click handler.
			for (final ConditionTypeSubBean cSubType : cType.list) {

				if (cSubType != null) {
					FrameLayout item = (FrameLayout) View.inflate(
							mContext, R.layout.tab_select_item, null);
					TextView tv_type = (TextView) item
							.findViewById(R.id.tv_type);
					TextView tv_number = (TextView) item
							.findViewById(R.id.tv_number);

					tv_type.setText(cSubType.typeName);

					// The count gets the "人" suffix and is shown only when StringUtil.isEmpty says
					// it is not empty.
					if (!StringUtil.isEmpty(cSubType.count)) {
						tv_number.setText(cSubType.count + "人");
					}

					View vBg = item.findViewById(R.id.v_bg);
					// The first highlight comes from the isSelect flags, so the caller decides the
					// starting selection.
					if (cSubType.isSelect) {
						vBg.setVisibility(View.VISIBLE);
						tv_type.setTextColor(mContext.getResources()
								.getColor(R.color.green_2_1));
					} else {
						vBg.setVisibility(View.GONE);
						tv_type.setTextColor(mContext.getResources()
								.getColor(R.color.color_a4a4a4));
					}
					// The row is kept on its bean so any row's click handler can reach and reset
					// all its sibling rows.
					cSubType.mFrameLayout= item;
                    popLinearLayout.addView(cSubType.mFrameLayout);

					item.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// With no OnSelectListener a tap only dismisses the popup; no
							// selection state changes.
							if (mOnSelectListener != null) {

								// Keeps one selection per category. Null entries have no row and
								// are skipped.
								for (ConditionTypeSubBean cSubType : cType.list) {
									if (cSubType == null) {
										continue;
									}
									cSubType.isSelect= false;
									((TextView) cSubType.mFrameLayout
											.findViewById(R.id.tv_type))
											.setTextColor(mContext
													.getResources().getColor(
															R.color.color_a4a4a4));
									((TextView) cSubType.mFrameLayout
											.findViewById(R.id.tv_number))
											.setTextColor(mContext
													.getResources().getColor(
															R.color.color_a4a4a4));
									cSubType.mFrameLayout.findViewById(R.id.v_bg).setVisibility(View.GONE);
								}

								((TextView) cSubType.mFrameLayout
										.findViewById(R.id.tv_type))
										.setTextColor(mContext.getResources()
												.getColor(R.color.green_2_1));
								((TextView) cSubType.mFrameLayout
										.findViewById(R.id.tv_number))
										.setTextColor(mContext.getResources()
												.getColor(R.color.green_2_1));
								
								// The tapped row is highlighted last, after all rows were reset,
								// so exactly one row in the category ends up marked.
								cSubType.mFrameLayout.findViewById(R.id.v_bg).setVisibility(View.VISIBLE);
								
								cSubType.isSelect= true;

								// Choosing "全部" shows the category name again, the same rule
								// setData uses for the caption.
								if ("全部".equals(cSubType.typeName)) {
									tv_name.setText(cType.typeName);
								} else {
									tv_name.setText(cSubType.typeName);
								}

								// Storing the choice lets the tab click check and later setData
								// calls see it.
								cType.choose = cSubType;

								mOnSelectListener.onSelect(
										mConditionTypeBeans, cType,
										cSubType);
							}

							mPopupWindow.dismiss();
						}
					});
				}
			}

			addView(rLayout, params);

			rLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A non-empty choice name opens the dropdown. An empty one opens nothing and
					// reports tab position 4 to the OnTabSelectListener, if one is set.
					if (!StringUtil.isEmpty(cType.choose.typeName)) {
						tv_name.setTextColor(mContext.getResources().getColor(
								R.color.green_2_1));
                        iv_arrow.setImageResource(R.drawable.search_arrow_pre);
                        rLayout.setBackgroundColor(mContext.getResources().getColor(
                                R.color.color_f7f7f7));
						// The content must be swapped before showAsDropDown so this tab's panel is
						// shown, anchored below the whole row.
						mPopupWindow.setContentView(cType.mPop);
						mPopupWindow.showAsDropDown(TabSelectMenuLayout.this);
						// A new dismiss listener replaces the previous tab's listener on every
						// open, so on dismiss only the tab opened last is set back to grey, with
						// its down arrow and normal background.
						mPopupWindow
								.setOnDismissListener(new PopupWindow.OnDismissListener() {

									@Override
									public void onDismiss() {
										tv_name.setTextColor(mContext
												.getResources().getColor(
														R.color.color_a4a4a4));
										iv_arrow.setImageResource(R.drawable.search_arrow_nor);
                                        rLayout.setBackgroundResource(
                                                R.drawable.layer_selectmenu_item_bg);
									}
								});

					} else { // 下拉判断
						if (mTabSelectListener != null) {
							LogUtil.e(TAG, "mTabSelectListener>>>>>");
							mTabSelectListener.onTabSelected(4);
						}
					}
				}
			});
		}
	}

	/**
	 * 初始化popView
	 */
	@SuppressLint("NewApi")
    private void init() {
		LogUtil.d(TAG, "init");
		// The popup is full width and only as tall as its content.
		mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		// Focusable plus outside-touchable, together with the background drawable set below, lets
		// a tap outside the popup or the Back key dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

	}

}
