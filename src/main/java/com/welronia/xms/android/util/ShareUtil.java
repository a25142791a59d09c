/*
 * Shares a web link to WeChat through ShareSDK, either to a chat or to Moments, and the listener
 * receives the share callbacks. Both methods cast the application context to XmsAppication to read
 * the current user. When no text is given, they build a message from the user's building name, so
 * that user must be non-null in that case.
 */
package com.welronia.xms.android.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.model.User;

public class ShareUtil {
	public static void shareToWxFriend(Context c, String txtContent, String shareUrl, PlatformActionListener li) {
		User u = ((XmsAppication) c.getApplicationContext()).getmUser();

		Platform pf = ShareSDK.getPlatform(c, Wechat.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = 4; // web page share
		sp.title = "小秘书直播";
		if (txtContent != null && !"".equals(txtContent)) {
			sp.text = txtContent;
		} else {
			sp.text = u.getBuildingname() + " 正在直播，赶快来看看有什么好玩的";
		}
		sp.url = shareUrl;
		pf.setPlatformActionListener(li); // 设置分享事件回调
		// 执行图文分享
		pf.share(sp);
	}
	public static void shareToWxMoment(Context c, String txtContent, String shareUrl, PlatformActionListener li) {
		User u = ((XmsAppication) c.getApplicationContext()).getmUser();
		
		Platform pf = ShareSDK.getPlatform(c, WechatMoments.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = 4; // web page share
		// Unlike the chat share, the caller's text or the fallback becomes the title, and the text
		// is left empty.
		if (txtContent != null && !"".equals(txtContent)) {
			sp.title = txtContent;
		} else {
			sp.title = u.getBuildingname() + " 正在直播，赶快来看看有什么好玩的";
		}
		sp.text = "";
		sp.url = shareUrl;
		pf.setPlatformActionListener(li); // 设置分享事件回调
		// 执行图文分享
		pf.share(sp);
	}
}
