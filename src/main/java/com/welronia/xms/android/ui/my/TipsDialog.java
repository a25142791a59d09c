/*
 * Confirmation dialog used by ThirdAccountBindAct to unbind a social account. The constructor
 * stores the share type, the platform and the listener. onCreate inflates the layout, sizes the
 * window from the passed screen dimensions and wires two buttons. The confirm button only closes
 * the dialog, while the cancel button performs the unbind for type 0 or 1 and reports it through
 * onBindChangeListener.
 */
package com.welronia.xms.android.ui.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;

public class TipsDialog extends Dialog {

    public static boolean              tag          = true;
    private static String              TAG          = TipsDialog.class.getSimpleName();
    private Context                    context;
    private String                     requestId;
    private float                      density;
    private int                        width;
    private int                        height;
    private String                     title;
    private String                     content;
    private TextView                   rTitle;
    private TextView                   rContent;
    private TextView                   rTimecount;
    private ImageView                  img;
    private Button                     okButton;
    private Button                     cancelButton;
    private boolean                    isIntime;
    private onBindChangeListener       mOnListener;
    private ProgressDialog             dialog;
    private static final int           TIME_OVER    = 1;
    private static final int           TIME_CONTINUE = 2;
    /**
     * 0 selects the Weibo path and 1 the QZone path in the cancel handler; any other value only
     * dismisses and shows the toast.
     */
    private int                        mShareType   = 0;
    /**
     * Read only on the type 0 path, where it must be non-null.
     */
    private Platform                   mPlatform;

    public TipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * width and height are screen pixels, used in onCreate to size the window.
     */
    public TipsDialog(Context context, String content, String title, int width, int height, boolean isIntime, String requestId, int theme, int type, onBindChangeListener listener, Platform plat) {
        super(context, theme);
        this.context = context;
        this.isIntime = isIntime;
        this.width = width;
        this.height = height;
        this.title = title;
        this.content = content;
        this.requestId = requestId;
        this.mShareType = type;
        this.mOnListener = listener;
        this.mPlatform = plat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.my_comfirm_bind_account_dialog, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, width 1080 and height 1920 give an 864 by 768 window; the int casts drop
        // any fraction.
        params.width = (int) (width * 0.8);
        params.height = (int) (height * 0.4);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // These two are looked up on the dialog after setContentView, while the buttons are looked
        // up on the inflated view; both searches reach the same hierarchy.
        rContent = (TextView) findViewById(R.id.receive_content);
        img = (ImageView) findViewById(R.id.receive_img);
        okButton = (Button) view.findViewById(R.id.confirm_button);
        okButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then the unbind work and the toast follow.
                dismiss();
                if (1 == mShareType) { // 清空空间

                    // The QZone path deletes Blog rows whose bid equals 1000001, passed as a
                    // string selection argument, through the content resolver; it does not touch
                    // the platform object.
                    context.getContentResolver().delete(DBContent.Blog.CONTENT_URI, "bid=?", new String[] { String.valueOf(1000001) });
                    // The listener is called without a null check, so types 0 and 1 need a
                    // listener set in the constructor.
                    mOnListener.isOnChanged(true, 1000001);
                } else if (0 == mShareType) { // 清空微博
                    mPlatform.removeAccount();
                    mOnListener.isOnChanged(true, 1000000);
                }

                // This toast shows for every type, including values that unbound nothing.
                Toast.makeText(context, "解绑成功!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Callback for unbind results; charge true means a binding was removed, and type is 1000000
     * for Weibo or 1000001 for QZone, as sent by the cancel handler.
     */
    public interface onBindChangeListener {

        public void isOnChanged(boolean charge, int type);
    }
}
