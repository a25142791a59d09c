/*
 * A dialog for entering a new tag. It focuses the text field and pops up the soft keyboard shortly
 * after creation. On save, it trims and checks the text before handing it to the TagListener as an
 * add result. Cancel only dismisses.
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
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UserTagAddDialog extends Dialog{
	public static boolean tag = true;
	private static String TAG = UserTagAddDialog.class.getSimpleName();
	
	private Context context;
	private Button  cancelButton,okButton;
	private EditText  tvInputEditText;
	private String  inputString = "";
	private TagListener mAddListener;
	/**
	 * theme is passed straight to Dialog. tagAddListener may be null, in which case the save
	 * button still validates but reports nothing.
	 */
	public UserTagAddDialog(Context context, int theme, TagListener tagAddListener) {
		super(context, theme);
		this.context = context;
		this.mAddListener = tagAddListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    View view = getLayoutInflater().inflate(R.layout.user_tag_add_dialog_layout, null);
	    setContentView(view);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    tvInputEditText =   (EditText) view.findViewById(R.id.tag_add_input);
	    tvInputEditText.setFocusable(true);
	    tvInputEditText.setFocusableInTouchMode(true);
	    tvInputEditText.requestFocus();
	    // One-shot Timer: the task runs on the Timer's own thread 300 ms after onCreate. It asks
	    // the input method to show the keyboard for the field, then cancels the timer so its
	    // thread ends.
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
	    
		cancelButton = (Button) findViewById(R.id.tag_add_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton = (Button) view.findViewById(R.id.tag_add_save);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The text is trimmed before the checks, so "  abc  " is reported as "abc" and
				// all-blank input counts as empty.
				inputString = tvInputEditText.getText().toString().trim();
				if(StringUtil.isEmpty(inputString)){
					Toast.makeText(context,"输入标签内容不能为空",Toast.LENGTH_SHORT).show();
					tvInputEditText.setError("输入标签内容不能为空");
				}else if(inputString.length()>10){
					Toast.makeText(context,"只能输入0~10个字符",Toast.LENGTH_SHORT).show();
					tvInputEditText.setError("只能输入0~10个字符");
				}else{
					if (mAddListener != null) {
						// The index is always 0 for an add and type 1 marks the add case. The
						// dialog is dismissed only after the listener has been told.
						mAddListener.addResult(0,1,inputString);
						dismiss();
					}
				}
			}
		});
		
	}
	
	/**
	 * Callback type shared by the add, edit and delete tag dialogs. For edit and delete, index is
	 * the tag position the dialog was opened with.
	 */
	public interface TagListener {
	     /**
	      * 
	      * @param type  值用来区分 此回调是增加(1)/编辑(2)/删除(3) 回调方法
	      */
		void addResult(int index,int type, Object result);
	}
	
}
