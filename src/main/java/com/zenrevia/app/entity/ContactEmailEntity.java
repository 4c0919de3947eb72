/*
 * Wraps a single email string so it can be read from JSON and sent through a Parcel. The one field
 * is written and read as a string, so a null email survives the round trip as null.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactEmailEntity implements Parcelable {

    public String email;

    public ContactEmailEntity() {
    }

    protected ContactEmailEntity(Parcel in) {
        email = in.readString();
    }

    public static final Creator<ContactEmailEntity> CREATOR = new Creator<ContactEmailEntity>() {
        @Override
        public ContactEmailEntity createFromParcel(Parcel in) {
            return new ContactEmailEntity(in);
        }

        @Override
        public ContactEmailEntity[] newArray(int size) {
            return new ContactEmailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
    }
}
