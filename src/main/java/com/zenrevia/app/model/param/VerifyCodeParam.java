package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.VerifyCodeParamEntity;

public class VerifyCodeParam extends VerifyCodeParamEntity {


    /**
     * Pairs the username with the vcode it is meant to verify.
     */
    public VerifyCodeParam(String username, String vcode) {
        super(username, vcode);
    }
}
