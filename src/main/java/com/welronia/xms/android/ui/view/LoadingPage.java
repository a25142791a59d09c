/*
 * A FrameLayout that stacks a loading view, an error view, an empty view and a loaded view, and
 * shows only the one that matches mState. show() moves an unloaded page to loading and runs the
 * subclass's load on ThreadManager's long pool. When the load finishes, LoadingTask maps the
 * LoadResult to a state and calls setState, which reapplies visibility on the main thread. The
 * loaded view is built by createLoadedView the first time the state reaches STATE_SUCCEED, unless
 * one was set earlier. The error and empty views retry by calling show(0).
 */
package com.welronia.xms.android.ui.view;

import android.view.View;
import android.widget.FrameLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.manager.ThreadManager;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ViewUtils;

public abstract class LoadingPage extends FrameLayout {
	private static final String TAG = "LoadingPage";
	public static final int STATE_UNLOADED = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR = 3;
	public static final int STATE_EMPTY = 4;
	public static final int STATE_SUCCEED = 5;

	// 再次加载
	public static final int STATE_RELOAD = 6;
	/**
	 * Written by setState and show, both synchronized on this page; setState also runs on the pool
	 * thread when LoadingTask finishes.
	 */
	public int mState;
	private android.view.View mLoadingView;
	private android.view.View mErrorView;
	private android.view.View mEmptyView;
	// 设置成功状态View
	public void setmSucceedView(View mSucceedView) {
		// setPageVisiable adds the succeed view to this layout only when it creates it, so a view
		// passed here is only switched between visible and gone and is never added by this class.
		this.mSucceedView = mSucceedView;
	}

	private View mSucceedView;
	private BasicLoadedAct mActivity;
	/**
	 * Zero means no background override; create*View apply any other value to the view they
	 * inflate.
	 */
	private int mResBackground;

	public LoadingPage(BasicLoadedAct act) {
		super(act);
		mActivity = act;
		init();
	}

	public LoadingPage(BasicLoadedAct act, int resback) {
		super(act);
		mActivity = act;
		// Assigned before init() so the create*View calls made inside it already see the
		// background.
		mResBackground = resback;
		init();
	}

