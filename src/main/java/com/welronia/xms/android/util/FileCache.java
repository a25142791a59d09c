/*
 * Wraps one directory under the external storage root. Files are resolved inside it, and bitmaps
 * are saved through FileUtil.saveBitmap.
 */
package com.welronia.xms.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储上一个目录中的文件缓存。
 */
public class FileCache {

	private File mDir;

	private FileCache(String dirPath) {
		mDir = new File(Environment.getExternalStorageDirectory(), dirPath);
	}

	public static FileCache getInstanceFileUtil(String dirPath) {
		// Each call builds a new instance; nothing is cached.
		return new FileCache(dirPath);
	}

	/** 缓存目录中的文件(目录不存在时先创建) */
	public File getFile(String name) {
		// Creates the directory on first use, so even getFileFullName can create it.
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		return new File(mDir, name);
	}

	public String getFileFullName(String name) {
		return getFile(name).getAbsolutePath();
	}

	/** 保存图片，.png 存为PNG，其他存为JPEG */
	public void store(String name, Bitmap bitmap) {
		FileUtil.saveBitmap(getFile(name), bitmap);
	}
}
