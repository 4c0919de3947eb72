/*
 * Pairs an old password with a new one for sending as a request parameter. Gson serializes them
 * under the keys "old_password" and "new_password". A Parcel carries the two values as strings,
 * old first.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModifyPassowrdParamEntity implements Parcelable {
    @SerializedName("old_password")
    public String oldPassword;
    @SerializedName("new_password")
    public String newPassword;

    /**
     * Neither argument is checked, so null or equal passwords are stored as given.
     */
    public ModifyPassowrdParamEntity(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Reads the old password first and then the new one, matching writeToParcel. Swapping the
     * order would exchange the two values.
     */
    protected ModifyPassowrdParamEntity(Parcel in) {
        oldPassword = in.readString();
        newPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldPassword);
        dest.writeString(newPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModifyPassowrdParamEntity> CREATOR = new Creator<ModifyPassowrdParamEntity>() {
        @Override
        public ModifyPassowrdParamEntity createFromParcel(Parcel in) {
            return new ModifyPassowrdParamEntity(in);
        }

        @Override
        public ModifyPassowrdParamEntity[] newArray(int size) {
            return new ModifyPassowrdParamEntity[size];
        }
    };
}
