/*
 * Parcelable carrier for a login record holding location, phone type and login date, all stored in
 * LoginInfoParamEntity. This class adds the CREATOR that Android needs and leaves the parcel
 * format to the entity.
 */
package com.zenrevia.app.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevia.app.entity.param.LoginInfoParamEntity;

public class LoginInfoParam extends LoginInfoParamEntity {
    protected LoginInfoParam(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a LoginInfoParam, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<LoginInfoParam> CREATOR = new Parcelable.Creator<LoginInfoParam>() {
        @Override
        public LoginInfoParam createFromParcel(Parcel source) {
            return new LoginInfoParam(source);
        }

        @Override
        public LoginInfoParam[] newArray(int size) {
            return new LoginInfoParam[size];
        }
    };

    /**
     * Argument order is location, phoneType, loginDate and is passed through as given.
     */
    public LoginInfoParam(String location, String phoneType, String loginDate) {
        super(location, phoneType, loginDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so the entity's Parcel constructor must read fields in the
        // same order its writeToParcel writes them.
        super.writeToParcel(dest, flags);
    }
}
