/*
 * Raises and clears the app's alerts. The out-of-range alarm posts a notification, plays a bundled
 * sound and shows a modal dialog over the current activity. The low-battery notice posts a
 * notification and its own dialog, with no sound. All state is static and shared: one MediaPlayer,
 * one dialog reference for each alert kind, and the alerting flag. startAlert and stopAlert wrap
 * showNotice and cancelAll, so a repeated call that changes no state does nothing. Both kinds of
 * notice go through postNotification, which posts every notice under one id.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.view.activity.MainActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.BaseApp;
import io.galvafen.utils.util.log.Logger;

public class AlertHelper {

    /**
     * The single MediaPlayer for the alarm sound, or null when nothing is loaded. playSound
     * replaces it, and stopSound and the completion listener release it and set it back to null.
     */
    private static MediaPlayer player;

    /**
     * The alarm dialog currently on screen, if any. cancelAll and showNotificationDialog dismiss
     * it and clear the reference before anything else is shown.
     */
    private static MaterialDialog notificationDialog;

    /**
     * The low-battery dialog, kept apart from the alarm dialog so that cancelAll leaves it open.
     */
    private static MaterialDialog batteryDialog;

    /**
     * The one channel every notice is posted on; Android 8 and later drop a notification without
     * a channel.
     */
    private static final String CHANNEL_ID = "trunk_alert";

    /**
     * Whether the out-of-range alarm is on, so that startAlert and stopAlert act once per change
     * and not on every distance sample.
     */
    private static boolean alerting = false;

    /**
     * Fluent holder for one notice: each setter returns this so calls can be chained.
     * postNotification reads the title, text, ticker, content intent and large icon from it.
     */
    public static class NotifyObject {
        private PendingIntent intent;

        public String getContentText() {
            return contentText;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public PendingIntent getIntent() {
            return intent;
        }

        public String getTicker() {
            return ticker;
        }

        public Bitmap getUserIcon() {
            return userIcon;
        }

        public NotifyObject setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public NotifyObject setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public NotifyObject setContext(Context context) {
            this.context = context;
            return this;
        }

        public NotifyObject setIntent(PendingIntent intent) {
            this.intent = intent;
            return this;
        }

        public NotifyObject setTicker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public NotifyObject setUserIcon(Bitmap userIcon) {
            this.userIcon = userIcon;
            return this;
        }

        @Override
        public String toString() {
            return "NotifyObject{" +
                    "intent=" + intent +
                    ", context=" + context +
                    ", contentTitle='" + contentTitle + '\'' +
                    ", contentText='" + contentText + '\'' +
                    ", userIcon=" + userIcon +
                    ", ticker='" + ticker + '\'' +
                    ", groupSummary=" + groupSummary +
                    ", groupKey='" + groupKey + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }

        private Context context;
        private String contentTitle, contentText;
        private Bitmap userIcon;
        private String ticker;
        private boolean groupSummary = false;
        private String groupKey;
        private String channel;
    }

    /**
     * Dismisses the alarm dialog and clears every notification this app has posted, including a
     * low-battery one. It then stops the sound. The battery dialog stays open.
     */
    public static void cancelAll() {
        if (notificationDialog != null) {
            notificationDialog.dismiss();
            notificationDialog = null;
        }
        BaseApp app = BaseApp.me();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        stopSound();
    }

    /**
     * Request code 0 and FLAG_UPDATE_CURRENT make every call resolve to the same PendingIntent,
     * updating it in place. FLAG_IMMUTABLE only exists from API 23, and Android 12 and later
     * reject a PendingIntent that has no mutability flag.
     */
    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = MainActivity.newIntent(context);

        if (Build.VERSION.SDK_INT >= 23)
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Only one alarm dialog exists at a time, because the old one is dismissed first. The dialog
     * is built on AppManager.currentActivity and is not cancelable, so only the confirm button
     * closes it.
     */
    private static void showNotificationDialog() {
        if (notificationDialog != null) {
            notificationDialog.dismiss();
            notificationDialog = null;
        }
        notificationDialog = new MaterialDialog.Builder(AppManager.currentActivity())
                .title(AppContext.getInstance().getString(R.string.notification_content))
                .positiveText(AppContext.getInstance().getLocalizedContext().getString(R.string.confirm))
                .backgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white))
                .positiveColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .titleColor(ContextCompat.getColor(AppContext.getInstance(), R.color.red))
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming silences the sound but leaves alerting set. startAlert
                        // therefore stays blocked until stopAlert runs, and the notification
                        // remains in the shade.
                        AlertHelper.stopSound();
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * The low-battery text is used for both the content and the ticker. Because it shares the
     * notification id with the alarm, this notice replaces an alarm notification that is still
     * showing.
     */
    public static void showLowBatteryNotice(Context context) {
        NotifyObject no = new AlertHelper.NotifyObject()
                .setContext(context)
                .setContentText(context.getResources().getString(R.string.low_battery_content))
                .setContentTitle(context.getResources().getString(R.string.m_app_name))
                .setTicker(context.getResources().getString(R.string.low_battery_content))
                .setUserIcon(null)
                .setIntent(createPendingIntent(context));
        postNotification(no);
        showBatteryDialog();
    }

    /**
     * Any exception thrown while checking or dismissing the old dialog is logged and swallowed, so
     * the new dialog is still built and shown.
     */
    private synchronized static void showBatteryDialog() {
        if (batteryDialog != null) {
            try {
                if (batteryDialog.isShowing()) {
                    batteryDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            batteryDialog = null;
        }

        batteryDialog = new MaterialDialog.Builder(AppManager.currentActivity())
                .title(AppContext.getInstance().getLocalizedContext().getString(R.string.low_battery_content))
                .positiveText(AppContext.getInstance().getLocalizedContext().getString(R.string.confirm))
                .backgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white))
                .positiveColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .contentColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .titleColor(ContextCompat.getColor(AppContext.getInstance(), R.color.red))
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    private static synchronized void postNotification(NotifyObject notifyObject) {
        BaseApp app = BaseApp.me();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating one again with the same id does not add a
        // duplicate, so running this on every post is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.m_app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID);
        // Sound is left out of the defaults; showNotice plays its own asset through playSound
        // instead. Auto-cancel removes the notice once its content intent is tapped.
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)

                .setContentTitle(notifyObject.getContentTitle())
                .setContentText(notifyObject.getContentText())
                .setTicker(notifyObject.getTicker())
                .setWhen(System.currentTimeMillis())
                .setContentIntent(notifyObject.getIntent())
                .setLights(Color.RED, 300, 1000)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setLargeIcon(notifyObject.getUserIcon())
                .setColor(app.getResources().getColor(R.color.black));

        Notification notification = builder.build();

        // The id is the constant int of R.string.m_app_name. Every notice shares it, so a new
        // notice replaces the previous one instead of stacking.
        notificationManager.notify(R.string.m_app_name, notification);
    }


    /**
     * The notification is posted first, then the sound starts, then the modal dialog appears.
     */
    public static void showNotice(Context context) {
        NotifyObject no = new NotifyObject()
                .setContext(context)
                .setContentText(context.getResources().getString(R.string.notification_content))
                .setContentTitle(context.getResources().getString(R.string.m_app_name))
                .setTicker(context.getResources().getString(R.string.notification_ticker))
                .setUserIcon(null)
                .setIntent(createPendingIntent(context));
        postNotification(no);
        playSound();
        showNotificationDialog();
    }

    /**
     * Starts the out-of-range alarm (notification, sound and dialog) unless it is already on.
     */
    public static void startAlert(Context context) {
        if (alerting) {
            return;
        }
        showNotice(context);
        // The flag is set only after showNotice returns. If showNotice throws, the flag stays
        // false and the next call tries again.
        alerting = true;
    }

    /**
     * Ends the out-of-range alarm if it is on: its dialog, the notifications and the sound.
     */
    public static void stopAlert() {
        if (!alerting) {
            return;
        }
        // The flag is cleared before cleanup, so a startAlert that comes after this point shows
        // the alarm again.
        alerting = false;
        cancelAll();
    }

    /**
     * An earlier player is stopped and released before the new one is built, so repeated calls
     * restart the sound rather than layering it. Any exception, such as a missing asset, is
     * printed and swallowed, which leaves the alarm silent. openFd only works for assets stored
     * uncompressed in the package.
     */
    public synchronized static void playSound() {
        try {
            AssetManager assetManager = BaseApp.me().getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd("OutOfBoundNotice.mp3");
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The caller must close the descriptor, and doing so is allowed as soon as
            // setDataSource returns.
            fileDescriptor.close();
            // The sound plays once: on completion the player is released and the field cleared, so
            // a later stopSound finds null and does nothing.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                    player.release();
                    player = null;
                }
            });
            // prepareAsync returns at once, and playback begins in onPrepared once loading
            // finishes.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player is loaded or the sound has already finished.
     */
    public synchronized static void stopSound() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
