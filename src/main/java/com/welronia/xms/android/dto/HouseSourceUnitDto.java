package com.welronia.xms.android.dto;

/**
 * Wrapper whose info holds one HouseSourceUnitInfoBean. It is null until set.
 */
public class HouseSourceUnitDto extends BasicDTO {
    public HouseSourceUnitInfoBean info;

    public HouseSourceUnitInfoBean getInfo() {
        return info;
    }

    public void setInfo(HouseSourceUnitInfoBean info) {
        this.info = info;
    }
}
