package com.welronia.xms.android.dto;

/**
 * Wrapper whose info holds one house detail. info is public as well as having accessors.
 */
public class HouseSourceDetailDto extends BasicDTO {
    public HouseSourceDetailBean1 info;

    public HouseSourceDetailBean1 getInfo() {
        return info;
    }

    public void setInfo(HouseSourceDetailBean1 info) {
        this.info = info;
    }
}
