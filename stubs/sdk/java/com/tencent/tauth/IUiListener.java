/*
 * Stand-in for the Tencent open SDK (not served by any registry): the result callback of a
 * Tencent call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
