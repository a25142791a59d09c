/*
 * Stand-in for ShareSDK's WeChat moments platform (not served by any registry): its name, for
 * ShareSDK.getPlatform, and its share parameters.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
