/*
 * Places fake trunks on the phone's Bluetooth rule and registers them with the signed-in account.
 * It then opens the main screen on the trunk tab once the first trunk is connected, and reaches
 * the device screen through the tab's help button. The tests check what calibration sends for
 * given ADC readings, and what removing a trunk does with one trunk left, two trunks, or a server
 * error. They also check that calibration is refused without the link or without Bluetooth.
 * openWithTrunk must run first in each test, because it sets the user field that later backend
 * calls read.
 */
package jobs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.DeviceActivity;
import com.zenrevia.app.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.ble.TrunkManager;
import device.PhoneBluetooth;
import device.TrunkDevice;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screen, opened from the help button on the trunk tab: it shows the trunk's name and
 * MAC, calibrates the trunk's scale (the zero is the average of the ADC readings the trunk
 * streams) and removes the trunk from the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Used only as the second trunk in the removal test.
     */
    static final String OTHER = "AA:BB:CC:DD:EE:02";

    @Rule public Backend backend = new Backend();
    @Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();
    /**
     * Null until openWithTrunk signs in; tests read its token only after that.
     */
    User user;

    @Test
    public void calibrateSendsTheAverageReadingAsTheZero() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        // The app skips five readings and averages the next five: (3 * 123460 + 2 * 123450) / 5 = 0x01E240.
        trunk.readAdc(123450, 123460);
        DeviceActivity device = openDevice(openWithTrunk(trunk));
        // containsAll ignores order and any other texts on the screen.
        assertTrue(StartApp.texts(device.getWindow().getDecorView()).containsAll(
                Arrays.asList("Device details", "Device name", "Smart Luggage · 20\" carry-on", "Device number", MAC,
                        "Calibrate scale", "Delete device")));
        StartApp.shot(device, "target/device-info.png");

        calibrate(device);
        // After the notice is confirmed, the latest dialog is the progress dialog; it is kept so
        // its changing content can be polled.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        bluetooth.await(() -> "Calibration done".contentEquals(progress.getContentView().getText()));
        // The first three commands are the ones openWithTrunk waits for while connecting. So these
        // four are what calibration sent, and the zero worked out above appears in the second.
        assertEquals(Arrays.asList("01 00 F1 06 01 F9", "01 00 F6 09 00 01 E2 40 00", "01 00 02 06 00 09",
                "01 00 F6 09 FF FF FF FF 00"), trunk.commands().subList(3, 7));
    }

    @Test
    public void removeForgetsTheTrunkAndConnectsTheOther() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        // Both trunks are in range, but openWithTrunk waits only for the first to connect.
        TrunkDevice other = bluetooth.place(OTHER);
        MainActivity main = openWithTrunk(trunk, OTHER);
        DeviceActivity device = openDevice(main);

        Screen.tap(device, "Delete device");
        // The tap sends this command before the confirm dialog is read, so waiting for it makes
        // sure the dialog is already the latest one.
        bluetooth.await(() -> trunk.commands().contains("01 00 02 06 00 09"));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete trunk", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        bluetooth.await(device::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        // One trunk is left on the account's server list, so only the removed trunk was dropped.
        assertEquals(1, backend.post("devices/service", user.token, null).getAsJsonArray("data").size());

        // Robolectric does not route the device screen's result to main by itself, so the test
        // delivers it.
        shadowOf(main).receiveResult(device.getIntent(), Activity.RESULT_OK, null);
        // With the removed trunk gone, main moves its current MAC to the remaining one.
        assertEquals(OTHER, main.getCurrentMac().getValue());
        // A hidden status label is the same sign of a live connection that openWithTrunk waits
        // for.
        bluetooth.await(() -> !trunk.isConnected() && other.isConnected()
                && TrunkTabTest.tab(main).tvStatus.getVisibility() == View.GONE);
    }

    @Test
    public void removingTheLastTrunkShowsTheEmptyTab() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        MainActivity main = openWithTrunk(trunk);
        DeviceActivity device = openDevice(main);

        Screen.tap(device, "Delete device");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        bluetooth.await(device::isFinishing);
        shadowOf(main).receiveResult(device.getIntent(), Activity.RESULT_OK, null);

        bluetooth.await(() -> TrunkTabTest.tab(main).rlyEmpty.getVisibility() == View.VISIBLE && !trunk.isConnected());
        // No trunk is left to become current.
        assertNull(main.getCurrentMac().getValue());
    }

    @Test
    public void serverErrorOnDeleteKeepsTheScreen() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        DeviceActivity device = openDevice(openWithTrunk(trunk));
        // Another phone of the account removed the trunk meanwhile.
        backend.post("devices/del", user.token, "{\"device_mac\":\"" + MAC + "\"}");

        Screen.tap(device, "Delete device");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screen.awaitText(device, "No such device: " + MAC);
        // On the error the screen stays open and shows the message.
        assertFalse(device.isFinishing());
    }

    @Test
    public void readingsTooSpreadFailTheCalibration() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        // The same kind of two-value stream as the first test, but 21 apart instead of 10. The
        // first test's 10-apart readings pass.
        trunk.readAdc(1000, 1021);
        DeviceActivity device = openDevice(openWithTrunk(trunk));

        calibrate(device);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Waiting for the fifth command as well makes sure the sublist below is complete once the
        // failure text shows.
        bluetooth.await(() -> "Calibration failed".contentEquals(progress.getContentView().getText())
                && trunk.commands().size() == 5);
        // Only two commands follow the connection: no zero is sent, and the last one matches the
        // last of a successful calibration.
        assertEquals(Arrays.asList("01 00 F1 06 01 F9", "01 00 02 06 00 09"), trunk.commands().subList(3, 5));
    }

    @Test
    public void calibrateNeedsBluetoothAndTheConnection() throws Exception {
        TrunkDevice trunk = bluetooth.place(MAC);
        DeviceActivity device = openDevice(openWithTrunk(trunk));

        trunk.setInRange(false);
        // until the app, not only the trunk, has seen the link drop
        bluetooth.await(() -> !trunk.isConnected() && !TrunkManager.getInstance().getDeviceMap().get(MAC).getConnected().getValue());
        tapCalibrate(device);
        // With the link down, the tap shows this text instead of the calibration notice.
        Screen.awaitText(device, "Disconnected");

        bluetooth.turnOff();
        // Counted before the tap, so exactly one new dialog must come from it.
        int shown = ShadowDialog.getShownDialogs().size();
        tapCalibrate(device);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bluetooth problem", dialog.getTitleView().getText().toString());
        // Still only the three connection commands: neither refused tap sent anything.
        assertEquals(3, trunk.commands().size());
    }

    /**
     * Signs in a user with these trunks on the server and opens the main screen on the trunk tab
     * once the first is connected.
     */
    MainActivity openWithTrunk(TrunkDevice trunk, String... others) throws Exception {
        // Sets the field that the tests later use for backend calls.
        user = backend.signIn("a@b.c", "secret1");
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + trunk.getMac() + "\"}");
        for (String other : others) {
            backend.post("devices/add", user.token, "{\"mac_address\":\"" + other + "\"}");
        }
        MainActivity main = TrunkTabTest.open();
        // The tab can be null until the main screen creates it. Three commands and a hidden status
        // label together mark the first trunk as connected.
        bluetooth.await(() -> trunk.commands().size() == 3 && TrunkTabTest.tab(main) != null
                && TrunkTabTest.tab(main).tvStatus.getVisibility() == View.GONE);
        return main;
    }

    /**
     * Taps the help button on the trunk tab and opens the device screen it asked for.
     */
    static DeviceActivity openDevice(MainActivity main) {
        // Header item 2 is the help button.
        TrunkListTest.headerItem(TrunkTabTest.tab(main).includeHeader, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The tab must start the device screen for a result under this request code.
        assertEquals(11111, started.requestCode);
        return Robolectric.buildActivity(DeviceActivity.class, started.intent).setup().visible().get();
    }

    /**
     * Taps the calibrate row and confirms the notice; the progress dialog opens.
     */
    static void calibrate(DeviceActivity device) {
        tapCalibrate(device);
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        notice.getActionButton(DialogAction.POSITIVE).performClick();
    }

    static void tapCalibrate(DeviceActivity device) {
        ((ViewGroup) device.getBinding().infoBinding.getRoot()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
