/*
 * Describes a checklist for sending as a request parameter: an id, a name, a trip time and a list
 * of CheckParam items. Gson uses the annotated JSON keys when it serializes these fields. Parcel
 * support writes the three strings and then the typed list, and reading follows the same order.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenrevia.app.model.param.CheckParam;

import java.util.List;

public class InventoryParamEntity implements Parcelable {
    public String checklistid;
    public String checklistname;
    /**
     * Gson reads and writes this field under the key "trip_time", and the list below under the key
     * "object", instead of the Java field names.
     */
    @SerializedName("trip_time")
    public String tripTime;
    @SerializedName("object")
    public List<CheckParam> checks;

    public InventoryParamEntity() {
    }

    protected InventoryParamEntity(Parcel in) {
        checklistid = in.readString();
        checklistname = in.readString();
        tripTime = in.readString();
        // Must come after the three strings, matching writeToParcel. If a null list was written,
        // Android's typed-list encoding restores it as null rather than as an empty list.
        checks = in.createTypedArrayList(CheckParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checklistid);
        dest.writeString(checklistname);
        dest.writeString(tripTime);
        // Each CheckParam is flattened through its own writeToParcel, so CheckParam must keep its
        // Parcel format in step with CheckParam.CREATOR.
        dest.writeTypedList(checks);
    }

    public static final Creator<InventoryParamEntity> CREATOR = new Creator<InventoryParamEntity>() {
        @Override
        public InventoryParamEntity createFromParcel(Parcel in) {
            return new InventoryParamEntity(in);
        }

        @Override
        public InventoryParamEntity[] newArray(int size) {
            return new InventoryParamEntity[size];
        }
    };
}
