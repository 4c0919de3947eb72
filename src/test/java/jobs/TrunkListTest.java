package jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.TrunkListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import device.PhoneBluetooth;
import device.TrunkDevice;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trunk list, opened from the avatar on the trunk tab: it lists the account's trunks with the
 * current one ticked; picking the other one makes MainActivity let go of the first trunk and
 * connect the picked one, and the tab follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrunkListTest {
    /**
     * The two MACs differ only in their last byte; FIRST is also TrunkTabTest.MAC.
     */
    static final String FIRST = "AA:BB:CC:DD:EE:01";
    static final String SECOND = "AA:BB:CC:DD:EE:02";

    @Rule public Backend backend = new Backend();
    @Rule public PhoneBluetooth bluetooth = new PhoneBluetooth();

    @Test
    public void pickingTheOtherTrunkSwitchesTheTab() throws Exception {
        TrunkDevice first = bluetooth.place(FIRST);
        TrunkDevice second = bluetooth.place(SECOND);
        MainActivity main = openWithTwoTrunks(first);

        ShadowActivity.IntentForResult started = openList(main);
        // The list is started for a result with request code 9999.
        assertEquals(9999, started.requestCode);
        TrunkListActivity list = Robolectric.buildActivity(TrunkListActivity.class, started.intent).setup().visible().get();
        RecyclerView rows = list.getBinding().recyclerBinding.recyclerView;
        // Three rows: the two trunks and, last, the add row, which adds no text to the list
        // checked below.
        bluetooth.await(() -> rows.getChildCount() == 3);
        // The size "20" set on the server shows as 20" carry-on.
        assertEquals(Arrays.asList("Blue · 20\" carry-on", "Red · 20\" carry-on"), StartApp.texts(rows));
        StartApp.shot(list, "target/trunk-list.png");

        // Row 1 is Red, the trunk that is not current.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Robolectric does not pass the finished list's result back to main; it is handed over
        // here.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(SECOND, main.getCurrentMac().getValue());
        // Three frames on the second trunk, as on the first one in openWithTwoTrunks, mean it went
        // through the full handshake.
        bluetooth.await(() -> !first.isConnected() && second.isConnected() && second.commands().size() == 3
                && TrunkTabTest.tab(main).tvStatus.getVisibility() == View.GONE);
    }

    @Test
    public void addRowRelaysTheBindResult() throws Exception {
        TrunkDevice first = bluetooth.place(FIRST);
        MainActivity main = openWithTwoTrunks(first);
        ShadowActivity.IntentForResult started = openList(main);
        TrunkListActivity list = Robolectric.buildActivity(TrunkListActivity.class, started.intent).setup().visible().get();
        RecyclerView rows = list.getBinding().recyclerBinding.recyclerView;
        bluetooth.await(() -> rows.getChildCount() == 3);

        rows.getChildAt(2).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BindActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The bind screen is started with request code 123, not the list's 9999.
        assertEquals(123, bind.requestCode);

        // The bind screen is left without a trunk: the list stays open.
        shadowOf(list).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        assertFalse(list.isFinishing());
        // Code 11111 is already set, yet the list does not finish.
        assertEquals(11111, shadowOf(list).getResultCode());

        // It binds one: the list closes and hands its MAC on, which becomes current.
        rows.getChildAt(2).performClick();
        bind = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("data", SECOND));
        assertTrue(list.isFinishing());
        assertEquals(22222, shadowOf(list).getResultCode());
        // Main gets 22222, not RESULT_OK, and still takes the MAC as current.
        shadowOf(main).receiveResult(started.intent, 22222, shadowOf(list).getResultIntent());
        assertEquals(SECOND, main.getCurrentMac().getValue());
    }

    /**
     * Signs in a user with two trunks on the server, "Blue" (near the phone) and "Red", and opens
     * the main screen on the trunk tab once Blue is connected.
     */
    MainActivity openWithTwoTrunks(TrunkDevice first) throws Exception {
        User user = backend.signIn("a@b.c", "secret1");
        // Both trunks are added before either is named; a modify names a trunk by its MAC.
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + FIRST + "\"}");
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + SECOND + "\"}");
        backend.post("devices/modify", user.token, "{\"mac_address\":\"" + FIRST + "\",\"name\":\"Blue\",\"size\":\"20\"}");
        backend.post("devices/modify", user.token, "{\"mac_address\":\"" + SECOND + "\",\"name\":\"Red\",\"size\":\"20\"}");
        MainActivity main = TrunkTabTest.open();
        // Only Blue is placed near the phone in the second test, so only its three handshake
        // frames are awaited.
        bluetooth.await(() -> first.commands().size() == 3 && TrunkTabTest.tab(main) != null
                && TrunkTabTest.tab(main).tvStatus.getVisibility() == View.GONE);
        return main;
    }

    /**
     * Taps the avatar in the trunk tab's header and returns the screen it started.
     */
    static ShadowActivity.IntentForResult openList(MainActivity main) {
        // Group 0 of the header is its left side, the avatar.
        headerItem(TrunkTabTest.tab(main).includeHeader, 0).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * The first item of a header bound into this container: group 0 is its left side (the
     * avatar or back arrow), 2 its right side (the help button).
     */
    static View headerItem(ViewGroup container, int group) {
        // Depends on the header's layout: its first child's first child is the bar, and each side
        // of the bar is a group.
        ViewGroup bar = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        return ((ViewGroup) bar.getChildAt(group)).getChildAt(0);
    }
}
