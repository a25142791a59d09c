/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): a text message. Its sender is
 * set when a client sends it (EMChatManager.sendMessage); its recipient is the chat room id.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

    public enum ChatType {
        ChatRoom
    }

    String from;
    final String to;
    private final EMTextMessageBody body;
    ChatType chatType;
    EMCallBack statusCallback;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public String getFrom() {
        return from;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
