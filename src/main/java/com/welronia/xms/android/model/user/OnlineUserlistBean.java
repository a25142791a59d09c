/*
 * Describes one entry in an online user list: member id, display name, image URL, session id,
 * share source, pool id and a button state. Its fields are declared out of order among the
 * accessors, which Java allows within a class.
 */
package com.welronia.xms.android.model.user;

import com.welronia.xms.android.model.IcdType;

public class OnlineUserlistBean implements IcdType {
    private String memberId;//客户id
    private String customerRemarkName;//客户名
    private String customerImageUrl;//客户头像

    /**
     * Reads sessionId, which is declared further down; Java lets methods use fields declared later
     * in the class.
     */
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    /**
     * Defaults to false, so a new entry reads as off until setBtnState(true) is called.
     */
    private boolean btnState;//按钮状态
    public boolean isBtnState() {
        return btnState;
    }
    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }
    private String poolId;//poolID
    public String getPoolId() {
        return poolId;
    }
    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    private String sessionId;
    /**
     * sessionId and shareSource start as null until their setters run.
     */
    private String shareSource;
    public String getMemberId() {
        return memberId;
    }
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    public String getCustomerRemarkName() {
        return customerRemarkName;
    }
    public void setCustomerRemarkName(String customerRemarkName) {
        this.customerRemarkName = customerRemarkName;
    }
    public String getCustomerImageUrl() {
        return customerImageUrl;
    }
    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }
    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    

}
