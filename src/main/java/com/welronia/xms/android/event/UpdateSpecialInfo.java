/*
 * Event carrying a VIP flag and a member source string, settable through the constructor or
 * setters; the no-arg constructor leaves them false and null.
 */
package com.welronia.xms.android.event;

public class UpdateSpecialInfo {

    private boolean isVip;
    private String memberSource;

    public UpdateSpecialInfo() {
    }

    public UpdateSpecialInfo(final boolean isVip, final String memberSource) {
        this.isVip = isVip;
        this.memberSource = memberSource;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getMemberSource() {
        return memberSource;
    }

    public void setMemberSource(String memberSource) {
        this.memberSource = memberSource;
    }
}
