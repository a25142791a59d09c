package com.welronia.xms.android.dto;

/**
 * 微信初始报备列表传回的东西
 */
public class GetWechatRecordBean2 extends BasicDTO {
    /**
     * info holds a single record, not a list, and is null until set.
     */
    private GetWechatRecordBean1 info;

    public GetWechatRecordBean1 getInfo() {
        return info;
    }

    public void setInfo(GetWechatRecordBean1 info) {
        this.info = info;
    }
}
