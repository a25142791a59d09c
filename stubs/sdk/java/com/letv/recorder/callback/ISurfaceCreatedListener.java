/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): told when the camera view's
 * surface has been created.
 */
package com.letv.recorder.callback;

public interface ISurfaceCreatedListener {

    void onGLSurfaceCreatedListener();
}
