/*
 * Parcelable record for one named item in a check list, with server fields such as the used and
 * checked flags kept as strings. Equality goes by name alone, so two items with the same name
 * count as equal whatever their id or checked state.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Strings;

public class CheckEntity implements Parcelable {

    public String id;
    public String name;
    @SerializedName("is_used")
    public String isUsed;
    public String checked;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("updated_at")
    public String updatedAt;

    protected CheckEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        isUsed = in.readString();
        checked = in.readString();
        createdAt = in.readString();
        userId = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<CheckEntity> CREATOR = new Creator<CheckEntity>() {
        @Override
        public CheckEntity createFromParcel(Parcel in) {
            return new CheckEntity(in);
        }

        @Override
        public CheckEntity[] newArray(int size) {
            return new CheckEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets only name and checked; id, isUsed, userId and the timestamps stay null until filled in
     * elsewhere.
     */
    public CheckEntity(String name, String checked) {
        this.name = name;
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        // Another CheckEntity is compared by name through Strings.isEquals. Any other type falls
        // back to Object.equals, which compares identity.
        if (obj instanceof CheckEntity) {
            return Strings.isEquals(this.name, ((CheckEntity) obj).name);
        }
        return super.equals(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(isUsed);
        dest.writeString(checked);
        dest.writeString(createdAt);
        dest.writeString(userId);
        dest.writeString(updatedAt);
    }
}
