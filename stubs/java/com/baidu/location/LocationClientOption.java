/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (not served by
 * any Maven registry): the request settings of LocationClient, as app/services/LocationManager
 * sets them.
 */
package com.baidu.location;

/**
 * How a {@link LocationClient} locates: which providers, how often, and whether mock fixes count.
 */
public class LocationClientOption {

    /**
     * Which of Android's providers answer.
     */
    public enum LocationMode {
        /** The network provider only. */
        Battery_Saving,
        /** The GPS provider only. */
        Device_Sensors
    }

    /** null: both GPS and network. */
    LocationMode locationMode;
    int scanSpan;
    boolean enableSimulateGps;

    /**
     * Addresses are not looked up by this stand-in (BDLocation's address getters stay null), so
     * this has no effect.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /**
     * @param scanSpan ms between fixes; below 1000 (the default 0) the client gives one fix and stops
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * @param enable true lets fixes from mock location providers through; by default they are dropped
     */
    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }
}
