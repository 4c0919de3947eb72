/*
 * Parcelable carrier for a password change, holding the old and new passwords in
 * ModifyPassowrdParamEntity. This class supplies the CREATOR Android needs to rebuild it from a
 * Parcel, and leaves reading and writing of both fields to the entity.
 */
package com.zenrevia.app.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevia.app.entity.param.ModifyPassowrdParamEntity;

/**
 * 修改密码 param.
 *
 */
public class ModifyPassowrdParam extends ModifyPassowrdParamEntity {
    protected ModifyPassowrdParam(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<ModifyPassowrdParam> CREATOR = new Parcelable.Creator<ModifyPassowrdParam>() {
        @Override
        public ModifyPassowrdParam createFromParcel(Parcel source) {
            return new ModifyPassowrdParam(source);
        }

        @Override
        public ModifyPassowrdParam[] newArray(int size) {
            return new ModifyPassowrdParam[size];
        }
    };

    /**
     * oldPassword comes first and the new password second; swapping them still compiles.
     */
    public ModifyPassowrdParam(String oldPassword, String newPassword) {
        super(oldPassword, newPassword);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The entity writes both passwords, so its Parcel constructor must read them back in the
        // same order.
        super.writeToParcel(dest, flags);
    }
}
