/*
 * Holds the state of one sex-and-age choice item: a sex type, an age value, a drawable reference,
 * and chosen and disabled flags.
 */
package com.welronia.xms.android.dto;

/**
 * 选择男女及年龄Bean
 */
public class ChooseSexAgeBean {
	private int sexType;
	/**
	 * Both flags start false and the ints start at zero on a new instance. Nothing prevents an
	 * item from being both chosen and disabled.
	 */
	private boolean isChoosed;
	private boolean isDisable;
	private int mDrawable;
	private int rageAge;
	
	public int getRageAge() {
		return rageAge;
	}
	public void setRageAge(int rageAge) {
		this.rageAge = rageAge;
	}
	public int getSexType() {
		return sexType;
	}
	public void setSexType(int sexType) {
		this.sexType = sexType;
	}
	public boolean isChoosed() {
		return isChoosed;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	public boolean isDisable() {
		return isDisable;
	}
	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}
	public int getmDrawable() {
		return mDrawable;
	}
	public void setmDrawable(int mDrawable) {
		this.mDrawable = mDrawable;
	}
}
