/*
 * Response wrapper that adds a UserUpdateNickNameResult under info to BasicDTO's fields, null
 * until setInfo is called.
 */
package com.welronia.xms.android.dto.account;

import com.welronia.xms.android.dto.BasicDTO;

public class UserUpdateNickNameDTO extends BasicDTO {
    private UserUpdateNickNameResult info;

    public UserUpdateNickNameResult getInfo() {
        return info;
    }

    public void setInfo(UserUpdateNickNameResult info) {
        this.info = info;
    }
}
