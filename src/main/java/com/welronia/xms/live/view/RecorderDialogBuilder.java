/*
 * Builds dialogs from one shared layout whose message and two buttons are filled in on each call;
 * the two warning helpers only pass fixed texts to showCommentDialog. The returned Dialog is the
 * caller's handle for dismissing it.
 */
package com.welronia.xms.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.letv.recorder.util.ReUtils;
import com.welronia.xms.live.R;

/**
 * The recorder's two-button dialogs. Each is shown at once and returned; it cannot be cancelled
 * with Back or an outside tap, and the listeners must dismiss it themselves.
 */
public class RecorderDialogBuilder {

    public static Dialog showCommentDialog(Context context, String msg, String positive, String negative,
            OnClickListener positiveListener, OnClickListener negativeListener) {
        Dialog dialog = new Dialog(context, R.style.letvRecorderDialog);
        // Inflated without a parent because the dialog, not a view group, takes the view over
        // through setContentView.
        View view = LayoutInflater.from(context).inflate(
                ReUtils.getLayoutId(context, "letv_recorder_common_dialog"), null);
        ((TextView) view.findViewById(ReUtils.getId(context, "letv_recorder_dialog_text"))).setText(msg);
        Button positiveBtn = (Button) view.findViewById(ReUtils.getId(context, "letv_recorder_dialog_positive"));
        // These id names must match the layout's resources exactly as spelled, since ReUtils
        // resolves them by name.
        Button negativeBtn = (Button) view.findViewById(ReUtils.getId(context, "letv_recorder_dialog_negtive"));
        positiveBtn.setText(positive);
        positiveBtn.setOnClickListener(positiveListener);
        negativeBtn.setText(negative);
        negativeBtn.setOnClickListener(negativeListener);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showMobileNetworkWarningDialog(Context context, OnClickListener positiveListener,
            OnClickListener negativeListener) {
        // The two warnings share the negative label and differ only in message and positive label;
        // what each button does is left wholly to the caller's listeners.
        return showCommentDialog(context, "当前为移动网络，直播会消耗较多流量，是否继续？", "继续", "结束",
                positiveListener, negativeListener);
    }

    public static Dialog showNoNetworkWarningDialog(Context context, OnClickListener positiveListener,
            OnClickListener negativeListener) {
        return showCommentDialog(context, "网络连接已变化，直播已中断，是否重试？", "重试", "结束",
                positiveListener, negativeListener);
    }
}
