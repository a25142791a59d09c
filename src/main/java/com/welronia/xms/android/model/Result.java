package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 只含 resultCode/resultInfo 的接口返回。
 */
public class Result extends BasicDTO {

}
