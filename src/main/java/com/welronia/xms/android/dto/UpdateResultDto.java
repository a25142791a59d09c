/*
 * Response wrapper that adds one UpdateResultBean under info to BasicDTO's fields; info stays null
 * until setInfo is called.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.UpdateResultBean;

/**
 * @ClassName:UpdateResultDto
 * @Description:版本更新返回体
 */
public class UpdateResultDto extends BasicDTO {

    private UpdateResultBean info;

    public UpdateResultBean getInfo() {
        return info;
    }

    public void setInfo(UpdateResultBean info) {
        this.info = info;
    }

}
