/*
 * Holds five string attributes of one customer entry, with a getter and setter per field and no
 * logic of its own. Because the class is package-private, only code in this dto package can refer
 * to the type directly.
 */
package com.welronia.xms.android.dto;

class RecommondAgentCustomerBean {

    private String customerId;

    private String customerRemarkName;

    private String customerImageUrl;

    private String customerType;

    /**
     * Like every other field here, this one is kept as an unparsed string, and its setter stores
     * whatever it receives, including null.
     */
    private String customerAutheticationType;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerAutheticationType() {
        return customerAutheticationType;
    }

    public void setCustomerAutheticationType(String customerAutheticationType) {
        this.customerAutheticationType = customerAutheticationType;
    }

}
