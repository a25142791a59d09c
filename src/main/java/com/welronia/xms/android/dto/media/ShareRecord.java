/*
 * Plain holder for one share record: title, date, channel and four counters, all kept as strings.
 * Each field is null until its setter runs, and the accessors only read or assign.
 */
package com.welronia.xms.android.dto.media;

/**
 * 媒体主端-分享详情页-分享记录 实体类
 */
public class ShareRecord {

    private String title;
    private String shareDate;
    private String shareChannel;
    /**
     * The four ...No fields are text, not numbers, so a caller that sums or compares them must
     * parse them first. No parsing, default or validation happens here.
     */
    private String readArticleNo;
    private String shareArticleNo;
    private String visitWapNo;
    private String registWapNo;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * The date stays in whatever text form it was given; nothing here parses or formats it.
     */
    public String getShareDate() {
        return shareDate;
    }
    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }
    public String getShareChannel() {
        return shareChannel;
    }
    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }
    public String getReadArticleNo() {
        return readArticleNo;
    }
    public void setReadArticleNo(String readArticleNo) {
        this.readArticleNo = readArticleNo;
    }
    public String getShareArticleNo() {
        return shareArticleNo;
    }
    public void setShareArticleNo(String shareArticleNo) {
        this.shareArticleNo = shareArticleNo;
    }
    public String getVisitWapNo() {
        return visitWapNo;
    }
    public void setVisitWapNo(String visitWapNo) {
        this.visitWapNo = visitWapNo;
    }
    public String getRegistWapNo() {
        return registWapNo;
    }
    public void setRegistWapNo(String registWapNo) {
        this.registWapNo = registWapNo;
    }
}
