/*
 * Combines a location and the current conditions with a last-update time string; in the JSON,
 * last_update maps to lastUpdate. The two nested objects are parceled before the string.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrevia.app.model.WeatherDetail;
import com.zenrevia.app.model.WeatherLocation;

public class WeatherEntity implements Parcelable {

    public WeatherLocation location;
    public WeatherDetail now;
    @SerializedName("last_update")
    public String lastUpdate;

    public WeatherEntity() {
    }

    /**
     * Each nested object is read with its own class's loader so its CREATOR is found. The order
     * location, now, lastUpdate must match writeToParcel.
     */
    protected WeatherEntity(Parcel in) {
        location = in.readParcelable(WeatherLocation.class.getClassLoader());
        now = in.readParcelable(WeatherDetail.class.getClassLoader());
        lastUpdate = in.readString();
    }

    public static final Creator<WeatherEntity> CREATOR = new Creator<WeatherEntity>() {
        @Override
        public WeatherEntity createFromParcel(Parcel in) {
            return new WeatherEntity(in);
        }

        @Override
        public WeatherEntity[] newArray(int size) {
            return new WeatherEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeParcelable(now, flags);
        dest.writeString(lastUpdate);
    }
}
