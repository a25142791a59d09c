/*
 * Fills one row of the pre-subscription client list from the setData arguments, using the views
 * inherited from ClientsListBaseItem. The nickname is shown when present, otherwise name, and
 * either is shortened at 10 characters. The reservation info decides whether the divider and
 * intention label appear.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.util.StringUtil;

/**
 * 首页---认购前客户Item
 */
public class ClientsSubscribePreItem extends ClientsListBaseItem {

    public ClientsSubscribePreItem(Context context) {
        super(context);
    }

    public ClientsSubscribePreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(boolean focus, String nickName, String name,
            String reserInfo, String state, String phone, String phoneHead,
            String vConfirm, String vTime, String remarkInfo) {
        // 关注主要客户
        if (focus) {
            iv_focus.setVisibility(View.VISIBLE);
        } else {
            iv_focus.setVisibility(View.INVISIBLE);
        }
        // 客户名称
        if (!StringUtil.isEmpty(nickName)) {
            // Names of 10 or more characters become their first 10 plus "..", so a name of exactly
            // 10 characters also gains "..".
            if (nickName.length() >= 10) {
                tv_name.setText(nickName.subSequence(0, 10) + "..");
            } else {
                tv_name.setText(nickName);
            }
        } else {
            // name is used only when nickName is empty, and it follows the same 10-character rule.
            if (name.length() >= 10) {
                tv_name.setText(name.subSequence(0, 10) + "..");
            } else {
                tv_name.setText(name);
            }
        }
        // 意向楼盘
        if (!StringUtil.isEmpty(reserInfo)) {
            // The divider and intention label are shown together only when there is reservation
            // info to display.
            v_hline.setVisibility(View.VISIBLE);
            tv_intention.setVisibility(View.VISIBLE);
            tv_intention.setText(reserInfo);
        } else {
            v_hline.setVisibility(View.GONE);
            tv_intention.setVisibility(View.GONE);
        }
        // State and phone are written unformatted, exactly as passed in.
        tv_state.setText(state);
        tv_phone.setText(phone);
        // 备注
        if (!StringUtil.isEmpty(remarkInfo)) {
            // An empty remark clears the content label so earlier text on this item does not
            // remain.
            tv_content.setText(remarkInfo);
        } else {
            tv_content.setText("");
        }
    }

}
