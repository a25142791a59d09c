/*
 * Detaches a view from its parent; a null view and a parent that is not a ViewGroup are both left
 * alone.
 */
package com.welronia.xms.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

	/** 把view从它的父布局中移除 */
	public static void removeSelfFromParent(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			// A view with no parent has a null parent here, which fails instanceof and is skipped.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}
}
