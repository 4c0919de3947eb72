/*
 * Stand-in for com.baidu.location.Poi of the Baidu location SDK (not served by any Maven
 * registry): a place near a fix. This stand-in looks up no places, so BDLocation.getPoiList()
 * is always null and no Poi is ever made.
 */
package com.baidu.location;

/**
 * A place near a fix: id, name and rank.
 */
public class Poi {
    private String id;
    private String name;
    private double rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
