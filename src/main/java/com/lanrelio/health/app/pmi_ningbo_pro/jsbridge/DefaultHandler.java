/*
 * Fallback bridge handler that ignores the incoming data and answers any non-null callback with a
 * fixed string.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

public class DefaultHandler implements MessageHandler {

    String defaultName = "DefaultHandler";

    @Override
    public void handler(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.respond("11111111");
        }

    }
}
