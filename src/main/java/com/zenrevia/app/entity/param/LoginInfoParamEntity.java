/*
 * Holds login details for sending as a request parameter: location, phone type, login date and an
 * optional country, province, city and area. Gson maps phoneType and loginDate to snake_case keys.
 * All seven strings go into a Parcel in a fixed order and are read back in that same order.
 */
package com.zenrevia.app.entity.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginInfoParamEntity implements Parcelable {
    public String location;
    @SerializedName("phone_type")
    public String phoneType;
    @SerializedName("login_date")
    public String loginDate;
    public String country;
    public String province;
    public String city;
    public String area;

    /**
     * Sets only the first three fields. Country, province, city and area stay null until a caller
     * assigns them, and a Parcel round trip keeps them null.
     */
    public LoginInfoParamEntity(String location, String phoneType, String loginDate) {
        this.location = location;
        this.phoneType = phoneType;
        this.loginDate = loginDate;
    }

    /**
     * The order of these seven reads must match the seven writes in writeToParcel exactly. A
     * mismatch silently shifts values into the wrong fields.
     */
    protected LoginInfoParamEntity(Parcel in) {
        location = in.readString();
        phoneType = in.readString();
        loginDate = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeString(phoneType);
        dest.writeString(loginDate);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginInfoParamEntity> CREATOR = new Creator<LoginInfoParamEntity>() {
        @Override
        public LoginInfoParamEntity createFromParcel(Parcel in) {
            return new LoginInfoParamEntity(in);
        }

        @Override
        public LoginInfoParamEntity[] newArray(int size) {
            return new LoginInfoParamEntity[size];
        }
    };
}
