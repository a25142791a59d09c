/*
 * File reads and writes on external storage. One shared instance holds the current directory,
 * which setDirPath sets and which findFile, getFile and store use. The static methods take full
 * paths or the storage root and use no instance state.
 */
package com.welronia.xms.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的文件读写。
 */
public class FileUtil {

	/**
	 * Created on the first getInstanceFileUtil call and reused afterwards.
	 */
	private static FileUtil sInstance;

	/**
	 * Starts at the storage root until setDirPath changes it; any change is seen by every caller
	 * of the shared instance.
	 */
	private File mDir = Environment.getExternalStorageDirectory();

	public static FileUtil getInstanceFileUtil() {
		if (sInstance == null) {
			sInstance = new FileUtil();
		}
		return sInstance;
	}

	/** 设置外部存储下的目录 */
	public void setDirPath(String dirPath) {
		mDir = new File(Environment.getExternalStorageDirectory(), dirPath);
	}

	public boolean findFile(String name) {
		// Does not create the directory, unlike store.
		return new File(mDir, name).exists();
	}

	public String getFile(String name) {
		return new File(mDir, name).getAbsolutePath();
	}

	/** 保存图片，.png 存为PNG，其他存为JPEG */
	public void store(String name, Bitmap bitmap) {
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		saveBitmap(new File(mDir, name), bitmap);
	}

	static void saveBitmap(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Any name ending in ".png" is written as PNG and every other name as JPEG, both at
			// quality 100, which PNG encoding ignores.
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Write errors are printed and not rethrown; the method returns normally either way.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean delFile(String path) {
		return new File(path).delete();
	}

	/** 把字符串写入外部存储根目录下的文件 */
	public static void writeFileToSDCardFromString(String content, String fileName) {
		FileOutputStream out = null;
		try {
			// Writes at the storage root and replaces any existing file of that name.
			out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
