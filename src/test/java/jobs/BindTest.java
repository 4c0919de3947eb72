/*
 * Drives the bind screen end to end under Robolectric. The Backend rule holds the server's
 * accounts and bound trunks, and the PhoneBluetooth rule places trunks near the phone, moves the
 * scan clock and waits for conditions. Each test first sets up server data and nearby trunks. It
 * then opens the bind screen after sign-up, through the trunk tab's bind button (openBind) or
 * directly, and advances time with scan or seconds. Outcomes are read from the latest dialog that
 * ShadowDialog reports, from the commands each trunk received and from the server's device list
 * through devices().
 */
package jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import app.ble.TrunkManager;
import app.services.UserSession;
import app.databinding.ContentBaseBinding;
import device.PhoneBluetooth;
import device.TrunkDevice;
import dialog.SizeDialog;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a new trunk: the bind screen scans twice for ten seconds, asks the server about each
 * trunk it found, adds the one that nobody has bound, connects and verifies it, and asks for its
 * name and size; the trunk then comes back to the main screen connected. It says when it finds
 * none, none free, or several; it stops at a trunk that fails the verify; back cancels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindTest {
    /**
     * MAC is the trunk most tests expect to bind; OTHER and THIRD are extra devices that play one
     * bound to someone else, one too far away, or one with another name.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";
    static final String OTHER = "AA:BB:CC:DD:EE:02";
    static final String THIRD = "AA:BB:CC:DD:EE:03";

    /**
     * Backend starts the server before each test and clears the session, modules, trunk store and
     * bus after it, so tests share no state through the app's singletons.
     */
    @Rule public Backend backend = new Backend();
    @Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();

    @Test
    public void newUserBindsTheTrunkNobodyHas() throws Exception {
        // OTHER is bound to another account first, so the scan sees two trunks but only MAC is
        // free to add.
        User someone = backend.register("x@y.z", "secret1");
        backend.post("devices/add", someone.token, "{\"mac_address\":\"" + OTHER + "\"}");
        TrunkDevice mine = bluetooth.place(MAC);
        TrunkDevice theirs = bluetooth.place(OTHER);

        // Signing up through the real screen, rather than with backend.signIn, follows the app's
        // own path from sign-up to the bind screen.
        Activity register = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        Screen.type(register, "bob@example.com", "secret1", "secret1");
        Screen.tap(register, "Sign up");
        // Sign-up finishes the register screen and asks for the bind screen; Robolectric only
        // records that intent, so the bind screen is built from it here.
        Screen.await(register::isFinishing);
        ActivityController<BindActivity> controller = Robolectric.buildActivity(BindActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().visible();
        Activity bind = controller.get();
        // Three seconds into the first ten-second scan nothing is decided yet, so the last text
        // shown is still the searching label.
        awaitScanStart();
        bluetooth.seconds(3);
        assertEquals("Searching…", Screen.texts(bind).get(Screen.texts(bind).size() - 1));
        StartApp.shot(bind, "target/bind-searching.png");

        // 3 + 7 = 10 seconds ends the first scan; with exactly one free trunk found, the size
        // dialog comes up without a second scan.
        bluetooth.seconds(7);
        SizeDialog size = (SizeDialog) awaitDialog(SizeDialog.class);
        assertEquals("[Add trunk, Trunk found and connected, Confirm]", Screen.texts(bind).toString());
        shot(bind, size, "target/bind-size-dialog.png");
        ((EditText) find(size.getWindow().getDecorView(), EditText.class)).setText("Blue trunk");
        // The size row shows the starting 20 inch; tapping it opens a second dialog that lists the
        // sizes.
        Screen.find(size.getWindow().getDecorView(), "20 inch").performClick();
        Dialog sizes = awaitDialog(Dialog.class);
        Screen.find(sizes.getWindow().getDecorView(), "24 inch").performClick();
        // Idling the main looper lets the chosen size close the list before Confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sizes.isShowing());
        Screen.find(size.getWindow().getDecorView(), "Confirm").performClick();
        bluetooth.await(bind::isFinishing);

        // The server now holds exactly one trunk, with the typed name and the chosen size 24.
        JsonArray devices = devices();
        assertEquals(1, devices.size());
        JsonObject trunk = devices.get(0).getAsJsonObject();
        assertEquals(MAC + " Blue trunk 24", trunk.get("mac_address").getAsString() + " "
                + trunk.get("name").getAsString() + " " + trunk.get("size").getAsString());
        // The trunk bound to someone else received no command at all.
        assertTrue(theirs.commands().isEmpty());
        // No main screen yet: the bind screen starts it with the trunk, which it takes over connected.
        Intent started = shadowOf(bind).getNextStartedActivity();
        // Destroying the bind screen must not drop the connection; the trunk stays connected for
        // the main screen to take over.
        controller.pause().stop().destroy();
        assertTrue(mine.isConnected());
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, started).setup().visible();
        MainActivity main = opened.get();
        assertEquals(MAC, main.getCurrentMac().getValue());
        // The trunk tab must be shown before its binding is read; the wait ends when the content
        // is visible and the status line is hidden.
        showTrunkTab(main);
        ContentBaseBinding tab = TrunkTabTest.tab(main);
        bluetooth.await(() -> tab.flyContent.getVisibility() == View.VISIBLE && tab.tvStatus.getVisibility() == View.GONE);
        // Closed, the main screen releases the location service its weather tab started.
        opened.pause().stop().destroy();
    }

    @Test
    public void fromTheTrunkTabTheBoundTrunkBecomesCurrent() throws Exception {
        // Signed in on the server directly, so the test starts from the main screen with no trunk
        // bound.
        backend.signIn("a@b.c", "secret1");
        TrunkDevice trunk = bluetooth.place(MAC);
        MainActivity main = TrunkTabTest.open();
        Activity bind = openBind(main);

        // One scan is enough, because MAC is the only trunk near and free.
        scan();
        SizeDialog size = (SizeDialog) awaitDialog(SizeDialog.class);
        ((EditText) find(size.getWindow().getDecorView(), EditText.class)).setText("Red trunk");
        // Confirming without touching the size keeps the 20 the dialog starts with, which the last
        // assertion checks.
        Screen.find(size.getWindow().getDecorView(), "Confirm").performClick();
        bluetooth.await(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The result is handed back by hand, as the system would; main must then make MAC its
        // current trunk.
        shadowOf(main).receiveResult(BindActivity.newIntent(main), Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals(MAC, main.getCurrentMac().getValue());
        // The trunk must have received exactly these three commands, in this order.
        assertEquals("[01 00 00 06 00 07, 01 00 00 0B 76 A9 87 87 EF DE 01, 01 00 06 06 01 0E]",
                trunk.commands().toString());
        ContentBaseBinding tab = TrunkTabTest.tab(main);
        bluetooth.await(() -> tab.flyContent.getVisibility() == View.VISIBLE && tab.tvStatus.getVisibility() == View.GONE);
        // Each devices() call is a separate server request; both read the first and only trunk.
        assertEquals("Red trunk 20", devices().get(0).getAsJsonObject().get("name").getAsString() + " "
                + devices().get(0).getAsJsonObject().get("size").getAsString());
    }

    /**
     * The current trunk is let go for the search and, already bound, is passed over, like a
     * trunk too far away and a device of another name: nothing is found in two scans. Once a
     * trunk comes near, OK searches again and finds it.
     */
    @Test
    public void noTrunkFoundInTwoScansAndOkSearchesAgain() throws Exception {
        User user = backend.signIn("a@b.c", "secret1");
        TrunkDevice current = bluetooth.place(MAC);
        // The trunk near the phone is already bound to this user, so the search must pass it over.
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + MAC + "\"}");
        TrunkDevice far = bluetooth.place(OTHER);
        far.moveTo(-75);
        bluetooth.place(THIRD).named("Headphones");
        MainActivity main = TrunkTabTest.open();
        // Waits until the main screen has sent the current trunk three commands, so it is
        // connected before the bind screen opens.
        bluetooth.await(() -> current.commands().size() == 3);
        // Built straight from newIntent rather than through the tab button; the bind screen must
        // then disconnect the current trunk.
        Robolectric.buildActivity(BindActivity.class, BindActivity.newIntent(main)).setup().visible();
        bluetooth.await(() -> !current.isConnected());

        scan();
        // After the first scan no dialog may be showing: the screen searches a second time before
        // it reports anything.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        scan();
        MaterialDialog dialog = (MaterialDialog) awaitDialog(MaterialDialog.class);
        assertEquals("No trunk was found", dialog.getContentView().getText().toString());
        // No trunk got past the scan, so the server was never asked which trunks are free.
        assertFalse(backend.server.requests.toString().contains("devices/exists"));

        // Once far has moved near, OK must start a fresh search that finds it, connects it and
        // asks for its size.
        far.moveTo(-55);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        scan();
        awaitDialog(SizeDialog.class);
        assertTrue(far.isConnected());
    }

    /**
     * A trunk bound to someone else can't be added; with two free trunks the user is asked to
     * keep one near. Neither is added.
     */
    @Test
    public void noFreeTrunkOrSeveralFreeTrunksAreNotAdded() throws Exception {
        User someone = backend.register("x@y.z", "secret1");
        backend.post("devices/add", someone.token, "{\"mac_address\":\"" + OTHER + "\"}");
        backend.signIn("a@b.c", "secret1");
        // Only OTHER is near, and it belongs to someone else, so no trunk is free.
        bluetooth.place(OTHER);
        Activity bind = openBind(TrunkTabTest.open());

        scan();
        MaterialDialog dialog = (MaterialDialog) awaitDialog(MaterialDialog.class);
        assertEquals("No trunk is available to add", dialog.getContentView().getText().toString());

        // Now there are two free trunks: MAC, and THIRD under a name that counts as a trunk's.
        bluetooth.place(MAC);
        bluetooth.place(THIRD).named("Smart Luggage");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        scan();
        // Waits for a dialog other than the first, because the first stays the latest one until
        // the new one shows.
        bluetooth.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Several trunks were found, keep only one nearby",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Neither free trunk was added, and the bind screen stays open for another try.
        assertEquals(0, devices().size());
        assertFalse(bind.isFinishing());
    }

    /**
     * A trunk that fails the verify gets no name: the screen keeps searching. Back cancels the
     * bind and lets the trunk go.
     */
    @Test
    public void verifyFailureStopsTheBindAndBackLetsTheTrunkGo() throws Exception {
        backend.signIn("a@b.c", "secret1");
        TrunkDevice trunk = bluetooth.place(MAC).refusingVerify();
        Activity bind = openBind(TrunkTabTest.open());

        scan();
        // Two commands reach the trunk and then nothing more: one extra second brings no size
        // dialog, the screen is back to searching, and the trunk stays connected.
        bluetooth.await(() -> trunk.commands().size() == 2);
        bluetooth.seconds(1);
        assertTrue(trunk.isConnected());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SizeDialog);
        assertEquals("Searching…", Screen.texts(bind).get(Screen.texts(bind).size() - 1));

        // Back must cancel, finish the screen, disconnect the trunk and remove it from the trunk
        // store's map.
        bind.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
        bluetooth.await(() -> !trunk.isConnected());
        assertFalse(TrunkManager.getInstance().getDeviceMap().containsKey(MAC));
    }

    @Test
    public void backWhileSearchingStopsTheScan() throws Exception {
        backend.signIn("a@b.c", "secret1");
        TrunkDevice trunk = bluetooth.place(MAC);
        Activity bind = openBind(TrunkTabTest.open());
        // Back is pressed three seconds into the first scan.
        awaitScanStart();
        bluetooth.seconds(3);

        bind.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        // An empty list of LE scan callbacks on the adapter's shadow means the scan was stopped.
        bluetooth.await(() -> shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // Twenty more seconds, two full scans' worth, must bring no add request, no dialog and no
        // connection.
        bluetooth.seconds(20);
        assertFalse(backend.server.requests.toString().contains("devices/add"));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(trunk.isConnected());
    }

    @Test
    public void deniedPermissionsStopTheSearch() throws Exception {
        backend.signIn("a@b.c", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        bluetooth.place(MAC);
        BindActivity bind = (BindActivity) openBind(TrunkTabTest.open());

        // The permission request lives in the fragment tagged PermissionHelper; feeding it a
        // denial with request code 0x2A drives the screen's denied path.
        Fragment ask = bind.getSupportFragmentManager().findFragmentByTag("PermissionHelper");
        ask.onRequestPermissionsResult(0x2A, new String[]{Manifest.permission.BLUETOOTH_SCAN},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screen.awaitText(bind, "Bluetooth and location permissions are needed to find your trunk");
        // The loading animation has stopped, and a full scan's time afterwards starts no scan and
        // sends no server request.
        assertFalse(bind.getBinding().loadingView.isRunning());
        scan();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertFalse(backend.server.requests.toString().contains("devices/exists"));

        // The search is over: allowed now, a tap searches again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // After the grant, tapping Search must start a new scan.
        Screen.tap(bind, "Search");
        awaitScanStart();
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    /**
     * Taps the trunk tab's bind button and opens the bind screen it asks for.
     */
    private Activity openBind(MainActivity main) {
        ContentBaseBinding tab = TrunkTabTest.tab(main);
        // Waits for the trunk tab's empty view and taps its first child.
        bluetooth.await(() -> tab.rlyEmpty.getVisibility() == View.VISIBLE);
        tab.rlyEmpty.getChildAt(0).performClick();
        // The bind screen must be started for a result with request code 123; Robolectric only
        // records the intent, so the screen is built from it here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(123, started.requestCode);
        return Robolectric.buildActivity(BindActivity.class, started.intent).setup().visible().get();
    }

    /**
     * One ten-second scan of the bind screen runs out.
     */
    private void scan() {
        // awaitScanStart takes real time, and the ten moved seconds then cover one whole scan; two
        // calls cover the screen's two scans.
        awaitScanStart();
        bluetooth.seconds(10);
    }

    /**
     * Waits until the scan has started and each trunk in range has advertised (every 100 ms), as
     * the scan's time runs only when the test moves the clock.
     */
    private void awaitScanStart() {
        // Measured in wall-clock time, not on the moved clock: 300 ms leaves room for about three
        // 100 ms advertisements from each trunk.
        long start = System.currentTimeMillis();
        bluetooth.await(() -> System.currentTimeMillis() - start > 300);
    }

    /**
     * The devices the server lists for the signed-in user.
     */
    private JsonArray devices() throws Exception {
        // The token comes from the app's session, so a user must be signed in; Backend.post sends
        // a null body as {}.
        String token = UserSession.getInstance().getUser().getValue().token;
        return backend.post("devices/service", token, null).getAsJsonArray("data");
    }

    private Dialog awaitDialog(Class<? extends Dialog> type) {
        // Only a showing dialog of the given type counts; an older dialog of that type, or a
        // hidden one, keeps the wait going.
        bluetooth.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void showTrunkTab(MainActivity main) {
        TabLayout tabs = (TabLayout) find(main.getWindow().getDecorView(), TabLayout.class);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first in child order and checks the view itself first; it returns the first
     * match, or null when the tree holds none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the screen, dimmed, with the dialog on top in the middle.
     */
    private static void shot(Activity activity, Dialog dialog, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        View box = dialog.getWindow().getDecorView();
        // Both views must already be laid out, because their sizes set the bitmap's size and the
        // dialog's place.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // 0x99000000 is black at alpha 0x99 out of 0xFF, about 60 percent, over the whole screen.
        canvas.drawColor(0x99000000);
        // Centres the dialog: at 360dp xhdpi the screen is 720 px wide, so a 600 px dialog is
        // shifted by (720 - 600) / 2 = 60 px.
        canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
        box.draw(canvas);
        // PNG is lossless, so quality 100 has no effect; try-with-resources closes the file even
        // if writing throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
