/*
 * Adds no fields or methods to BasicDTO; only inherited data remains.
 */
package com.welronia.xms.android.dto;

public class GetUseableHouseMoneyResultBean extends BasicDTO {
}
