/*
 * Describes one customer type: its code, its display name, and its tags grouped into named lists.
 * toString prints all three fields.
 */
package com.welronia.xms.android.dto;

import java.util.List;
import java.util.Map;

public class ManagerTypeItembean {

	public String managerType;// 客户类型(AGENT 代理、SYSTEM 系统)
	public String managerTypeName;// 客户类型名称
	public Map<String, List<ManagerTypeTagBean>> tagsMap;// 标签集合

	@Override
	public String toString() {
		return "ManagerTypeItembean [managerType=" + managerType
				+ ", managerTypeName=" + managerTypeName + ", tagsMap="
				+ tagsMap + "]";
	}

}
