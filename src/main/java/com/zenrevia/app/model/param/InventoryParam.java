package com.zenrevia.app.model.param;

import com.zenrevia.app.entity.param.InventoryParamEntity;

/**
 * Check list to save: a new one when checklistid is not set.
 */
public class InventoryParam extends InventoryParamEntity {
}
