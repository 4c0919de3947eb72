/*
 * Holds the current weather as a text, a condition code and a temperature, all kept as strings. It
 * can be parsed from JSON and passed through a Parcel.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherDetailEntity implements Parcelable {

    /**
     * text : Clear
     * code : 31
     * temperature : 30
     */
    public String text;
    public String code;
    public String temperature;

    public WeatherDetailEntity() {
    }

    /**
     * Reads text, code and temperature in the order writeToParcel writes them. A new field must be
     * added at the same position on both sides.
     */
    protected WeatherDetailEntity(Parcel in) {
        text = in.readString();
        code = in.readString();
        temperature = in.readString();
    }

    public static final Creator<WeatherDetailEntity> CREATOR = new Creator<WeatherDetailEntity>() {
        @Override
        public WeatherDetailEntity createFromParcel(Parcel in) {
            return new WeatherDetailEntity(in);
        }

        @Override
        public WeatherDetailEntity[] newArray(int size) {
            return new WeatherDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(code);
        dest.writeString(temperature);
    }
}
