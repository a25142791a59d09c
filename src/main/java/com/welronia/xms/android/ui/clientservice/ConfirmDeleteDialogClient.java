/*
 * Shows a dialog with a scrollable message and two buttons that the caller can relabel and
 * restyle. The constructors only store the labels, background resources, message, listener and
 * hide flag. onCreate then inflates the layout and applies each optional value. The left button
 * only dismisses the dialog. The right button calls the listener's isDelete and then dismisses.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.UpdateResultBean;
import com.welronia.xms.android.util.StringUtil;

public class ConfirmDeleteDialogClient extends Dialog {
	public static boolean tag = true;
	private static String TAG = ConfirmDeleteDialogClient.class
			.getSimpleName();

	private UpdateResultBean bean;
	private boolean isMust;
	private boolean hideOne = false;
	private Context context;
	private TextView updateInfo;
	private Button okButton;
	private Button cancelButton;
	private int width;
	private int height;
	private onConfirmDeleteListener mUpdateListener;

	private Button lelftTxt,rightTxt;

	private TextView contentTxt;
	private boolean mShowCheckBox = false;
	private float heightRate = 0;
	private String mContent;
	private  String leftText,rightText;
	private int leftBackgroud,rightBackgroud;
	private String leftMess, rightMess;
	
	/**
	 * Uses the default dialog theme and stores no message or listener, so the confirm button only
	 * closes the dialog.
	 */
	public ConfirmDeleteDialogClient(Context context,String leftText,int leftBackgroud,
			String rightText, int rightBackgroud) {
		super(context);
		this.context = context;
		this.rightText=rightText;
		this.leftText=leftText;
		this.leftBackgroud= leftBackgroud;
		this.rightBackgroud = rightBackgroud;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ConfirmDeleteDialogClient(String leftText, String rightText,
			int leftBackgroud, int rightBackgroud, Context context,
			String content, int width, int height, int theme,
			onConfirmDeleteListener mUpdateListener) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mUpdateListener = mUpdateListener;
		this.rightText = rightText;
		this.leftText = leftText;
		this.leftBackgroud = leftBackgroud;
		this.rightBackgroud = rightBackgroud;
		mContent = content;
	}
	/**
	 * leftMess and rightMess are applied after leftText and rightText in onCreate, so a non-empty
	 * message replaces the matching label.
	 */
	public ConfirmDeleteDialogClient(String leftText, String rightText,
			int leftBackgroud, int rightBackgroud, Context context,
			String content, int width, int height, int theme,
			onConfirmDeleteListener mUpdateListener,String leftMess,
			String rightMess) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mUpdateListener = mUpdateListener;
		this.leftMess = leftMess;
		this.rightMess = rightMess;
		this.rightText = rightText;
		this.leftText = leftText;
		this.leftBackgroud = leftBackgroud;
		this.rightBackgroud = rightBackgroud;
		mContent = content;
	}
	/**
	 * With hideOne true, only the right (confirm) button is left visible.
	 */
	public ConfirmDeleteDialogClient(String leftText, String rightText,
			int leftBackgroud, int rightBackgroud, Context context,
			String content, int width, int height, int theme,
			onConfirmDeleteListener mUpdateListener,String leftMess,
			String rightMess,boolean hideOne) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mUpdateListener = mUpdateListener;
		this.leftMess = leftMess;
		this.rightMess = rightMess;
		this.rightText = rightText;
		this.leftText = leftText;
		this.leftBackgroud = leftBackgroud;
		this.rightBackgroud = rightBackgroud;
		this.hideOne = hideOne;
		mContent = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.my_comfirm_delete_history_dialog, null);
		setContentView(view);
		// The window fills the screen width, and its height wraps the inflated content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		contentTxt = (TextView) view.findViewById(R.id.his_delete_notice_content);
		contentTxt.setText(mContent);
		// Lets a message longer than the text box scroll inside it instead of being cut off.
		contentTxt.setMovementMethod(new ScrollingMovementMethod());
		
		lelftTxt = (Button)view.findViewById(R.id.his_delete_cancel_button);
		// A background of 0 means no resource was given, and the layout's own background is kept.
		if(leftBackgroud !=0){
			lelftTxt.setBackgroundResource(leftBackgroud);
		}
		// A null or empty label leaves the text set in the layout.
		if(!StringUtil.isEmpty(leftText)){			
			lelftTxt.setText(leftText);
		}
		rightTxt =  (Button)view.findViewById(R.id.his_delete_ok_button);
		if(rightBackgroud !=0){
			rightTxt.setBackgroundResource(rightBackgroud);
		}
		if(!StringUtil.isEmpty(rightText)){			
			rightTxt.setText(rightText);
		}
		// Runs after the leftText step, so with leftText "Cancel" and leftMess "No" the button
		// shows "No".
		if(!StringUtil.isEmpty(leftMess)){			
			lelftTxt.setText(leftMess);
		}
		if(!StringUtil.isEmpty(rightMess)){			
			rightTxt.setText(rightMess);
		}
		// Looks up the same id as lelftTxt, so cancelButton and lelftTxt are one view and the
		// click and hide rules below act on the restyled button.
		cancelButton = (Button) view.findViewById(R.id.his_delete_cancel_button);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
		if (hideOne) {
			cancelButton.setVisibility(View.GONE);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton = (Button) view.findViewById(R.id.his_delete_ok_button);
		// The listener runs before dismiss, and with a null listener the button just closes the
		// dialog.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mUpdateListener != null){
					mUpdateListener.isDelete();
				}
				dismiss();
			}
		});

	}

	/**
	 * 自定义接口
	 * 
	 */
	public interface onConfirmDeleteListener {
		public void isDelete();
	}

	/**
	 * Any exception from Dialog.show is caught and dropped, so a failed show leaves the dialog
	 * hidden and nothing reaches the caller.
	 */
	@Override
	public void show() {
		try{
			super.show();
		}catch(Exception e){
			
		}
	}
}
