package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.net.Uri;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.ybtpay.util.AesCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** True when both URLs have the same scheme, host and port; false when either is null. */
    public static boolean isSameOrigin(String url, String otherUrl) {
        if (url == null || otherUrl == null) {
            return false;
        }
        Uri one = Uri.parse(url);
        Uri other = Uri.parse(otherUrl);
        return one.getScheme() != null && one.getScheme().equalsIgnoreCase(other.getScheme())
                && one.getHost() != null && one.getHost().equalsIgnoreCase(other.getHost())
                && one.getPort() == other.getPort();
    }

    /** True if the text parses as a JSON object or array. */
    public static boolean isJson(String str) {
        if (isEmpty(str)) return false;
        String text = str.trim();
        try {
            if (text.startsWith("[")) {
                new JSONArray(text);
            } else {
                new JSONObject(text);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** True if the text is a non-negative whole number. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * True if the text does not have the form of a social security card number (6 to 20 letters
     * or digits). Callers reject the input when this returns true.
     */
    public static boolean isNotMedicareCardFormat(String str) {
        return str == null || !str.trim().matches("[A-Za-z0-9]{6,20}");
    }

    /** The user's JSON (name, phone, card, id, token, user id), AES encrypted on one line. */
    public static String getAESEncryptionString(UserInfo userInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", userInfo.getUserRealName());
            object.put("phone", userInfo.getUserName());
            object.put("medicareCardNo", userInfo.getMedicareNo());
            object.put("idCard", userInfo.getPersonID());
            object.put("token", userInfo.getToken());
            object.put("userid", userInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AesCipher aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray());
        return aes.encrypt(object.toString().getBytes()).replaceAll("\r|\n", "");
    }

    /** Shows the current time as the list's last update time. */
    public static void setPullFormartRefreshTime(PullToRefreshListView refreshListView) {
        refreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
    }
}
