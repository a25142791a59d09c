/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): a client's view of the chat
 * rooms. The rooms are kept in this process, shared by all clients: joining adds the client's
 * user to the room (the room is made on its first join) and tells the other members' room
 * listeners; leaving (also on logout) removes it and tells them too.
 */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every callback and listener call here runs on the caller's thread before the method returns,
 * unlike the SDK, where joining and fetching report back asynchronously.
 */
public class EMChatRoomManager {

    static final int ERROR_CHATROOM_NOT_FOUND = 600;

    static final HashMap<String, EMChatRoom> ROOMS = new HashMap<String, EMChatRoom>();

    private final EMClient client;
    final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user = client.currentUser;
        if (user == null) {
            callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (roomId == null || roomId.equals("")) {
            callback.onError(ERROR_CHATROOM_NOT_FOUND, "no chat room id");
            return;
        }
        EMChatRoom room;
        List<EMClient> others = new ArrayList<EMClient>();
        synchronized (ROOMS) {
            room = ROOMS.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                ROOMS.put(roomId, room);
            }
            if (!room.members.contains(client)) {
                others.addAll(room.members);
                room.members.add(client);
            }
        }
        for (EMClient other : others) {
            for (EMChatRoomChangeListener listener : other.chatroomManager().listeners) {
                listener.onMemberJoined(roomId, user);
            }
        }
        callback.onSuccess(room);
    }

    public void asyncFetchChatRoomFromServer(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        synchronized (ROOMS) {
            room = ROOMS.get(roomId);
        }
        if (room == null) {
            callback.onError(ERROR_CHATROOM_NOT_FOUND, "chat room not found: " + roomId);
        } else {
            callback.onSuccess(room);
        }
    }

    public void leaveChatRoom(String roomId) {
        String user = client.currentUser;
        List<EMClient> others = new ArrayList<EMClient>();
        synchronized (ROOMS) {
            EMChatRoom room = ROOMS.get(roomId);
            if (room == null || !room.members.remove(client)) {
                return;
            }
            others.addAll(room.members);
        }
        for (EMClient other : others) {
            for (EMChatRoomChangeListener listener : other.chatroomManager().listeners) {
                // The room id is also passed as the room name, since rooms here have no name,
                // whereas the SDK passes the room's name.
                listener.onMemberExited(roomId, roomId, user);
            }
        }
    }

    void leaveAllChatRooms() {
        List<String> joined = new ArrayList<String>();
        synchronized (ROOMS) {
            for (EMChatRoom room : ROOMS.values()) {
                if (room.members.contains(client)) {
                    joined.add(room.id);
                }
            }
        }
        for (String roomId : joined) {
            leaveChatRoom(roomId);
        }
    }
}
