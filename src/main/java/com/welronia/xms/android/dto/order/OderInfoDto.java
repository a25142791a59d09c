/*
 * Response wrapper extending BasicDTO whose info field holds one OrderInfoBean rather than a list;
 * it is null until setInfo runs.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.order.OrderInfoBean;

public class OderInfoDto extends BasicDTO {

    private OrderInfoBean info;

    public OrderInfoBean getInfo() {
        return info;
    }

    public void setInfo(OrderInfoBean info) {
        this.info = info;
    }

}
