package com.welronia.xms.android.dto;

/**
 * Response wrapper whose info holds a single customer profile. info stays null until it is set.
 */
public class GetMaintianUserBasicInfoBean2 extends BasicDTO {

    private GetMaintianUserBasicInfoBean1 info;

    public GetMaintianUserBasicInfoBean1 getInfo() {
        return info;
    }

    public void setInfo(GetMaintianUserBasicInfoBean1 info) {
        this.info = info;
    }
}
