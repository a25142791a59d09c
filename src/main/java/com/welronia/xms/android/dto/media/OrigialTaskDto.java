/*
 * Holds two lists, MenuDtoList entries and WeixinAttentionDto entries, and each is set and read on
 * its own.
 */
package com.welronia.xms.android.dto.media;

import java.util.List;

/**
 * 任务楼盘统计
 */
public class OrigialTaskDto {

    private List<MenuDtoList> menuDtoList;
    /**
     * Unlike in OraginalTaskListReuslt, the field of this name is a list, and nothing here ties
     * its length or order to menuDtoList.
     */
    private List<WeixinAttentionDto> weixinAttentionDto;

    public List<MenuDtoList> getMenuDtoList() {
        return menuDtoList;
    }

    public void setMenuDtoList(List<MenuDtoList> menuDtoList) {
        this.menuDtoList = menuDtoList;
    }

    public List<WeixinAttentionDto> getWeixinAttentionDto() {
        return weixinAttentionDto;
    }

    public void setWeixinAttentionDto(List<WeixinAttentionDto> weixinAttentionDto) {
        this.weixinAttentionDto = weixinAttentionDto;
    }
}
