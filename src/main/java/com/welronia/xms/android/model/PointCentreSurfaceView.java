/*
 * A PointF that also carries an int radius.
 */
package com.welronia.xms.android.model;

import android.graphics.PointF;

public class PointCentreSurfaceView extends PointF {
	public int mRadius;
	public PointCentreSurfaceView(float x, float y,int pRadius) {
		super(x, y);
		mRadius=pRadius;
	}
	/**
	 * Updates the inherited coordinates and the radius in place.
	 */
	public void setData(float pX,float pY,int pRadius){
		x=pX;
		y=pY;
		mRadius=pRadius;
	}
}
