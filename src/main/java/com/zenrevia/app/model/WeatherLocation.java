/*
 * Parcelable subclass whose field reading is left to WeatherLocationEntity; CREATOR is the factory
 * Android uses when unparcelling.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.WeatherLocationEntity;

/**
 * Location of a Weather, read from a parcel by WeatherEntity.
 */
public class WeatherLocation extends WeatherLocationEntity {

    /**
     * Protected, so code outside the package and subclasses gets instances only through CREATOR
     * reading a parcel.
     */
    protected WeatherLocation(Parcel in) {
        super(in);
    }

    public static final Creator<WeatherLocation> CREATOR = new Creator<WeatherLocation>() {
        @Override
        public WeatherLocation createFromParcel(Parcel in) {
            return new WeatherLocation(in);
        }

        @Override
        public WeatherLocation[] newArray(int size) {
            return new WeatherLocation[size];
        }
    };
}
