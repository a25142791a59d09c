package com.welronia.xms.android.message;

/**
 * 界面消息类，主要是界面UI之间处理消息需要统一的常量
 */
public class NetworkMessage {

	/** 网络请求成功 */
	public static final int DATA_FINISH_SUCCESS_MESSAGE = 0x00001000;
	/** 网络请求失败 */
	public static final int DATA_FINISH_FAIL_MESSAGE = 0x00001001;

}
