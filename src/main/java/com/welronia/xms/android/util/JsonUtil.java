package com.welronia.xms.android.util;

import android.content.Context;
import android.content.Intent;

import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final String TAG = "JsonUtil";

	/**
	 * parse the resultCode and return the {@link IcdType} object that parse
	 * from the content json string by parser.
	 * 
	 * @param parser
	 *            The parser used to parse the json object.
	 * @param content
	 *            The actual json string
	 * @param mContext
	 *            Context used to send the close broadcast
	 * @return The parsed instance.
	 * @throws MessagingException
	 *             The resultCode indicates an error.
	 */
	public static IcdType consume(Parser<? extends IcdType> parser, String content, Context mContext)
			throws MessagingException {
		// r stays null when resultCode is 0 with a null parser, and on resultCode -4, so callers
		// must accept a null result.
		IcdType r = null;
		try {
			JSONObject obj = new JSONObject(content);
			if (obj.has("resultCode")) {
				if (obj.getInt("resultCode") == 0) {
					if (parser != null) {
						r = parser.parse(obj);
					}
				} else if (obj.getInt("resultCode") == -1) {
					// Server codes map to MessagingException codes: -1 to 7, -2 to 6, and any
					// other nonzero code except -4 to 5 with "..." appended.
					int resultCode = 7;
					// If resultInfo is absent, getString throws JSONException first, so the caller
					// gets JSONParserException instead of MessagingException.
					throw new MessagingException(resultCode, obj.getString("resultInfo"));
				} else if (obj.getInt("resultCode") == -2) {
					int resultCode = 6;
					throw new MessagingException(resultCode, obj.getString("resultInfo"));
				} else if (obj.getInt("resultCode") == -4) {
					// ask all activities to close
					LogUtil.d(TAG, "resultCode:" + obj.getInt("resultCode"));
					// Code -4 does not throw. It broadcasts the close action through mContext, so
					// mContext must be non-null here, and the method then returns null.
					Intent intent = new Intent("BaseActivity.CloseActivity");
					mContext.sendBroadcast(intent);

				} else {
					throw new MessagingException(5, obj.getString("resultInfo") + "...");
				}
			} else {
				throw new JSONParserException();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON and a missing field are both reported as JSONParserException, and the
			// cause is only printed.
			throw new JSONParserException();
		}
		return r;
	}

	public static String toJson(String listname,List<JSONObject> jd){ 
		StringBuilder s=new StringBuilder();
		if (jd.size()!=0) {
			// listname is inserted as is, without JSON escaping.
			s.append("{\""+listname+"\":[");
			for (JSONObject ji : jd) {
				s.append(ji);
				s.append(',');
			}
			// Removes the comma after the last element. For two objects the result is
			// {"name":[{...},{...}]}.
			s.deleteCharAt(s.length()-1);
			s.append("]}");			
		}else{
			s.append("{\""+listname+"\":[]}");
			
		}
		
		return s.toString();

		
	}

	public static String[] convertStringArray(JSONArray ja) throws JSONException {

		String[] arrnew = new String[ja.length()];
		for (int i = 0; i < ja.length(); i++) {
			arrnew[i] = ja.getString(i);
		}
		return arrnew;
	}

	/**
	 * 得到本地资产文件的JSON.
	 * 
	 * @param c
	 *            -Context info
	 * @param fileName
	 *            -JSON file name
	 * @return JSON 字符串
	 */
	public static String getJsonString(Context c, String fileName) {
		String json = null;
		try {
			InputStream is = c.getAssets().open(fileName);
			json = readStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();

		}

		// Returns null when the asset cannot be opened.
		return json;
	}

	/**
	 * Reads one byte at a time and decodes with the platform default charset. It returns "" on a
	 * read error and leaves is open.
	 */
	public static String readStream(InputStream is) {
		String s = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int i = is.read();
			while (i != -1) {
				bo.write(i);
				i = is.read();
			}
			return bo.toString();
		} catch (IOException e) {
			return s;
		}
	}
}
