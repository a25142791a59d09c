/*
 * Loan rate and default rate with a selection flag; all fields public.
 */
package com.welronia.xms.android.model;

import java.io.Serializable;

public class LoanRateBean implements Serializable {
	public double rate;
	public double defaultRate;
	public boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}
}
