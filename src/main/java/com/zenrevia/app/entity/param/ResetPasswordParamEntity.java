/*
 * Carries a new password together with a token as a request parameter. Both travel through a
 * Parcel as strings, password first.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPasswordParamEntity implements Parcelable {
    public String password;
    public String token;

    /**
     * Neither argument is validated. Null values are kept and survive a Parcel round trip as null.
     */
    public ResetPasswordParamEntity(String password, String token) {
        this.password = password;
        this.token = token;
    }

    /**
     * The read order must mirror writeToParcel, or the password and token would be swapped.
     */
    protected ResetPasswordParamEntity(Parcel in) {
        password = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(password);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResetPasswordParamEntity> CREATOR = new Creator<ResetPasswordParamEntity>() {
        @Override
        public ResetPasswordParamEntity createFromParcel(Parcel in) {
            return new ResetPasswordParamEntity(in);
        }

        @Override
        public ResetPasswordParamEntity[] newArray(int size) {
            return new ResetPasswordParamEntity[size];
        }
    };
}
