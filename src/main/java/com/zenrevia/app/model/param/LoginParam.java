/*
 * Carries a login email and password, handing both unchanged to LoginParamEntity.
 */
package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.LoginParamEntity;

/**
 * Login param
 *
 */
public class LoginParam extends LoginParamEntity {

    public LoginParam(String email, String password) {
        super(email, password);
    }
}
