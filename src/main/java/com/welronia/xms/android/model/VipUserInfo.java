/*
 * Holds one customer's profile as plain data: identity and contact text, three lists of chosen
 * intention items, two lists of TaskBean records, and several tallies. Accessors only read or
 * assign a field; they do no checks and make no copies, so any field can be null. The counts and
 * money totals are mostly kept as text, but influenceNo and influenceDealNo are ints that read 0
 * until set. Some fields are public, so callers can change them either directly or through the
 * setters.
 */
package com.welronia.xms.android.model;

import java.util.List;

public class VipUserInfo implements IcdType{
    /**
     * remarkInfo is separate from customerRemarkName; nothing in this class keeps the two in step.
     */
    private String remarkInfo;
    private String pic;//头像
    private String numbersh;//身份证号
    private String description;//描述
    private String gender;//性别
    private String name;//姓名
    /**
     * Independent of name: setting one leaves the other unchanged.
     */
    private String customerRemarkName;//客户姓名
    private String phone;//手机号
    /**
     * The three intention lists are stored by reference, so later changes the caller makes to a
     * passed list also show through the getter.
     */
    private List<String> areaTypeItem;//意向区域
    private List<String> houseTypeItem;//意向品类
    private List<String> priceTypeItem;//意向预算
    private List<TaskBean> recordList;//上次交互记录
    /**
     * This is a List of TaskBean, the same element type as recordList, not a map.
     */
    private List<TaskBean> intentionFormMap;
    /**
     * Public, so it can be written without setAtentionNumber; it holds the count as text, so
     * callers must parse it and handle null or non-numeric values.
     */
    public String atentionNumber;//关注数量
    private String totalMoney;//总收益(/元)
    /**
     * These two ints default to 0, while the String fields default to null when unset.
     */
    public int influenceNo;//带看关注人数
    public int influenceDealNo;//带看成交人数
    /**
     * Held as text, like totalMoney; no numeric conversion happens here.
     */
    public String totalCommission;//总收益
    private String sessionId;
    private String shareUserName;
    private String shareSource;
    private String consultantId;

    private String sourseInfo;
    /**
     * These three status fields are public Strings; this class places no limit on the values they
     * may hold.
     */
    public String authenticationStatus;
    public String authenticationType;
    public String intentionStatus;

    /**
     * Each accessor below only returns or assigns its field.
     */
    public String getConsultantId() {
        return consultantId;
    }
    public void setConsultantId(String consultantId) {
        this.consultantId = consultantId;
    }
    public int getInfluenceNo() {
        return influenceNo;
    }
    public void setInfluenceNo(int influenceNo) {
        this.influenceNo = influenceNo;
    }
    public int getInfluenceDealNo() {
        return influenceDealNo;
    }
    public void setInfluenceDealNo(int influenceDealNo) {
        this.influenceDealNo = influenceDealNo;
    }
    public String getTotalCommission() {
        return totalCommission;
    }
    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCustomerRemarkName() {
        return customerRemarkName;
    }
    public void setCustomerRemarkName(String customerRemarkName) {
        this.customerRemarkName = customerRemarkName;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getTotalMoney() {
        return totalMoney;
    }
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    /**
     * Returns the stored list itself, or null if it was never set; changing the returned list
     * changes this object.
     */
    public List<String> getAreaTypeItem() {
        return areaTypeItem;
    }
    public void setAreaTypeItem(List<String> areaTypeItem) {
        this.areaTypeItem = areaTypeItem;
    }
    public List<String> getHouseTypeItem() {
        return houseTypeItem;
    }
    public void setHouseTypeItem(List<String> houseTypeItem) {
        this.houseTypeItem = houseTypeItem;
    }
    public List<String> getPriceTypeItem() {
        return priceTypeItem;
    }
    public void setPriceTypeItem(List<String> priceTypeItem) {
        this.priceTypeItem = priceTypeItem;
    }
    /**
     * Returns the same list instance that setRecordList stored, not a copy.
     */
    public List<TaskBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TaskBean> recordList) {
        this.recordList = recordList;
    }

    public List<TaskBean> getIntentionFormMap() {
        return intentionFormMap;
    }

    public void setIntentionFormMap(List<TaskBean> intentionFormMap) {
        this.intentionFormMap = intentionFormMap;
    }
    public String getRemarkInfo() {
        return remarkInfo;
    }
    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }
    public String getNumbersh() {
        return numbersh;
    }
    public void setNumbersh(String numbersh) {
        this.numbersh = numbersh;
    }
    public String getAtentionNumber() {
        return atentionNumber;
    }
    public void setAtentionNumber(String atentionNumber) {
        this.atentionNumber = atentionNumber;
    }
    public String getShareUserName() {
        return shareUserName;
    }
    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }
    public String getShareSource() {
        return shareSource;
    }
    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }
    public String getSourseInfo() {
        return sourseInfo;
    }
    public void setSourseInfo(String sourseInfo) {
        this.sourseInfo = sourseInfo;
    }
    public String getAuthenticationStatus() {
        return authenticationStatus;
    }
    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }
    public String getAuthenticationType() {
        return authenticationType;
    }
    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
    public String getIntentionStatus() {
        return intentionStatus;
    }
    public void setIntentionStatus(String intentionStatus) {
        this.intentionStatus = intentionStatus;
    }
    
}
