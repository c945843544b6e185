/*
 * Scans a string one UTF-16 char at a time and returns true at the first char outside an allowed
 * set, so surrogate halves and most control chars count as emoji.
 */
package com.norsavel.chilema.common.utils;

/**
 * 表情符号检测
 */
public class EmojiFilter {

    /**
     * 含有表情（代理对字符或控制字符）返回true
     */
    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); i++) {
            if (!isNormalCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allows only NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD, so either half of a surrogate
     * pair fails.
     */
    private static boolean isNormalCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
