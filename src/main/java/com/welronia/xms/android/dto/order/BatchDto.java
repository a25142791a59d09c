/*
 * Response wrapper that extends BasicDTO and carries a list of TaskBean items in its info field,
 * which stays null until setInfo is called.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.model.TaskBean;

import java.util.List;

public class BatchDto extends BasicDTO {

    private List<TaskBean> info;

    public List<TaskBean> getInfo() {
        return info;
    }

    public void setInfo(List<TaskBean> info) {
        this.info = info;
    }
}
