package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.ResetPasswordParamEntity;

/**
 * Reset param
 *
 */
public class ResetPasswordParam extends ResetPasswordParamEntity {
    /**
     * Both values go to the parent unchanged; no match between them is checked here.
     */
    public ResetPasswordParam(String passwor, String password_confirmation) {
        super(passwor, password_confirmation);
    }

}
