/*
 * Response wrapper that holds one house-source payload in a public info field with matching
 * accessors.
 */
package com.welronia.xms.android.dto;

public class HouseSourceDto extends BasicDTO {
    public HouseSourceInfoBean info;

    public HouseSourceInfoBean getInfo() {
        return info;
    }

    public void setInfo(HouseSourceInfoBean info) {
        this.info = info;
    }
}
