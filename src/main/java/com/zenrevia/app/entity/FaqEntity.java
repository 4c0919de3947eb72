/*
 * Carries one doc string that is read from JSON and passed through a Parcel as a single string
 * field. The Parcel constructor reads it back the same way writeToParcel stores it.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqEntity implements Parcelable {

    public String doc;

    public FaqEntity() {
    }

    protected FaqEntity(Parcel in) {
        doc = in.readString();
    }

    public static final Creator<FaqEntity> CREATOR = new Creator<FaqEntity>() {
        @Override
        public FaqEntity createFromParcel(Parcel in) {
            return new FaqEntity(in);
        }

        @Override
        public FaqEntity[] newArray(int size) {
            return new FaqEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doc);
    }
}
