/*
 * The superclass constructor reads the fields from the parcel. CREATOR, required by name for
 * Parcelable classes, builds single instances or typed arrays when the parcel is unpacked.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.WeatherDetailEntity;

/**
 * Current conditions of a Weather, read from a parcel by WeatherEntity.
 */
public class WeatherDetail extends WeatherDetailEntity {

    protected WeatherDetail(Parcel in) {
        super(in);
    }

    /**
     * newArray returns an array of nulls of the requested length; the parcel reader fills the
     * slots.
     */
    public static final Creator<WeatherDetail> CREATOR = new Creator<WeatherDetail>() {
        @Override
        public WeatherDetail createFromParcel(Parcel in) {
            return new WeatherDetail(in);
        }

        @Override
        public WeatherDetail[] newArray(int size) {
            return new WeatherDetail[size];
        }
    };
}
