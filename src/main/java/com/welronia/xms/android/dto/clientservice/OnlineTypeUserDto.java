/*
 * Response wrapper adding one OnlineTypeBean under info to BasicDTO's fields; info stays null
 * until setInfo is called.
 */
package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.OnlineTypeBean;

public class OnlineTypeUserDto extends BasicDTO {

    private OnlineTypeBean info;

    public OnlineTypeBean getInfo() {
        return info;
    }

    public void setInfo(OnlineTypeBean info) {
        this.info = info;
    }
}
