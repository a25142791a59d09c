/*
 * Shows a notice dialog with a single acknowledge button, sized as a fraction of a given width and
 * height. onCreate sets the window to 80% of the width and 45% of the height, centred. Pressing
 * the button calls onKnow on the listener, if there is one, and then dismisses.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welronia.xms.android.R;

public class ConnectUserNoticeDialog extends Dialog {
	public static boolean tag = true;
	private static String TAG = ConnectUserNoticeDialog.class
			.getSimpleName();
	private Context context;
	private Button okButton;
	private int width;
	private int height;
	private connectNoticeListener isKonowListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ConnectUserNoticeDialog(Context context) {
		// With this constructor width and height are taken from the screen size.
		super(context);
		this.context = context;
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		this.height = context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * width and height are the base values for the percentage sizing in onCreate, not the final
	 * dialog size.
	 */
	public ConnectUserNoticeDialog(Context context,
			int width, int height, int theme,
			connectNoticeListener isKonowListener) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.isKonowListener = isKonowListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.connect_online_user_notice_dialog, null);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// For example, a 1080x1920 base gives 864 wide (1080*0.8) and 864 high (1920*0.45); the
		// int cast drops any fraction.
		params.width = (int) (width*0.8);
		params.height = (int) (height*0.45);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params); 
		okButton = (Button) view.findViewById(R.id.confirm_know_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The context-only constructor leaves this listener null, so then the button only
				// dismisses.
				if(isKonowListener != null){
					isKonowListener.onKnow();
				}
				dismiss();
			}
		});

	}

	/**
	 * 自定义接口
	 * 
	 */
	public interface connectNoticeListener {
		public void onKnow();
	}
}
