/*
 * Describes one configurable customer-tag option: id, description and extended description strings
 * plus selection state. It also implements IcdType, so code working with that type can use it.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;

public class GetallConfigBasicInfoOptionBean implements IcdType {

    /**
     * Private selection flag behind isChoosed() and setChoosed(); it defaults to false.
     */
    private boolean isChoosed;
    //唯一标识
    private String configInfoId;
    //描述
    private String configInfoDesc;
    //扩展描述
    private String configInfoExpandDesc;


    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public String getConfigInfoId() {
        return configInfoId;
    }

    public void setConfigInfoId(String configInfoId) {
        this.configInfoId = configInfoId;
    }

    public String getConfigInfoDesc() {
        return configInfoDesc;
    }

    public void setConfigInfoDesc(String configInfoDesc) {
        this.configInfoDesc = configInfoDesc;
    }

    public String getConfigInfoExpandDesc() {
        return configInfoExpandDesc;
    }

    public void setConfigInfoExpandDesc(String configInfoExpandDesc) {
        this.configInfoExpandDesc = configInfoExpandDesc;
    }
    /**
     * A separate public flag; isChoosed() and setChoosed() use the private isChoosed field, not
     * this one.
     */
    public boolean isChoose;
}
