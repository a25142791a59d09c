package com.welronia.xms.android.event;

import com.welronia.xms.android.dto.GetMaintianUserBasicInfoBean1;

/**
 * 跳转传递的一个事件
 */
public class RecordEvent {

    /**
     * Carries a customer id and its basic info bean to the next screen; both stay null until set.
     */
    private String customeId;
    private GetMaintianUserBasicInfoBean1 mBasicInfoBean1;

    public String getCustomeId() {
        return customeId;
    }

    public void setCustomeId(String customeId) {
        this.customeId = customeId;
    }

    public GetMaintianUserBasicInfoBean1 getmBasicInfoBean1() {
        return mBasicInfoBean1;
    }

    public void setmBasicInfoBean1(GetMaintianUserBasicInfoBean1 mBasicInfoBean1) {
        this.mBasicInfoBean1 = mBasicInfoBean1;
    }
}
