package com.welronia.xms.android.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools. The long pool runs the loading tasks of LoadingPage.
 */
public class ThreadManager {

	private static ExecutorService mLongPool;

	public static synchronized ExecutorService getLongPool() {
		if (mLongPool == null) {
			mLongPool = Executors.newFixedThreadPool(5);
		}
		return mLongPool;
	}
}
