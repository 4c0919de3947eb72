/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by any Maven
 * registry): answers from Android's own android.location.LocationManager, with the last known
 * location and then the updates of the GPS and/or network provider, turned into BDLocations.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Locates the device as its {@link LocationClientOption} says and reports every result to the
 * registered listeners on the main thread. With a scan span under 1000 ms it gives one result and
 * stops; otherwise it keeps reporting until {@link #stop()}.
 */
public class LocationClient {

    private static boolean agreePrivacy;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The user's consent to locating; it must be given before a client is made.
     */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /**
     * @throws IllegalStateException when {@link #setAgreePrivacy(boolean)} has not been given true
     */
    public LocationClient(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("call LocationClient.setAgreePrivacy(true) first");
        }
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Takes effect at the next {@link #start()}.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks the providers of the option's mode for updates and reports the newest last known fix
     * at once. When no provider can be asked and none has a fix, a TypeCriteriaException result
     * is reported.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        boolean requested = false;
        Location last = null;
        for (String provider : permitted() ? providers() : Collections.<String>emptyList()) {
            try {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0,
                        platformListener, Looper.getMainLooper());
                requested = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or the device has no such provider.
            }
        }
        final Location fix = last;
        if (fix != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        } else if (!requested) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(new BDLocation(BDLocation.TypeCriteriaException));
                }
            });
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(platformListener);
    }

    /**
     * Whether the app may locate (Android's LocationManager refuses without one of the two
     * location permissions; Robolectric's shadow of it does not check them).
     */
    private boolean permitted() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        if (option.locationMode == LocationClientOption.LocationMode.Device_Sensors) {
            return Collections.singletonList(LocationManager.GPS_PROVIDER);
        } else if (option.locationMode == LocationClientOption.LocationMode.Battery_Saving) {
            // This is Android's network provider, which some devices lack; the Baidu SDK does its
            // own network location through its servers.
            return Collections.singletonList(LocationManager.NETWORK_PROVIDER);
        }
        return Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
    }

    private void deliver(Location location) {
        if (location.isFromMockProvider() && !option.enableSimulateGps) {
            return;
        }
        dispatch(new BDLocation(location));
    }

    private void dispatch(BDLocation location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
