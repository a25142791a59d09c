package com.welronia.xms.android.model;

public class PointExternalSurfaceView extends Point{
	/**
	 * angle is set only by the constructor or by direct field access.
	 */
	public int angle;
	public PointExternalSurfaceView(float x, float y,int pAngle) {
		super(x, y);
		angle=pAngle;
	}
}
