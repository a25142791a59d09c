/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): a callback that gets a
 * value on success.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
