/*
 * Extends BasicDTO with two strings, picSrc and webPath, which start as empty strings rather than
 * null, so reading either before its setter runs yields an empty string.
 */
package com.welronia.xms.android.dto.account;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 个人中心更该昵称返回的信息
 *
 */
public class UserUpdateNickNameResult extends BasicDTO {

    private String picSrc = "";
    private String webPath = "";

    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }
}
