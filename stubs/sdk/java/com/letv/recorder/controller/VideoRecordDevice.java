/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the camera device of a
 * Publisher. There is no camera here: start() and stop() capture nothing. It observes the
 * recorder view's events: flag 7 switches to the back camera and flag 6 to the front one
 * (CameraParams camera id 1 and 0). It tells its ISurfaceCreatedListener when the bound
 * CameraSurfaceView's surface is created (on the view's onResume()).
 */
package com.letv.recorder.controller;

import android.os.Bundle;
import android.widget.ImageView;

import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.callback.ISurfaceCreatedListener;

import java.util.Observable;
import java.util.Observer;

public class VideoRecordDevice implements Observer {

    private final CameraParams cameraParams;
    private CameraSurfaceView glView;
    private ISurfaceCreatedListener surfaceCreatedListener;
    private ImageView focusView;

    VideoRecordDevice(CameraParams cameraParams) {
        this.cameraParams = cameraParams;
    }

    public void bindingGLView(CameraSurfaceView view) {
        if (glView != null) {
            glView.device = null;
        }
        glView = view;
        view.device = this;
    }

    public void setSurfaceCreatedListener(ISurfaceCreatedListener listener) {
        surfaceCreatedListener = listener;
    }

    public void setFocusView(ImageView focusView) {
        this.focusView = focusView;
    }

    public void start() {
    }

    public void stop() {
    }

    void onSurfaceCreated() {
        if (surfaceCreatedListener != null) {
            surfaceCreatedListener.onGLSurfaceCreatedListener();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        int flag = ((Bundle) data).getInt("flag");
        if (flag == 7) {
            cameraParams.setCameraId(1);
        } else if (flag == 6) {
            cameraParams.setCameraId(0);
        }
    }
}
