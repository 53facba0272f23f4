/*
 * Callback with a single argumentless onComplete, signalling that work has finished.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.listener;

/**
 * class  VoidCallback：执行完成回调
 */
public interface VoidCallback {
    void onComplete();
}
