package com.welronia.xms.android.ui.clientservice;

/**
 * Told when the chat screen closes the attachment panel. A top-level type: as a member of
 * ChatActivity it made ChatActivity and ChactBottomView inherit from each other.
 */
public interface OnCloseAttachListener {
	void onClose();
}
