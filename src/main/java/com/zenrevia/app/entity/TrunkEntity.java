/*
 * Holds one registered device as the server returns it: id, name, macAddress, avator, creation
 * time and size, all as strings. It passes through a Parcel field by field, and toString prints
 * every field for logging.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrunkEntity implements Parcelable {

    public String id;
    public String name;
    @SerializedName("mac_address")
    public String macAddress;
    public String avator;
    @SerializedName("created_at")
    public String createdAt;
    /**
     * size is text, not a number, so callers that compare sizes must parse it first.
     */
    public String size;

    public TrunkEntity() {
    }

    /**
     * Read order matches writeToParcel exactly: id, name, macAddress, avator, createdAt, size.
     */
    protected TrunkEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        macAddress = in.readString();
        avator = in.readString();
        createdAt = in.readString();
        size = in.readString();
    }

    public static final Creator<TrunkEntity> CREATOR = new Creator<TrunkEntity>() {
        @Override
        public TrunkEntity createFromParcel(Parcel in) {
            return new TrunkEntity(in);
        }

        @Override
        public TrunkEntity[] newArray(int size) {
            return new TrunkEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields show as the word null, because string concatenation turns a null reference into
     * that text.
     */
    @Override
    public String toString() {
        return "TrunkEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", avator='" + avator + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", size='" + size + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(macAddress);
        dest.writeString(avator);
        dest.writeString(createdAt);
        dest.writeString(size);
    }
}
