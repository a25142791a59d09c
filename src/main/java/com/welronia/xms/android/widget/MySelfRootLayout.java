/*
 * Collapses and re-expands one chosen child by rewriting its layout height as the user drags
 * vertically, and fades its alpha in step. Once the child is fully hidden or fully shown, the rest
 * of the gesture goes to the children. dispatchTouchEvent records the touch origin and picks a
 * direction after the drag passes the touch slop, and onInterceptTouchEvent claims moves while a
 * direction state is active. onTouchEvent feeds each move's delta into scrollmove, which clamps
 * the height between zero and the measured maximum and switches to an end state at either bound.
 * The shared actionState field links all four methods, and setMovedView must run before a drag
 * reaches the move branch.
 */
package com.welronia.xms.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * 
 * 布局控制子View显示隐藏：自控制View
 */
@SuppressLint("Recycle")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySelfRootLayout extends LinearLayout {

    private static final String TAG = MySelfRootLayout.class.getSimpleName();
    /**
     * Per instance, so it holds the height from this instance's latest setMovedView call. It serves
     * as the fully expanded height and as the alpha divisor.
     */
    private int MOVE_MAX_DIS = 0;//移动的最大距离为移动view的高度
    /** 最小滑动距离 **/
    private int mMinDis;
    /** 记录按下的坐标 **/
    private float mDownX, mDownY;
    /** 控件的状态,移动的距离 **/
    private int actionState = 1,moveDistance = 0;

    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    /**
     * The child being resized; its layout params must be LinearLayout.LayoutParams because every
     * access casts them.
     */
    private View mMovedView;
    /**
     * Cached layout params of mMovedView, re-read from the view before each use; height edits take
     * effect only through setLayoutParams.
     */
    private LinearLayout.LayoutParams mParams;
    private View nextView;
    private LinearLayout mLayout;

    /**
     * States of one gesture: DEFAULT until the slop is passed, UP_MOVING or DOWN_MOVING while the
     * height changes, UP_END or DOWN_END once a bound is hit, and the TRANSING pair while the
     * remaining events go to the children.
     */
    public interface ActionState {
        int ACTION_DEFAULT = 1;
        int ACTION_UP_MOVING = 2;
        int ACTION_DOWN_MOVING = 3;
        int ACTION_MOVE_UP_END = 4;
        int ACTION_MOVE_DOWN_END = 5;
        int ACTION_MOVE_UPEND_TRANSING = 6;
        int ACTION_MOVE_DOWNEND_TRANSING = 7;
    }

    public MySelfRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public MySelfRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySelfRootLayout(Context context) {
        this(context, null);
    }
    
    /** 要移动收缩的子View，最好是不容易拖动的区域，交给自己拖动
     * @param movedView 要移动收缩的子View
     */
    public void setMovedView(View movedView){
    	// A null view is ignored, leaving the previous view and maximum in place.
    	if(movedView!=null){
    		// The natural height becomes both the expanded size and the alpha divisor, and writing
    		// it into the params fixes an exact pixel height, so later edits to params.height
    		// resize the view.
    		MOVE_MAX_DIS = measureViewSieze(movedView);
    		mParams = (LinearLayout.LayoutParams)movedView.getLayoutParams();
			Log.i(TAG, "移动控件的高度："+MOVE_MAX_DIS);  		
    		mParams.height = MOVE_MAX_DIS;
    		// Read only by a log line in onTouchEvent.
    		moveDistance = MOVE_MAX_DIS;
    		movedView.setLayoutParams(mParams);
    		this.mMovedView = movedView;
    	}
    }
    
    /** 获取需要移动的该控件的实际高度
	 * @param view 需要移动的控件
	 * @return 测量得到的高度
	 */
	private int measureViewSieze(View view) {
		int width = 0, height = 0;
		// UNSPECIFIED specs put no limit on the view, so it reports its natural size; the zero
		// size inside the spec is ignored in that mode.
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		height = view.getMeasuredHeight();
		width = view.getMeasuredWidth();
		Log.i(TAG, "___height: " + height + " width: " + width);
		return view.getMeasuredHeight();
	}

    private void initData(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // A drag must cover this system touch slop before dispatchTouchEvent picks a direction.
        mMinDis = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        Log.i(TAG, "mSlop: " + mMinDis);
        Log.i(TAG, "mMinFlingVelocity: " + mMinFlingVelocity);
        Log.i(TAG, "mMaxFlingVelocity: " + mMaxFlingVelocity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // These coordinates also serve as the previous position for onTouchEvent deltas, which
            // overwrite them on each handled move.
            mDownX = ev.getX();
            mDownY = ev.getY();
            Log.d(TAG, "dispatchTouchEvent_ACTION_DOWN: " + actionState);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            Log.d(TAG, "dispatchTouchEvent_ACTION_UP: " + actionState);
            // Every finger lift or cancelled gesture returns to the default state, so each new
            // gesture starts undecided.
            if (actionState != ActionState.ACTION_DEFAULT)
                actionState = ActionState.ACTION_DEFAULT;

            break;
        case MotionEvent.ACTION_MOVE:
            Log.d(TAG, "dispatchTouchEvent_ACTION_MOVE----------------: " + actionState);
            // Once a bound is reached the layout stops resizing and forwards the remaining moves
            // to the children.
            if(actionState==ActionState.ACTION_MOVE_DOWN_END || actionState==ActionState.ACTION_MOVE_UP_END 
            		|| actionState==ActionState.ACTION_MOVE_DOWNEND_TRANSING || actionState==ActionState.ACTION_MOVE_UPEND_TRANSING){
            	// 到达边界后，首次移动事件改为按下事件交给子View
            	if(actionState!=ActionState.ACTION_MOVE_DOWNEND_TRANSING && actionState!=ActionState.ACTION_MOVE_UPEND_TRANSING){
            		// The first move after a bound is rewritten as a down, so children start a
            		// fresh gesture at the current point; later moves in the TRANSING states pass
            		// through unchanged, and onInterceptTouchEvent lets both through because the
            		// state is already TRANSING when super runs.
            		ev.setAction(MotionEvent.ACTION_DOWN);
            	}
            	switch (actionState) {
            	case ActionState.ACTION_MOVE_DOWN_END:
            		actionState = ActionState.ACTION_MOVE_DOWNEND_TRANSING;
            		return super.dispatchTouchEvent(ev);
            	case ActionState.ACTION_MOVE_UP_END:
            		actionState = ActionState.ACTION_MOVE_UPEND_TRANSING;

            		return super.dispatchTouchEvent(ev);
            	default:
            		return super.dispatchTouchEvent(ev);
            	}
            }

            //控制滑动抬升或下降
            float moveingY = ev.getY();
            // Reading mMovedView here needs setMovedView to have been called with a non-null view.
            mParams = (LinearLayout.LayoutParams)mMovedView.getLayoutParams();
            //滑动抬升或下降
            Log.d(TAG, "移动的间距: " +Math.abs(Math.abs(mDownY - moveingY))+ "  控件的高度："+mParams.height);
            // Direction is chosen only after a move of at least the slop from mDownY: upward
            // starts collapsing if any height is left, downward starts expanding only once the
            // view is fully collapsed, otherwise the state stays as it was. For example, with slop
            // 8, a down at y=300, a move to y=290 and height 120, the state becomes UP_MOVING.
            if (Math.abs(mDownY - moveingY) >= mMinDis) {
                if (mDownY > moveingY) {
                    if(mParams.height>0)
                    actionState = ActionState.ACTION_UP_MOVING;
                } else {
                	if(mParams.height<=0){
                		actionState = ActionState.ACTION_DOWN_MOVING;
                	}
                }
            }

            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and move are intercepted only in the two moving and two END states; DEFAULT and
        // TRANSING leave events to the children, and UP is never intercepted.
        boolean intercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.e(TAG, "onInterceptTouchEvent_ACTION_DOWN: " + actionState);
            if (actionState == ActionState.ACTION_MOVE_DOWNEND_TRANSING || 
            		actionState==ActionState.ACTION_MOVE_UPEND_TRANSING || actionState == ActionState.ACTION_DEFAULT) {
                intercept = false;
                Log.e(TAG, "onInterceptTouchEvent_DOWN return false!!");

            } else {
                intercept = true;
                Log.e(TAG, "onInterceptTouchEvent_DOWN return true!!");

            }
            break;
        case MotionEvent.ACTION_MOVE:
            Log.e(TAG, "onInterceptTouchEvent_ACTION_MOVE: " + actionState);
            //抬升或下降间拦截事件
            if (actionState == ActionState.ACTION_MOVE_DOWNEND_TRANSING
            		|| actionState==ActionState.ACTION_MOVE_UPEND_TRANSING || actionState == ActionState.ACTION_DEFAULT) {
                intercept = false;
                Log.e(TAG, "onInterceptTouchEvent_MOVE return false!!");
            } else {
                intercept = true;
                Log.e(TAG, "onInterceptTouchEvent_MOVE return true!!");

            }

            break;
        case MotionEvent.ACTION_UP:
            Log.e(TAG, "onInterceptTouchEvent_ACTION_UP: " + actionState);
            break;
        }

        return intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true below for the down makes this layout the target for the rest of the
            // gesture when no child consumed it.
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG,"onTouchEvent_ACTION_DOWN");
              
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG,"onTouchEvent_ACTION_UP");
                Log.i(TAG, "移动后的距离>>>>>>>>>>>>>>>: " + moveDistance);
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG,"onTouchEvent_ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG,"onTouchEvent_ACTION_MOVE");
                // Each move applies only the change since the last handled event and then moves
                // the reference point, so the steps add up to the total drag without counting any
                // part twice.
                if(!(actionState==ActionState.ACTION_MOVE_DOWN_END || actionState==ActionState.ACTION_MOVE_UP_END)){
                    float moveY = event.getY();
                    float moveX = event.getX();
                    float deltaY = moveY - mDownY;
                    if (Math.abs(deltaY) > 0) {
                        scrollmove(deltaY);
                    }
                    mDownX = moveX;
                    mDownY = moveY;
                }else {
					Log.i(TAG, "onTouchEvent_ACTION_MOVE_END!!!! ACTION_DOWN");
					// Returning false reports the move as not consumed by this layout.
					return false;
				}
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * @param delta
     *            滑动的距离
     */
    private void scrollmove(float delta) {
        // The sign of delta is ignored, so the state alone decides whether the height shrinks or
        // grows.
        mParams = (LinearLayout.LayoutParams)mMovedView.getLayoutParams();
        float height = mParams.height;
        Log.i(TAG, "_____>>>>>>>: delta:  "+delta+"  height: "+height+"  actionState: "+actionState);
        switch (actionState) {
        case ActionState.ACTION_UP_MOVING:
            if (mParams.height > 0) {
                float tempH = 0f;
                // The upward step is clamped so the height stops at zero, which also sets UP_END.
                // With max 200, height 30 and delta -50 the result is height 0, alpha 0 and
                // UP_END; height 120 with the same delta gives 70 and alpha 0.35.
                if((mParams.height-Math.abs(delta))<0){
                    tempH = mParams.height;
                    actionState = ActionState.ACTION_MOVE_UP_END;
                } else
                   tempH  = Math.abs(delta);
            	// The int cast truncates fractional steps, so height 100 minus 2.7 becomes 97.
            	mParams.height = (int) (mParams.height-tempH);
            	ViewHelper.setAlpha(mMovedView, (float)mParams.height/MOVE_MAX_DIS);
            	mMovedView.setLayoutParams(mParams);
            }
            break;
        case ActionState.ACTION_DOWN_MOVING:
            if (mParams.height < MOVE_MAX_DIS) {
                float tempH = 0f;
                // The downward step is clamped to the room left below MOVE_MAX_DIS, which sets
                // DOWN_END. With max 200, height 180 and delta 40 the step is 20, giving height
                // 200 and alpha 1.
                if ((mParams.height +Math.abs(delta)) > MOVE_MAX_DIS) {
                	tempH = (MOVE_MAX_DIS - mParams.height);
                    actionState = ActionState.ACTION_MOVE_DOWN_END;
                } else {
                	tempH  = Math.abs(delta);
                }
            	mParams.height = (int) (mParams.height+tempH);
            	
            	// Alpha tracks the fraction of the full height still shown.
            	ViewHelper.setAlpha(mMovedView, (float)mParams.height/MOVE_MAX_DIS);
            	mMovedView.setLayoutParams(mParams);
            }
            break;
        }

    }

}
