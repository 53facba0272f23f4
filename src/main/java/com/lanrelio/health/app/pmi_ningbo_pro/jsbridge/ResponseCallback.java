package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

/**
 * Receives the reply string sent back for one bridge message.
 */
public interface ResponseCallback {
    public void respond(String data);
}
