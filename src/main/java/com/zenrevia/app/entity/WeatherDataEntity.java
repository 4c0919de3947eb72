/*
 * Holds a list of Weather results and parcels it as a typed list, using Weather.CREATOR to rebuild
 * each element.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevia.app.model.Weather;

import java.util.List;

public class WeatherDataEntity implements Parcelable {

    public List<Weather> results;

    public WeatherDataEntity() {
    }

    protected WeatherDataEntity(Parcel in) {
        // A list written as null through writeTypedList is read back as null rather than empty, so
        // callers of getResults must handle null.
        results = in.createTypedArrayList(Weather.CREATOR);
    }

    public static final Creator<WeatherDataEntity> CREATOR = new Creator<WeatherDataEntity>() {
        @Override
        public WeatherDataEntity createFromParcel(Parcel in) {
            return new WeatherDataEntity(in);
        }

        @Override
        public WeatherDataEntity[] newArray(int size) {
            return new WeatherDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Weather> getResults() {
        return results;
    }

    /**
     * Fluent setter: it stores the given list reference rather than a copy, and returns this so
     * calls can be chained after construction.
     */
    public WeatherDataEntity results(List<Weather> results) {
        this.results = results;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
    }
}
