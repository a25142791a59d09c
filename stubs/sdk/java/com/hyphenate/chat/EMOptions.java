/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): client options. Friend
 * invitations and groups are not part of this stand-in, so the options only hold their values.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;
    private boolean deleteMessagesAsExitGroup = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }
}
