/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.welronia.xms.android.dto.media;

public class BuildingMenuListBean {
}
