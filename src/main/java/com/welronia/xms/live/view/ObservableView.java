/*
 * Lets a view hand out the UiObservable through which it sends events.
 */
package com.welronia.xms.live.view;

import com.letv.recorder.ui.logic.UiObservable;

public interface ObservableView {
	UiObservable getObservable();
}
