/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): told of changes in the chat
 * rooms the logged-in user is a member of. Rooms are never destroyed and members never kicked
 * here, so only onMemberJoined and onMemberExited are called.
 */
package com.hyphenate;

public interface EMChatRoomChangeListener {

    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
