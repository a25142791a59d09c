/*
 * Fills one row of the client search results from the setData arguments, using the views inherited
 * from ClientsListBaseItem. It chooses between nickname and mobile for the name, shortens long
 * names, and shows the register time and mobile unformatted.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.util.StringUtil;

/**
 * 客户搜索Item
 * 
 */
public class ClientsSearchItem extends ClientsListBaseItem {

    public ClientsSearchItem(Context context) {
        super(context);
    }

    public ClientsSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickName, String demand, String registerTime,
            String mobile, String phones, String lastSignTime,
            String lastRemarkInfo, String isVip) {
        // 关注主要客户
        if (Boolean.parseBoolean(isVip)) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so null or any
            // other isVip value takes the else branch; INVISIBLE still keeps the icon's space.
            iv_focus.setVisibility(View.VISIBLE);
        } else {
            iv_focus.setVisibility(View.INVISIBLE);
        }
        // 客户姓名
        if (!StringUtil.isEmpty(nickName)) {
            if (nickName.length() >= 10) {
                // Names of 10 or more characters are cut to their first 10 plus "..", so a
                // 12-character name shows 10 characters and "..", and a name of exactly 10 also
                // gains "..".
                tv_name.setText(nickName.subSequence(0, 10) + "..");
            } else {
                tv_name.setText(nickName);
            }
        } else {
            // Without a nickname the mobile number is used as the name, and it is also written to
            // the phone label below.
            tv_name.setText(mobile);
        }

        // 最近备注
        if (!StringUtil.isEmpty(lastRemarkInfo)) {
            tv_content.setText(lastRemarkInfo);
        } else {
            tv_content.setText("");
        }

        // 需求
        if (!StringUtil.isEmpty(demand)) {
            v_hline.setVisibility(View.VISIBLE);
            // Only the divider's visibility changes here; the intention label stays visible and
            // shows empty text when there is no demand.
            tv_intention.setText(demand);
        } else {
            v_hline.setVisibility(View.GONE);
            tv_intention.setText("");
        }

        tv_state.setText(registerTime);
        tv_phone.setText(mobile);

        tv_time.setVisibility(View.GONE);
    }

}
