/*
 * A PointF that also carries an int angle.
 */
package com.welronia.xms.android.model;

import android.graphics.PointF;

public class PointExternalSurfaceView extends PointF {
	public int angle;
	public PointExternalSurfaceView(float x, float y,int pAngle) {
		super(x, y);
		angle=pAngle;
	}
}
