/*
 * Extends BasicDTO with an info field of type OraginalTaskListReuslt, so callers reach the menu
 * list and the WeixinAttentionDto through getInfo.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 新任务接口
 */
public class OraginalTaskListStatisticsDto extends BasicDTO {

    private OraginalTaskListReuslt info;

    public OraginalTaskListReuslt getInfo() {
        return info;
    }

    public void setInfo(OraginalTaskListReuslt info) {
        this.info = info;
    }
}
