package com.zenrevia.app.model;

import com.zenrevia.app.entity.CommonListEntity;

/**
 * Goods catalogue: daily items and tools.
 */
public class CommonList extends CommonListEntity {
}
