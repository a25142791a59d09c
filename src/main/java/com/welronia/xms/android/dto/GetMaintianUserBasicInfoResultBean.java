/*
 * Extends BasicDTO with one GetMaintianUserBasicInfoCustomerBean in info, which stays null until
 * setInfo runs.
 */
package com.welronia.xms.android.dto;

public class GetMaintianUserBasicInfoResultBean extends BasicDTO {

    private GetMaintianUserBasicInfoCustomerBean info;

    public GetMaintianUserBasicInfoCustomerBean getInfo() {
        return info;
    }

    public void setInfo(GetMaintianUserBasicInfoCustomerBean info) {
        this.info = info;
    }
}
