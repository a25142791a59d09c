/*
 * Fills one row of the electronic-channel client reminder list by writing the setData arguments
 * into the views inherited from ClientsListBaseItem. The constructors only pass through to the
 * base class, and the row's display comes entirely from setData.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.util.StringUtil;

/**
 * 首页---电子渠道客户提醒列表Item
 * 
 */
public class ClientsRemindEleItem extends ClientsListBaseItem {

	public ClientsRemindEleItem(Context context) {
		super(context);
	}

	public ClientsRemindEleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(boolean focus, String nickName, String intention,
			String state, String phone, String phones, String vConfirm,
			boolean quit, String signTime,
			String     treatType,String remarkInfo) {
		// 是否设定关注
		iv_focus.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);

		// The time label is hidden for every row of this kind, and the sign time is shown in the
		// state label instead.
		tv_time.setVisibility(View.GONE);

		tv_name.setText(nickName);

		// The divider and the intention label are shown or hidden together, so an empty intention
		// never leaves a divider with nothing after it.
		if (!StringUtil.isEmpty(intention)) {
			v_hline.setVisibility(View.VISIBLE);
			tv_intention.setVisibility(View.VISIBLE);
			tv_intention.setText(intention);
		} else {
			v_hline.setVisibility(View.GONE);
			tv_intention.setVisibility(View.GONE);
		}

		tv_state.setText(StringUtil.getAllformatTime4(signTime));

		tv_phone.setText(phone);

		// 最近备注
		if (!StringUtil.isEmpty(remarkInfo)) {
			tv_content.setText(remarkInfo);
		} else {
			// Writing an empty string instead of skipping the call replaces any remark left from
			// an earlier setData call on the same item.
			tv_content.setText("");
		}
	}

}
