/*
 * Holds a reverse-geocoding result: top-level place fields plus a nested AddressBean with the
 * address parts. Both are Parcelable, so they can be passed between Android components. Snake_case
 * JSON names map to camelCase fields through SerializedName. AddressBean also picks display values
 * by falling back through its fields in a set order, so a place missing its city or county still
 * yields a name.
 */
package com.zenrevia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.galvafen.utils.util.Regs;
import io.galvafen.utils.util.Strings;

public class AddressEntity implements Parcelable {

    @SerializedName("place_id")
    public String placeId;
    public String licence;
    @SerializedName("osm_type")
    public String osmType;
    @SerializedName("osm_id")
    public String osmId;
    /**
     * Latitude and longitude stay as the strings received; they are not parsed into numbers here.
     */
    public String lat;
    public String lon;
    @SerializedName("display_name")
    public String displayName;
    public AddressBean address;

    public AddressEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both sides, or values land in the wrong fields.
     */
    protected AddressEntity(Parcel in) {
        placeId = in.readString();
        licence = in.readString();
        osmType = in.readString();
        osmId = in.readString();
        lat = in.readString();
        lon = in.readString();
        displayName = in.readString();
        // The nested bean is read with its own class loader so its CREATOR can be found. A null
        // address written by writeParcelable comes back as null.
        address = in.readParcelable(AddressBean.class.getClassLoader());
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(licence);
        dest.writeString(osmType);
        dest.writeString(osmId);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(displayName);
        dest.writeParcelable(address, flags);
    }

    public static class AddressBean implements Parcelable {
        public String road;
        public String suburb;
        public String city;

        public String county;
        public String state;
        public String postcode;
        public String country;

        @SerializedName("country_code")
        public String countryCode;
        @SerializedName("state_district")
        public String stateDistrict;
        public String region;

        public AddressBean() {
        }

        /**
         * Mirrors the write order in AddressBean.writeToParcel, field for field.
         */
        protected AddressBean(Parcel in) {
            road = in.readString();
            suburb = in.readString();
            city = in.readString();
            county = in.readString();
            state = in.readString();
            postcode = in.readString();
            country = in.readString();
            countryCode = in.readString();
            stateDistrict = in.readString();
            region = in.readString();
        }

        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(road);
            dest.writeString(suburb);
            dest.writeString(city);
            dest.writeString(county);
            dest.writeString(state);
            dest.writeString(postcode);
            dest.writeString(country);
            dest.writeString(countryCode);
            dest.writeString(stateDistrict);
            dest.writeString(region);
        }

        /**
         * A non-empty county comes first, then stateDistrict, then road, and "" when all three are
         * empty.
         */
        public String getArea() {
            if (Strings.isNotEmpty(county)) {
                return county;
            } else if (Strings.isNotEmpty(stateDistrict)) {
                return stateDistrict;
            } else if (Strings.isNotEmpty(road)) {
                return road;
            }
            return "";
        }

        /**
         * Returns the first of city, region and stateDistrict that is non-empty and passes
         * Regs.isLetter once spaces are removed; for example, a city of "New York" is tested as
         * "NewYork". If none passes, state is returned unchecked and may be null, unlike getArea
         * and getState, which fall back to "".
         */
        public String getCityName() {
            if (Strings.isNotEmpty(city) && Regs.isLetter(city.replaceAll(" ", ""))) {
                return city;
            } else if (Strings.isNotEmpty(region) && Regs.isLetter(region.replaceAll(" ", ""))) {
                return region;
            } else if (Strings.isNotEmpty(stateDistrict) && Regs.isLetter(stateDistrict.replaceAll(" ", ""))) {
                return stateDistrict;
            }
            return state;
        }

        /**
         * Passes the raw country field through Strings.nullToEmpty.
         */
        public String getCountry() {
            return Strings.nullToEmpty(country);
        }

        /**
         * Takes the first non-empty value of state, then city, then stateDistrict, and returns ""
         * when all are empty. The order differs from getCityName, which tries city first.
         */
        public String getState() {
            if (Strings.isNotEmpty(state)) {
                return state;
            }else if (Strings.isNotEmpty(city)) {
                return city;
            }else if (Strings.isNotEmpty(stateDistrict)) {
                return stateDistrict;
            }
            return "";
        }
    }
}
