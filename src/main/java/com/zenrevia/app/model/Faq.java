package com.zenrevia.app.model;

import com.zenrevia.app.entity.FaqEntity;

/**
 * FAQ document.
 */
public class Faq extends FaqEntity {
}
