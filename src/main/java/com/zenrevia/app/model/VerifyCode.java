/*
 * Declares no members of its own, so it behaves exactly like VerifyCodeEntity.
 */
package com.zenrevia.app.model;

import com.zenrevia.app.entity.VerifyCodeEntity;

public class VerifyCode extends VerifyCodeEntity {
}
