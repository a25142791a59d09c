package com.welronia.xms.android.dto;

/**
 * Wrapper whose info holds a page of entries together with its PageInfo.
 */
public class HouseSourceDto extends BasicDTO {
    public HouseSourceBean1 info;

    public HouseSourceBean1 getInfo() {
        return info;
    }

    public void setInfo(HouseSourceBean1 info) {
        this.info = info;
    }
}
