/*
 * Builds a two-button confirmation dialog from constructor arguments: button texts, optional
 * background resources, a message, and flags that hide the left button or show a check box. The
 * constructor only stores these values and loads the two check icons. onCreate inflates the layout
 * and applies them, so they take effect when the dialog is first created. Tapping the check-box
 * row flips a flag and its icon. The right button passes that flag to OnConfirmListener and then
 * closes, while the left button only closes.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.util.StringUtil;

public class SendMessNoticeDialog extends Dialog {
	private TextView contentTxt;
	private int height;
	private int width;
	private OnConfirmListener mUpdateListener;
	private String leftMess;
	private String rightMess;
	private Button lelftTxt;
	private Button rightTxt;
	private Context context;
	private UpdateResultBean bean;
	private boolean isMust;
	public static boolean tag = true;
	private String rightText;
	private String leftText;
	private int leftBackgroud;
	private int rightBackgroud;
	private Button cancelButton;
	private Button okButton;
	private TextView updateInfo;
	private boolean hideOne = false;
	private String mContent;
	private TextView mCheckBoxButton;
	private boolean mShowCheckBox = false;
	private Drawable trueDrawable;
	private Drawable falseDrawable;
	private boolean mCheck = false;
	private float heightRate = 0;
	private static String TAG = ConfirmDeleteDialogClient.class
			.getSimpleName();

	/**
	 * Only records the arguments, because the views do not exist until onCreate inflates the
	 * layout; theme goes to Dialog so the style applies to the window.
	 */
	public SendMessNoticeDialog(String leftText, String rightText,
			int leftBackgroud, int rightBackgroud, Context context,
			String content, int width, int height, int theme,
			OnConfirmListener updateListener, String leftMess,
			String rightMess, boolean hideOne, boolean mShowCheckBox,
			float heightRate) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mUpdateListener = updateListener;
		this.leftMess = leftMess;
		this.rightMess = rightMess;
		this.rightText = rightText;
		this.leftText = leftText;
		this.leftBackgroud = leftBackgroud;
		this.rightBackgroud = rightBackgroud;
		this.hideOne = hideOne;
		this.mContent = content;
		this.mShowCheckBox = mShowCheckBox;
		this.heightRate = heightRate;
		trueDrawable = context.getResources().getDrawable(
				R.drawable.common_choosed_item);
		falseDrawable = context.getResources().getDrawable(
				R.drawable.common_unchoose_item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = this.getLayoutInflater().inflate(
				R.layout.send_mess_notice_dialog, null);

		setContentView(contentView);
		// Width fills the screen and height follows the content; this runs after setContentView so
		// the window already holds the inflated layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		contentTxt = (TextView) contentView
				.findViewById(R.id.his_delete_notice_content);

		contentTxt.setText(mContent);

		// Lets a long message scroll inside its TextView instead of stretching the dialog.
		contentTxt.setMovementMethod(new ScrollingMovementMethod());
		lelftTxt = (Button) contentView
				.findViewById(R.id.his_delete_cancel_button);
		// Zero means no resource was given, so the layout's own background stays.
		if (0 != leftBackgroud) {

			lelftTxt.setBackgroundResource(leftBackgroud);
		}
		if (!StringUtil.isEmpty(leftText)) {
			lelftTxt.setText(leftText);
		}
		rightTxt = (Button) contentView
				.findViewById(R.id.his_delete_ok_button);
		if (0 != rightBackgroud) {

			rightTxt.setBackgroundResource(rightBackgroud);
		}
		if (!StringUtil.isEmpty(rightText)) {
			rightTxt.setText(rightText);
		}

		// Applied after leftText and rightText, so when both strings for a button are non-empty
		// the Mess one is what shows; e.g. leftText "No" with leftMess "Later" shows "Later".
		if (!StringUtil.isEmpty(leftMess)) {
			lelftTxt.setText(leftMess);
		}
		if (!StringUtil.isEmpty(rightMess)) {
			rightTxt.setText(rightMess);
		}
		// Same view id as lelftTxt, so this is the same left button; hiding it leaves only the
		// right button.
		cancelButton = (Button) contentView
				.findViewById(R.id.his_delete_cancel_button);

		if (hideOne) {
			cancelButton.setVisibility(View.GONE);
		}

		mCheckBoxButton = (TextView) contentView
				.findViewById(R.id.check_charge_box);
		if (mShowCheckBox) {
			mCheckBoxButton.setVisibility(View.VISIBLE);
		} else {
			mCheckBoxButton.setVisibility(View.GONE);
		}

		mCheckBoxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mCheck starts false and each tap flips it, with the icon swapped at the same
				// time so what the user sees matches what confirm will receive.
				if (mCheck) {
					mCheckBoxButton.setCompoundDrawablesWithIntrinsicBounds(
							falseDrawable, null, null, null);
					mCheck = false;
				} else {
					mCheckBoxButton.setCompoundDrawablesWithIntrinsicBounds(
							trueDrawable, null, null, null);
					mCheck = true;
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton = (Button) contentView.findViewById(R.id.his_delete_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener may be null, in which case the right button only closes the dialog.
				if (mUpdateListener != null) {
					mUpdateListener.confirm(mCheck);
				}
				dismiss();
			}
		});

	}

	/**
	 * checked is the check-box state at the moment of the tap, false if the box was hidden or
	 * never tapped.
	 */
	public interface OnConfirmListener {
		void confirm(boolean checked);
	}
}
