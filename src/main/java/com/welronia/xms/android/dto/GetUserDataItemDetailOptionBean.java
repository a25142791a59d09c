/*
 * Describes one selectable option of a user tag: an id, a value and a description, all strings,
 * plus a selection flag. The flag is not linked to the other fields and stays false until
 * setChoosed is called.
 */
package com.welronia.xms.android.dto;

/**
 * 获取用户标签具体选项
 */
public class GetUserDataItemDetailOptionBean {

    /**
     * Defaults to false; it is read through isChoosed() and written through setChoosed().
     */
    private boolean isChoosed;
    //配置的唯一标识
    private String customerConfigId;
    //配置对应的值
    private String customerConfigValue;
    //配置对应的描述
    private String customerConfigValueDesc;

    public String getCustomerConfigId() {
        return customerConfigId;
    }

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

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
