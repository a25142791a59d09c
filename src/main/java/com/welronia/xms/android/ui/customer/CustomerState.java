/*
 * Turns a numeric buy-house state code into its display label. Codes not listed, such as 5, 8, 17
 * or any negative number, return an empty string.
 */
package com.welronia.xms.android.ui.customer;

/**
 * 客户购房状态
 */
public class CustomerState {

	public static String formatBuyHouseState(int buyHouseState) {
		// Stays empty when no case matches, so callers get "" rather than null.
		String stateName = "";
		switch (buyHouseState) {
		case 0:
			stateName = "注册";
			break;
		case 1:
			stateName = "来电";
			break;
		case 2:
			stateName = "到访";
			break;
		case 3:
			stateName = "认筹审核中";
			break;
		case 4:
			stateName = "已认筹";
			break;
		case 6:
			stateName = "退筹审核中";
			break;
		case 7:
			stateName = "已退筹";
			break;
		case 9:
			stateName = "认购审核中";
			break;
		case 10:
			stateName = "已认购";
			break;
		case 11:
			stateName = "撤销认购审核中";
			break;
		case 12:
			stateName = "延期审核中";
			break;
		case 13:
			stateName = "已延期";
			break;
		case 14:
			stateName = "签约逾期";
			break;
		case 15:
			stateName = "签约审核中";
			break;
		case 16:
			stateName = "已签约";
			break;
		case 18:
			stateName = "放弃维护";
			break;
		case 99:
			stateName = "已回款";
			break;
		case 100:
			stateName = "后台导入";
			break;
		}
		return stateName;
	}
}
