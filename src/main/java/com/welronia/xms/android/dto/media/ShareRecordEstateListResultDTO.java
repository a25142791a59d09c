/*
 * Pairs a PageInfo with one page of ShareRecordEstateListBean entries and implements IcdType.
 * ShareRecordEstateListInfoDTO holds it as info.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * 媒体主端-分享详情页-分享记录 分页集合
 */
public class ShareRecordEstateListResultDTO implements IcdType {
    private PageInfo pageInfo;
    /**
     * Null until setResult runs. The getter hands back the stored list itself, so changes to that
     * list show in this object.
     */
    private List<ShareRecordEstateListBean> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ShareRecordEstateListBean> getResult() {
        return result;
    }

    public void setResult(List<ShareRecordEstateListBean> result) {
        this.result = result;
    }
}
