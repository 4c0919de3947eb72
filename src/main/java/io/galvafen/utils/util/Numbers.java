package io.galvafen.utils.util;

/**
 * 数字工具类
 */
public class Numbers {

    private Numbers() {
        throw new Error("this is static util.");
    }

    /**
     * @throws NumberFormatException when the text is null or not an integer
     */
    public static int toInt(String text) {
        // No trimming is done, so " 5" throws.
        return Integer.parseInt(text);
    }
}
