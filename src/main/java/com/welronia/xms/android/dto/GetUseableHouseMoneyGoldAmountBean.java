/*
 * Carries one gold amount as an unparsed string with a plain getter and setter.
 */
package com.welronia.xms.android.dto;

public class GetUseableHouseMoneyGoldAmountBean {

    private String goldAmount;

    public String getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(String goldAmount) {
        this.goldAmount = goldAmount;
    }
}
