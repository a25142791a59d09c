/*
 * Describes one loan-term option as display text, a year count and a selection state, which
 * default to "", 0 and false; it is Serializable with UID 1L.
 */
package com.welronia.xms.android.model.loan;

import java.io.Serializable;

public class LoanYearsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String yearsName = "";// 贷款年限
    /**
     * Kept separately from yearsName; nothing here keeps the text and the number consistent.
     */
    public int years = 0;// 贷款年数
    public boolean isSelect = false;// 是否被选中

    public String getYearsName() {
        return yearsName;
    }

    public void setYearsName(String yearsName) {
        this.yearsName = yearsName;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
