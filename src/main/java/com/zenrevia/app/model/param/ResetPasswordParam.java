package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.ResetPasswordParamEntity;

/**
 * Reset param
 *
 */
public class ResetPasswordParam extends ResetPasswordParamEntity {
    /**
     * Both values go to the parent unchanged.
     */
    public ResetPasswordParam(String password, String token) {
        super(password, token);
    }

}
