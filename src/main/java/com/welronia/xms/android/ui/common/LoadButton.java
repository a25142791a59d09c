/*
 * Lets an image view stand in for a busy button. startAnimation saves and clears the background,
 * disables the view and spins a supplied image endlessly. A LoadOver call then stops the spin,
 * clears the image and enables the view again. setRotateDrawable must be called before
 * startAnimation.
 */
package com.welronia.xms.android.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadButton extends ImageView{

	/**
	 * Background saved by startAnimation; LoadOver(true) puts it back.
	 */
	private Drawable mBackDrawable;
	
	private Animation mRotateAnimation;
	private Drawable mRotateDrawable;
	
	public LoadButton(Context context) {
		super(context);
		initButton();
	}
	
    public LoadButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        initButton();
    }
    
    public LoadButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initButton();
    }
    
	/**
	 * Builds one rotation that every startAnimation call reuses: a full turn about the view's
	 * centre every 2000 ms, repeated without end, with fillAfter keeping the last frame's
	 * transform.
	 */
	public void initButton(){
		mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setDuration(2000);
		mRotateAnimation.setStartOffset(0);
		mRotateAnimation.setFillAfter(true);
		
		setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	public void setRotateDrawable(int resId){
		mRotateDrawable = getContext().getResources().getDrawable(resId);
	}
	
	public void setRotateDrawable(Drawable pDrawable){
		mRotateDrawable = pDrawable; 
	}
	
	public void startAnimation(){
		
		this.setEnabled(false);
		
		mBackDrawable = getBackground();
		
		setBackgroundDrawable(null);
		
		setImageDrawable(mRotateDrawable);
		
		// A background and layout params must exist, since both are dereferenced. The view takes
		// the saved background's bounds as its size so its footprint stays the same, and
		// setLayoutParams applies the new size so a layout pass picks it up.
		final ViewGroup.LayoutParams lp = getLayoutParams();
		
		lp.width = mBackDrawable.copyBounds().width();
		lp.height = mBackDrawable.copyBounds().height();
		
		setLayoutParams(lp);
		
		startAnimation(mRotateAnimation);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void LoadOver(boolean pNeedReturnBack){
		this.clearAnimation();
		setImageDrawable(null);
		
		if(pNeedReturnBack){
			setBackgroundDrawable(mBackDrawable);
		}
		
		this.setEnabled(true);
	}
	
	public void LoadOver(Drawable pNewBackDrawable){
		this.clearAnimation();
		setImageDrawable(null);
		setBackgroundDrawable(pNewBackDrawable);
		
		this.setEnabled(true);
	}
	
	public void LoadOver(int pResId){
		this.clearAnimation();
		setImageDrawable(null);
		setBackgroundResource(pResId);
		
		this.setEnabled(true);
	}
	
	/**
	 * Changing the background resource first stops any running load. LoadOver(int) also lands
	 * here, so its stop steps run twice before the resource is applied.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		LoadOver(false);
		super.setBackgroundResource(resid);
	}
}
