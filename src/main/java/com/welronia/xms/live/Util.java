/*
 * Shared helpers for the live screens: log calls gated by a debug flag, dp/px conversion, a signed
 * RTMP push URL, immersive full screen, a panel that slides in and out, and broadcasts for share,
 * finish and viewer-list events. The only state is DEBUG, which the two log wrappers read on each
 * call. The broadcast senders put their data under the keys "DATA", "TEXT" and "TYPE", so
 * receivers must read those same keys.
 */
package com.welronia.xms.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.letv.recorder.util.MD5Utls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Util {
    public static final String BROADCAST_GET_VIEWERS_IMG = "com.welronia.xms.live.BROADCAST_GET_VIEWERS_IMG";
    public static final String BROADCAST_BACK_VIEWERS_IMG = "com.welronia.xms.live.BROADCAST_BACK_VIEWERS_IMG";
    public static final String BROADCAST_FINISH_LIVING = "com.welronia.xms.live.BROADCAST_FINISH_LIVING";
    public static final String BROADCAST_SHARE = "com.welronia.xms.live.BROADCAST_SHARE";

    /**
     * Public and mutable. Setting it to false makes e and i drop every message, and the change
     * takes effect on the next call.
     */
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. At
        // density 2.0, 25px gives 12.5 + 0.5 = 13. A negative result is truncated toward zero, so
        // -25px gives -12.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds in the same way as px2dip. At density 1.5, 5dp gives 7.5 + 0.5 = 8px.
        return (int) (dipValue * scale + 0.5f);
    }


    private static final String DEFAULT_DOMAINNAME = "6889.mpush.live.lecloud.com";
    private static final String DEFAULT_APPKEY    = "YOUR_APP_KEY";

    /**
     * 创建推流地址
     * @param streamName 流名称
     * @return rtmp://{域名}/live/{streamName}?tm={time}&sign={sign}
     */
    public static String createPushUrl(String streamName) {
        // The time is 14 digits to the second in the device's default time zone. The fixed locale
        // keeps the digit format the same whatever language the device uses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String time = sdf.format(new Date());
        // The key is an MD5 of the stream name, the time and the app key joined with no
        // separators. The same time goes into the URL as tm, so the server can rebuild the string
        // and check it. Two URLs built in different seconds differ in both tm and sign.
        String sign = MD5Utls.stringToMD5(streamName + time + DEFAULT_APPKEY);
        // streamName is inserted as is, so it must already be valid inside a URL path.
        return "rtmp://" + DEFAULT_DOMAINNAME + "/live/" + streamName + "?tm=" + time
                + "&sign=" + sign;
    }


    public static void fullScreen(Activity activity) {
        // Below KitKat the window is left unchanged, because IMMERSIVE_STICKY needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // These flags replace any earlier visibility flags. In sticky mode a swipe shows the
            // bars for a moment, and they hide again without this method being called.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @SuppressLint("NewApi")
    public static void showFilter(final View view) {
        // The view slides up from one full height below to its resting position. getHeight is read
        // now, so a view that has not been laid out yet has height 0 and simply appears without
        // sliding.
        ObjectAnimator mAnimator = ObjectAnimator
                .ofFloat(view, "translationY", view.getHeight(), 0);
        mAnimator.setDuration(200);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible only when the slide begins, so callers can leave the
                // panel hidden until then.
                view.setVisibility(View.VISIBLE);
            }
        });
        mAnimator.start();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void hideFilter(final View view) {
        // This is the reverse of showFilter. The view ends offset by its height and keeps that
        // translation until showFilter starts again from the same offset.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", 0,
                view.getHeight());

        mAnimator.setDuration(200);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide also hides the view, so a panel stopped halfway does not stay
                // visible.
                view.setVisibility(View.INVISIBLE);
            }
        });
        mAnimator.start();
    }

    /**
     * Sends a BROADCAST_SHARE intent. value goes under "DATA", text under "TEXT" and the int type
     * under "TYPE".
     */
    public static void sendShareAction(Context context, String value, String text, int type) {
        Intent intent=new Intent(BROADCAST_SHARE);
        intent.putExtra("DATA",value);
        intent.putExtra("TEXT",text);
        intent.putExtra("TYPE",type);
        context.sendBroadcast(intent);
    }

    public static void sendFinishAction(Context context){
        Intent intent=new Intent(BROADCAST_FINISH_LIVING);
        context.sendBroadcast(intent);
    }

    /**
     * The list goes under "DATA", and receivers must read it with getStringArrayListExtra.
     */
    public static void sendGetViewersImgAction(Context context, ArrayList<String> values) {
        Intent intent=new Intent(BROADCAST_GET_VIEWERS_IMG);
        intent.putStringArrayListExtra("DATA",values);
        context.sendBroadcast(intent);
    }

    public static void sendBackViewersImgAction(Context context, ArrayList<String> values) {
        Intent intent=new Intent(BROADCAST_BACK_VIEWERS_IMG);
        intent.putStringArrayListExtra("DATA",values);
        context.sendBroadcast(intent);
    }
}
