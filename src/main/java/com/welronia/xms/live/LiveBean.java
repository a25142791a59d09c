package com.welronia.xms.live;

import java.io.Serializable;

/**
 * What RecordingActivity needs for one broadcast: the anchor, the chat room login and the stream
 * addresses. RecordConfigActivity fills it and passes it as the "DATA" extra; RecordingActivity
 * reads the fields directly.
 */
public class LiveBean implements Serializable {

    String userName;
    String userMobile;
    String userImg;
    /** 环信账号 */
    String loginAccount;
    String loginPwd;
    /** 环信聊天室id */
    String hxRoomID;
    String building;
    String liveName;
    /** 推流地址 */
    String livePushUrl;
    /** 观看(拉流)地址 */
    String livePullUrl;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setHxRoomID(String hxRoomID) {
        this.hxRoomID = hxRoomID;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public String getLivePullUrl() {
        return livePullUrl;
    }

    public void setLivePullUrl(String livePullUrl) {
        this.livePullUrl = livePullUrl;
    }
}
