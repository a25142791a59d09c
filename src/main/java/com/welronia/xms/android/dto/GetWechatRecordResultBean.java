/*
 * Response wrapper that adds one customer report entry to the fields inherited from BasicDTO; info
 * stays null until set.
 */
package com.welronia.xms.android.dto;

/**
 * 微信初始报备列表传回的东西
 */
public class GetWechatRecordResultBean extends BasicDTO {
    private GetWechatRecordInfoBean info;

    public GetWechatRecordInfoBean getInfo() {
        return info;
    }

    public void setInfo(GetWechatRecordInfoBean info) {
        this.info = info;
    }
}
