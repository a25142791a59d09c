package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * 用于客户标签，封装客户标签的实体类
 */
public class GetallConfigBasicInfoBean2 extends BasicDTO {

    /**
     * Package-private field, so code outside this package must use getInfo and setInfo.
     */
    ArrayList<GetallConfigBasicInfoBean1> info;

    public ArrayList<GetallConfigBasicInfoBean1> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<GetallConfigBasicInfoBean1> info) {
        this.info = info;
    }
}
