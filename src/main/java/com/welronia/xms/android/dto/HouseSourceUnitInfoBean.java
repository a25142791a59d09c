/*
 * Response type for one unit: three status strings, a list of HouseSourceUnitFloorBean results and
 * a PageInfo, all public and on top of the fields inherited from BasicDTO.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class HouseSourceUnitInfoBean extends BasicDTO {
    /**
     * These three values are strings, and nothing here sums them or checks them against the size
     * of result.
     */
    public String subscription;
    public String sold;
    public String forSale;

    public List<HouseSourceUnitFloorBean> result;

    public List<HouseSourceUnitFloorBean> getResult() {
        return result;
    }

    public void setResult(List<HouseSourceUnitFloorBean> result) {
        this.result = result;
    }

    /**
     * Declared after the result accessors, but it is an ordinary public field like the others and
     * stays null until set.
     */
    public PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getForSale() {
        return forSale;
    }

    public void setForSale(String forSale) {
        this.forSale = forSale;
    }
}
