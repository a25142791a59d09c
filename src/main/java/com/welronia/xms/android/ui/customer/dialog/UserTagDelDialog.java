/*
 * A confirm dialog for deleting one tag. Its confirm button reports the chosen tag index to the
 * shared TagListener with type 3 and no result, then closes; cancel only closes.
 */
package com.welronia.xms.android.ui.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class UserTagDelDialog extends Dialog{
	public static boolean tag = true;
	private static String TAG = UserTagAddDialog.class.getSimpleName();
	
	private Context context;
	private Button  cancelButton,okButton;
	private TextView  tvDelete;
	private String  inputString = "";
	private UserTagAddDialog.TagListener mAddListener;
	
	private int chooseIndex;
	/**
	 * index is passed through unchanged to addResult and is not checked here.
	 */
	public UserTagDelDialog(Context context, int theme, UserTagAddDialog.TagListener tagAddListener ,int index) {
		super(context, theme);
		this.context = context;
		this.mAddListener = tagAddListener;
		this.chooseIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    View view = getLayoutInflater().inflate(R.layout.user_tag_del_dialog_layout, null);
	    setContentView(view);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	   
		cancelButton = (Button) findViewById(R.id.tag_del_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton = (Button) view.findViewById(R.id.tag_del_save);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
					if (mAddListener != null) {
						// result is null because a delete carries no text. With no listener set,
						// confirm leaves the dialog open.
						mAddListener.addResult(chooseIndex,3,null);
						dismiss();
					}
				
			}
		});
		
	}
	
}
