/*
 * Carries one customer's profile: identity, contact numbers, registration and authentication
 * details, a dictionary config triple, follow-up dates, and visit and call counts. Each getter
 * returns its field and each setter overwrites it, with no parsing, trimming or cross-field
 * checks, so a new instance has every field null. No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and adding, removing or retyping a field changes it. The
 * fields share no state and need no call order.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

/**
 * Customer profile as one record. Every field is a String, including counts, times and yes/no
 * flags, so callers parse or compare the text themselves. Because the class is Serializable, any
 * field added later must also be serializable.
 */
public class GetMaintianUserBasicInfoCustomerBean implements Serializable {
    //会员编号
    private String customerId;
    //客户姓名
    private String customerName;
    //客户备注名
    private String customerRemarkName;
    //客户头像
    private String customerImageUrl;
    //客户手机号
    private String customerMobile;
    //年龄范围
    private String customerAgeRange;
    //客户性别
    private String customerSex;
    //成交状态
    private String customerDealStatus;
    //分享来源
    private String shareSource;
    //注册时间
    private String customerRegisterDate;
    //创建时间
    private String customerCreateTime;
    //是否注册
    private String customerIsRegister;
    //客户状态
    private String customerStatus;

    /**
     * Free-text remark, kept apart from customerRemarkName; setting one never changes the other.
     */
    private String customerRemarkContent;
    //授权平台类型
    private String authenticationPlatformType;

    /**
     * Status and type of the authentication, stored as raw text; this class checks no values.
     */
    private String authenticationStatus;

    /**
     * authenticationType, authenticationStatus and authenticationPlatformType are each set on
     * their own, so nothing here keeps them consistent with each other.
     */
    private String authenticationType;

    /**
     * Stored exactly as given; nothing here validates or refreshes it.
     */
    private String sessionId;
    //配置的唯一标识
    private String customerConfigId;
    //配置对应的值
    private String customerConfigValue;
    //配置对应的描述
    private String customerConfigValueDesc;

    //合同到期时间
    private String contractDeadline;
    //签约截止日期
    private String signDueDate;
    //下次到访时间
    private String nextVisitTime;
    //下次约客时间
    private String nextCallTime;

    //房租或买
    private String needHouse;
    //联系电话
    private String contactMobile;
    //是否要截图
    private String screenshotRequired;


    //到访次数
    public String visitTimes;
    //约客次数
    public String callInTimes;
    //是否是VIP
    public String isVip;
    //会员来源
    public String memberSource;

    /**
     * The four fields above are public, so they can be written directly as well as through these
     * accessors. Both ways read and write the same field.
     */
    public String getIsVip() {
        // Returns the stored text, or null when neither setIsVip nor a direct field write has
        // assigned it; a caller testing VIP status compares strings, not a boolean.
        return isVip;
    }

    /**
     * Stores the argument as given, so null or empty text replaces any earlier value.
     */
    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getMemberSource() {
        return memberSource;
    }

    public void setMemberSource(String memberSource) {
        this.memberSource = memberSource;
    }

    /**
     * A count kept as text: a caller that adds to it must parse it first, so "3" becomes 3, and
     * must handle null or non-numeric text itself.
     */
    public String getCallInTimes() {
        return callInTimes;
    }

    public void setCallInTimes(String callInTimes) {
        this.callInTimes = callInTimes;
    }

    /**
     * visitTimes and callInTimes are separate counts, and updating one never touches the other.
     */
    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    /**
     * A flag held as text. Which value means yes is decided by the code that reads it, not here.
     */
    public String getScreenshotRequired() {
        return screenshotRequired;
    }

