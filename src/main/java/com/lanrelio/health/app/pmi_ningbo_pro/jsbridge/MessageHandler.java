package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

/**
 * Handles one bridge message. DefaultHandler shows that the callback may be null, so
 * implementations check it before replying.
 */
public interface MessageHandler {
    void handler(String data, ResponseCallback callback);
}
