/*
 * Fills one row of the post-subscription client list from the setData arguments, using the views
 * inherited from ClientsListBaseItem. The shown name is the nickname when present, otherwise name,
 * and each is shortened past 10 characters. An orange 资料不齐全 label appears when prevConfirm is
 * false, and the time label is hidden in every case.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.StringUtil;

/**
 * 首页---认购后客户Item
 */
public class ClientsSubscribePostItem extends ClientsListBaseItem {

    public ClientsSubscribePostItem(Context context) {
        super(context);
    }

    public ClientsSubscribePostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(boolean focus, String nickName, String name,
            Boolean prevConfirm, String state, String phone,
            String phoneHead, String vConfirm, String time, String cutomerReark) {

        // 关注主要客户
        if (focus) {
            iv_focus.setVisibility(View.VISIBLE);
        } else {
            iv_focus.setVisibility(View.INVISIBLE);
        }

        //客户名称
        if (!StringUtil.isEmpty(nickName)) {
            // The cut applies only above 10 characters: a 10-character name is shown whole, and an
            // 11-character one becomes its first 10 plus "..".
            if (nickName.length() > 10) {
                tv_name.setText(nickName.subSequence(0, 10) + "..");
            } else {
                tv_name.setText(nickName);
            }
        } else {
            // The null check comes first, so length() is only called on a non-null name; a null
            // name goes straight to setText.
            if (name != null && name.length() > 10) {
                tv_name.setText(name.subSequence(0, 10) + "..");
            } else {
                tv_name.setText(name);
            }
        }

        // The orange color is set only on this branch; the other branch hides the label, so its
        // color does not matter there.
        if (!prevConfirm) {
            v_hline.setVisibility(View.VISIBLE);
            tv_intention.setVisibility(View.VISIBLE);
            tv_intention.setTextColor(mContext.getResources().getColor(R.color.orange_2_1));
            tv_intention.setText("资料不齐全");
        } else {
            v_hline.setVisibility(View.GONE);
            tv_intention.setVisibility(View.GONE);
        }

        //客户电话
        tv_state.setText(state);
        // State and phone are written unformatted, exactly as passed in.
        tv_phone.setText(phone);

        // An empty remark clears the content label rather than keeping text from an earlier bind.
        if(!StringUtil.isEmpty(cutomerReark)){
        	tv_content.setText(cutomerReark);
        }else{
        	tv_content.setText("");
        }

        // Both branches set GONE, so the time label never appears in this row whatever time holds.
        if (!StringUtil.isEmpty(time)) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.GONE);
        }
    }

}
