/*
 * Holds three recommendation counts, each kept as a string with a plain getter and setter. Nothing
 * here converts or checks them, so callers must parse them and handle null for any value never
 * set.
 */
package com.welronia.xms.android.dto;

/**
 * 为你推荐，三种情况的个数
 */
public class GetRecommondInfoCount {

    //待分配
    private String noBelongsNumber;
    //待确认
    private String waitConfirmNumber;
    //待有效带看
    private String validWaitViewNumber;

    public String getNoBelongsNumber() {
        return noBelongsNumber;
    }

    public void setNoBelongsNumber(String noBelongsNumber) {
        this.noBelongsNumber = noBelongsNumber;
    }

    public String getWaitConfirmNumber() {
        return waitConfirmNumber;
    }

    public void setWaitConfirmNumber(String waitConfirmNumber) {
        this.waitConfirmNumber = waitConfirmNumber;
    }

    public String getValidWaitViewNumber() {
        return validWaitViewNumber;
    }

    public void setValidWaitViewNumber(String validWaitViewNumber) {
        this.validWaitViewNumber = validWaitViewNumber;
    }
}
