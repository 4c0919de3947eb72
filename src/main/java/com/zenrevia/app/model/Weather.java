/*
 * The constructor hands the parcel to WeatherEntity, which decides the order fields are read in.
 * CREATOR is the static factory Android's Parcelable convention needs to rebuild instances.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.WeatherEntity;

/**
 * Weather result, read from a parcel by WeatherDataEntity.
 */
public class Weather extends WeatherEntity {

    protected Weather(Parcel in) {
        super(in);
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };
}
