/*
 * Stand-in for the Tencent open SDK (not served by any registry): the error given to
 * IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
