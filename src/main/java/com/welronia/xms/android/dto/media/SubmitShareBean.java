/*
 * Carries the result of a direct share: a map named completeChannel plus the share task record id
 * and URL, each with plain accessors.
 */
package com.welronia.xms.android.dto.media;

import java.util.Map;

/**
 * 直接分享接口
 */
public class SubmitShareBean {

    /**
     * This is a raw Map, so key and value types are not checked at compile time and readers must
     * cast what they take out.
     */
    private Map completeChannel;
    private String shareTaskRecordId;
    private String shareTaskUrl;

    public Map getCompleteChannel() {
        return completeChannel;
    }

    public void setCompleteChannel(Map completeChannel) {
        this.completeChannel = completeChannel;
    }

    public String getShareTaskRecordId() {
        return shareTaskRecordId;
    }

    public void setShareTaskRecordId(String shareTaskRecordId) {
        this.shareTaskRecordId = shareTaskRecordId;
    }

    public String getShareTaskUrl() {
        return shareTaskUrl;
    }

    public void setShareTaskUrl(String shareTaskUrl) {
        this.shareTaskUrl = shareTaskUrl;
    }
}
