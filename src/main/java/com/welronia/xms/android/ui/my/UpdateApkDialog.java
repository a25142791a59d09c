/*
 * Dialog that presents an available app update described by an UpdateResultBean and reports the
 * user's choice to an onUpdateApkListener. onCreate fills in the version, size and description,
 * then switches between forced and optional wording based on the bean's enforcement string. It
 * then sizes the window to fit its content, capped at 60% of the passed height. Each button turns
 * the choice and the forced flag into one of four action codes before dismissing.
 */
package com.welronia.xms.android.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.util.LogUtil;

public class UpdateApkDialog extends Dialog {

    public static boolean            tag          = true;
    private static String            TAG          = UpdateApkDialog.class.getSimpleName();

    private Context                  context;
    private RelativeLayout           mainContentLayout;
    private RelativeLayout           updatetitleLayout;
    private LinearLayout             comfirmLayout;
    private TextView                 updateInfo;
    private TextView                 updateVersion; // 更新版本号
    private TextView                 updateSize;  // 压缩包大小
    private TextView                 updateNotice; // 强制更新通知
    private Button                   okButton;     // 立刻更新
    private Button                   cancelButton; // 退出或者暂不更新action=0或2
    private String                   currVersion;  // 当前版本号
    private String                   newVersion;   // 新版本号
    private int                      width;
    private int                      height;
    /**
     * May be null; the buttons then only dismiss.
     */
    private onUpdateApkListener      mUpdateListener;
    /**
     * Must come from the full constructor, because onCreate reads it without a null check.
     * getEnforcement must not return null, since equals is called on its result.
     */
    private UpdateResultBean         bean;
    private boolean                  isMust;
    /**
     * Sum of the measured heights of the title, content and button sections, computed in onCreate.
     */
    private int                      totalHeight  = 0;

    public UpdateApkDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateApkDialog(Context context, int width, int height, int theme, onUpdateApkListener listener, String curr, UpdateResultBean bean) {
        super(context, theme);
        this.context = context;
        this.width = width;
        this.height = height;
        this.mUpdateListener = listener;
        this.currVersion = curr;
        this.bean = bean;
    }

    /**
     * Measures with UNSPECIFIED specs in both directions, so the result is the height the view
     * asks for with no parent limit; getMeasuredHeight does not include margins.
     */
    public int getViewHeight(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.my_confirm_update_apk_dialog, null);
        setContentView(view);

        mainContentLayout = (RelativeLayout) view.findViewById(R.id.upadate_info_content_layout);
        updatetitleLayout = (RelativeLayout) view.findViewById(R.id.apk_update_title_layout);
        comfirmLayout = (LinearLayout) view.findViewById(R.id.update_confirm_layout);
        updateInfo = (TextView) view.findViewById(R.id.apk_upate_info_txt);
        updateVersion = (TextView) view.findViewById(R.id.apk_upate_version);
        updateSize = (TextView) view.findViewById(R.id.apk_upate_size);
        updateNotice = (TextView) view.findViewById(R.id.apk_upate_notice);
        okButton = (Button) view.findViewById(R.id.confirm_update_button);
        cancelButton = (Button) view.findViewById(R.id.cancel_update_button);

        // A null or empty size hides the text with INVISIBLE, which keeps its space in the layout,
        // unlike the GONE used for the notice below.
        if (bean.getSize() != null && !"".equals(bean.getSize())) {
            updateSize.setText("大小: " + bean.getSize());
        } else {
            updateSize.setVisibility(View.INVISIBLE);
        }

        updateVersion.setText("版本号: " + bean.getVersion());
        updateInfo.setText(bean.getDescription());

        // Only the exact string true counts as forced; any other value, such as TRUE or 1, takes
        // the optional branch.
        if (bean.getEnforcement().equals("true")) { // 强制更新
            updateNotice.setVisibility(View.VISIBLE);
            okButton.setText("立即更新");
            cancelButton.setText("退出");
        } else {
            updateNotice.setVisibility(View.GONE);
            okButton.setText("立即更新");
            cancelButton.setText("暂不更新");
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (width * 0.8);
        // Measured after the texts above are set, so the length of the description changes the
        // result.
        totalHeight = getViewHeight(mainContentLayout) + getViewHeight(updatetitleLayout) + getViewHeight(comfirmLayout);
        // With a height of 1920 the cap is 1152: content measuring 900 px makes the window 900
        // high, while content measuring 1300 px makes it 1152.
        if (totalHeight > height * 0.6) {
            LogUtil.i(TAG, "超过了0.7的高度");
            params.height = (int) (height * 0.6);
        } else {
            LogUtil.i(TAG, "没有超过了0.7的高度");
            params.height = totalHeight;
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel reports 2 when the update is forced, where the button reads exit, and 0
                // when it is optional.
                if (null != mUpdateListener) {
                    if (bean.getEnforcement().equals("true")) { // 强制更新
                        mUpdateListener.isOnupdate(bean, 2);
                    } else { // 可供选择更新
                        mUpdateListener.isOnupdate(bean, 0);
                    }
                }
                // The dialog is dismissed whether or not a listener exists.
                dismiss();
            }
        });

        okButton = (Button) view.findViewById(R.id.confirm_update_button);
        okButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm reports 3 when forced and 1 when optional.
                if (null != mUpdateListener) {
                    if (bean.getEnforcement().equals("true")) { // 强制更新
                        mUpdateListener.isOnupdate(bean, 3);
                    } else {
                        mUpdateListener.isOnupdate(bean, 1);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Action codes from the buttons: 0 means an optional update was declined, 1 optional accepted,
     * 2 forced declined, 3 forced accepted. Odd codes mean accept, and codes 2 and up mean forced.
     */
    public interface onUpdateApkListener {

        public void isOnupdate(UpdateResultBean bean, int action);

    }

}
