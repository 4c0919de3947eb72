package com.zenrevia.app.model;

import com.zenrevia.app.entity.AddressEntity;

/**
 * Reverse-geocoding result (see AddressEntity).
 */
public class Address extends AddressEntity {
}
