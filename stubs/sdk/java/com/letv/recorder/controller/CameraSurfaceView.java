/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the view that shows the camera
 * preview. The app adds it to a FrameLayout container as a FrameLayout. There is no camera here,
 * so it shows nothing; onResume() creates its surface, which the bound VideoRecordDevice reports
 * to its ISurfaceCreatedListener.
 */
package com.letv.recorder.controller;

import android.content.Context;
import android.widget.FrameLayout;

public class CameraSurfaceView extends FrameLayout {

    VideoRecordDevice device;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public void onResume() {
        if (device != null) {
            device.onSurfaceCreated();
        }
    }

    public void onPause() {
    }
}
