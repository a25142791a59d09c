/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): the chat client. There is
 * no chat server: the chat rooms live in this process (EMChatRoomManager), and a message sent to a
 * room reaches the message listeners of the room's other member clients. One EMClient is one
 * signed-in device; the app uses getInstance(), and other clients (other users in the same room)
 * can be made with the constructor. There are no accounts to check the password against: login
 * takes any non-empty user name.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_NOT_LOGGED_IN = 201;

    private static EMClient instance;

    String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** Logging in as another user first ends the earlier user's session (it leaves its rooms). */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.equals("")) {
            callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (currentUser != null && !currentUser.equals(username)) {
            chatroomManager.leaveAllChatRooms();
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        chatroomManager.leaveAllChatRooms();
        currentUser = null;
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
