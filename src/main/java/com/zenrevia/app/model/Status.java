package com.zenrevia.app.model;

/**
 * Whether a trunk is already bound to an account: isExist is "true" or "false".
 */
public class Status {
    /**
     * This is a string, not a boolean, so compare it as in "true".equals(isExist).
     */
    public String isExist;
}
