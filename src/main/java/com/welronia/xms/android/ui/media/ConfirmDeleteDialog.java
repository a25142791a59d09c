/*
 * Asks the user to confirm deleting a history entry whose id is fixed at construction. OK passes
 * that id to the listener and then dismisses the dialog. Cancel only dismisses it. The window size
 * is taken from the width and height passed to the constructor.
 */
package com.welronia.xms.android.ui.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.UpdateResultBean;

public class ConfirmDeleteDialog extends Dialog {
	private Context context;
	private int width;
	private int height;
	private Button cancelButton;
	private Button okButton;
	private TextView updateInfo;
	private onConfirmDeleteListener mUpdateListener;
	private UpdateResultBean bean;
	private boolean isMust;
	public static boolean tag = true;
	private String hisId;
	
	
	private static String TAG = ConfirmDeleteDialog.class.getSimpleName();
	

	public ConfirmDeleteDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets width, height, the listener and the id. With the one-argument
	 * constructor they stay 0 or null, and OK then only dismisses.
	 */
	public ConfirmDeleteDialog(Context context, int width, int height,
			int theme,
			ConfirmDeleteDialog.onConfirmDeleteListener mUpdateListener,String id) {
		super(context, theme);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mUpdateListener = mUpdateListener;
		this.hisId = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.my_comfirm_delete_history_dialog, null);
		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams manager = dialogWindow.getAttributes();
		// The window takes 80% of the given width and 30% of the given height. For example, 1080 x
		// 1920 gives 864 x 576, centred.
		manager.width = (int) (width * 0.8);
		manager.height = (int) (height * 0.3);
		manager.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(manager);


		cancelButton = (Button) view.findViewById(R.id.his_delete_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		okButton= (Button) view.findViewById(R.id.his_delete_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUpdateListener != null){
					// The listener gets false as the first argument, along with the id given at
					// construction.
					mUpdateListener.isDelete(false,hisId);
				}
				dismiss();
			}
		});
	}

	/**
	 * Called once when OK is pressed, before the dialog is dismissed.
	 */
	public interface onConfirmDeleteListener {
		public void isDelete(boolean isDelete,String hisId);
	}
}
