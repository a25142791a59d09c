package com.welronia.xms.android.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Image cache settings. Only the parameters are used by the screens (BasicAct.initCahce).
 */
public class ImageCache {

	/**
	 * Where the images are kept on disk and how much memory the cache may take.
	 */
	public static class ImageCacheParams {

		public File diskCacheDir;
		public int memCacheSize;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(Environment.getExternalStorageDirectory(), uniqueName);
		}

		/**
		 * Sets the memory cache to the given part of the app's memory class, in kilobytes.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.round(percent * memoryClass * 1024);
		}
	}
}
