/*
 * Extends BasicDTO with one SubmitShareBean as its info payload, carrying the record id, the URL
 * and the completeChannel map.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 击活直接分享任务
 */
public class SubmitShareDto extends BasicDTO {

    private SubmitShareBean info;

    public SubmitShareBean getInfo() {
        return info;
    }

    public void setInfo(SubmitShareBean info) {
        this.info = info;
    }
}
