/*
 * Extends InventoryDetailEntity with a count of whole days from now until tripTime. Both instants
 * go through the same date conversion before they are subtracted. Parcel handling is passed to the
 * superclass.
 */
package com.zenrevia.app.model;

import android.os.Parcel;

import com.zenrevia.app.entity.InventoryDetailEntity;

import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.Date;
import io.galvafen.utils.util.date.DateTime;

import java.util.Calendar;

public class InventoryDetail extends InventoryDetailEntity {

    public InventoryDetail() {
    }

    protected InventoryDetail(Parcel in) {
        super(in);
    }

    public int getDaysUntilTrip() {
        Calendar now = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // tripTime is parsed as a full date-time here and then reduced by the same conversion that
        // is applied to the current time.
        end.setTime(DateTime.parseFor(tripTime));
        // now and end are both run through Date.parseFor on a BaseDate, so the two values are
        // compared in the same form.
        now.setTime(Date.parseFor(new BaseDate(now.getTimeInMillis()).toDate()));
        end.setTime(Date.parseFor(new BaseDate(end.getTimeInMillis()).toDate()));
        long time = (end.getTimeInMillis() - now.getTimeInMillis());
        // A negative difference means the trip date is already past and returns -1, while a
        // difference of zero returns 0. The expression time / 1000 / 3600 uses integer division,
        // so hours are truncated before dividing by 24.0. For example, 90000000 ms becomes 25 h,
        // and 25 / 24.0 ≈ 1.04 rounds to 1.
        if (time < 0) {
            return -1;
        } else {
            // Milliseconds to days, for example 172800000 ms / 1000 / 3600 / 24 = 2; rounded, as a
            // clock change makes a day an hour shorter or longer.
            return (int) Math.round(time / 1000 / 3600 / 24.0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<InventoryDetail> CREATOR = new Creator<InventoryDetail>() {
        @Override
        public InventoryDetail createFromParcel(Parcel in) {
            return new InventoryDetail(in);
        }

        @Override
        public InventoryDetail[] newArray(int size) {
            return new InventoryDetail[size];
        }
    };
}
