/*
 * Response wrapper adding an UpdateUserInfo under info to the BasicDTO fields; null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.UpdateUserInfo;

public class UpdateUserDto extends BasicDTO {
	private UpdateUserInfo info;

    public UpdateUserInfo getInfo() {
        return info;
    }

    public void setInfo(UpdateUserInfo info) {
        this.info = info;
    }

	
}
