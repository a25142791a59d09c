/*
 * Extends BasicDTO with one BuildingNewListResultDTO as its info payload, which carries the page
 * data and the list of entries.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 楼盘新闻列表信息实体类
 */
public class BuildingNewListInfoDTO extends BasicDTO {
    private BuildingNewListResultDTO info;

    public BuildingNewListResultDTO getInfo() {
        return info;
    }

    public void setInfo(BuildingNewListResultDTO info) {
        this.info = info;
    }
}
