/*
 * Event object reporting whether an image compression has finished, with a tag string to tell
 * posts apart; the no-arg form starts unfinished with tag "default".
 */
package com.welronia.xms.android.event;

public class CompressImageEvent {
    private boolean isFinish = false;
    /**
     * Both constructors give tag a value; it is null only if null is passed in or set.
     */
    private String tag = "default";

    public CompressImageEvent() {

    }

    public CompressImageEvent(boolean isFinish, String tag) {
        this.isFinish = isFinish;
        this.tag = tag;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
