/*
 * Extends BasicDTO with one OrderListResultDTO as its info payload. getInfo returns null until
 * setInfo has been called.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 线下我的约有楼盘列表接口信息实体类
 */
public class OrderListInfoDTO extends BasicDTO {
    private OrderListResultDTO info;

    public OrderListResultDTO getInfo() {
        return info;
    }

    public void setInfo(OrderListResultDTO info) {
        this.info = info;
    }
}
