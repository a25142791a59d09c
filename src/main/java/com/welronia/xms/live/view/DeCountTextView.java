/*
 * Shows a string that animates from large white text to smaller, fully transparent text over 1.5
 * seconds and then disappears. setNumber clears any running countdown, stores the text and starts
 * the animation. Each onDraw works out the elapsed fraction of the duration, derives colour and
 * size from it, and invalidates again until the fraction reaches 1, when resetAnim clears the
 * text.
 */
package com.welronia.xms.live.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom View that shows a number which shrinks and fades out.
 */
public class DeCountTextView extends View {

	private String number;
	private long duration = 1500;
	private int initSize = 600;
	private long startTime = -1;
	private boolean isAnimating = false;

	/**
	 * Elapsed fraction of duration, from 0 at the first animated frame up to 1.
	 */
	private float interpolatedTime = 0f;
	private Paint paint;

	private int currColor;
	private float currTxtSize;

	public DeCountTextView(Context context) {
		this(context, null);
	}

	public DeCountTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	ArgbEvaluator evaluator = new ArgbEvaluator();
	/**
	 * The paint's starting colour and size are replaced on every draw, so only its alignment and
	 * bold sans-serif typeface last.
	 */
	public DeCountTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(currColor);
		paint.setTextSize(currTxtSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		resetAnim();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long currTime = SystemClock.uptimeMillis();
		if (isAnimating) {		
			// Timing starts at the first frame drawn after setNumber, not at the setNumber call.
			if (startTime == -1) {
				startTime = currTime;
			}
			interpolatedTime = (float) (currTime - startTime) / (float) duration;
			
			if (interpolatedTime < 1f) {
				invalidate();
			} else {
				// On the last frame resetAnim nulls number, so that frame draws nothing.
				resetAnim();
			}
		}

		currColor = (int) evaluator.evaluate(interpolatedTime, Color.WHITE, Color.TRANSPARENT);
		// Size shrinks linearly but never below 200: at a fraction of 0.5 it is 600 × 0.5 = 300,
		// and from 2/3 onward it stays at 200.
		currTxtSize = Math.max(200, initSize * (1 - interpolatedTime));

		if (number != null) {
			paint.setColor(currColor);
			paint.setTextSize(currTxtSize);
			canvas.drawText(number, getWidth() / 2, getHeight() / 2, paint);
		}
	}

	private void resetAnim() {
		isAnimating = false;
		startTime = -1;
		interpolatedTime = 0f;
		number = null;
		currColor = Color.WHITE;
		currTxtSize = initSize;
		invalidate();
	}

	public void setNumber(String mValue) {
		resetAnim();
		// Concatenating with "" turns a null argument into the text "null".
		this.number = "" + mValue;
		this.isAnimating = true;
		postInvalidate();
	}
}
