/*
 * Parcelable wrapper over CheckParamEntity that holds a check name and its checked flag. Reading
 * from and writing to a Parcel is left to the entity, through the protected Parcel constructor on
 * the way in and super.writeToParcel on the way out.
 */
package com.zenrevia.app.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevia.app.entity.param.CheckParamEntity;

/**
 * Check Param
 *
 */
public class CheckParam extends CheckParamEntity {
    protected CheckParam(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<CheckParam> CREATOR = new Parcelable.Creator<CheckParam>() {
        @Override
        public CheckParam createFromParcel(Parcel source) {
            return new CheckParam(source);
        }

        @Override
        public CheckParam[] newArray(int size) {
            return new CheckParam[size];
        }
    };

    /**
     * Builds a check state for the given check name.
     */
    public CheckParam(String name, boolean checked) {
        super(name, checked);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
