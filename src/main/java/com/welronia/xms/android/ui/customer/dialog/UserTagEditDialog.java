/*
 * A dialog for changing or removing an existing tag. It fills the text field with the current tag
 * text and shows the keyboard after a short delay. Save applies the same trim, empty and
 * ten-character checks as the add dialog and reports the text as an edit for the stored index. The
 * delete link instead opens a UserTagDelDialog bound to the same listener and index, so the final
 * delete result comes from that second dialog after this one has closed.
 */
package com.welronia.xms.android.ui.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UserTagEditDialog extends Dialog{
	public static boolean tag = true;
	private static String TAG = UserTagAddDialog.class.getSimpleName();
	
	private Context context;
	private Button  cancelButton,okButton;
	private EditText  tvInputEditText;
	private TextView  tvDelete;
	private String  inputString = "";
	private UserTagAddDialog.TagListener mAddListener;
	private String editContent;
	private UserTagDelDialog mTagDelDialog;
	private int chooseIndex;
	/**
	 * editString prefills the field, and index is the tag position echoed back in every callback.
	 * Both are kept until onCreate and the click handlers use them.
	 */
	public UserTagEditDialog(Context context, int theme, UserTagAddDialog.TagListener tagAddListener ,String editString,int index) {
		super(context, theme);
		this.context = context;
		this.mAddListener = tagAddListener;
		this.editContent = editString;
		this.chooseIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    View view = getLayoutInflater().inflate(R.layout.user_tag_edit_dialog_layout, null);
	    setContentView(view);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    
	    tvDelete = (TextView) view.findViewById(R.id.tag_edit_delete);
	    
	    tvInputEditText =   (EditText) view.findViewById(R.id.tag_edit_input);
	    tvInputEditText.setFocusable(true);
	    tvInputEditText.setFocusableInTouchMode(true);
	    tvInputEditText.requestFocus();
	    tvInputEditText.setText(editContent);
	    // Same one-shot delayed keyboard request as the add dialog: it fires once on the Timer
	    // thread after 300 ms and then cancels the timer.
	    final Timer timer = new Timer();
	    timer.schedule(new TimerTask() {

	        @Override
	        public void run() {

	            InputMethodManager inputManager = (InputMethodManager)
	            		tvInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.showSoftInput(tvInputEditText, 0);
	            timer.cancel();
	        }

	    }, 300);
	    
		cancelButton = (Button) findViewById(R.id.tag_edit_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton = (Button) view.findViewById(R.id.tag_edit_save);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				inputString = tvInputEditText.getText().toString().trim();
				if(StringUtil.isEmpty(inputString)){
					Toast.makeText(context,"输入标签内容不能为空",Toast.LENGTH_SHORT).show();
					tvInputEditText.setError("输入标签内容不能为空");
				}else if(inputString.length()>10){
					Toast.makeText(context,"只能输入0~10个字符",Toast.LENGTH_SHORT).show();
					tvInputEditText.setError("只能输入0~10个字符");
				}else{
					if (mAddListener != null) {
						// Type 2 marks an edit, and the index is the one the dialog was created
						// with.
						mAddListener.addResult(chooseIndex,2,inputString);
						dismiss();
					}
					
				}

			}
		});
		
		tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With no listener set, tapping delete does nothing. Otherwise this dialog closes
				// right after showing the confirm dialog.
				if (mAddListener != null) {
					ShowDelDialog(chooseIndex);
					dismiss();
				}
				
			}
		});

	}
	
	/**
	 * Builds the confirm dialog with the ConfirmDialog style and lets a touch outside cancel it.
	 * mTagDelDialog keeps only the latest one.
	 */
	private void ShowDelDialog(int index) {
		mTagDelDialog = new UserTagDelDialog(context, R.style.ConfirmDialog,mAddListener,index);
		mTagDelDialog.setCanceledOnTouchOutside(true);
		mTagDelDialog.show();
	}
}
