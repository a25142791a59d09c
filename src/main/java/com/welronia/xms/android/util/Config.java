/*
 * Process-wide mutable settings held in static fields, two enums naming share channels and kinds
 * of shared content, and the list of server base addresses.
 */
package com.welronia.xms.android.util;

/**
 * 全局配置和状态。
 */
public class Config {

	/** 业绩排序方式 */
	public static int perSortType;

	/** 是否需要刷新客户列表 */
	public static boolean IS_PUDATE_CLIENTS;

	/** 下载新版本apk的下载id，-1表示没有下载 */
	public static long DOWN_APK_ID = -1;

	/** 分享渠道 */
	public enum ShareTypeIDEnum {
		WEIXIN, QZONE, SINA_WEIBO
	}

	/** 分享内容类型 */
	public enum ShareContentTypeEnum {
		SHAREWEBSITE, BUILDING, BUILDING_SELLING, HOUSE_TYPE, BUILDING_FEATURE, BUILDING_NEWS, INVITEFRIEND, ALL_HOUSE_TYPE
	}

	public static class Uri {
		/**
		 * 服务器地址，以"/"结尾。可用系统属性 xms.server 指定，默认 http://127.0.0.1:8090/
		 */
		public static String[] BASE_URIS = { System.getProperty("xms.server", "http://127.0.0.1:8090/") };
	}
}
