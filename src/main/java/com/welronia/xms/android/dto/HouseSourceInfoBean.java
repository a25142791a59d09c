/*
 * Pairs a PageInfo with a list of HouseSourceBuildingBean results; both fields are public and can
 * also be reached through plain accessors. The setter stores the given list reference without
 * copying it.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class HouseSourceInfoBean {

    public PageInfo pageInfo;
    public List<HouseSourceBuildingBean> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<HouseSourceBuildingBean> getResult() {
        return result;
    }

    public void setResult(List<HouseSourceBuildingBean> result) {
        this.result = result;
    }
}
