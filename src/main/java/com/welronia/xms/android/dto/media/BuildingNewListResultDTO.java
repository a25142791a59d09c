/*
 * Pairs a PageInfo with the list of BuildingNewListBean entries for one page and implements
 * IcdType. BuildingNewListInfoDTO holds it as its info payload.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * 楼盘新闻拼接集合
 */
public class BuildingNewListResultDTO implements IcdType {

    private PageInfo pageInfo;
    /**
     * Null until setResult is called. The stored list is the caller's own object, not a copy.
     */
    private List<BuildingNewListBean> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<BuildingNewListBean> getResult() {
        return result;
    }

    public void setResult(List<BuildingNewListBean> result) {
        this.result = result;
    }
}
