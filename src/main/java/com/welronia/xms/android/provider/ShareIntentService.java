/*
 * Shares a ShareContentBean to a blog service in the background. actionShareIntentService packs
 * the content and a numeric share type into an Intent and starts the service. onHandleIntent then
 * picks SinaBlog for 1000000 or QQBlog for 1000001, calls shareTextinfo and uses its return value
 * as the notification text.
 */
package com.welronia.xms.android.provider;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welronia.xms.android.R;
import com.welronia.xms.android.blog.BlogFactory;
import com.welronia.xms.android.blog.QQBlog;
import com.welronia.xms.android.blog.SinaBlog;
import com.welronia.xms.android.model.ShareContentBean;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BlogAuth;

public class ShareIntentService extends IntentService {

    public static void actionShareIntentService(Context context,
                                                ShareContentBean info, int mShareId) {
        Intent intent = new Intent(context, ShareIntentService.class);
        intent.putExtra("INFO", info);
        intent.putExtra("ID", mShareId);
        context.startService(intent);
    }

    public ShareIntentService() {
        super("ShareIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ShareContentBean mShareInfo = (ShareContentBean) intent.getSerializableExtra("INFO");
        // A missing ID extra defaults to 0, which matches neither share type.
        Integer mShareTypeID = intent.getIntExtra("ID", 0);
        String shareFinishNotifyMsg;
        try {
            BlogFactory blogs = null;
            if (mShareTypeID == 1000000) {
                blogs = SinaBlog.getInstance(this);
            } else if (mShareTypeID == 1000001) {
                blogs = QQBlog.getInstance(this);
            }
            // For any other type, blogs stays null, so this call throws and the catch uses the
            // share-fail string; an exception from the share itself does the same.
            shareFinishNotifyMsg = blogs.shareTextinfo(mShareInfo);
        } catch (Exception e) {
            shareFinishNotifyMsg = getString(R.string.common_toast_share_fail);
        }
        // The message is shown only when BlogAuth reports this type as authorized; otherwise it is
        // dropped.
        if (BlogAuth.getInstance(this).oAuthV2Blog(mShareTypeID)) {
            AndroidUtil.setAutoCancelNotification(this, shareFinishNotifyMsg);
        }
    }
}
