/*
 * Response wrapper that holds a list of customer-tag options in info, next to the BasicDTO fields.
 * The setter stores the given list reference without copying it.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * 用于客户标签，封装客户标签的实体类
 */
public class GetallConfigBasicInfoResultBean extends BasicDTO {

    ArrayList<GetallConfigBasicInfoOptionBean> info;

    public ArrayList<GetallConfigBasicInfoOptionBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<GetallConfigBasicInfoOptionBean> info) {
        this.info = info;
    }
}
