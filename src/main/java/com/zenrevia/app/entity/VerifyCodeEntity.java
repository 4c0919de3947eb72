/*
 * Carries a token string from a response and lets it pass through a Parcel. The single field is
 * written and read as one string, so the Parcel layout has nothing else to keep in step.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyCodeEntity implements Parcelable {

    public String token;

    public VerifyCodeEntity() {
    }

    protected VerifyCodeEntity(Parcel in) {
        token = in.readString();
    }

    public static final Creator<VerifyCodeEntity> CREATOR = new Creator<VerifyCodeEntity>() {
        @Override
        public VerifyCodeEntity createFromParcel(Parcel in) {
            return new VerifyCodeEntity(in);
        }

        @Override
        public VerifyCodeEntity[] newArray(int size) {
            return new VerifyCodeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }
}
