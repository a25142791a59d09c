/*
 * Holds one authentication type as an id and name pair, whose equality and hashing depend only on
 * id.
 */
package com.welronia.xms.android.dto;

public class MyAuthClientTypeItemBean {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 按 id 比较（MyAuthApplyActivity 用 List.remove 去掉 id 为 "0" 的类型）
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof MyAuthClientTypeItemBean
				&& (id == null ? ((MyAuthClientTypeItemBean) o).id == null : id.equals(((MyAuthClientTypeItemBean) o).id));
	}

	/**
	 * hashCode uses only id, matching equals, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
