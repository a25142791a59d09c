/*
 * A thin wrapper over Universal Image Loader's global ImageLoader. init must run once before any
 * load call; it sets default options with no placeholder image and with caching in memory and on
 * disk. Each load or loadBitmap overload either uses those defaults or builds fresh options around
 * a placeholder resource.
 */
package com.welronia.xms.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载(Universal Image Loader)，先缓存在内存，再缓存在磁盘。
 */
public class ImageLoadUtil {

	private static ImageLoadUtil sInstance;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ImageLoadUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoadUtil();
		}
		return sInstance;
	}

	private ImageLoadUtil() {
	}

	public void init(Context context) {
		// The defaults use resource 0, so no image is shown while loading, for an empty uri or on
		// failure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(getOptions(0)).build();
		ImageLoader.getInstance().init(config);
	}

	/** defaultResId 为加载中、地址为空和加载失败时显示的图片，0表示不显示 */
	private DisplayImageOptions getOptions(int defaultResId) {
		// Builds a new options object on every call; the loading, empty and failure states all
		// share the one resource.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void load(String uri, ImageView imageView) {
		// Asynchronous: the call returns at once and the image is set on the view when loading
		// finishes, using the defaults from init.
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public void load(String uri, ImageView imageView, int defaultResId) {
		ImageLoader.getInstance().displayImage(uri, imageView, getOptions(defaultResId));
	}

	public void load(String uri, ImageView imageView, ImageLoadingListener listener) {
		// The listener receives the loader's start, completion, failure and cancellation
		// callbacks.
		ImageLoader.getInstance().displayImage(uri, imageView, listener);
	}

	public void load(String uri, ImageView imageView, int defaultResId, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, getOptions(defaultResId), listener);
	}

	/** 同步加载图片，失败时为null；size为null时按屏幕大小 */
	public Bitmap loadBitmap(String uri, ImageSize size) {
		// Blocks the calling thread until the bitmap is loaded or loading fails.
		return ImageLoader.getInstance().loadImageSync(uri, size);
	}

	public Bitmap loadBitmap(String uri, ImageSize size, int defaultResId) {
		return ImageLoader.getInstance().loadImageSync(uri, size, getOptions(defaultResId));
	}
}
