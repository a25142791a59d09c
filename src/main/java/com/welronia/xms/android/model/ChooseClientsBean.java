/*
 * Holds a client's name, photo and phone as Strings with plain accessors. It is Serializable
 * through IcdType.
 */
package com.welronia.xms.android.model;

public class ChooseClientsBean implements IcdType{

	private String mUsernName;
	private String mUserPhoto;
	private String mUserPone;
	/**
	 * Accessor names keep the field's "m" prefix, as in getmUsernName.
	 */
	public String getmUsernName() {
		return mUsernName;
	}
	public void setmUsernName(String mUsernName) {
		this.mUsernName = mUsernName;
	}
	public String getmUserPhoto() {
		return mUserPhoto;
	}
	public void setmUserPhoto(String mUserPhoto) {
		this.mUserPhoto = mUserPhoto;
	}
	public String getmUserPone() {
		return mUserPone;
	}
	public void setmUserPone(String mUserPone) {
		this.mUserPone = mUserPone;
	}
	
}
