/*
 * Extends BasicDTO with a list of RelateContentBean as its info payload. The setter stores the
 * passed list itself rather than a copy.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.List;

/**
 * 媒体主端-关联内容列表数据信息实体类
 */
public class RelateContentListInfoDTO extends BasicDTO {
    private List<RelateContentBean> info;

    public List<RelateContentBean> getInfo() {
        return info;
    }

    public void setInfo(List<RelateContentBean> info) {
        this.info = info;
    }
}
