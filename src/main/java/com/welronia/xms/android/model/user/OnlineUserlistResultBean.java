/*
 * Pairs one PageInfo with a list of OnlineUserlistBean entries; both are null until set.
 */
package com.welronia.xms.android.model.user;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

public class OnlineUserlistResultBean implements IcdType {
    private PageInfo pageInfo;
    /**
     * Typed as ArrayList, so setResult accepts only an ArrayList, not any List.
     */
    private ArrayList<OnlineUserlistBean> result;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<OnlineUserlistBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnlineUserlistBean> result) {
        this.result = result;
    }

}
