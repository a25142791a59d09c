/*
 * A dialog for entering a contact phone number, pre-filled with a given value. onCreate inflates
 * the layout, stretches the window to full width, focuses the input and asks for the soft keyboard
 * after a 500 ms timer. Cancel just dismisses. OK checks that the number is non-empty and passes
 * StringUtil.isPhone, then passes it to OnPhoneOkListener and dismisses; invalid input shows a
 * toast and leaves the dialog open.
 */
package com.welronia.xms.android.ui.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入电话弹出层封装 Dialog Custom
 */
@SuppressLint("NewApi")
public class InputPhoneDialog extends Dialog {
	private Button okButton;
	private Button cancelButton;
	private String inputNum; // 默认显示的内容
	private OnPhoneOkListener mConfirmListener; 
	private Context context;
	private EditText tvInputEditText;

	/**
	 * theme goes to Dialog, phonNumber is only used as the initial text, and mListener may be
	 * null, in which case OK just dismisses.
	 */
	public InputPhoneDialog(Context context, int theme, String phonNumber, OnPhoneOkListener mListener) {
		super(context, theme);
		this.context = context;
		this.mConfirmListener = mListener;
		this.inputNum =  phonNumber;
	}

	private  static String TAG = InputPhoneDialog.class.getSimpleName();
	public static boolean tag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = getLayoutInflater().inflate(R.layout.input_connect_phone_dialog, null);
		this.setContentView(mView);
		Window dialogWindow = this.getWindow();
		// Makes the dialog span the screen width while its height wraps the content.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		
		
		// 电话号码初值设置
		tvInputEditText = (EditText) mView.findViewById(R.id.customer_dialog_edit);
		tvInputEditText.setFocusable(true);
		tvInputEditText.setFocusableInTouchMode(true);
		tvInputEditText.requestFocus(); 
		if (!StringUtil.isEmpty(inputNum)) {
			tvInputEditText.setText(inputNum);
		} else {
			tvInputEditText.setText("");
		}
		//显示软键盘
		final Timer timer = new Timer();
		// Runs once, 500 ms later, on the Timer's thread; the task cancels its own Timer after
		// asking for the keyboard.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) tvInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(tvInputEditText, 0);
				timer.cancel();
			}
		}, 500);
		// 取消
		cancelButton = (Button) findViewById(R.id.customer_dialog_cancel_btn);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// 确定
		okButton = (Button) mView.findViewById(R.id.customer_dialog_ok_btn);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Empty input and input that fails StringUtil.isPhone return early with a toast,
				// so the listener only ever receives a valid number.
				String numberString = tvInputEditText.getText().toString();
				if (StringUtil.isEmpty(numberString)) {
					Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
					return;
				} else if (!StringUtil.isPhone(numberString)) {// 检查联系电话是否合法
					Toast.makeText(context, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mConfirmListener != null) {
					mConfirmListener.onResult(numberString);
				}
				dismiss();
			}
		});

	}


	/**
	 * 内部接口监听类
	 */
	public static interface OnPhoneOkListener {
		/**
		 * Receives the validated number as a String, passed through the Object parameter.
		 */
		public abstract void onResult(Object object);
	}
}
