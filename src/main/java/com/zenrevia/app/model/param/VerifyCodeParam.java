package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.VerifyCodeParamEntity;

public class VerifyCodeParam extends VerifyCodeParamEntity {


    /**
     * Pairs the email with the code it is meant to verify.
     */
    public VerifyCodeParam(String email, String code) {
        super(email, code);
    }
}
