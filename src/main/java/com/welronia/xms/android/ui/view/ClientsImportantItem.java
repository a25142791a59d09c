/*
 * Fills the shared client row for one important client: name, formatted recognition time in the
 * state slot, phone number, intention and remark.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.xms.android.util.StringUtil;

public class ClientsImportantItem extends ClientsListBaseItem {

    public ClientsImportantItem(Context context) {
        super(context);
    }

    public ClientsImportantItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String name, String phone, String state, String recogTime, String phoneNumber, String phones,
                        String intention, String remarkInfo, boolean isvip) {// state:状态
        // INVISIBLE rather than GONE keeps the icon's space whether or not the client is VIP.
        iv_focus.setVisibility(isvip ? View.VISIBLE : View.INVISIBLE);
        tv_time.setVisibility(View.GONE);
        tv_state.setText(StringUtil.getAllformatTime4(recogTime));
        tv_name.setText(name);
        // The intention and its divider are hidden together when it is empty or holds the unset
        // marker text.
        if (StringUtil.isEmpty(intention) || intention.contains("未设置")) {
            v_hline.setVisibility(View.GONE);
            tv_intention.setVisibility(View.GONE);
        } else {
            v_hline.setVisibility(View.VISIBLE);
            tv_intention.setVisibility(View.VISIBLE);
            tv_intention.setText(intention);
        }
        tv_phone.setText(phoneNumber);
        if (!StringUtil.isEmpty(remarkInfo)) {
            tv_content.setText(remarkInfo);
        } else {
            // Empty remarks clear the text so a reused row shows no earlier remark.
            tv_content.setText("");
        }
    }

}
