/*
 * Builds a custom-styled alert dialog from one inflated layout that holds a content container and
 * two buttons. Subclasses inflate their own body with the shared mInflater and pass it to
 * setContainerView. The button setters make a button visible and attach its click behaviour.
 * show() then installs the root view as the dialog's content.
 */
package com.welronia.xms.android.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welronia.xms.android.R;

/**
 * 定制对话框基类
 * 
 */
public class BaseAlertDialog extends AlertDialog {
	protected LayoutInflater mInflater;
	private View viewRoot;
	private LinearLayout llContainer;
	private Button buttonLeft;
	private Button buttonRight;
	
	/**
	 * Protected so only subclasses construct it; the root is inflated with a null parent, so it
	 * stays detached until show() sets it as content.
	 */
	protected BaseAlertDialog(Context c) {
		super(c,R.style.my_alertdialog_style);
		this.mInflater=LayoutInflater.from(this.getContext());
		this.viewRoot=mInflater.inflate(R.layout.base_alertdialog, null);
		this.llContainer=(LinearLayout) viewRoot.findViewById(R.id.ll_container);
		this.buttonLeft=(Button) viewRoot.findViewById(R.id.btn_left);
		this.buttonRight=(Button) viewRoot.findViewById(R.id.btn_right);
		// Both buttons start GONE, so a dialog that never calls a setter shows no empty button.
		buttonLeft.setVisibility(View.GONE);
		buttonRight.setVisibility(View.GONE);
	}
	/** 
	 * Set the View you want to disply in the container
	 * **/
	public void setContainerView(View v){
		// addView appends, so calling this twice stacks both views in the container.
		this.llContainer.addView(v);
		this.llContainer.setVisibility(View.VISIBLE);
	}
	
	public void setLeftButton(String text){
		buttonLeft.setText(text);
		buttonLeft.setVisibility(View.VISIBLE);
		// This form always installs a listener that only dismisses, replacing any listener set
		// earlier on the left button.
		buttonLeft.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(android.view.View arg0) {
				dismiss();
			}
		});
	}
	
	public void setLeftButton(String text,int bgresid){
		// The background is applied before delegating, so click behaviour is the same as the
		// text-only form.
		buttonLeft.setBackgroundResource(bgresid);
		setLeftButton(text);
	}
	
	public void setLeftButton(String text,View.OnClickListener l){
		buttonLeft.setText(text);
		buttonLeft.setVisibility(View.VISIBLE);
		// A null listener leaves any earlier listener in place, and no dismiss handler is added,
		// so a passed listener must dismiss the dialog itself if that is wanted.
		if(l!=null){
			buttonLeft.setOnClickListener(l);
		}	
	}
	
	public void setRightButton(String text,View.OnClickListener l){
		buttonRight.setText(text);
		buttonRight.setVisibility(View.VISIBLE);
		if(l!=null){
			buttonRight.setOnClickListener(l);
		}	
	}
	
	public void setRightButton(String text,int bgresid,View.OnClickListener l){
		buttonRight.setBackgroundResource(bgresid);
		setRightButton(text,l);	
	}
	
	@Override
	public void show() {
		super.show();
		// Content is set after super.show(), so this view replaces the layout AlertDialog installs
		// while the dialog is first shown.
		setContentView(this.viewRoot);
	}
	
	public View getViewRoot(){
		return this.viewRoot;
	}
	
	public LinearLayout getContainerView(){
		return this.llContainer;
	}
}
