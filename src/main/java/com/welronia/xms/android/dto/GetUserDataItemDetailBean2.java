package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Wrapper whose info lists the options. The list is null until set, so check it before iterating.
 */
public class GetUserDataItemDetailBean2 extends BasicDTO {

    private ArrayList<GetUserDataItemDetailBean1> info;

    public ArrayList<GetUserDataItemDetailBean1> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<GetUserDataItemDetailBean1> info) {
        this.info = info;
    }
}
