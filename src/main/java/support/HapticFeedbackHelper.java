/*
 * Gives throttled short vibrations only while the system haptic-feedback setting is on and the app
 * holds the VIBRATE permission. start caches the setting, fetches the vibrator and watches the
 * setting for changes. stop drops the vibrator and the watch, after which vibrate does nothing
 * until start runs again.
 */
package support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

public class HapticFeedbackHelper {
    private final Context context;
    private final ContentObserver settingObserver;
    private Vibrator vibrator;
    private boolean hapticEnabled;
    private long lastVibrateTime;

    public HapticFeedbackHelper(Context context) {
        this.context = context;
        this.settingObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                // Re-reads the setting on each change, so vibrate follows the user's toggle
                // without a restart.
                hapticEnabled = isHapticEnabled(HapticFeedbackHelper.this.context);
            }
        };
    }

    private static boolean isHapticEnabled(Context context) {
        return Settings.System.getInt(
                context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }

    private boolean hasVibratePermission(Context context) {
        return context.getPackageManager().checkPermission(
                Manifest.permission.VIBRATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {
        if (hasVibratePermission(context)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        hapticEnabled = isHapticEnabled(context);
        Uri hapticFeedbackUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        context.getContentResolver().registerContentObserver(
                hapticFeedbackUri, false, settingObserver);
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingObserver);
    }

    public void vibrate() {
        if (vibrator != null && hapticEnabled) {
            long now = SystemClock.uptimeMillis();
            // Calls closer than 125 ms apart are dropped: after a buzz at 1000 ms, a call at 1100
            // is skipped and one at 1125 runs. lastVibrateTime starts at 0, so the first call runs
            // once uptime reaches 125 ms.
            if (now - lastVibrateTime >= 125) {
                vibrator.vibrate(50);
                lastVibrateTime = now;
            }
        }
    }
}
