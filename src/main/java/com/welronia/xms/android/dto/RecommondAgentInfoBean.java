/*
 * Has no fields or methods, so an instance holds no data.
 */
package com.welronia.xms.android.dto;

public class RecommondAgentInfoBean {
}
