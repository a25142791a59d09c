/*
 * Extends BasicDTO with info as a list of GetUserDataItemDetailOptionBean; the getter returns the
 * stored list itself, and it is null until set.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class GetUserDataItemDetailResultBean extends BasicDTO {

    private ArrayList<GetUserDataItemDetailOptionBean> info;

    public ArrayList<GetUserDataItemDetailOptionBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<GetUserDataItemDetailOptionBean> info) {
        this.info = info;
    }
}
