/*
 * Extends BasicDTO with a single SendMessageBean as its info payload, read through getInfo and
 * replaced through setInfo.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 线下催单短信数实体类
 */
public class SendMessageInfoDTO extends BasicDTO {
    private SendMessageBean info;

    public SendMessageBean getInfo() {
        return info;
    }

    public void setInfo(SendMessageBean info) {
        this.info = info;
    }
}
