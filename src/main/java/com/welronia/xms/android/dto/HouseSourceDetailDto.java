/*
 * Response wrapper that holds one house detail record in a public info field with matching
 * accessors.
 */
package com.welronia.xms.android.dto;

public class HouseSourceDetailDto extends BasicDTO {
    public HouseSourceDetailBean info;

    public HouseSourceDetailBean getInfo() {
        return info;
    }

    public void setInfo(HouseSourceDetailBean info) {
        this.info = info;
    }
}
