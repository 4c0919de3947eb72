/*
 * Pairs an email address with a verification code as a request parameter. Both travel through a
 * Parcel as strings, email first.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyCodeParamEntity implements Parcelable {
    public String email;
    public String code;

    /**
     * Stores both values exactly as given. No format check is made on the email or the code.
     */
    public VerifyCodeParamEntity(String email, String code) {
        this.email = email;
        this.code = code;
    }

    /**
     * Reads the email and then the code, the same order in which writeToParcel writes them.
     */
    protected VerifyCodeParamEntity(Parcel in) {
        email = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyCodeParamEntity> CREATOR = new Creator<VerifyCodeParamEntity>() {
        @Override
        public VerifyCodeParamEntity createFromParcel(Parcel in) {
            return new VerifyCodeParamEntity(in);
        }

        @Override
        public VerifyCodeParamEntity[] newArray(int size) {
            return new VerifyCodeParamEntity[size];
        }
    };
}
