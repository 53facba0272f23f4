/*
 * Validates a resident ID number. For 18 characters it checks the birth date in positions 7 to 14
 * and a weighted mod-11 check character. For 15 digits it checks only the birth date, read as
 * 19yyMMdd. A birth date passes when it is a real calendar date, not in the future and not before
 * 1800.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（18 位带校验码，或 15 位旧号码）。
 */
public class IdcardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateCard(String idCard) {
        if (idCard == null) return false;
        // Upper-casing lets a lowercase x pass as the check character.
        String card = idCard.trim().toUpperCase();
        if (card.matches("[0-9]{17}[0-9X]")) {
            if (!isValidDate(card.substring(6, 14))) return false;
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each of the first 17 digits is multiplied by the weight at its position and the
                // products are summed.
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            // The remainder indexes CHECK_CODES: a sum of 100 gives 100 % 11 = 1, so the last
            // character must be '0'.
            return CHECK_CODES[sum % 11] == card.charAt(17);
        }
        if (card.matches("[0-9]{15}")) {
            // The six birth-date digits are yyMMdd and are taken as 19xx; this form has no check
            // digit.
            return isValidDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as day 30 of month 02 instead of rolling them
        // into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Rejects a birth date in the future or before 18000101; the string comparison works
            // because both strings are 8 digits.
            return date.getTime() <= System.currentTimeMillis() && yyyyMMdd.compareTo("18000101") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