    /**
     * No normalising takes place, so two spellings of the same answer are stored and returned as
     * different values.
     */
    public void setScreenshotRequired(String screenshotRequired) {
        this.screenshotRequired = screenshotRequired;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    /**
     * contactMobile and customerMobile are independent fields; setting the contact number leaves
     * the customer's own mobile unchanged.
     */
    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getNeedHouse() {
        return needHouse;
    }

    /**
     * needHouse is free text, and this class holds no list of allowed values.
     */
    public void setNeedHouse(String needHouse) {
        this.needHouse = needHouse;
    }

    public String getNextCallTime() {
        return nextCallTime;
    }

    /**
     * nextCallTime and nextVisitTime are plain text and are not parsed, so nothing here checks
     * their format or their order.
     */
    public void setNextCallTime(String nextCallTime) {
        this.nextCallTime = nextCallTime;
    }

    public String getNextVisitTime() {
        return nextVisitTime;
    }

    public void setNextVisitTime(String nextVisitTime) {
        this.nextVisitTime = nextVisitTime;
    }

    public String getSignDueDate() {
        return signDueDate;
    }

    /**
     * signDueDate and contractDeadline are separate dates; nothing here compares them or derives
     * one from the other.
     */
    public void setSignDueDate(String signDueDate) {
        this.signDueDate = signDueDate;
    }

    public String getContractDeadline() {
        return contractDeadline;
    }

    public void setContractDeadline(String contractDeadline) {
        this.contractDeadline = contractDeadline;
    }

    public String getCustomerConfigId() {
        return customerConfigId;
    }

    /**
     * customerConfigId, customerConfigValue and customerConfigValueDesc describe one dictionary
     * entry but are set separately, so after a partial update they can disagree.
     */
    public void setCustomerConfigId(String customerConfigId) {
        this.customerConfigId = customerConfigId;
    }

    public String getCustomerConfigValue() {
        return customerConfigValue;
    }

    public void setCustomerConfigValue(String customerConfigValue) {
        this.customerConfigValue = customerConfigValue;
    }

    public String getCustomerConfigValueDesc() {
        return customerConfigValueDesc;
    }

    public void setCustomerConfigValueDesc(String customerConfigValueDesc) {
        this.customerConfigValueDesc = customerConfigValueDesc;
    }

    /**
     * sessionId is not transient, so serializing this bean writes the session id out along with
     * the profile fields.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    /**
     * customerStatus and customerDealStatus are distinct fields; changing one does not change the
     * other.
     */
    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getCustomerRemarkContent() {
        return customerRemarkContent;
    }

    public void setCustomerRemarkContent(String customerRemarkContent) {
        this.customerRemarkContent = customerRemarkContent;
    }

    public String getAuthenticationPlatformType() {
        return authenticationPlatformType;
    }

    public void setAuthenticationPlatformType(String authenticationPlatformType) {
        this.authenticationPlatformType = authenticationPlatformType;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * The id is text, so callers compare ids with equals rather than ==, and "007" and "7" count
     * as different ids.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    /**
     * customerRemarkName is kept apart from customerName, so a remark name set here does not
     * replace the real name.
     */
    public void setCustomerRemarkName(String customerRemarkName) {
        this.customerRemarkName = customerRemarkName;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    /**
     * The image URL is stored unchecked, and an empty or malformed string is returned exactly as
     * set.
     */
    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerAgeRange() {
        return customerAgeRange;
    }

    /**
     * The age range is one string that is not split into bounds, so a caller that needs numbers
     * parses it itself.
     */
    public void setCustomerAgeRange(String customerAgeRange) {
        this.customerAgeRange = customerAgeRange;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerDealStatus() {
        return customerDealStatus;
    }

    public void setCustomerDealStatus(String customerDealStatus) {
        this.customerDealStatus = customerDealStatus;
    }

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public String getCustomerRegisterDate() {
        return customerRegisterDate;
    }

    /**
     * customerRegisterDate and customerCreateTime are separate texts with no ordering check
     * between them.
     */
    public void setCustomerRegisterDate(String customerRegisterDate) {
        this.customerRegisterDate = customerRegisterDate;
    }

    public String getCustomerCreateTime() {
        return customerCreateTime;
    }

    public void setCustomerCreateTime(String customerCreateTime) {
        this.customerCreateTime = customerCreateTime;
    }

    public String getCustomerIsRegister() {
        return customerIsRegister;
    }

    /**
     * customerIsRegister is a text flag set independently of customerRegisterDate, so a date may
     * be present while the flag holds any value.
     */
    public void setCustomerIsRegister(String customerIsRegister) {
        this.customerIsRegister = customerIsRegister;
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

    /**
     * Like every other accessor here it only assigns, so the bean has no validation step for a
     * caller to run before use.
     */
    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
}
