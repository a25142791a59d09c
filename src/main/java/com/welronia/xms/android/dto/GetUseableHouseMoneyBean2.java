package com.welronia.xms.android.dto;

public class GetUseableHouseMoneyBean2 extends BasicDTO {
}
