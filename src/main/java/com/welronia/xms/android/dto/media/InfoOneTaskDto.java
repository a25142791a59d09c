/*
 * Extends BasicDTO to carry a single CurrentTaskListBean as its info payload, where TaskListDto
 * carries a list of them.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 某个任务url
 */
public class InfoOneTaskDto extends BasicDTO {

    private CurrentTaskListBean info;

    public CurrentTaskListBean getInfo() {
        return info;
    }

    public void setInfo(CurrentTaskListBean info) {
        this.info = info;
    }
}
