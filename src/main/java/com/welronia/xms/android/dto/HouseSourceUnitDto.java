package com.welronia.xms.android.dto;

/**
 * Wrapper whose info holds one HouseSourceUnitBean1. It is null until set.
 */
public class HouseSourceUnitDto extends BasicDTO {
    public HouseSourceUnitBean1 info;

    public HouseSourceUnitBean1 getInfo() {
        return info;
    }

    public void setInfo(HouseSourceUnitBean1 info) {
        this.info = info;
    }
}
