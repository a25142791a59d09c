/*
 * Stand-in for the Tencent open SDK (not served by any registry). The QQ/QZone service is not
 * available here: shareToQzone shares nothing and reports onError to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class Tencent {

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("the QZone share service is not available here"));
    }
}
