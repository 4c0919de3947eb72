/*
 * Bundles two lists of Check items, dailys and tools, and carries them through a Parcel as two
 * typed lists.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevia.app.model.Check;

import java.util.List;

public class CommonListEntity implements Parcelable {

    public List<Check> dailys;

    public List<Check> tools;

    /**
     * The lists are read back in the order they were written, dailys first and then tools.
     * Swapping either side would put each list's items into the other list.
     */
    protected CommonListEntity(Parcel in) {
        dailys = in.createTypedArrayList(Check.CREATOR);
        tools = in.createTypedArrayList(Check.CREATOR);
    }

    public static final Creator<CommonListEntity> CREATOR = new Creator<CommonListEntity>() {
        @Override
        public CommonListEntity createFromParcel(Parcel in) {
            return new CommonListEntity(in);
        }

        @Override
        public CommonListEntity[] newArray(int size) {
            return new CommonListEntity[size];
        }
    };

    public CommonListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dailys);
        dest.writeTypedList(tools);
    }


}
