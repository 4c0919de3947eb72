/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (not served by any
 * Maven registry): the callback of LocationClient, as app/services/LocationManager uses it.
 */
package com.baidu.location;

/**
 * Receives the fixes (and failures) of a {@link LocationClient}, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
