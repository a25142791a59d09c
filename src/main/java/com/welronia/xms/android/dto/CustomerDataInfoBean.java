/*
 * Pairs a customer id and data-integrity text with a list of CustomerDataConfigBean entries.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class CustomerDataInfoBean {
    private String customerId;
    private String customerDataIntegrity;
    /**
     * The getter hands back the stored list itself, so edits made through it show in this bean.
     * The field stays null until setCustomerConfigs is called.
     */
    private ArrayList<CustomerDataConfigBean> customerConfigs;
    public String getCustomerId() {
    	return customerId;
    }
    public void setCustomerId(String customerId) {
    	this.customerId = customerId;
    }
    public String getCustomerDataIntegrity() {
    	return customerDataIntegrity;
    }
    public void setCustomerDataIntegrity(String customerDataIntegrity) {
    	this.customerDataIntegrity = customerDataIntegrity;
    }
    public ArrayList<CustomerDataConfigBean> getCustomerConfigs() {
    	return customerConfigs;
    }
    public void setCustomerConfigs(ArrayList<CustomerDataConfigBean> customerConfigs) {
    	this.customerConfigs = customerConfigs;
    }
}
