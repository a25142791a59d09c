/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the capture settings of a
 * Publisher. Camera id 0 is the front camera and 1 the back one (see VideoRecordDevice).
 */
package com.letv.recorder.bean;

public class CameraParams {

    private int cameraId;
    private int width;
    private int height;
    private int videoBitrate;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}
