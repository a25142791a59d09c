/*
 * Extends BasicDTO with one ShareRecordEstateListResultDTO as its info payload, giving callers the
 * paged list of ShareRecordEstateListBean entries through getInfo.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 媒体主端-分享详情页-分享记录数据信息实体类
 */
public class ShareRecordEstateListInfoDTO extends BasicDTO {
    private ShareRecordEstateListResultDTO info;

    public ShareRecordEstateListResultDTO getInfo() {
        return info;
    }

    public void setInfo(ShareRecordEstateListResultDTO info) {
        this.info = info;
    }
}
