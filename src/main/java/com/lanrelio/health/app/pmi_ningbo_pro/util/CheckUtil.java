/*
 * Checks password length, password letter-and-digit mix, and mainland mobile number format; every
 * check returns false for null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

/**
 * 输入格式校验。
 */
public class CheckUtil {

    /** 密码长度 6~16 位。 */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** 密码必须同时包含字母和数字。 */
    public static boolean isvalid(String password) {
        // matches must cover the whole string, hence the ".*" around each class; for example
        // "abc123" passes and "abcdef" fails.
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /** 11 位大陆手机号码。 */
    public static boolean phoneFormat(String phone) {
        // The pattern is a leading 1, a second digit from 3 to 9 and nine more digits, which makes
        // 11; for example "13812345678" passes.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
