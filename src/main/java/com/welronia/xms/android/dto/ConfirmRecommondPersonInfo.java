/*
 * Plain mutable holder for a recommended person's id, name and mobile plus three validation
 * values. All six are Strings with no checks, so each getter returns exactly what its setter
 * stored, and null until then.
 */
package com.welronia.xms.android.dto;

public class ConfirmRecommondPersonInfo {
	private String recommendedId;
	private String recommendedName;
	private String recommendedMobile;
	/**
	 * The three validation fields have no type or format rule here, so the meaning of their text
	 * lies with the code that fills and reads them.
	 */
	private String mobileValidate;
	private String nameValidate;
	private String intentionValide;
	
	public String getRecommendedId() {
		return recommendedId;
	}
	public void setRecommendedId(String recommendedId) {
		this.recommendedId = recommendedId;
	}
	public String getRecommendedName() {
		return recommendedName;
	}
	public void setRecommendedName(String recommendedName) {
		this.recommendedName = recommendedName;
	}
	public String getRecommendedMobile() {
		return recommendedMobile;
	}
	public void setRecommendedMobile(String recommendedMobile) {
		this.recommendedMobile = recommendedMobile;
	}
	public String getMobileValidate() {
		return mobileValidate;
	}
	public void setMobileValidate(String mobileValidate) {
		this.mobileValidate = mobileValidate;
	}
	public String getNameValidate() {
		return nameValidate;
	}
	public void setNameValidate(String nameValidate) {
		this.nameValidate = nameValidate;
	}
	public String getIntentionValide() {
		return intentionValide;
	}
	public void setIntentionValide(String intentionValide) {
		this.intentionValide = intentionValide;
	}
	
	

}
