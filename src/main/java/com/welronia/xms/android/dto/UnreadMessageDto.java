/*
 * Response wrapper that adds a list of MessagesBean under info to what BasicDTO carries; info
 * stays null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.MessagesBean;

import java.util.List;

/**
 * @className:UnreadMessageDto
 * @classDescription:未读消息数量返回体
 */
public class UnreadMessageDto extends BasicDTO {

    private List<MessagesBean> info;

    public List<MessagesBean> getInfo() {
        return info;
    }

    public void setInfo(List<MessagesBean> info) {
        this.info = info;
    }

}
