/*
 * Shows dialogs for one activity. A progress dialog is kept in a field so it can be dismissed
 * later. A one-button alert is built on the myinfo_alert layout in two forms: the first can finish
 * the activity when its button is tapped, and the second uses a custom label and reports the tap
 * to the OnClickButtonListener set beforehand.
 */
package com.welronia.xms.android.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class MyAlertDialog {
	private Activity mActivity;
	private Dialog alertDialog;
	public ProgressDialog mLoadingDialog;
	private OnClickButtonListener mOnClickButtonListener; 

	public MyAlertDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Creates a new progress dialog with a fixed message and returns it without showing it, so the
	 * caller must call show(). Each call replaces the dialog that closeDialogLoading dismisses.
	 */
	public Dialog showDialogLoading() {
		mLoadingDialog = new ProgressDialog(mActivity);
		mLoadingDialog.setMessage("处理中...");

		return mLoadingDialog;
	}

	/**
	 * Does nothing if showDialogLoading was never called.
	 */
	public void closeDialogLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
	
	public void alert(final String title, final String content,final Boolean finish) {
		final AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		// The dialog is shown before its content is set, so the custom layout replaces the content
		// the dialog installs when it is first shown. The window is then stretched to full width.
		alert.show();
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView titleTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_title);
		TextView conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);

		// Title and content must be non-null. At most one view is hidden: an empty title hides
		// only the title, so the content view is hidden only when the title has text and the
		// content is empty.
		if (title.equals("")) {
			titleTxt.setVisibility(View.GONE);
		}
		else if (content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
		titleTxt.setTextSize(20.0f);
		conmentTxt.setText(content);
		conmentTxt.setTextSize(18.0f);
		
		TextView suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// True dismisses the alert and also closes the activity; false only dismisses it.
				if (finish) {
					mActivity.finish();
				}
			}
		});
	}
	
	public void alert(final String title, final String content, final String buttonTitle, final Boolean finish) {
		final AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		alert.show();
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView titleTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_title);
		TextView conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);

		if (title.equals("")) {
			titleTxt.setVisibility(View.GONE);
		}
		else if (content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
		titleTxt.setTextSize(20.0f);
		conmentTxt.setText(content);
		conmentTxt.setTextSize(18.0f);
		
		TextView suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn);
		// An empty label keeps the button text from the layout.
		if (!"".equals(buttonTitle)) {
			suer_btn.setText(buttonTitle);
		}
		suer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// Needs a listener set through setmOnClickButtonListener before the button is
				// tapped.
				mOnClickButtonListener.onClickButton();
			}
		});
	}
	
	public void setmOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
		this.mOnClickButtonListener = mOnClickButtonListener;
	}

	public interface OnClickButtonListener {
		public void onClickButton();
	}
}
