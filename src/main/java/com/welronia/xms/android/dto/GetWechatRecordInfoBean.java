/*
 * Holds one customer report entry: names, avatar URL, commission and deal counts, currency,
 * companion, next visit time and share-link visit figures. Every value is a string that its getter
 * and setter pass through unchanged, so callers must parse numbers and times themselves. Any value
 * never set stays null.
 */
package com.welronia.xms.android.dto;

/**
 * 客户报备的每一项实体类
 */
public class GetWechatRecordInfoBean {

    /**
     * Counts such as influenceNo and wapVisitPages and the time in nextVisitTime are all plain
     * strings, and this class never parses or checks them.
     */
    private String customerName;
    //备注名字
    private String customerRemarkName;
    //头像URL
    private String customerImageUrl;
    //佣金条数
    private String influenceNo;
    //佣金总数
    private String totalCommission;
    //购买币种
    private String purchaseCurrency;
    //今日同行人
    private String togetherPerson;
    //下次到访时间
    private String nextVisitTime;
    //成交数
    public String influenceDealNo;
    //分享链接访问天数
    private String wapVisitDays;
    //分享链接一共访问页数
    private String wapVisitPages;



    public String getTogetherPerson() {
        return togetherPerson;
    }

    public void setTogetherPerson(String togetherPerson) {
        this.togetherPerson = togetherPerson;
    }

    public String getNextVisitTime() {
        return nextVisitTime;
    }

    public void setNextVisitTime(String nextVisitTime) {
        this.nextVisitTime = nextVisitTime;
    }

    /**
     * influenceDealNo is public, so other code can read or write it directly, bypassing this
     * getter and its setter.
     */
    public String getInfluenceDealNo() {
        return influenceDealNo;
    }

    public void setInfluenceDealNo(String influenceDealNo) {
        this.influenceDealNo = influenceDealNo;
    }

    public String getWapVisitDays() {
        return wapVisitDays;
    }

    public void setWapVisitDays(String wapVisitDays) {
        this.wapVisitDays = wapVisitDays;
    }

    public String getWapVisitPages() {
        return wapVisitPages;
    }

    public void setWapVisitPages(String wapVisitPages) {
        this.wapVisitPages = wapVisitPages;
    }

    /**
     * The number of commission entries is stored apart from totalCommission, and nothing here
     * checks one against the other.
     */
    public String getInfluenceNo() {
        return influenceNo;
    }

    public void setInfluenceNo(String influenceNo) {
        this.influenceNo = influenceNo;
    }

    public String getPurchaseCurrency() {
        return purchaseCurrency;
    }

    public void setPurchaseCurrency(String purchaseCurrency) {
        this.purchaseCurrency = purchaseCurrency;
    }

    /**
     * Kept apart from purchaseCurrency; nothing in this class combines the amount with its
     * currency.
     */
    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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
}
