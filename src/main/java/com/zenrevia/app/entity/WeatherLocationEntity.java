/*
 * Describes a weather location with id, name, country, time zone name and time zone offset, all as
 * strings. It moves them through a Parcel in a fixed order.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherLocationEntity implements Parcelable {

    /**
     * id : WS22e0bdbc
     * name : Beijing
     * country : CN
     * timezone : Asia/Shanghai
     * timezone_offset : +08:00
     */

    public String id;
    public String name;
    public String country;
    public String timezone;

    /**
     * Kept as the raw string from the JSON key timezone_offset; nothing here parses it or checks
     * it against timezone.
     */
    @SerializedName("timezone_offset")
    public String timezoneOffset;

    public WeatherLocationEntity() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    protected WeatherLocationEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        country = in.readString();
        timezone = in.readString();
        timezoneOffset = in.readString();
    }

    public static final Creator<WeatherLocationEntity> CREATOR = new Creator<WeatherLocationEntity>() {
        @Override
        public WeatherLocationEntity createFromParcel(Parcel in) {
            return new WeatherLocationEntity(in);
        }

        @Override
        public WeatherLocationEntity[] newArray(int size) {
            return new WeatherLocationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(timezone);
        dest.writeString(timezoneOffset);
    }
}
