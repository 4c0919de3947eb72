/*
 * Describes one check list: its name, trip time, owner, creation time, counts of all items and
 * checked items, and the Check items themselves. Snake_case JSON keys map to fields through
 * SerializedName, and the whole object can travel through a Parcel.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrevia.app.model.Check;

import java.util.List;

public class InventoryDetailEntity implements Parcelable {

    public String id;
    public String name;
    @SerializedName("trip_time")
    public String tripTime;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("created_at")
    public String createdAt;
    /**
     * Both counts are strings as received. Nothing here checks that they agree with each other or
     * with the size of checkDetails.
     */
    @SerializedName("check_details_count")
    public String checkDetailsCount;
    @SerializedName("checked_count")
    public String checkedCount;
    @SerializedName("check_details")
    public List<Check> checkDetails;

    public InventoryDetailEntity() {
    }

    protected InventoryDetailEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        tripTime = in.readString();
        userId = in.readString();
        createdAt = in.readString();
        checkDetailsCount = in.readString();
        checkedCount = in.readString();
        // The item list comes last in the Parcel, after all seven strings. It must stay last in
        // writeToParcel too, or the typed-list read consumes the wrong data.
        checkDetails = in.createTypedArrayList(Check.CREATOR);
    }

    public static final Creator<InventoryDetailEntity> CREATOR = new Creator<InventoryDetailEntity>() {
        @Override
        public InventoryDetailEntity createFromParcel(Parcel in) {
            return new InventoryDetailEntity(in);
        }

        @Override
        public InventoryDetailEntity[] newArray(int size) {
            return new InventoryDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(tripTime);
        dest.writeString(userId);
        dest.writeString(createdAt);
        dest.writeString(checkDetailsCount);
        dest.writeString(checkedCount);
        dest.writeTypedList(checkDetails);
    }
}
