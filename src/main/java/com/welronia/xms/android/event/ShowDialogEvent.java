/*
 * Event whose single boolean is fixed by the constructor and never changes afterwards.
 */
package com.welronia.xms.android.event;

public class ShowDialogEvent {
	private boolean show;

	public ShowDialogEvent(boolean show) {
		this.show = show;
	}

	public boolean isShow() {
		return show;
	}
}
