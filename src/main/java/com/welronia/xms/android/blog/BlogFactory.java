/*
 * Base for blog share providers: a subclass checks its stored token in oAuthV2Blog, posts text or
 * image shares and returns a message to show, and can cancel its binding. ShareFinishTask reports
 * a finished share id to the server in the background and toasts on success.
 */
package com.welronia.xms.android.blog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ShareContentBean;

public abstract class BlogFactory {
	public Context mContext;
	public String mShareId;
	public XmsAppication mAppContext;
	private XmsAppication getAppContext() {
		// The application context is fetched from mContext on first use, so mContext must be set
		// first.
		if (mAppContext == null) {
			mAppContext = (XmsAppication) mContext.getApplicationContext();
		}
		return mAppContext;
	}
	public abstract boolean oAuthV2Blog();
	public abstract String shareTextinfo(ShareContentBean shareInfo);//分享（文字）
	public abstract String shareHasImgInfo(ShareContentBean shareInfo);//分享(带图片)
	public abstract int cancelOAuthV2Blog();
	public class  ShareFinishTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String shardId = params[0];
			try {
				getAppContext().getApiManager().modifyShareContentFinish(shardId);
			} catch (MessagingException e) {
				return 0;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (result != null && result == 1) {
				Toast.makeText(mContext, "分享成功!", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
