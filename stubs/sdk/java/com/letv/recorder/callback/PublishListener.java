/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the Publisher's event callback
 * (a code, a message and extra values).
 */
package com.letv.recorder.callback;

public interface PublishListener {

    void onPublish(int code, String msg, Object... objs);
}
