/*
 * Clips this layout's drawing to a circle and animates that circle as a reveal. executeAnimation
 * places the centre just outside a chosen edge or corner, or at a given point, and a background
 * thread moves it 5 px every 5 ms, repainting through postInvalidate. Past its stop point the
 * thread posts MOVE_END_STATE to mHandler, which records the state, calls the listener and starts
 * executeScaleAnimation; that grows the radius toward the parent diagonal and posts
 * SCALE_END_STATE. animatState is shared by the worker threads and the handler, and the handler
 * calls the listener without a null check, so setAnimationEndListener must come first.
 */
package com.welronia.xms.android.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.welronia.xms.android.util.AndroidUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MetrialScaleView extends LinearLayout {
	
	private static final String TAG = MetrialScaleView.class.getSimpleName() ;
	
	private Context mContext ;
	
	private int mParentWdith ;
	
	private int mParentHeight ;
	
	private int disWidth;

	/**
	 * Each scale step adds DEF_MOVE_LENGHT/20 = 200/20 = 10 px to the radius.
	 */
	private static float DEF_MOVE_LENGHT = 200 ;
	
	/**
	 * Also the offset that starts the centre just outside the view; SPECIAL_LOCATION sets it to
	 * 50.
	 */
	private float mRadius = 100;
	
	/**
	 * mRadius is initialised first, so the centre starts at (-100, -100), just off the top-left
	 * corner.
	 */
	private float mLx = -mRadius ;
	
	private float mLy = -mRadius ;

	private int mDefaultColor = Color.TRANSPARENT ;
	
	/*** 
	 * 定义点击位置所在的位置
	 * 
	 */
	public interface StartLocation{
		public static final int LEFT_TOP = 1;
		public static final int LEFT_BOTTOM = 2;
		public static final int RIGHT_TOP = 3;
		public static final int RIGHT_BOTTOM = 4;
		public static final int CENTER_TOP = 5;
		public static final int CENTER_BOTTOM = 6;
		public static final int CENTER = 7;
		public static final int SPECIAL_LOCATION = 8;//特殊位置
	} 
	
	public interface AnimationEndListner{
		void end(int status) ; 
	}
	
	/**
	 * The state goes MOVING_STATE (8), then MOVE_END_STATE (9), then SCALE_END_STATE (16); nothing
	 * here sets it back to MOVING_STATE, so move loops only run from the initial state.
	 */
	public static final int MOVING_STATE = 8 ;
	
	public static final int SCALE_END_STATE = 16 ;
	
	public static final int MOVE_END_STATE = 9 ;
	
	/**
	 * Volatile because the worker threads poll it in their loop conditions while the handler
	 * thread writes it.
	 */
	private volatile int animatState = MOVING_STATE ;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MOVE_END_STATE:
					// The move thread keeps sending MOVE_END_STATE every 5 ms until it sees the
					// new state, so repeats are dropped here and the scale starts once.
					if(animatState != MOVING_STATE) break ;
					Log.i(TAG, "移动动画结束") ;
					animatState = msg.what ;
					mAnimationEndListner.end(animatState) ;
					executeScaleAnimation() ;
					break;

				case SCALE_END_STATE:
					// The scale thread can send several SCALE_END_STATE messages; only the first
					// reaches the listener, always with status 0.
					if(animatState == SCALE_END_STATE) break ;
					mAnimationEndListner.end(0) ;
					animatState = msg.what ;
					break ;
			}
		}
	};
	
	private Paint mPaint ;
			
	private AnimationEndListner mAnimationEndListner ;
	
	public void setAnimationEndListener(AnimationEndListner mEndListner){	
		this.mAnimationEndListner = mEndListner ;
	}
	
	private Paint xPaint ;
	private Path mPath ;
	
	public MetrialScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context ;
		// Screen width in px, used only as the SPECIAL_LOCATION stop point at half the screen.
		disWidth = AndroidUtil.getDisplayMetrics(mContext).widthPixels;
		mPaint = new Paint() ;
		this.setOrientation(LinearLayout.VERTICAL) ;
		initLayout(context) ;
	}

	public MetrialScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MetrialScaleView(Context context) {
		this(context, null);
	}

	private void initLayout(Context context){
		mPath = new Path() ;
		mPaint.setAntiAlias(true) ;
	}

	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPath.reset() ;
		mPath.addCircle(mLx, mLy, mRadius, Path.Direction.CCW) ;
		// Clipping after super.onDraw affects only what is drawn afterwards on this canvas; the
		// rectangle clip intersects the circle with the parent size.
		canvas.clipPath(mPath) ;
		canvas.clipRect(new Rect(0, 0, mParentWdith, mParentHeight));
		
	}
	

	public void executeAnimation(int startLocation, int bgColor,
			int pWidth, int pHeight){
		// Corner and edge starts ignore the point, so 0, 0 is passed.
		executeAnimation(startLocation, bgColor, pWidth, pHeight, 0, 0);
	}
	
	public void executeAnimation(int startLocation, int bgColor,
			int pWidth, int pHeight, final int mPointX, final int mPointY){
		
		// After the scale finishes, further calls do nothing.
		if(animatState == SCALE_END_STATE) return ;
		
		
		// Both sizes must be positive; otherwise the listener gets end(0) through SCALE_END_STATE.
		if(pWidth > 0 && pHeight > 0){
			mParentWdith = pWidth ;
			mParentHeight = pHeight ;
		}else{
			Log.e(TAG, "获取父类宽高存在错误") ;
			mHandler.sendEmptyMessage(MetrialScaleView.SCALE_END_STATE) ;
			return ;
		}
		
		switch (startLocation) {
		case StartLocation.LEFT_TOP:
			// Example: from (-100, -100), adding 5 to both coordinates per step, 60 steps reach
			// (200, 200) and MOVE_END_STATE is sent.
			mLx = -mRadius ;
			mLy = -mRadius ;
			invalidate() ;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						
						// Both coordinates move together, so either test ends the move; until the
						// handler changes the state this branch repeats without moving.
						if(mLx >= mRadius*2 || mLy >= mRadius*2){    //达到临界点时取消
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLx += 5 ;
							mLy += 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}).start();
			
			break;
			
		case StartLocation.LEFT_BOTTOM:
			
			mLx = -mRadius ;
			// Moves up and right, e.g. with height 800 from (-100, 900) to (200, 600).
			mLy =  mParentHeight + mRadius;
			invalidate() ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						if(mLx >= mRadius*2 || mLy <= mParentHeight - mRadius*2){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLx += 5 ;
							mLy -= 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}).start();
			
			break;
			
		case StartLocation.RIGHT_TOP:
			
			// Mirror of LEFT_TOP across the width: with width 480 the centre goes from (580, -100)
			// to (280, 200).
			mLx = mParentWdith + mRadius ;
			mLy = - mRadius ;
			invalidate() ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						if(mLx <= mParentWdith - mRadius*2 || mLy >= mRadius*2){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLx -= 5 ;
							mLy += 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}).start();
			
			break;
			
		case StartLocation.RIGHT_BOTTOM:
			
			mLx = mParentWdith + mRadius ;
			mLy = mParentHeight + mRadius ;
			invalidate() ;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						
						if(mLx <= mParentWdith - mRadius*2 || mLy <= mParentHeight - mRadius*2){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLx -= 5 ;
							mLy -= 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			
			
			break;
			
		case StartLocation.CENTER_BOTTOM:
			
			// Integer division, so width 481 gives x = 240; only y moves, from H+100 up to H-200.
			mLx = mParentWdith/2 ;
			mLy = mParentHeight + mRadius ;
			invalidate() ;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					while(animatState == MOVING_STATE){
						
						if(mLy <= mParentHeight - 2*mRadius){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLy -= 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
			}).start();
			
			break;
			
		case StartLocation.CENTER_TOP:
			
			mLx = mParentWdith / 2 ;
			mLy = -mRadius ;
			invalidate() ;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						
						if(mLy >= 2*mRadius){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLy += 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
			}).start();
			
			
			break;
			
		case StartLocation.SPECIAL_LOCATION:
			
			// A negative coordinate finishes with SCALE_END_STATE, and this break leaves the
			// switch before any thread starts.
			if(mPointX >= 0 && mPointY >= 0){
				mLx = mPointX ;
				mLy = mPointY ;
			}else{
				mHandler.sendEmptyMessage(SCALE_END_STATE) ;
				break ;
			}
			
			mRadius = 50 ;
			invalidate() ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while(animatState == MOVING_STATE){
						// Moves right only; a point already at or past half the screen width, not
						// the parent width, ends on the first pass.
						if(mLx >= disWidth/2){
							mHandler.sendEmptyMessage(MOVE_END_STATE) ;
						}else{
							mLx += 5 ;
							postInvalidate() ; //重绘布局
						}
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}).start();
			
			break;
			
		// Any value without a case, including StartLocation.CENTER, is logged and finished as
		// SCALE_END_STATE.
		default:
			Log.e(TAG, "错误的，位置信息") ;
			mHandler.sendEmptyMessage(SCALE_END_STATE) ;
			break;
		}
		
	}
	
	private void executeScaleAnimation(){
		Log.i(TAG, "状态： "+animatState) ;
		if(animatState == MOVE_END_STATE){
			// Reaching the diagonal covers the whole view from any centre inside it; 1080 x 1920
			// gives about 2203 px.
			final double maxRaudio = Math.sqrt(mParentWdith*mParentWdith + mParentHeight*mParentHeight) ;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(mRadius < maxRaudio){
						// From radius 100 that is about 211 steps of 10 px, roughly a second at 5
						// ms each.
						mRadius += DEF_MOVE_LENGHT/20 ;
						
						try {
							Thread.sleep(5) ;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "mRadius: "+mRadius) ;
						// The end message goes out once the radius is within 30 px of the
						// diagonal, and only if a listener is set.
						if(mRadius + 30 > maxRaudio &&
								mAnimationEndListner != null){
							mHandler.sendEmptyMessage(SCALE_END_STATE);
						}
						
						postInvalidate();
					}
				}
			}).start();
		}else{
			// Any state other than MOVE_END_STATE finishes at once without scaling.
			mHandler.sendEmptyMessage(SCALE_END_STATE);
		}
			
	}
}
