/*
 * Holds one building entry and gives it value equality. equals and hashCode both read the same
 * three fields through the null-tolerant helpers same and hash, so entries that are equal always
 * hash alike and can serve as HashMap keys or HashSet elements.
 */
package com.welronia.xms.android.dto;

import java.util.List;

/**
 * Fields are public, but equality depends on only three of them.
 */
public class HouseSourceBuildingBean {

    /**
     * These three key fields are public and mutable, so changing one after the entry is placed in
     * a HashSet or used as a map key leaves it in the wrong bucket, and lookups miss it.
     */
    public String merchantId;
    public String batchId;
    public String buildingNumber;
    public List<HouseSourceBuildingUnitBean> buildingUnitInfo;

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public List<HouseSourceBuildingUnitBean> getBuildingUnitInfo() {
        return buildingUnitInfo;
    }

    /**
     * Stores the given list reference itself; the unit list never affects equality or hashing.
     */
    public void setBuildingUnitInfo(List<HouseSourceBuildingUnitBean> BuildingUnitInfo) {
        this.buildingUnitInfo = BuildingUnitInfo;
    }

    /**
     * Two entries are equal only when buildingNumber, merchantId and batchId all match.
     * buildingUnitInfo is not compared, and null is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HouseSourceBuildingBean) {
            HouseSourceBuildingBean item = (HouseSourceBuildingBean) o;
            return same(buildingNumber, item.buildingNumber) && same(merchantId, item.merchantId) && same(batchId, item.batchId);
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        int h = hash(buildingNumber);
        // Example: with merchantId and batchId null, the result is 31 * 31 *
        // buildingNumber.hashCode(); int overflow simply wraps.
        h = 31 * h + hash(merchantId);
        h = 31 * h + hash(batchId);
        return h;
    }

    /**
     * Two nulls count as equal, and a null against a non-null counts as unequal, without ever
     * calling equals on null.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Maps null to 0, so hashCode never throws on unset fields.
     */
    private static int hash(String s) {
        return s == null ? 0 : s.hashCode();
    }
}
