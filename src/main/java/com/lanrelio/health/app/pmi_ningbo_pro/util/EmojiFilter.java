package com.lanrelio.health.app.pmi_ningbo_pro.util;

/**
 * The characters that isNotEmojiCharacter accepts are the ordinary ones: NUL, tab, newline,
 * carriage return and the non-surrogate ranges.
 */
public class EmojiFilter {
    /**
     * 判断字符串中是否含有 emoji，即 isNotEmojiCharacter 判定为 false 的字符（代理字符等）
     */
    public static boolean containsEmoji(String source) {
        if (null == source || source.isEmpty()) {
            return false;
        }

        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only characters that pass isNotEmojiCharacter, so surrogate halves and most control
     * characters are dropped. Null, empty or fully kept input comes back as the same instance.
     */
    public static String filterEmoji(String source) {
        if (!containsEmoji(source)) {
            return source;
        }

        StringBuilder buf = null;

        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (isNotEmojiCharacter(codePoint)) {
                if (buf == null) {
                    //如果没有创建StringBuilder对象
                    buf = new StringBuilder(source.length());
                }
                buf.append(codePoint);
            }

        }

        if (buf == null) {
            return "";
        } else {
            if (buf.length() == len) {
                // 这里的意义在于 尽可能少的toString，因为会重新生成字符串
                return source;
            } else {
                return buf.toString();
            }
        }

    }

    // 对常规字符（不含代理字符）返回 true
    private static boolean isNotEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
