/*
 * Extends BasicDTO with a list of CurrentTaskListBean as info.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.List;

/**
 * 任务列表
 */
public class TaskListDto extends BasicDTO {

    /**
     * The field is public, so code can read or replace it directly as well as through the
     * accessors.
     */
    public List<CurrentTaskListBean> info;

    public List<CurrentTaskListBean> getInfo() {
        return info;
    }

    public void setInfo(List<CurrentTaskListBean> info) {
        this.info = info;
    }


}
