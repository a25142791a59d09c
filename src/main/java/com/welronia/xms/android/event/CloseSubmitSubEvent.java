/*
 * Event object carrying a single isClose flag, which is false unless given by the constructor or
 * setClose.
 */
package com.welronia.xms.android.event;

public class CloseSubmitSubEvent {
    private boolean isClose = false;

    public CloseSubmitSubEvent() {

    }

    public CloseSubmitSubEvent(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }
}
