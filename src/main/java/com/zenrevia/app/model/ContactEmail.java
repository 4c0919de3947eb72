package com.zenrevia.app.model;

import com.zenrevia.app.entity.ContactEmailEntity;

/**
 * Contact e-mail address of the after-sales service.
 */
public class ContactEmail extends ContactEmailEntity {
}
