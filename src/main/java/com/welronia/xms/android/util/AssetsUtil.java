/*
 * Reads a whole asset file into memory and decodes it with the given charset, returning null on
 * any read failure.
 */
package com.welronia.xms.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

	/** 按charset读取assets中的文件，读取失败时为null */
	public static String getFromAssets(Context context, String fileName, String charset) {
		try {
			InputStream is = context.getAssets().open(fileName);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			is.close();
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so it also ends in null.
			return bo.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
