/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): the body of a text message.
 */
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
