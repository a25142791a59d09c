/*
 * Stand-in for ShareSDK's QZone platform (not served by any registry): its name, for
 * ShareSDK.getPlatform, and its share parameters.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
