package io.galvafen.utils.util;

/**
 * 字符串工具类
 */
public class Strings {

    private Strings() {
        throw new Error("this is static util.");
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true only when every given string is non-empty
     */
    public static boolean isNotEmpty(String... strs) {
        // No arguments returns true. " " counts as non-empty.
        for (String str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEquals(String a, String b) {
        // No trimming or case folding is done.
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
