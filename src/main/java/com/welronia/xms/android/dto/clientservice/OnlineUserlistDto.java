/*
 * Response wrapper that adds an OnlineUserlistResultBean under info to what BasicDTO already
 * carries; info stays null until set.
 */
package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.user.OnlineUserlistResultBean;

public class OnlineUserlistDto extends BasicDTO {
    private OnlineUserlistResultBean info;

    public OnlineUserlistResultBean getInfo() {
        return info;
    }

    public void setInfo(OnlineUserlistResultBean info) {
        this.info = info;
    }
}
