package com.welronia.xms.android.model;

public class PointCentreSurfaceView extends Point {
	public int mRadius;
	public PointCentreSurfaceView(float x, float y,int pRadius) {
		super(x, y);
		mRadius=pRadius;
	}
	/**
	 * Reuses this point by overwriting position and radius in place.
	 */
	public void setData(float pX,float pY,int pRadius){
		x=pX;
		y=pY;
		mRadius=pRadius;
	}
}
