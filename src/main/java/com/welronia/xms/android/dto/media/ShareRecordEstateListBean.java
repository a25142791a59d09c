/*
 * Holds one entry of the estate share record list as ten string fields with plain accessors, and
 * implements IcdType. ShareRecordEstateListResultDTO collects these entries together with a
 * PageInfo.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.IcdType;

/**
 * 媒体主端-分享详情页-分享记录 实体类
 */
public class ShareRecordEstateListBean implements IcdType {

    /**
     * Every field is a String, including id, createAt and register, so any type or format rule is
     * left to the code that fills or reads them.
     */
    private String display;
    private String content;
    private String id;
    private String shareContentType;
    /**
     * createAt is kept as the given text; nothing here converts it to a date or checks its format.
     */
    private String createAt;
    private String register;
    private String snsShareType;
    private String vp;
    private String showTitle;
    /**
     * pic and showTitle are returned exactly as set, null included, so callers deciding what to
     * display must handle a missing value themselves.
     */
    private String pic;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(String shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getSnsShareType() {
        return snsShareType;
    }

    public void setSnsShareType(String snsShareType) {
        this.snsShareType = snsShareType;
    }

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
