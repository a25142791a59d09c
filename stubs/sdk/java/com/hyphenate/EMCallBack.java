/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): the result callback of
 * login, logout and of a sent message.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
