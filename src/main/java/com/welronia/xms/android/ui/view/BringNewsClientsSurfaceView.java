/*
 * Draws a hub-and-spoke map of users: the checked user's avatar at a centre point and each
 * member's avatar on rings around it, joined by lines, with names and count badges. refreshData
 * stores the bean, sets centre and base radius from the view size and places members through
 * coordinates. A render thread started in surfaceCreated repaints while isRunning is true;
 * surfaceDestroyed clears the flag and joins it. Drags pan the centre, pinches change the ring
 * radius and a tap on an avatar goes to OnTurnplateListener; draw, coordinates and the touch
 * update all lock on this view.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welronia.xms.android.model.PointCentreSurfaceView;
import com.welronia.xms.android.model.PointExternalSurfaceView;
import com.welronia.xms.android.model.user.BringAllUserBean;
import com.welronia.xms.android.model.user.SingleBringUserInfo;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.LogUtil;

public class BringNewsClientsSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	public static final String TAG = "BringNewsClientsSurfaceView";
	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;
	/**
	 * Written by the UI thread and read by the render thread, hence volatile.
	 */
	public volatile boolean isRunning = false;
	private Thread mRenderThread;
	/**
	 * draw returns at once until this public flag is true; this class never sets it.
	 */
	public boolean isComplete = false;// 是否已经获取数据
	private Paint linePaint;
	private Paint countCirclePaint;// 数字的原
	private Paint emptyCirclePaint;// 空心圆
	private Paint textPaint;
	private Rect mRect;
	private BringAllUserBean mBringAllUserBean;
	private boolean isMultipoint = false;// 是否多点触控，默认单点
	private boolean switchM2S = false;// 是否多点切换为单点
	private boolean isMove = false;
	private float mPointX = 0;
	private float mPointY = 0;
	private float startX = 0;
	private float startY = 0;
	private float newDistance = 0f;// 双指之间的新距离
	private float oldDistance = 0f;// 双指之间的老距离
	/**
	 * Base ring radius in pixels: a quarter of the view width after refreshData, then changed by 5
	 * per pinch move.
	 */
	private int mRadius = 0;
	private Context mContext;

	private OnTurnplateListener onTurnplateListener;

	public BringNewsClientsSurfaceView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public BringNewsClientsSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public BringNewsClientsSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.GREEN);

		mRect = new Rect();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(15);

		emptyCirclePaint = new Paint();
		emptyCirclePaint.setAntiAlias(true);
		emptyCirclePaint.setStyle(Paint.Style.STROKE);
		emptyCirclePaint.setStrokeWidth(2);
		emptyCirclePaint.setColor(Color.GREEN);

		countCirclePaint = new Paint();
		countCirclePaint.setAntiAlias(true);
		countCirclePaint.setColor(Color.RED);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.d(TAG, "surfaceCreated");
		isRunning = true;
		mRenderThread = new Thread(this);
		mRenderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.d(TAG, "surfaceDestroyed");
		isRunning = false;
		if (mRenderThread != null) {
			try {
				// Joining ensures no draw touches the surface after this callback returns.
				mRenderThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mRenderThread = null;
		}
	}

	@Override
	public void run() {
		while (isRunning) {
			// lockCanvas can return null when the surface is unavailable; draw skips a null canvas
			// and only a locked one is posted back.
			mCanvas = mSurfaceHolder.lockCanvas();
			draw();
			if (mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

	/**
	 * Needs refreshData to have run, since every member's position and bitmap are dereferenced.
	 * The centre user's name and avatar are painted last so they sit on top of the spoke lines.
	 */
	private synchronized void draw() {
		if (!isComplete) {
			return;
		}
		if (null == mCanvas) {
			return;
		}
		mCanvas.drawColor(Color.WHITE);
		for (SingleBringUserInfo sInfo : mBringAllUserBean.getMembers()) {
			mCanvas.drawLine(mBringAllUserBean.mCentreSurfaceView.x,
					mBringAllUserBean.mCentreSurfaceView.y,
					sInfo.mPointExternalSurfaceView.x,
					sInfo.mPointExternalSurfaceView.y, linePaint);
			// 用户名
			textPaint.getTextBounds(sInfo.getName(), 0, sInfo.getName().length(),
					mRect);
			textPaint.setColor(Color.BLACK);
			// The name is centred under the avatar: its baseline sits half the bitmap height plus
			// the text height below the member's centre.
			mCanvas.drawText(sInfo.getName(), sInfo.mPointExternalSurfaceView.x
					- mRect.width() / 2, sInfo.mPointExternalSurfaceView.y
					+ sInfo.bitmap.getHeight() / 2 + mRect.height(), textPaint);
			mCanvas.drawBitmap(BitmapUtil.getRoundedCornerBitmap(sInfo.bitmap),
					sInfo.mPointExternalSurfaceView.x - sInfo.bitmap.getWidth()
							/ 2, sInfo.mPointExternalSurfaceView.y
							- sInfo.bitmap.getHeight() / 2, null);
			mCanvas.drawCircle(sInfo.mPointExternalSurfaceView.x,
					sInfo.mPointExternalSurfaceView.y,
					sInfo.bitmap.getHeight() / 2, emptyCirclePaint);
			// A badge is drawn only when the count parses to a positive integer. Half the bitmap
			// size divided by √2 puts it at the 45° point up and right on the avatar's circle; an
			// 80-pixel bitmap gives 40/√2 ≈ 28.3, so the 12-pixel circle is centred 28.3 px right
			// of and above the member centre.
			if (Integer.parseInt(sInfo.atentionNumber) > 0) {
				mCanvas.drawCircle(sInfo.mPointExternalSurfaceView.x
						+ (sInfo.bitmap.getWidth() / 2)
						/ (float) Math.sqrt(2),
						sInfo.mPointExternalSurfaceView.y
								- (sInfo.bitmap.getHeight() / 2)
								/ (float) Math.sqrt(2), 12f, countCirclePaint);
				textPaint.getTextBounds(sInfo.atentionNumber, 0,
						sInfo.atentionNumber.length(), mRect);
				textPaint.setColor(Color.WHITE);
				// The text moves left by half its bound height, plus 3 more pixels for two digits
				// and 6 for three or more, so longer counts stay roughly centred.
				if (sInfo.atentionNumber.length() == 1) {
					mCanvas.drawText(
							sInfo.atentionNumber,
							sInfo.mPointExternalSurfaceView.x
									+ (sInfo.bitmap.getWidth() / 2)
									/ (float) Math.sqrt(2) - mRect.height() / 2,
							sInfo.mPointExternalSurfaceView.y
									- (sInfo.bitmap.getHeight() / 2)
									/ (float) Math.sqrt(2) + mRect.height() / 2,
							textPaint);
				} else if (sInfo.atentionNumber.length() == 2) {
					mCanvas.drawText(
							sInfo.atentionNumber,
							sInfo.mPointExternalSurfaceView.x
									+ (sInfo.bitmap.getWidth() / 2)
									/ (float) Math.sqrt(2) - mRect.height() / 2
									- 3,
							sInfo.mPointExternalSurfaceView.y
									- (sInfo.bitmap.getHeight() / 2)
									/ (float) Math.sqrt(2) + mRect.height() / 2,
							textPaint);
				} else {
					mCanvas.drawText(
							sInfo.atentionNumber,
							sInfo.mPointExternalSurfaceView.x
									+ (sInfo.bitmap.getWidth() / 2)
									/ (float) Math.sqrt(2) - mRect.height() / 2
									- 6,
							sInfo.mPointExternalSurfaceView.y
									- (sInfo.bitmap.getHeight() / 2)
									/ (float) Math.sqrt(2) + mRect.height() / 2,
							textPaint);
				}
			}
		}
		textPaint.getTextBounds(mBringAllUserBean.getCheckedUserName(), 0,
				mBringAllUserBean.getCheckedUserName().length(), mRect);
		textPaint.setColor(Color.BLACK);
		mCanvas.drawText(mBringAllUserBean.getCheckedUserName(),
				mBringAllUserBean.mCentreSurfaceView.x - mRect.width() / 2,
				mBringAllUserBean.mCentreSurfaceView.y
						+ mBringAllUserBean.bitmap.getHeight() / 2
						+ mRect.height(), textPaint);
		mCanvas.drawBitmap(BitmapUtil.getRoundedCornerBitmap(mBringAllUserBean.bitmap),
				mBringAllUserBean.mCentreSurfaceView.x
						- mBringAllUserBean.bitmap.getWidth() / 2,
				mBringAllUserBean.mCentreSurfaceView.y
						- mBringAllUserBean.bitmap.getHeight() / 2, null);
	}

	public void refreshData(BringAllUserBean pBringAllUserBean) {
		LogUtil.d(TAG, "refreshData");
		this.mBringAllUserBean = pBringAllUserBean;
		this.mBringAllUserBean.loadUrl2Bitmap(mContext);
		// Uses the laid-out size, so it must run after layout; a 720×1280 view gives centre (360,
		// 640) and radius 180.
		this.mPointX = getWidth() / 2;
		this.mPointY = getHeight() / 2;
		mRadius = getWidth() / 4;
		if (null == this.mBringAllUserBean.mCentreSurfaceView) {
			this.mBringAllUserBean.mCentreSurfaceView = new PointCentreSurfaceView(
					mPointX, mPointY, mRadius);
		} else {
			this.mBringAllUserBean.mCentreSurfaceView.setData(mPointX, mPointY,
					mRadius);
		}
		coordinates();
	}

	/**
	 * Places each member at angle _DegreeDelta*i+_Angle degrees (0° points right, −90° up, as
	 * screen y grows downward). Indices 0–9 take ten 36° slots from straight up at mRadius; 10–19
	 * take ten 36° slots shifted 18° at mRadius−100; 20–39 take twenty 18° slots shifted 9° at
	 * mRadius+100; from 40 on the 18° slots repeat while the radius grows 2 px per index.
	 */
	private synchronized void coordinates() {
		for (int i = 0; i < mBringAllUserBean.getMembers().size(); i++) {
			int _Angle;
			int _DegreeDelta;
			int _DRadius;
			if (i < 10) {
				_Angle = -90;
				_DegreeDelta = 36;
				_DRadius = 0;
			} else if (10 <= i && i < 20) {
				_Angle = -72;
				_DegreeDelta = 36;
				_DRadius = -100;

			} else if (20 <= i && i < 40) {

				_Angle = -81;
				_DegreeDelta = 18;
				_DRadius = 100;

			} else {
				_Angle = -81;
				_DegreeDelta = 18;
				_DRadius = i * 2 + 100;
			}
			// Example: centre (360, 640), mRadius 180, i = 0 gives −90°, so the point is (360,
			// 460); i = 10 gives 288°, i.e. −72°, at radius 80.
			float _PointCenterX = mPointX
					+ (float) ((mRadius + _DRadius) * Math.cos((_DegreeDelta
							* i + _Angle)
							* Math.PI
							/ 180));
			float _PointCenterY = mPointY
					+ (float) ((mRadius + _DRadius) * Math.sin((_DegreeDelta
							* i + _Angle)
							* Math.PI
							/ 180));
			mBringAllUserBean.getMembers().get(i).mPointExternalSurfaceView = new PointExternalSurfaceView(
					_PointCenterX, _PointCenterY, _DegreeDelta * i + _Angle);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null == mBringAllUserBean) {
			return true;
		}
		// ACTION_MASK strips the pointer index so second-finger down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.d(TAG, "ACTION_DOWN");
			startX = event.getX();
			startY = event.getY();
			isMultipoint = false;
			switchM2S = false;
			break;
		/*** 多点切换为单点滑动 */
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() == 2) {
				isMultipoint = false;
				switchM2S = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.d(TAG, "ACTION_UP");
			// A release counts as a tap only when no move passed the 10 px threshold.
			if (!isMove) {
				clickHead(event);
			}
			isMove = false;
			break;
		/*** 多点触控 */
		case MotionEvent.ACTION_POINTER_DOWN:
			isMultipoint = true;
			oldDistance = spacing(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// startX/startY advance on each single-finger move, so this test compares with the
			// previous move event, not the down point.
			if (Math.abs(event.getX() - startX) > 10
					|| Math.abs(event.getY() - startY) > 10) {
				isMove = true;
			}
			/*** 多点触控滑动 */
			if (isMultipoint) {
				if (spacing(event) < 0) {
					return false;// 继续滑动请返回false
				}
				newDistance = spacing(event);
				// oldDistance is set only when the second finger goes down, so each move while the
				// fingers are farther apart than then adds 5, and each move while closer removes 5
				// while the radius is at least 100; pinching never takes it below 95.
				if (newDistance - oldDistance > 0) {// 放大
					mRadius += 5;
				} else {// 缩放
					if (mRadius >= 100) {// 最小半径
						mRadius -= 5;
					}
				}
				break;
			}
			/*** 多点切换为单点滑动 */
			float tempX;// 防止跳点
			float tempY;
			// After a two-to-one finger switch the start resets to the current touch, so the first
			// pan delta is zero rather than the gap between fingers.
			if (switchM2S) {
				startX = tempX = event.getX();
				startY = tempY = event.getY();
				switchM2S = false;
			} else {
				tempX = event.getX();
				tempY = event.getY();
			}
			// 移动
			mPointX += tempX - startX;
			mPointY += tempY - startY;
			startX = tempX;
			startY = tempY;
			break;
		default:
			break;
		}
		// Runs on every touch event once refreshData has set mBringAllUserBean and its centre
		// point, which are dereferenced here.
		synchronized (this) {
			mBringAllUserBean.mCentreSurfaceView.setData(mPointX, mPointY, mRadius);
			coordinates();
		}
		return true;
	}

	/**
	 * Uses half the bitmap height as hit radius and reports only the first hit; the listener must
	 * be set before a tap lands on an avatar.
	 */
	private void clickHead(MotionEvent event) {
		float clickX = event.getX();
		float clickY = event.getY();
		for (SingleBringUserInfo sInfo : mBringAllUserBean.getMembers()) {
			float d = (float) Math.sqrt((clickX
					- sInfo.mPointExternalSurfaceView.x)
					* (clickX - sInfo.mPointExternalSurfaceView.x)
					+ (clickY - sInfo.mPointExternalSurfaceView.y)
					* (clickY - sInfo.mPointExternalSurfaceView.y)); // 求距离
			if (d < sInfo.getBitmap().getHeight() / 2) {
				onTurnplateListener.onPointTouch(sInfo);
				break;// 找到就break
			}
		}
	}

	// 返回触动的两点间的距离
	private float spacing(MotionEvent event) {
		// −1 tells the caller there is no second pointer to measure.
		if (event.getPointerCount() < 2) {// 防一手
			return -1f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public void setOnTurnplateListener(OnTurnplateListener onTurnplateListener) {
		this.onTurnplateListener = onTurnplateListener;
	}

	public interface OnTurnplateListener {
		public void onPointTouch(SingleBringUserInfo sInfo);
	}

}
