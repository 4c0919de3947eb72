package app.env;

import android.content.Context;
import android.location.LocationManager;

import io.galvafen.library.BaseApp;

/**
 * Device settings the app follows.
 */
public class AppSettings {
    /**
     * True while the device's GPS is switched on, so locating can use the device sensors.
     */
    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) BaseApp.me().getSystemService(Context.LOCATION_SERVICE);
        // The provider is queried on every call, so toggling GPS in settings shows up at the next
        // call.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
