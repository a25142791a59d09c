package com.welronia.xms.android.dto;

/**
 * 直播退出data中的info没有定义
 */
public class LiveQiutBean extends BasicDTO {

}
