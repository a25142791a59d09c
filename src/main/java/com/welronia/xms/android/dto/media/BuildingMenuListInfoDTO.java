/*
 * Wraps a list of BuildingMenuListBean as the info payload of a BasicDTO. The getter and setter
 * pass the same list reference through.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.List;

/**
 * 线下楼盘菜单信息实体类
 */
public class BuildingMenuListInfoDTO extends BasicDTO {
    private List<BuildingMenuListBean> info;

    public List<BuildingMenuListBean> getInfo() {
        return info;
    }

    public void setInfo(List<BuildingMenuListBean> info) {
        this.info = info;
    }
}
