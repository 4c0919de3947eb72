/*
 * Extends CheckEntity with a boolean view of the checked string, treating only "1" as checked.
 * Parcel handling is passed straight to the superclass.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.CheckEntity;

import io.galvafen.utils.util.Strings;

public class Check extends CheckEntity {
    protected Check(Parcel in) {
        super(in);
    }

    public Check(String name, String checked) {
        super(name, checked);
    }

    /**
     * Returns true only when checked is exactly "1". A value of "0", null or any other string
     * gives false.
     */
    public boolean isChecked() {
        return Strings.isEquals("1", checked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Check> CREATOR = new Creator<Check>() {
        @Override
        public Check createFromParcel(Parcel in) {
            return new Check(in);
        }

        @Override
        public Check[] newArray(int size) {
            return new Check[size];
        }
    };
}
