/*
 * Stores app configuration in the private "config" SharedPreferences file through a lazily created
 * singleton: a selected house item, four table filters, a config version and two boolean flags.
 * Each setter writes with commit(), which finishes the disk write before returning. onClear wipes
 * every key in the file, so afterwards each getter falls back to its default.
 */
package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreference {

	public final static String NAME = "config";

	private static ConfigPreference mInstance;
	private SharedPreferences mPreferences;

	private ConfigPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ConfigPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ConfigPreference(context);
		}
		return mInstance;
	}

	/**
	 * The four values are joined with "-" into one string under a fixed key. A null argument is
	 * appended as the text "null", and any value that itself contains "-" adds extra separators to
	 * the stored string.
	 */
	public void saveHouseItem(String buildingNo, String batchId, String merchantId, String buildingUnit) {
		String key = "buildingNumber-batchId-merchantId-buildingUnit";
		StringBuilder values = new StringBuilder();
		values.append(buildingNo).append("-").append(batchId).append("-").append(merchantId).append("-")
				.append(buildingUnit);
		mPreferences.edit().putString(key, values.toString()).commit();
	}

	public String getHouseItem() {
		String key = "buildingNumber-batchId-merchantId-buildingUnit";
		String defValue = "";
		// Returns an empty string, not null, when no house item has been saved.
		return mPreferences.getString(key, defValue);
	}

	public void saveTableFilters(String floor, String type, String building, String unit) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("filters-fangyuan", floor);
		editor.putString("filters-leixing", type);
		editor.putString("filters-dong", building);
		editor.putString("filters-danyuan", unit);
		editor.commit();
	}

	/**
	 * Array order matches the saveTableFilters arguments (floor, type, building, unit), and each
	 * entry is "" if unset.
	 */
	public String[] getTableFilters() {
		String floor = mPreferences.getString("filters-fangyuan", "");
		String type = mPreferences.getString("filters-leixing", "");
		String building = mPreferences.getString("filters-dong", "");
		String unit = mPreferences.getString("filters-danyuan", "");
		return new String[] { floor, type, building, unit };
	}
	
	
	public void updateConfigVersion(int versionCode)
	{
		mPreferences.edit().putInt("version", versionCode).commit();
	}
	
	public int getConfigVersion()
	{
		int versionCode=0;
		// 0 means no version has been stored yet.
		versionCode= mPreferences.getInt("version", 0);
		return versionCode;
	}

	public void onClear() {
		mPreferences.edit().clear().commit();
	}
	
	public void updateFirstAddOrder(boolean addorder)
	{
		mPreferences.edit().putBoolean("flag", addorder).commit();
	}
	
	public boolean getFirstAddOrder()
	{
		boolean addOrder=true;
		// Reads true until updateFirstAddOrder stores a value, including after onClear.
		addOrder=mPreferences.getBoolean("flag", true);
		return addOrder;
	}

	public void updateNoticeSendMessState(boolean noticeSendMessState) {
		mPreferences.edit().putBoolean("sendMessNotice", noticeSendMessState).commit();
	}
	
	public boolean getSendMessState(){
		boolean sendMessNoticeState = true;
		sendMessNoticeState = mPreferences.getBoolean("sendMessNotice", true);
		return sendMessNoticeState;
	}
}
