/*
 * Describes one loan-rate option: a name, a commercial rate and a fund rate as text, plus a
 * selection flag and a list position. It is Serializable with a fixed UID, and its fields are
 * public as well as exposed through accessors.
 */
package com.welronia.xms.android.model.loan;

import java.io.Serializable;

public class LoanRateBean implements Serializable {
    /**
     * Java serialization checks this UID on read, so serialized instances stay loadable only while
     * it stays 1L.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The three rate strings start as empty strings rather than null, so reading one before it is
     * set gives "".
     */
    public String rateName = "";// 银行名称
    public String rateBusiness = "";// 商业利率
    public String rateFund = "";// 公积金利率
    public boolean isSelect = false;// 是否被选中
    /**
     * -1 marks that no position has been recorded; setPosition accepts any int without a range
     * check.
     */
    public int position = -1;// 标记当前选中的item的position
    /**
     * Has no initializer, so it is null until set, unlike the other strings.
     */
    public String description;

    public int getPosition() {
        return position;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public String getRateName() {
        return rateName;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public String getRateBusiness() {
        return rateBusiness;
    }

    public void setRateBusiness(String rateBusiness) {
        this.rateBusiness = rateBusiness;
    }

    public String getRateFund() {
        return rateFund;
    }

    public void setRateFund(String rateFund) {
        this.rateFund = rateFund;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the same public isSelect field that callers can also assign directly.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
