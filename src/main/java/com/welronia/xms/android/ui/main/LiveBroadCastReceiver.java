package com.welronia.xms.android.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.util.ShareUtil;
import com.welronia.xms.live.Util;

import java.util.HashMap;

/**
 * What the live screen (package live, which knows nothing of the app) asks of the app by
 * broadcast: sharing the live to WeChat (DATA the pull address, TEXT the live's name, TYPE 0
 * moments, 1 a friend), and the end of the live, which the server is told of.
 */
public class LiveBroadCastReceiver extends BroadcastReceiver implements PlatformActionListener {

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if (Util.BROADCAST_SHARE.equals(intent.getAction())) {
			if (intent.getIntExtra("TYPE", 0) == 0) {
				ShareUtil.shareToWxMoment(context, intent.getStringExtra("TEXT"), intent.getStringExtra("DATA"), this);
			} else {
				ShareUtil.shareToWxFriend(context, intent.getStringExtra("TEXT"), intent.getStringExtra("DATA"), this);
			}
		} else if (Util.BROADCAST_FINISH_LIVING.equals(intent.getAction())) {
			final XmsAppication app = (XmsAppication) context.getApplicationContext();
			final String userId = app.getmUser().getAppOperatorId();
			new Thread() {
				@Override
				public void run() {
					try {
						app.getApiManager().notifyServerLivingQiut(userId, XmsAppication.chatRoomId);
					} catch (MessagingException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Toast.makeText(mContext, "分享失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int i) {
		Toast.makeText(mContext, "分享可以让更多人看见你的直播哦", Toast.LENGTH_SHORT).show();
	}
}
