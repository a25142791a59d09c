/*
 * Event carrying one title string, which is null until the constructor or setTitlel gives it a
 * value.
 */
package com.welronia.xms.android.event;

public class UpdateTitleBarEvent {
    private String titlel;

    public UpdateTitleBarEvent() {
    }

    public UpdateTitleBarEvent(String titlel) {
        this.titlel = titlel;
    }

    public String getTitlel() {
        return titlel;
    }

    public void setTitlel(String titlel) {
        this.titlel = titlel;
    }
}
