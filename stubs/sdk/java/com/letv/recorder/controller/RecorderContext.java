/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the recorder settings that
 * Publisher.getRecorderContext() gives (only the orientation is set by the app).
 */
package com.letv.recorder.controller;

public class RecorderContext {

    private boolean useLandscape;

    public void setUseLanscape(boolean useLandscape) {
        this.useLandscape = useLandscape;
    }
}
