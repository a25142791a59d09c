/*
 * Response wrapper adding an UpdateUrlBean under info to BasicDTO's fields; info is null until
 * set.
 */
package com.welronia.xms.android.dto.account;

import com.welronia.xms.android.dto.BasicDTO;

public class UpdateUrlInfoDTO extends BasicDTO {


    private UpdateUrlBean info;

    public UpdateUrlBean getInfo() {
        return info;
    }

    public void setInfo(UpdateUrlBean info) {
        this.info = info;
    }

}
