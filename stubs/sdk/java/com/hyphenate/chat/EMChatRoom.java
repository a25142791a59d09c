/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): a chat room, kept in this
 * process. Its members are the clients that joined it (see EMChatRoomManager).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {

    final String id;
    final List<EMClient> members = new ArrayList<EMClient>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public int getMemberCount() {
        synchronized (EMChatRoomManager.ROOMS) {
            return members.size();
        }
    }
}
