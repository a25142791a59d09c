/*
 * Groups one WeixinAttentionDto with a list of MenuDtoList entries. OraginalTaskListStatisticsDto
 * exposes it as its info payload.
 */
package com.welronia.xms.android.dto.media;

import java.util.List;

/**
 * 新任务列表数据
 */
public class OraginalTaskListReuslt {
    /**
     * A single object here, whereas OrigialTaskDto keeps a list of WeixinAttentionDto under a
     * field of the same name.
     */
    private WeixinAttentionDto weixinAttentionDto;
    private List<MenuDtoList> menuDtoList;

    public WeixinAttentionDto getWeixinAttentionDto() {
        return weixinAttentionDto;
    }

    public void setWeixinAttentionDto(WeixinAttentionDto weixinAttentionDto) {
        this.weixinAttentionDto = weixinAttentionDto;
    }

    public List<MenuDtoList> getMenuDtoList() {
        return menuDtoList;
    }

    public void setMenuDtoList(List<MenuDtoList> menuDtoList) {
        this.menuDtoList = menuDtoList;
    }
}
