/*
 * String-only bean for one configuration entry: an id, a description and an extended description.
 * There are no defaults, so each getter returns null until its setter has run.
 */
package com.welronia.xms.android.dto;

public class BuyHouseDocumentBean {
	private String configInfoId;
	private String configInfoDesc;
	private String configInfoExpandDesc;

	public String getConfigInfoId() {
		return configInfoId;
	}

	public void setConfigInfoId(String configInfoId) {
		this.configInfoId = configInfoId;
	}

	public String getConfigInfoDesc() {
		return configInfoDesc;
	}

	public void setConfigInfoDesc(String configInfoDesc) {
		this.configInfoDesc = configInfoDesc;
	}

	public String getConfigInfoExpandDesc() {
		return configInfoExpandDesc;
	}

	public void setConfigInfoExpandDesc(String configInfoExpandDesc) {
		this.configInfoExpandDesc = configInfoExpandDesc;
	}

}
