package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Event passed over RxBus: a type and its content.
 */
public class Message {
    private String type;
    private String content;

    public Message(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
