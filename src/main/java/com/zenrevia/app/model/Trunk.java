/*
 * Extends TrunkEntity with an integer view of its size string, falling back to 20 when the size is
 * missing or cannot be read as a number. Parcel handling is passed to the superclass.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.TrunkEntity;

import io.galvafen.utils.util.Numbers;

public class Trunk extends TrunkEntity {

    protected Trunk(Parcel in) {
        super(in);
    }

    /**
     * Returns 20 when size is null, and also when Numbers.toInt throws on it. For example, "abc"
     * gives 20.
     */
    public int getSizeAsInt() {
        if (size == null) {
            return 20;
        }
        try {
            return Numbers.toInt(size);
        } catch (Exception e) {
            return 20;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Trunk> CREATOR = new Creator<Trunk>() {
        @Override
        public Trunk createFromParcel(Parcel in) {
            return new Trunk(in);
        }

        @Override
        public Trunk[] newArray(int size) {
            return new Trunk[size];
        }
    };
}
