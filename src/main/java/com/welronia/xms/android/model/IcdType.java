package com.welronia.xms.android.model;

import java.io.Serializable;

/**
 * 组织会员数据接口来定类型
 */
public interface IcdType extends Serializable {

}
