/*
 * Caches string values per API call in the private "api" SharedPreferences file through one lazily
 * created shared instance. Entries are keyed by Md5.MD5Encode of the api name joined directly to
 * the key. The two-argument methods and the one-argument methods reach the same entries only when
 * the one-argument form is given that hashed key.
 */
package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.xms.android.util.Md5;

public class ApiPreference {

	public final static String NAME = "api";
	
	private static ApiPreference mInstance;
	private SharedPreferences mPreferences;
	
	private ApiPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
	
	public static synchronized ApiPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ApiPreference(context);
		}
		return mInstance;
	}
	
	/**
	 * There is no separator between the parts, so ("ab", "c") and ("a", "bc") produce the same
	 * cache key.
	 */
	public static String getCacheKey(String api, String key) {
		StringBuffer builder = new StringBuffer();
		builder.append(api);
		builder.append(key);
		return Md5.MD5Encode(builder.toString());
	}
	
	
	public void putCache(String api, String key, String value) {
		String cacheKey = getCacheKey(api, key);
		putCache(cacheKey, value);
	}
	
	public void putCache(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
	
	public String getCache(String api, String key) {
		String cacheKey = getCacheKey(api, key);
		return getCache(cacheKey);
	}
	
	public String getCache(String key) {
		// Returns null when nothing is cached under the key.
		return mPreferences.getString(key, null);
	}
	
	public void clearCache() {
		mPreferences.edit().clear().commit();
	}
}
