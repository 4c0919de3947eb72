/*
 * Holds a name and a checked flag for sending as a request parameter. The flag is kept as the
 * string "1" or "0", and both values are written to and read from a Parcel as two strings.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckParamEntity implements Parcelable {
    public String name;
    public String checked;

    public CheckParamEntity(String name, boolean checked) {
        this.name = name;
        // True becomes "1" and false becomes "0". The Parcel constructor does not check the value,
        // so whatever string was written is restored unchanged.
        this.checked = checked ? "1" : "0";
    }
    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing the order in
     * only one of the two breaks the round trip.
     */
    protected CheckParamEntity(Parcel in) {
        name = in.readString();
        checked = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(checked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckParamEntity> CREATOR = new Creator<CheckParamEntity>() {
        @Override
        public CheckParamEntity createFromParcel(Parcel in) {
            return new CheckParamEntity(in);
        }

        @Override
        public CheckParamEntity[] newArray(int size) {
            return new CheckParamEntity[size];
        }
    };
}
