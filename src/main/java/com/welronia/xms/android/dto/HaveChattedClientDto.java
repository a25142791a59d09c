/*
 * Response wrapper whose info holds the list of customers already chatted with. The setter stores
 * the given list reference directly, and info stays null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.HaveChattedClientInfo;

import java.util.List;

/**
 * 已聊天过的客户的BASEDTO
 */
public class HaveChattedClientDto extends BasicDTO {

    private List<HaveChattedClientInfo> info;

    public List<HaveChattedClientInfo> getInfo() {
        return info;
    }

    public void setInfo(List<HaveChattedClientInfo> info) {
        this.info = info;
    }
}
