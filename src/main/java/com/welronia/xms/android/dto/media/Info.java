/*
 * Holds one page of ShareRecord results together with its PageInfo.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * 接口返回值
 */
public class Info {

    /**
     * These fields have package access, so classes in this package can read or replace them
     * without going through the accessors.
     */
    PageInfo pageInfo;

    List<ShareRecord> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ShareRecord> getResult() {
        return result;
    }

    public void setResult(List<ShareRecord> result) {
        this.result = result;
    }


}
