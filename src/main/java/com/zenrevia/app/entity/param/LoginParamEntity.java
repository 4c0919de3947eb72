package com.zenrevia.app.entity.param;

/**
 * Body of sign-in, registration and the verify code e-mail (that one without password).
 */
public class LoginParamEntity {
    public String email;
    public String password;

    /**
     * Values are stored as given, without checks.
     */
    public LoginParamEntity(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
