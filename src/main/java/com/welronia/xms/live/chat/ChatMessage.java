package com.welronia.xms.live.chat;

/**
 * One row of the live chat list: who said it and what. Type 1 marks room notices (joins and
 * leaves), which the list shows in another colour.
 */
public class ChatMessage {

    private int type;
    private String name;
    private String words;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
