/*
 * Tests the trunk tab in MainActivity against a TrunkDevice placed by the PhoneBluetooth rule and
 * an account on the Backend rule's server. openWithTrunk signs in, adds the trunk's MAC to the
 * account and opens the main screen on the trunk tab with open(). It then waits until the trunk
 * has recorded the three handshake frames and the tab shows it connected with a battery level, and
 * tab() hands back the fragment's binding. Tests act on the binding or the trunk and check the
 * frames the trunk recorded, the tab's views, dialogs, notifications and the alarm player.
 */
package jobs;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.bean.Constants;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.databinding.ContentBaseBinding;
import app.notify.AlertHelper;
import device.PhoneBluetooth;
import device.TrunkDevice;
import io.galvafen.library.rx.bus.RxBus;
import start.StartApp;
import trunk.TrunkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trunk tab with a bound trunk nearby: it connects and shows the trunk; lock, unlock and
 * weigh reach the trunk; walking the trunk away raises the alarm, a low battery warns; a lost
 * link or Bluetooth switched off and on again ends in a reconnect. Without a trunk it offers to
 * bind one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrunkTabTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";

    @Rule public Backend backend = new Backend();
    /**
     * place(mac) puts a trunk in range. await runs until a condition holds, and seconds(n) lets n
     * seconds pass, which gives one RSSI reading a second as TrunkProtocolTest uses it.
     */
    @Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();

    @Test
    public void connectsAndShowsTheTrunk() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        // Set before opening, so the level the app reads on connecting is 64 percent.
        trunk.setBattery(64);
        MainActivity main = openWithTrunk(trunk);
        ContentBaseBinding tab = tab(main);

        assertEquals(View.GONE, tab.tvStatus.getVisibility());
        // The battery view's volume is the level as a fraction: 64 percent gives 0.64.
        assertEquals(0.64f, (float) ReflectionHelpers.getField(tab.viewBattery, "volume"), 0.001f);
        assertEquals("Unlock", tab.btnLock.getText().toString());
        assertEquals("Not weighed yet", tab.tvWeight.getText().toString());
        // These are the handshake frames. Each frame ends in the low byte of the sum of the bytes
        // before it, for example 01+00+00+06+00 = 07. The second frame carries the key derived
        // from this MAC, so it differs from the one TrunkProtocolTest checks.
        assertEquals("[01 00 00 06 00 07, 01 00 00 0B 76 A9 87 87 EF DE 01, 01 00 06 06 01 0E]",
                trunk.commands().toString());
        StartApp.shot(main, "target/trunk-tab.png");

        // Not weighed, the unit switch and a language change keep the placeholder, with no accuracy.
        tab.tvOptionOff.performClick();
        RxBus.getDefault().send("language_change", "language_change");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not weighed yet", tab.tvWeight.getText().toString());
        // The accuracy line stays empty until a weight has been read.
        assertEquals("", tab.tvUnit.getText().toString());
    }

    @Test
    public void lockButtonUnlocksAndLocks() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        ContentBaseBinding tab = tab(openWithTrunk(trunk));

        tab.btnLock.performClick();
        // The button names the next action, so after unlocking it reads Lock.
        bluetooth.await(() -> "Lock".contentEquals(tab.btnLock.getText()));
        assertFalse(trunk.isLocked());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.btnLock.performClick();
        bluetooth.await(() -> "Unlock".contentEquals(tab.btnLock.getText()));
        assertTrue(trunk.isLocked());
        // unlock, the lock state asked; lock, the lock state asked
        assertEquals("[01 00 03 06 00 0A, 01 00 05 06 00 0C, 01 00 06 06 00 0D, 01 00 05 06 00 0C]",
                trunk.commands().subList(3, 7).toString());
    }

    @Test
    public void weighShowsTheWeightInKgOrLb() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        // The app reads this as 12.345 kg and shows 12.3; once the unit is switched, 12.345 ×
        // 2.2046 ≈ 27.2 lb.
        trunk.putWeight(12345);
        ContentBaseBinding tab = tab(openWithTrunk(trunk));

        tab.btnAction.performClick();
        // Five frames: the three from the handshake plus the two that weighing writes.
        bluetooth.await(() -> "12.3".contentEquals(tab.tvWeight.getText()) && trunk.commands().size() == 5);
        assertEquals("Accuracy ±200g", tab.tvUnit.getText().toString());
        assertEquals("[01 00 04 06 00 0B, 01 00 02 06 00 09]", trunk.commands().subList(3, 5).toString());

        tab.tvOptionOff.performClick();
        bluetooth.await(() -> "27.2".contentEquals(tab.tvWeight.getText()));
        // This is ±200 g converted: 0.2 × 2.2046 ≈ 0.44 lb.
        assertEquals("Accuracy ±0.44lbs", tab.tvUnit.getText().toString());
    }

    @Test
    public void trunkBeyondTheAlarmDistanceRaisesTheAlarmUntilItReturns() throws Exception {
        // With this alarm distance setting, -75 dBm lies beyond the alarm distance and -55 dBm
        // lies within it.
        AppContext.getInstance().setDistanceUnit(Constants.NEAR_VALUE);
        // ShadowMediaPlayer needs media info for a data source before it can prepare and play it;
        // this gives the alarm sound one second of length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TrunkDevice trunk = bluetooth.place(MAC);
        MainActivity main = openWithTrunk(trunk);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        trunk.moveTo(-75);
        // After eight seconds, at least one full group of four readings, the unit the distance is
        // computed from, lies wholly at the new RSSI.
        bluetooth.seconds(8);
        assertEquals("Your trunk is out of range!",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        // AlertHelper keeps the playing alarm in its static player field; once the trunk returns,
        // the field is null.
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(AlertHelper.class, "player")).isPlaying());
        assertEquals(View.VISIBLE, tab(main).tvStatus.getVisibility());

        trunk.moveTo(-55);
        bluetooth.seconds(8);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(alarm.isShowing());
        assertNull(ReflectionHelpers.getStaticField(AlertHelper.class, "player"));
    }

    @Test
    public void lowBatteryWarnsOnceAtTwentyAndOnceAtTenPercent() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        ContentBaseBinding tab = tab(openWithTrunk(trunk));

        // Each level is awaited on the battery view before the next one is set, so the app sees
        // all four. Falling to 20 and to 10 warns, while 18 and 9 must not warn again.
        for (int percent : new int[]{20, 18, 10, 9}) {
            trunk.setBattery(percent);
            bluetooth.await(() -> (float) ReflectionHelpers.getField(tab.viewBattery, "volume") == percent / 100f);
        }
        int warnings = 0;
        // Counts every dialog shown during the test that has the low-battery title, so a repeated
        // warning would push the count above two.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("The trunk battery is low, please charge it".contentEquals(((MaterialDialog) dialog).getTitleView().getText())) {
                warnings++;
            }
        }
        assertEquals(2, warnings);
    }

    @Test
    public void trunkOutOfRangeAndBackReconnects() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        ContentBaseBinding tab = tab(openWithTrunk(trunk));

        trunk.setInRange(false);
        bluetooth.await(() -> tab.tvStatus.getVisibility() == View.VISIBLE);
        assertEquals("Not connected, check Bluetooth", tab.tvStatus.getText().toString());

        trunk.setInRange(true);
        bluetooth.await(() -> trunk.isConnected() && tab.tvStatus.getVisibility() == View.GONE
                && (float) ReflectionHelpers.getField(tab.viewBattery, "volume") > 0);
    }

    @Test
    public void bluetoothOffShowsTheDialogAndOnReconnects() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        MainActivity main = openWithTrunk(trunk);
        ContentBaseBinding tab = tab(main);

        bluetooth.turnOff();
        bluetooth.await(() -> tab.tvStatus.getVisibility() == View.VISIBLE);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bluetooth problem", dialog.getTitleView().getText().toString());
        // The dialog's positive button asks the system to turn Bluetooth on.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());

        bluetooth.turnOn();
        bluetooth.await(() -> trunk.isConnected() && tab.tvStatus.getVisibility() == View.GONE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutTrunkTheTabOffersToBindOne() throws Exception {
        // The user is signed in with no trunk on the account, so the tab shows its empty layout
        // instead of flyContent.
        backend.signIn("a@b.c", "secret1");
        MainActivity main = open();
        ContentBaseBinding tab = tab(main);
        bluetooth.await(() -> tab.rlyEmpty.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, tab.flyContent.getVisibility());
        // The empty layout's first child is the entry that starts BindActivity.
        tab.rlyEmpty.getChildAt(0).performClick();
        assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in a user with the trunk on the server, opens the main screen on the trunk tab and
     * waits until the trunk has answered the handshake and the tab shows it connected.
     */
    MainActivity openWithTrunk(TrunkDevice trunk) throws Exception {
        User user = backend.signIn("a@b.c", "secret1");
        // Adds the trunk's MAC to the account; without it, the tab shows the empty layout, as
        // withoutTrunkTheTabOffersToBindOne checks.
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + trunk.getMac() + "\"}");
        MainActivity main = open();
        // tab(main) is null until the TrunkFragment has a view, so it is checked before use. Three
        // recorded frames mean the handshake is done, and a volume above zero means a battery
        // level has been read.
        bluetooth.await(() -> trunk.commands().size() == 3 && tab(main) != null
                && tab(main).tvStatus.getVisibility() == View.GONE
                && (float) ReflectionHelpers.getField(tab(main).viewBattery, "volume") > 0);
        return main;
    }

    static MainActivity open() {
        // A "position" extra of 1 opens the main screen on the trunk tab; TrunkListTest opens it
        // the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    static ContentBaseBinding tab(MainActivity main) {
        // Returns the binding of the first TrunkFragment that has a view, or null while none has
        // one; the callers' await conditions tolerate the null.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrunkFragment && fragment.getView() != null) {
                return ((TrunkFragment) fragment).getBinding();
            }
        }
        return null;
    }
}
