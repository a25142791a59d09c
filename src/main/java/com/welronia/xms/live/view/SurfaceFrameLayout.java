package com.welronia.xms.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the camera preview in letv_recorder_main_layout. RecorderView adds the camera
 * view to it, and FilterLayoutUtils closes the filter panel when it is tapped.
 */
public class SurfaceFrameLayout extends FrameLayout {

    public SurfaceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceFrameLayout(Context context) {
        this(context, null);
    }
}
