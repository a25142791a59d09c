/*
 * Asks whether an item has been followed up. bindData stores an id and a list position, and the
 * confirm button hands them back through OnFollowedListener. The setters return this so calls can
 * be chained before show().
 */
package com.welronia.xms.android.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class IsFollowedDialog extends BaseAlertDialog {

	private OnFollowedListener mListener;
	private TextView tv_name;
	private int id;
	private int position;
	
	public IsFollowedDialog(Context context) {
		super(context);
		
		View v = mInflater.inflate(R.layout.alertdialog_is_followed , null);
		this.setContainerView(v);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		
		this.setRightButton("已跟进", R.drawable.common_btn_bg_green_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, and the dialog closes whether or not a
				// listener is set; if bindData was never called it reports 0 and 0.
				if(mListener != null) {
					mListener.onFollow(id, position);
				}
				dismiss();
			}
		});
		// The left button only dismisses and reports nothing to the listener.
		this.setLeftButton("稍后");
	}
	
	public IsFollowedDialog setOnFollowedListener(OnFollowedListener l) {
		this.mListener = l;
		return this;
	}
	
	public IsFollowedDialog setName(CharSequence cs) {
		if(tv_name != null) {
			tv_name.setText(cs);
		}
		return this;
	}
	
	public IsFollowedDialog bindData(int id , int position) {
		this.id = id;
		this.position = position;
		return this;
	}

	public interface OnFollowedListener {
		public void onFollow(int id , int position);
	}
	
	
	
	
	
}
