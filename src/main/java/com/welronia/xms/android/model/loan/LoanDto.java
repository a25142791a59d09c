/*
 * BasicDTO response carrying an ArrayList of LoanInfo in info, left null when that key is absent.
 */
package com.welronia.xms.android.model.loan;

import com.welronia.xms.android.dto.BasicDTO;
import java.util.ArrayList;

public class LoanDto extends BasicDTO {
	private ArrayList<LoanInfo> info;

	public ArrayList<LoanInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<LoanInfo> info) {
		this.info = info;
	}
}
