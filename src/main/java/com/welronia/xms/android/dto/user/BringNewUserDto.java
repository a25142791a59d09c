/*
 * Response wrapper extending BasicDTO whose info field holds a single BringAllUserBean, stored and
 * returned as the same reference by its accessors.
 */
package com.welronia.xms.android.dto.user;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.user.BringAllUserBean;

public class BringNewUserDto extends BasicDTO {

    private BringAllUserBean info;

    public BringAllUserBean getInfo() {
        return info;
    }

    public void setInfo(BringAllUserBean info) {
        this.info = info;
    }
}
