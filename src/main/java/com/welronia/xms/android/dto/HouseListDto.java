/*
 * Response wrapper that exposes the building list as a public info field.
 */
package com.welronia.xms.android.dto;

import java.util.List;

/**
 * 账户明细里面点楼盘列表的数据返回的DTO
 */
public class HouseListDto extends BasicDTO {

    public List<HouseListBuildingBean> info;

}
