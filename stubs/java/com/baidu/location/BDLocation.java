/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by any Maven
 * registry): one result of LocationClient, made from an Android android.location.Location. The
 * address fields (city, address, description, places) are not looked up and stay null.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A fix (latitude, longitude, accuracy ...) and its type, or a failure type without a fix.
 */
public class BDLocation {

    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No provider could be asked (no permission, or the device has none). */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String time;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private float direction;

    /**
     * A failure of the given type, without a fix.
     */
    BDLocation(int locType) {
        this.locType = locType;
        this.time = formatTime(System.currentTimeMillis());
    }

    /**
     * A fix, typed by the provider that gave it.
     */
    BDLocation(Location location) {
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? TypeGpsLocation : TypeNetWorkLocation;
        time = formatTime(location.getTime());
        // These are Android's own WGS-84 coordinates; the Baidu SDK gives GCJ-02 by default, or
        // BD-09 on request, which are offset from these.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        // m/s to km/h
        speed = location.getSpeed() * 3.6f;
        satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
        altitude = location.getAltitude();
        direction = location.getBearing();
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(millis));
    }

    public int getLocType() {
        return locType;
    }

    /**
     * @return time of the fix, "yyyy-MM-dd HH:mm:ss"
     */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * @return accuracy radius in metres
     */
    public float getRadius() {
        return radius;
    }

    /**
     * @return speed in km/h
     */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * @return bearing in degrees
     */
    public float getDirection() {
        return direction;
    }

    /**
     * @return 0: the carrier is not known
     */
    public int getOperators() {
        return 0;
    }

    /** @return null: addresses are not looked up */
    public String getCity() {
        return null;
    }

    /** @return null: addresses are not looked up */
    public String getAddrStr() {
        return null;
    }

    /** @return null: addresses are not looked up */
    public String getLocationDescribe() {
        return null;
    }

    /** @return null: places are not looked up */
    public List<Poi> getPoiList() {
        return null;
    }
}
