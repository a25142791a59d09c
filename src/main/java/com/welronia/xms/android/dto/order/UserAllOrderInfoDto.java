/*
 * Response wrapper extending BasicDTO that carries a list of UserAllOrderInfoBean entries in info;
 * the getter returns null until setInfo has stored a list.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.user.UserAllOrderInfoBean;

import java.util.List;

public class UserAllOrderInfoDto extends BasicDTO {

    private List<UserAllOrderInfoBean> info;

    public List<UserAllOrderInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<UserAllOrderInfoBean> info) {
        this.info = info;
    }

}
