/*
 * Response wrapper for history records: hrList holds the entries and pageInfo holds the PageInfo,
 * both next to the BasicDTO fields.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.HistoryRecordInfo;
import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryRecordDto extends BasicDTO {
    /**
     * Stored as given and null until set, so callers must check it before iterating.
     */
    private List<HistoryRecordInfo> hrList;
    private PageInfo pageInfo;

    public List<HistoryRecordInfo> getHrList() {
        return hrList;
    }

    public void setHrList(List<HistoryRecordInfo> hrList) {
        this.hrList = hrList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
