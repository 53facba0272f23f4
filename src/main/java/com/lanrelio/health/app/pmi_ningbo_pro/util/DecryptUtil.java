/*
 * Decrypts a two-layer response with one AesCipher keyed by AES_KEY. The outer layer is decrypted
 * and parsed as JSON to read code and msg. When code is "200" and data is present, the data field
 * is decrypted again and spliced into a rebuilt JSON string. Otherwise only code and msg are
 * rebuilt. Empty input, or a failure inside the try block, returns null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.lanrelio.ybtpay.util.AesCipher;

import org.json.JSONObject;

public class DecryptUtil {

    static final String AES_KEY = "YOUR_AES_KEY";

    public static String decrypt(String data) {
        String decryptData = null;
        if (StringUtil.isNotEmpty(data)) {
            AesCipher aesCipher = new AesCipher(AES_KEY.toCharArray());
            // The outer decrypt and trim run before the try block, so any exception they throw
            // reaches the caller instead of giving null.
            String originalData = aesCipher.decrypt(data).trim();
            LogUtils.i("\u7b2c\u4e00\u5c42\u89e3\u5bc6\u540e\u7684\uff1a" + originalData);
            try {
                JSONObject jsonObject = new JSONObject(originalData);
                if (jsonObject == null) {
                    decryptData = String.format("{\"code\":\"%s\",\"msg\":\"%s\"}", "404", "\u54cd\u5e94\u4e3a\u7a7a");
                } else {
                    // getString throws JSONException when code or msg is missing; the catch then
                    // leaves the result null.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    boolean dataIsNull = jsonObject.isNull("data");
                    if ("200".equals(code) && !dataIsNull) {
                        // The inner plaintext is inserted unquoted, so it must be JSON text
                        // itself; with msg "ok" and inner {"a":1} this yields
                        // {"data":{"a":1},"code":"200","msg":"ok"}.
                        decryptData = String.format("{\"data\":%s,\"code\":%s,\"msg\":%s}",
                                aesCipher.decrypt(jsonObject.getString("data")).trim(),
                                JSONObject.quote(code), JSONObject.quote(msg));
                        LogUtils.i("\u7b2c\u4e8c\u5c42\u89e3\u5bc6\u540e\u7684json\uff1a" + decryptData);
                    } else {
                        decryptData = String.format("{\"code\":%s,\"msg\":%s}",
                                JSONObject.quote(code), JSONObject.quote(msg));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptData;
    }
}
