package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

import com.google.gson.Gson;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.ybtpay.util.RsaUtil;

/**
 * Request object whose string form is its JSON, encrypted with an RSA public key.
 */

public class BaseRSARequest {

    @Override
    public String toString() {
        return encrypt(new Gson().toJson(this));
    }

    /**
     * Uses AppConfig.rsaPublicKey when it is set, the built-in key otherwise.
     * Returns null when key parsing or encryption throws, so toString() can return null.
     */
    protected String encrypt(final String data) {
        String encryptData = null;
        try {
            String publicKey = AppConfig.rsaPublicKey != null ? AppConfig.rsaPublicKey : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB";
            encryptData = RsaUtil.encryptWithPublicKey(RsaUtil.loadPublicKey(publicKey), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }
}
