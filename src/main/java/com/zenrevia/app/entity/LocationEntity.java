/*
 * Mutable holder for a city name and a latitude/longitude pair, changed only through its setters;
 * until they are set, the city is null and both coordinates are 0.0.
 */
package com.zenrevia.app.entity;

/**
 * A located position: city name and coordinates.
 */
public class LocationEntity {
    private String city;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
