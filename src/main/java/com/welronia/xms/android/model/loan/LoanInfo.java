/*
 * One loan option: a description, a tyear value, and business and fund rates. The rates are
 * Strings, so a caller parses them, for example "4.9" to 4.9, before any calculation.
 */
package com.welronia.xms.android.model.loan;

import java.io.Serializable;

public class LoanInfo implements Serializable {
	private String description;
	private String tyear;
	private String businessRates;
	private String fundRates;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTyear() {
		return tyear;
	}

	public void setTyear(String tyear) {
		this.tyear = tyear;
	}

	public String getBusinessRates() {
		return businessRates;
	}

	public void setBusinessRates(String businessRates) {
		this.businessRates = businessRates;
	}

	public String getFundRates() {
		return fundRates;
	}

	public void setFundRates(String fundRates) {
		this.fundRates = fundRates;
	}
}
