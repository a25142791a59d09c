/*
 * Loads bitmaps by URL, trying a memory LruCache first, then a file cache named by the URL's MD5,
 * then a download on a new thread. A memory or disk hit returns the bitmap directly. A miss
 * returns null and later delivers the downloaded bitmap to the callback, after it has been stored
 * in both caches. The file cache is the shared FileUtil instance, which the constructor points at
 * fileDir.
 */
package com.welronia.xms.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载图片，并把已下载的图片内容存入缓存，以避免重复下载。
 * 使用2级缓存：第一级是内存缓存（LruCache），第二级是磁盘文件缓存。
 */
public class AsyncImageLoader {

	/**
	 * Used only until the constructor's setMemCacheSizePercent call overwrites memCacheSize.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024; // 此参数单位是字节，所以一兆为1024*1024
	private LruCache<String, Bitmap> mMemoryCache;
	public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
	private FileUtil mFileUtil;

	/**
	 * A precent outside 0.05 to 0.8 makes init throw before the file directory is set.
	 */
	public AsyncImageLoader(Context context, float precent, String fileDir) {
		init(context, precent);
		mFileUtil = FileUtil.getInstanceFileUtil();
		mFileUtil.setDirPath(fileDir);
	}

	private void init(Context context, float precent) {
		setMemCacheSizePercent(context, precent);
	}

	public interface ImageCallbackForBitmap {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/*
	 *加载图片
	 **/
	public Bitmap loadBitmap(final String imageUrl, final ImageCallbackForBitmap callback) {
		if (imageUrl == null) {
			return null;
		}

		Bitmap bitmap = null;
		if (mMemoryCache != null) {
			bitmap = mMemoryCache.get(imageUrl);
			if (bitmap != null) {
				return bitmap;
			}
		}

		// The disk name is the MD5 of the whole URL plus ".assx", so each URL has its own file.
		String bitmapName = Md5.MD5Encode(imageUrl) + ".assx";
		// If the file exists but cannot be opened, null is returned with no network fallback; a
		// failed decode also returns null and is not cached.
		if (mFileUtil.findFile(bitmapName)) {// 先在磁盘上寻求其缓存，没有则取网上取
			InputStream is = null;
			try {
				is = new FileInputStream(mFileUtil.getFile(bitmapName));
				bitmap = BitmapFactory.decodeStream(is);
				addBitmapToCache(imageUrl, bitmap);
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		} else {
			// The Handler binds to the calling thread's Looper, so this path needs a Looper thread
			// and a non-null callback, which runs on that thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					callback.imageLoaded((Bitmap) msg.obj, imageUrl);
				}
			};
			// 建立新一个新的线程下载图片
			new Thread() {
				public void run() {
					// A failed download yields null, in which case the callback is never invoked.
					Bitmap bitmap = loadImageBitmapFromUrl(imageUrl);
					if (bitmap != null) {
						// The memory cache is filled before the message is sent, so a loadBitmap
						// call from the callback hits memory; the disk write follows on the worker
						// thread.
						addBitmapToCache(imageUrl, bitmap);
						handler.sendMessage(handler.obtainMessage(0, bitmap));
						// 发布到文件，如果url变化那么，文件名也会变化
						String bitmapName = Md5.MD5Encode(imageUrl) + ".assx";
						mFileUtil.store(bitmapName, bitmap);
					}
				}
			}.start();
		}
		return null;
	}

	/*
	 * 从URL载入图片
	 */
	protected Bitmap loadImageBitmapFromUrl(String imageUrl) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void clear() {
		clearMemoryCache();
	}

	public Bitmap getBitmapFromMemCache(String data) {
		if (mMemoryCache != null) {
			final Bitmap memBitmap = mMemoryCache.get(data);
			if (memBitmap != null) {
				return memBitmap;
			}
		}
		return null;
	}

	public void addBitmapToCache(String data, Bitmap value) {
		if (data == null || value == null) {
			return;
		}

		if (mMemoryCache != null) {
			// An existing entry is kept, so the first bitmap stored for a key wins.
			if (mMemoryCache.get(data) == null) {
				mMemoryCache.put(data, value);
			}
		}
	}

	public void clearMemoryCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
			System.gc();
		}
	}

	/*
	 * 以每行字节数乘以高度计算位图占用的字节数
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// For a 100x100 ARGB_8888 bitmap, 400 row bytes times 100 rows gives 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void setMemCacheSizePercent(Context context, float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be " + "between 0.05 and 0.8 (inclusive)");
		}
		// The memory class is in megabytes; for example, 0.25 of 64 MB gives 16,777,216 bytes.
		// Each call builds a new cache, so earlier entries are dropped.
		memCacheSize = Math.round(percent * getMemoryClass(context) * 1024 * 1024);
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return getBitmapSize(bitmap);
			}
		};
	}

	private static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