	/**
	 * Runs from the constructors, so any overridden create*View method runs before the subclass's
	 * own field initializers. Children are added in the order loading, error, empty, so a loaded
	 * view added later lies on top of them.
	 */
	private void init() {
		// 初始化状体
		mState = STATE_UNLOADED;
		// 加载状态 View 创建
		mLoadingView = createLoadingView();
		if (mLoadingView != null) {
			this.addView(mLoadingView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}

		// 失败状态 View 创建
		mErrorView = createErrorView();
		if (mErrorView != null) {
			this.addView(mErrorView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// 空状态 View 创建
		mEmptyView = createEmptyView();
		if (mEmptyView != null) {
			this.addView(mEmptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}

		// The state is STATE_UNLOADED at this point, so the first pass shows only the loading
		// view.
		setPageVisiableSafe();

	}

	public void setPageVisiableSafe() {
		// 非主线程时切换到主线程更新界面
		final long threadId = Thread.currentThread().getId();
		// Android views may only be changed on the main thread. A call from any other thread is
		// therefore handed to mActivity.post instead of running at once.
		long uiId = mActivity.getMainLooper().getThread().getId();
		if (threadId == uiId) {
			setPageVisiable();
		} else {
			mActivity.post(new Runnable() {

				@Override
				public void run() {
					setPageVisiable();
				}
			});
		}
	}

	private void setPageVisiable() {
		if (mLoadingView != null) {
			// The loading view stays up for both UNLOADED and LOADING. STATE_RELOAD matches none
			// of the branches, so every child is hidden in that state.
			mLoadingView.setVisibility((mState == STATE_UNLOADED || mState == STATE_LOADING) ? View.VISIBLE
					: View.GONE);
		}
		if (mErrorView != null) {
			mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE
					: View.GONE);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE
					: View.GONE);
		}
		if (mState == STATE_SUCCEED) {
			if (mSucceedView == null) {
				// 创建View
				mSucceedView = createLoadedView();
				// addView fails on a view that already has a parent, so the newly created view is
				// detached first.
				ViewUtils.removeSelfFromParent(mSucceedView);
				this.addView(mSucceedView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
			// 显示列表	
			mSucceedView.setVisibility(View.VISIBLE);
		} else {
			if (mSucceedView != null) {
				// 隐藏列表
				mSucceedView.setVisibility(View.GONE);
			}
		}
	}
	
	public void reset() {
		// Goes through setState, so the views refresh at once and the next show() starts a new
		// load.
		setState(STATE_UNLOADED);
	}
	
	protected boolean needReset() {
		// Error, empty and reload count as finished but retryable. Under LOADING or SUCCEED,
		// show() only refreshes visibility, so a running load is never started twice.
		return mState == STATE_ERROR || mState == STATE_EMPTY
				|| mState == STATE_RELOAD;
	}

	public synchronized void setState(int state) {
		// Values outside 0..STATE_RELOAD are ignored and leave the state and the views unchanged.
		if  (state < 0 || state > STATE_RELOAD) {
			return;
		}
		mState = state;
		// 设置界面
		setPageVisiableSafe();
	}

	public synchronized void show(int loadstate) {

		// For example, after STATE_EMPTY a call to show(0) moves to UNLOADED, then to LOADING, and
		// submits a new task.
		if (needReset()) {
			mState = STATE_UNLOADED;
		}
		// 状态初始化
		LogUtil.i(TAG, "STATE_____: " + mState);
		if (mState == STATE_UNLOADED) {
			mState = STATE_LOADING;
			// 异步线程加载
			LoadingTask task = new LoadingTask(loadstate);
			ThreadManager.getLongPool().execute(task);
		}
		setPageVisiableSafe();
	}

	class LoadingTask implements Runnable {
		int loadstate;

		public LoadingTask(int loadstate) {
			this.loadstate = loadstate;
		}

		@Override
		public void run() {

			LogUtil.i(TAG, "Task excuete");

			LoadResult load = load(loadstate);
			// Defaults to error, but any result other than ERROR or EMPTY, including null, ends in
			// STATE_SUCCEED.
			int state = STATE_ERROR;
			if (load == LoadResult.ERROR) {
				state = STATE_ERROR;
			} else if (load == LoadResult.EMPTY) {
				state = STATE_EMPTY;
			} else {
				state = STATE_SUCCEED;
			}
			// setState is synchronized and moves the visibility update to the main thread, because
			// this runs on a pool thread.
			setState(state);
		}
	}

	/**
	 * Runs on a ThreadManager pool thread, not the main thread, and receives the loadstate given
	 * to show().
	 */
	public abstract LoadResult load(int loadstate);

	protected android.view.View createLoadingView() {
		View loadingView = mActivity.inflate(R.layout.loading_page_loading);
		if (mResBackground != 0) {
			loadingView.setBackgroundResource(mResBackground);
		}
		return loadingView;
	}

	protected android.view.View createEmptyView() {
		View emptyView = mActivity.inflate(R.layout.loading_page_empty);

		if (mResBackground != 0) {
			emptyView.setBackgroundResource(mResBackground);
		}

		// The page is in STATE_EMPTY when this view is showing, so needReset lets show(0) start a
		// fresh load.
		emptyView.findViewById(R.id.recommond_empty_img).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 进行刷新数据操作
						show(0);
					}
				});

		return emptyView;

	}

	protected android.view.View createErrorView() {
		View errorView = mActivity.inflate(R.layout.loading_page_error);

		if (mResBackground != 0) {
			errorView.setBackgroundResource(mResBackground);
		}

		// The page is in STATE_ERROR when this view is showing, so show(0) resets it and loads
		// again.
		errorView.findViewById(R.id.page_bt).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 刷新数据
						show(0);
					}
				});

		return errorView;
	}

	/**
	 * Only stores the value; the three views built in init() are not restyled by it.
	 */
	public void setBackground(int res) {
		mResBackground = res;
	}

	public enum LoadResult {
		ERROR, EMPTY, SUCCEED
	}

	/**
	 * Called from setPageVisiable on the main thread when the page first reaches STATE_SUCCEED
	 * with no succeed view set.
	 */
	public abstract android.view.View createLoadedView();

}
