/*
 * Null-safe blank checks in which whitespace-only strings such as "  " count as blank.
 */
package com.lanrelio.ybtpay.util;

public class StringUtil2 {

    public static boolean isNotBlank(String args) {
        return args != null && !"".equals(args.trim());
    }

    public static boolean isBlank(String args) {
        return args == null || "".equals(args.trim());
    }
}
