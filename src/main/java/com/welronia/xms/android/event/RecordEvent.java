/*
 * Event carrying a customer id together with that customer's GetMaintianUserBasicInfoCustomerBean;
 * both fields start null and are set only through the setters.
 */
package com.welronia.xms.android.event;

import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;

/**
 * 跳转传递的一个事件
 */
public class RecordEvent {

    private String customeId;
    /**
     * Held as the same object reference passed to the setter, so changes to the bean after posting
     * are visible to receivers.
     */
    private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;

    public String getCustomeId() {
        return customeId;
    }

    public void setCustomeId(String customeId) {
        this.customeId = customeId;
    }

    public GetMaintianUserBasicInfoCustomerBean getmBasicInfoBean() {
        return mBasicInfoBean;
    }

    public void setmBasicInfoBean(GetMaintianUserBasicInfoCustomerBean mBasicInfoBean) {
        this.mBasicInfoBean = mBasicInfoBean;
    }
}
