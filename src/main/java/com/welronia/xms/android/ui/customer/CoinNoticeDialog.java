/*
 * Shows a caller-supplied message in a full-width dialog whose single OK button dismisses it; the
 * constructor stores the text and onCreate binds it to the view.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welronia.xms.android.R;

/**
 * @Description: 提示对话框, 显示传入的内容
 */

public class CoinNoticeDialog extends Dialog {
	private static String TAG = CoinNoticeDialog.class.getSimpleName();
	private Context context;
	private Button okButton;
	private TextView mContentTextView;
	private String mContent;
	private Object object;
	public static boolean tag = true;
	private int type;

	/**
	 * theme goes straight to Dialog; the content can only be supplied here, because onCreate reads
	 * mContent once when it builds the view.
	 */
	public CoinNoticeDialog(Context context, int theme, String content) {
		super(context, theme);
		this.context = context;
		mContent = content;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.coin_notice_dialog, null);
		setContentView(view);
		// 设置宽度
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		mContentTextView = (TextView) view.findViewById(R.id.dialog_content);
		mContentTextView.setText(mContent);

		okButton = (Button) view.findViewById(R.id.customer_dialog_notice_ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
