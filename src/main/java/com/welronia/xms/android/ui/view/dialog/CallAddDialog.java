/*
 * Shows a name with an add action and a cancel action. The right button forwards to the listener
 * set with setOnAddRecordListener, and the left button only dismisses.
 */
package com.welronia.xms.android.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class CallAddDialog extends BaseAlertDialog {

	private TextView tv_name;
	private OnAddRecordListener mOnAddRecordListener;
	
	public void setOnAddRecordListener(OnAddRecordListener l) {
		this.mOnAddRecordListener = l;
	}
	
	public interface OnAddRecordListener {
		public void onAdd();
	}
	
	public CallAddDialog(Context context) {
		super(context);
		
		View v = mInflater.inflate(R.layout.alertdialog_call_add, null);
		this.setContainerView(v);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		// The add button does not dismiss the dialog; with no listener set, a tap does nothing.
		this.setRightButton("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnAddRecordListener != null) {
					mOnAddRecordListener.onAdd();
				}
			}
		});
		this.setLeftButton("取消");
	}
	
	public void setName(CharSequence cs) {
		// Guards against a container layout that has no tv_name view.
		if(tv_name != null) {
			tv_name.setText(cs);
		}
	}
	
}
