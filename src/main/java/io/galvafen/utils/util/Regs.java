package io.galvafen.utils.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class Regs {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * ASCII letters only, so "é" fails. The + rejects "".
     */
    private static final Pattern LETTER = Pattern.compile("^[A-Za-z]+$");

    private Regs() {
        throw new Error("this is static util.");
    }

    /**
     * @return true when the text is an e-mail address such as name@example.com
     */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * @return true when the text is made of Latin letters only (no spaces, digits or symbols)
     */
    public static boolean isLetter(String text) {
        return text != null && LETTER.matcher(text).matches();
    }
}
