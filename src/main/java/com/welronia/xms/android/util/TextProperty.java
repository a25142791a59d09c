/*
 * Breaks text, read line by line, into pieces of at most wordNum characters. The pieces are kept
 * in reading order for callers that draw one piece per row.
 */
package com.welronia.xms.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 把文本按每行wordNum个字分行，用于把文字画成图片。
 */
public class TextProperty {

	private List<String> mLines = new ArrayList<String>();

	public TextProperty(int wordNum, Reader reader) throws IOException {
		BufferedReader br = new BufferedReader(reader);
		String line;
		while ((line = br.readLine()) != null) {
			// An empty line still adds one empty entry so that blank lines keep their row; the
			// loop below adds nothing for it.
			if (line.length() == 0) {
				mLines.add(line);
			}
			for (int i = 0; i < line.length(); i += wordNum) {
				// With wordNum 3, "abcdefg" gives "abc", "def" and "g".
				mLines.add(line.substring(i, Math.min(i + wordNum, line.length())));
			}
		}
	}

	/** 行数 */
	public int getHeigt() {
		return mLines.size();
	}

	/** 每行的文字 */
	public String[] getContext() {
		// Returns a fresh array copy on each call.
		return mLines.toArray(new String[mLines.size()]);
	}
}
