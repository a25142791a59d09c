/*
 * Persists the logged-in user's fields in the private "login" SharedPreferences file and rebuilds
 * a User from them, using a lazily created singleton. A second file, "VOICE_STATE", holds only the
 * voice flag, so onLogout, which clears the login file, leaves that flag unchanged. The
 * application object is kept so that logout can also clear the user it holds.
 */
package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.model.User;

public class LoginPreference {

	public final static String NAME = "login";
	public final static String VOICE_STATE = "VOICE_STATE";

	private static LoginPreference mInstance;
	private SharedPreferences mPreferences;
	private SharedPreferences mVoiceStatePreferences;
	private XmsAppication mApp;

	private LoginPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		mVoiceStatePreferences = context.getSharedPreferences(VOICE_STATE, Context.MODE_PRIVATE);
		// The cast throws ClassCastException if the application object is not an XmsAppication.
		// Keeping the application context, not the passed one, keeps the singleton from
		// referencing a short-lived caller.
		mApp = (XmsAppication) context.getApplicationContext();

	}

	public static synchronized LoginPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LoginPreference(context);
		}
		return mInstance;
	}

	/**
	 * All eighteen fields go out in one commit. A null getter value makes putString remove that
	 * key, so it reads back as null.
	 */
	public void updateUser(User user) {
		mPreferences.edit().putString("appOperatorId", user.getAppOperatorId())
				.putString("appOperatorToken", user.getAppOperatorToken())
				.putString("merchantId", user.getMerchantId()).putString("merchantName", user.getMerchantName())
				.putString("dateOfBirth", user.getDateOfBirth()).putString("gender", user.getGender())
				.putString("phone", user.getPhone()).putString("pic", user.getPic()).putString("realName", user.getRealName())
				.putString("remark", user.getRemark()).putString("buildingId", user.getBuildingId()).putString("buildingname", user.getBuildingname())
				.putString("aboutUsUrl", user.getAboutUsUrl()).putString("pwd", user.getPwd()).putString("inviteMsg", user.getInviteMsg())
				.putString("regiserUrl", user.getRegiserUrl()).putString("rankingShowSwitch", user.getRankingShowSwitch())
				.putString("email", user.getEmail()).commit();
	}

	public User getCurrentUser() {
		User user = null;
		String appOperatorId = mPreferences.getString("appOperatorId", null);
		// A stored appOperatorId marks a logged-in user. Without it the method returns null even
		// if other keys remain, including when updateUser was given a user whose appOperatorId is
		// null.
		if (appOperatorId != null) {
			user = new User();
			user.setAppOperatorId(appOperatorId);
			user.setAppOperatorToken(mPreferences.getString("appOperatorToken", null));
			user.setMerchantId(mPreferences.getString("merchantId", null));
			user.setMerchantName(mPreferences.getString("merchantName", null));
			user.setDateOfBirth(mPreferences.getString("dateOfBirth", null));
			user.setGender(mPreferences.getString("gender", null));
			user.setPhone(mPreferences.getString("phone", null));
			user.setPic(mPreferences.getString("pic", null));
			user.setRealName(mPreferences.getString("realName", null));
			user.setRemark(mPreferences.getString("remark", null));
			user.setBuildingId(mPreferences.getString("buildingId", null));
			user.setBuildingname(mPreferences.getString("buildingname", null));
			user.setAboutUsUrl(mPreferences.getString("aboutUsUrl", null));
			user.setPwd(mPreferences.getString("pwd", null));
			user.setInviteMsg(mPreferences.getString("inviteMsg", null));
			user.setRegiserUrl(mPreferences.getString("regiserUrl", null));
			user.setRankingShowSwitch(mPreferences.getString("rankingShowSwitch", null));
			user.setEmail(mPreferences.getString("email", null));
		}
		return user;

	}
	public void updateVoiceState(boolean isshow)
	{
		mVoiceStatePreferences.edit().putBoolean("isVoiceShow", isshow).commit();
	}
	public boolean getVoiceState()
	{
		boolean isvshow=true;
		// Defaults to true when the flag has never been set.
		isvshow=mVoiceStatePreferences.getBoolean("isVoiceShow", true);
		return isvshow;
	}
	public void onLogout() {
		mApp.clearUser();
		mPreferences.edit().clear().commit();
	}
}
