package com.welronia.xms.android.dto;

import java.util.List;

/**
 * Holds the available authentication types as a list of MyAuthClientTypeBean3.
 */
public class MyAuthClientTypeBean2 {
	public List<MyAuthClientTypeBean3> authenticationType;

	public List<MyAuthClientTypeBean3> getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(
			List<MyAuthClientTypeBean3> authenticationType) {
		this.authenticationType = authenticationType;
	}

}
