/*
 * Empty placeholder type with no fields or methods; instances carry no data.
 */
package com.welronia.xms.android.dto;

public class GetMaintianUserBasicInfoEmptyBean {
}
