/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): a client's messages. A chat
 * room message is delivered at once, in this process, to the message listeners of the room's
 * other member clients, and then the sender's status callback is told of success; a message
 * that cannot be delivered (not logged in, not a chat room message, not a member of the room)
 * gets onError. Conversations are not stored.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    static final int ERROR_MESSAGE_INVALID = 500;
    static final int ERROR_NOT_A_MEMBER = 602;

    private final EMClient client;
    final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        String user = client.currentUser;
        List<EMClient> others = new ArrayList<EMClient>();
        int code = 0;
        String error = null;
        if (user == null) {
            code = EMClient.ERROR_NOT_LOGGED_IN;
            error = "not logged in";
        } else if (message.chatType != EMMessage.ChatType.ChatRoom) {
            code = ERROR_MESSAGE_INVALID;
            error = "only chat room messages are delivered";
        } else {
            synchronized (EMChatRoomManager.ROOMS) {
                EMChatRoom room = EMChatRoomManager.ROOMS.get(message.to);
                if (room == null || !room.members.contains(client)) {
                    code = ERROR_NOT_A_MEMBER;
                    error = "not a member of chat room " + message.to;
                } else {
                    others.addAll(room.members);
                    others.remove(client);
                }
            }
        }
        if (error != null) {
            if (message.statusCallback != null) {
                message.statusCallback.onError(code, error);
            }
            return;
        }
        message.from = user;
        List<EMMessage> received = Collections.singletonList(message);
        for (EMClient other : others) {
            for (EMMessageListener listener : other.chatManager().listeners) {
                listener.onMessageReceived(received);
            }
        }
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
    }

    public void setMessageListened(EMMessage message) {
    }

    public void loadAllConversations() {
    }
}
