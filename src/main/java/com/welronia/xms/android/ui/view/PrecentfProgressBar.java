/*
 * Shows a progress bar with a percentage label that slides along with it. setProgressNewRecent
 * clamps a signed change so the total stays within 0 to 100 and queues it. It then runs a forward
 * or backward runnable on one background thread, which sends a step every 20 ms to a handler that
 * updates the bar and the text. Meanwhile a linear TranslateAnimation of the same length slides
 * the label, which is then pinned by a left margin scaled from the bar width cached in onLayout.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.LogUtil;

/*
 * 带百分比文字的进度条,文字随进度移动
 */
public class PrecentfProgressBar extends RelativeLayout {

	private Context context;

	private ProgressBar mProgressBar;
	private TextView mPrecentTextView;

	public RelativeLayout mMainView;

	private static final String TAG = "PrecentfProgressBar";

	/**
	 * 每个进度单位的间隔时间(毫秒)
	 */
	private static final int SINGLE_SLEEP_TIME = 20;
	/**
	 * 进度条控件的宽度,用于计算百分比文字的移动距离
	 */
	private float mProgressWidth = 0;

	/**
	 * 如果某个条目正在运行,则将此变量置为真
	 */
	private static boolean IS_VIEW_MOVING = false;

	/**
	 * 控制是否进度条正在改变
	 */
	private static boolean IS_PROGRESS_CHANGING = false;

	public PrecentfProgressBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PrecentfProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PrecentfProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public float getmProgressWidth() {
		return mProgressWidth;
	}

	public void setmProgressWidth(float mProgressWidth) {
		this.mProgressWidth = mProgressWidth;
	}

	private void initView() {
		// Inflating with this as root returns this, so mMainView is the bar itself and both ids
		// must exist in that layout.
		mMainView = (RelativeLayout) View.inflate(context, R.layout.design_progress_main_layout, this);
		mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progress_bar);
		mPrecentTextView = (TextView) mMainView.findViewById(R.id.index_content);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Before the first layout the width is 0, so any move requested earlier slides the label 0
		// pixels.
		if (mProgressBar != null)
			mProgressWidth = mProgressBar.getWidth();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * mProgress is the last clamped change, and its sign picks the label's direction.
	 * mCurrentTotalProgress is the committed percentage, and mCurrentMarginLeft is the label's
	 * pinned left margin in pixels.
	 */
	private int mProgress = 0; // 当前进度
	private int mCurrentTotalProgress = 0;// 当前总进度
	private int mCurrentMarginLeft = 0; // 当前控件外边距

	// Moves run one after another, each taking its own target from this queue in order.
	private final ExecutorService mMoveExecutor = Executors.newSingleThreadExecutor();
	private final ConcurrentLinkedQueue<Integer> mTargets = new ConcurrentLinkedQueue<Integer>();

	/**
	 * Created without a Looper, it runs on the thread that builds the view, which must be the main
	 * thread for the view calls below; the worker thread only sends to it.
	 */
	private Handler updateMoveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// arg1 is the step count from the start of this move, so the bar shows the old total
			// plus arg1. Only the last step (arg1 == arg2, the move's target) adds the move into
			// mCurrentTotalProgress.
			mProgressBar.setProgress(mCurrentTotalProgress + msg.arg1);
			mPrecentTextView.setText((mCurrentTotalProgress + msg.arg1) + "%");

