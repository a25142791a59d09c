/*
 * Stand-in for the LeTV (Le Cloud) recorder SDK (not served by any registry): the publisher that
 * pushes the camera stream to an RTMP address. The camera and the encoder are a device, and no
 * stream server is reached: publish() sends and records nothing, isRecording() reflects
 * publish()/stopPublish(), and the PublishListener is told of the start (101) and stop (110),
 * the codes the app's listener handles.
 */
package com.letv.recorder.controller;

import android.app.Activity;

import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.callback.PublishListener;

public class Publisher {

    private static Publisher instance;

    private final CameraParams cameraParams = new CameraParams();
    private final RecorderContext recorderContext = new RecorderContext();
    private final VideoRecordDevice videoRecordDevice = new VideoRecordDevice(cameraParams);
    private PublishListener publishListener;
    private String url;
    private boolean recording;

    public static synchronized Publisher getInstance() {
        if (instance == null) {
            instance = new Publisher();
        }
        return instance;
    }

    public void initPublisher(Activity activity) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublishListener(PublishListener listener) {
        publishListener = listener;
    }

    public CameraParams getCameraParams() {
        return cameraParams;
    }

    public RecorderContext getRecorderContext() {
        return recorderContext;
    }

    public VideoRecordDevice getVideoRecordDevice() {
        return videoRecordDevice;
    }

    public boolean isRecording() {
        return recording;
    }

    public void publish() {
        recording = true;
        if (publishListener != null) {
            publishListener.onPublish(101, "publish " + url + " (stand-in: nothing is sent)");
        }
    }

    public void stopPublish() {
        recording = false;
        if (publishListener != null) {
            publishListener.onPublish(110, "stop " + url);
        }
    }

    public void release() {
        recording = false;
        publishListener = null;
    }
}
