/*
 * Fills one row of the sign-in reminder list from the setData arguments, using the views inherited
 * from ClientsListBaseItem. The sign time goes into the state label, and the demand decides
 * whether the divider and intention label appear.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.util.StringUtil;

public class ClientsRemindSignItem extends ClientsListBaseItem {
    
    public ClientsRemindSignItem(Context context) {
        super(context);
    }
    
    public ClientsRemindSignItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setData(boolean focus, String nickName, String text,String state,
            String signTime,String phone,String phoneHead,String demand,String remarkInfo) {
        
        //关注主要客户
        iv_focus.setVisibility(focus?View.VISIBLE:View.INVISIBLE);
        // The time label is always hidden here, because the sign time is shown in tv_state just
        // below.
        tv_time.setVisibility(View.GONE);
        
        //签到时间
        tv_state.setText(StringUtil.getAllformatTime4(signTime));
        //客户名称
        tv_name.setText(nickName);
        //意向楼盘
        if(!StringUtil.isEmpty(demand) && !demand.contains("未设置")) {
            // Reached only when demand is non-empty and does not contain 未设置, so a demand holding
            // that text hides the divider and label just as an empty one does.
            v_hline.setVisibility(View.VISIBLE);
            tv_intention.setVisibility(View.VISIBLE);
            tv_intention.setText(demand);
        } else {
            v_hline.setVisibility(View.GONE);
            tv_intention.setVisibility(View.GONE);
        }
        //客户电话
        tv_phone.setText(phone);

        // An empty remark clears the content label so text from an earlier bind on this item does
        // not remain.
        if(!StringUtil.isEmpty(remarkInfo)) {
            tv_content.setText(remarkInfo);
        } else {
            tv_content.setText("");
        }
    }

}