			if (msg.arg1 == msg.arg2) {
				mCurrentTotalProgress += msg.arg2;
				LogUtil.e(TAG, "进度条移动结束: " + mCurrentTotalProgress);

				// 恢复进度条控制标识
				mProgress = 0;
				IS_PROGRESS_CHANGING = false;
			}
		};
	};

	/**
	 * 执行进度条向前移动的线程
	 * 
	 */
	Runnable updateMoveRunnable = new Runnable() {

		int tempCount = 0;

		@Override
		public void run() {
			tempCount = 0;
			// Both runnables share this queue. Each execute follows its own offer and the executor
			// runs tasks in order, so calls of +10 then -4 queue [10, -4] and this forward run
			// takes 10.
			final int target = mTargets.poll();

			// Sends arg1 values 1..target, one every 20 ms. With target 0 no message is
			// sent.
			while (tempCount <= target) {

				tempCount++;

				Message msg = updateMoveHandler.obtainMessage();
				msg.arg1 = tempCount;
				msg.arg2 = target;
				try {
					// Sleeping before each send spaces steps 20 ms apart, so a target of 30 takes
					// about 600 ms, the same length as the label animation.
					Thread.sleep(SINGLE_SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// For example, target 3 sends 1, 2 and 3, and the pass that reaches 4 sends
				// nothing.
				if (tempCount <= target)
					updateMoveHandler.sendMessage(msg);
			}

		}

	};

	private Handler updateBackHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Each message commits one step down at once, unlike the forward path, which commits
			// only at its last step; the shown value is floored at 0.
			mProgressBar.setProgress((mCurrentTotalProgress - 1) < 0 ? 0 : mCurrentTotalProgress - 1);
			mPrecentTextView.setText(((mCurrentTotalProgress - 1) < 0 ? 0 : mCurrentTotalProgress - 1) + "%");
			mCurrentTotalProgress -= 1;
			if (mCurrentTotalProgress < 0)
				mCurrentTotalProgress = 0;

		};
	};

	/**
	 * 执行进度条向后移动的线程
	 * 
	 */
	Runnable updateBackRunnable = new Runnable() {

		int tempCount = 0;

		@Override
		public void run() {
			// The target is negative on this path. Starting from |target| and sending only while
			// the count is still at least 0 gives |target| messages in total.
			final int target = mTargets.poll();
			// For example, target -3 sets 3; sends follow the decrements to 2, 1 and 0, and -1 is
			// dropped.
			tempCount = Math.abs(target);
			while (tempCount >= 0) {

				tempCount--;

				Message msg = updateBackHandler.obtainMessage();
				msg.arg1 = tempCount;

				try {
					Thread.sleep(SINGLE_SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (tempCount >= 0)
					updateBackHandler.sendMessage(msg);

			}

		}

	};

	/*
	 * 平移百分比文字,动画结束后以左外边距固定其位置
	 */
	private void transLationAnimation(final int pDistance) {

		final int tempDist = getIndexViewMoveDistance(pDistance);

		// 1.创建一个TranslateAnimation

		TranslateAnimation animation = null;
		// 如果是向前转动的
		if (mProgress >= 0) {
			animation = new TranslateAnimation(0, tempDist, 0, 0);
		} else {
			animation = new TranslateAnimation(0, -tempDist, 0, 0);
		}

		// 1.设置动画的持续时间
		animation.setDuration(Math.abs(mProgress) * SINGLE_SLEEP_TIME);
		// 2.Interpolator的作用是操作Animation的播放速度(均匀、几次函数、正弦曲线、抛物线、自定义),插补
		animation.setInterpolator(new LinearInterpolator()); // 做匀速变化动画
		// A TranslateAnimation shifts only the drawing, so at its end the offset is turned into a
		// real left margin, or the label would jump back.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				LogUtil.i(TAG, "执行动画结束");

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				// mProgress is read again at end time rather than captured; the forward handler
				// may have reset it to 0 by then, which still counts as forward.
				if (mProgress >= 0) { // 如果向前执行
					LogUtil.i(TAG, "动画向前执行结束");
					mCurrentMarginLeft += tempDist;
				} else { // 如果向后执行
					LogUtil.i(TAG, "动画向后执行结束");
					mCurrentMarginLeft -= tempDist;

					if (mCurrentMarginLeft < 0) {
						mCurrentMarginLeft = 0;
					}
				}

				params.leftMargin = mCurrentMarginLeft;
				mPrecentTextView.clearAnimation();
				mPrecentTextView.setLayoutParams(params);

				// 本次滑动动画结束
				IS_VIEW_MOVING = false;

			}
		});

		mPrecentTextView.startAnimation(animation);

	}

	/**
	 * 根据进度计算百分比文字需要移动的距离
	 * 
	 * @param pProgress
	 *            当前进度
	 * @return 移动距离
	 */
	public int getIndexViewMoveDistance(int pProgress) {
		Log.i(TAG, "mProgressWidth:" + mProgressWidth);
		// For example, a 400 px bar and a change of -15 give 60 px. The sign is dropped for the
		// caller to apply, and fractions are truncated.
		return (int) (Math.abs(pProgress) * mProgressWidth / 100);
	}

	/**
	 * 
	 * @param pCount 要改变的进度,负数表示向后
	 */
	public void setProgressNewRecent(int pCount) {

		LogUtil.i(TAG, "宽度： " + mProgressWidth);
		mProgress = pCount; // 共移动度

		LogUtil.e(TAG, "开始执行进度");

		// 向前移动进度
		if (mProgress >= 0) {
			LogUtil.i(TAG, "向前移动");
			// For example, total 90 and pCount 20 give 10, stopping at 100. The clamp reads
			// mCurrentTotalProgress as committed so far, which does not include moves still
			// queued.
			if ((mCurrentTotalProgress + mProgress) >= 100) {
				mProgress = 100 - mCurrentTotalProgress;
				LogUtil.e(TAG, "要执行的进度1:　" + mProgress);
			}
			mTargets.offer(mProgress);
			mMoveExecutor.execute(updateMoveRunnable);
		}
		// 向后移动进度
		else {
			LogUtil.i(TAG, "向后移动");
			// For example, total 5 and pCount -10 give -5, so the total stops at 0.
			if ((mCurrentTotalProgress + mProgress) <= 0) {
				mProgress = -mCurrentTotalProgress;
				LogUtil.e(TAG, "要执行的进度2:　" + mProgress);
			}
			mTargets.offer(mProgress);
			mMoveExecutor.execute(updateBackRunnable);
		}

		transLationAnimation(mProgress);
	}

}
