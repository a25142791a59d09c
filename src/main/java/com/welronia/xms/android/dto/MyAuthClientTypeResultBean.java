package com.welronia.xms.android.dto;

import java.util.List;

/**
 * Holds the available authentication types as a list of MyAuthClientTypeItemBean.
 */
public class MyAuthClientTypeResultBean {
	public List<MyAuthClientTypeItemBean> authenticationType;

	public List<MyAuthClientTypeItemBean> getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(
			List<MyAuthClientTypeItemBean> authenticationType) {
		this.authenticationType = authenticationType;
	}

}
