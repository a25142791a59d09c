/*
 * Serializable record of one building, with string fields for gold count and manager type; every
 * field is public and there are no methods.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

public class HouseListBuildingBean implements Serializable {

    public String buildingNo;
    public String goldCount;
    public String buildingSellingId;
    public String managerType;
    public String managerTypeName;
    public String canUserGold;

}
