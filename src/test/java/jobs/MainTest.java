/*
 * Checks the main screen's trunk handling and tabs. signedInWithTwoTrunks signs in and adds two
 * MAC addresses on the server, and start builds MainActivity and pumps the main looper until a
 * current MAC is set. Tests then read TrunkManager's shared trunk list through macs, the current
 * MAC from the activity, and the tabs and their fragments from the view tree. They also feed
 * activity results and RxBus events to see how the current trunk changes. One test stops the
 * server to check that the trunk list cached in Config is used instead.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.DeviceActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.TrunkListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.TrunkManager;
import io.galvafen.library.AppManager;
import io.galvafen.library.Config;
import io.galvafen.library.rx.bus.RxBus;
import me.MeFragment;
import start.StartApp;
import trunk.TrunkFragment;
import weather.WeatherFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: after sign-in it loads the account's trunks, makes the first one current and
 * shows the weather, trunk and me tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Two trunk MAC addresses. Their order in a test tells whether the list came from the server
     * or from the cache.
     */
    private static final String FIRST = "AA:BB:CC:DD:EE:01";
    private static final String SECOND = "AA:BB:CC:DD:EE:02";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void loadsTrunksAndShowsEachTab() throws Exception {
        MainActivity main = signedInWithTwoTrunks().get();

        // The trunks come back in the order they were added, and the first one is made current.
        assertEquals(Arrays.asList(FIRST, SECOND), macs());
        assertEquals(FIRST, main.getCurrentMac().getValue());
        TabLayout tabs = tabs(main.getWindow().getDecorView());
        assertEquals(Arrays.asList("Weather", "Trunk", "Me"), StartApp.texts(tabs));
        // Tab positions and page classes are paired by index; each click must show exactly the
        // matching fragment.
        Class<?>[] pages = {WeatherFragment.class, TrunkFragment.class, MeFragment.class};
        for (int i = 0; i < 3; i++) {
            ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            // Runs the queued main-thread work from the tab change, such as the fragment switch,
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs.getTabAt(i).getCustomView().isSelected());
            assertTrue(pages[i].isInstance(shown(main)));
        }

        // A language change rebinds the labels from the strings of the chosen language.
        RxBus.getDefault().send("language_change", "language_change");
        // The app language is unchanged, so the rebound labels must still be the same three
        // English strings.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Weather", "Trunk", "Me"), StartApp.texts(tabs));
    }

    @Test
    public void resultsSwitchAndRemoveTheCurrentTrunk() throws Exception {
        MainActivity main = signedInWithTwoTrunks().get();

        // The trunk list returns the chosen trunk.
        Intent list = TrunkListActivity.newIntent(main, FIRST);
        // Request code 9999 is the one the screen handles as a trunk list result. The result's
        // "data" extra carries the chosen MAC.
        main.startActivityForResult(list, 9999);
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("data", SECOND));
        assertEquals(SECOND, main.getCurrentMac().getValue());

        // The device screen deleted the current trunk: the other one becomes current.
        Intent device = DeviceActivity.newIntent(main, SECOND);
        // Request code 11111 is handled as a device screen result. RESULT_OK with no data is
        // treated as the current trunk having been deleted.
        main.startActivityForResult(device, 11111);
        shadowOf(main).receiveResult(device, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(FIRST), macs());
        assertEquals(FIRST, main.getCurrentMac().getValue());
    }

    @Test
    public void serverDownUsesTheCachedTrunks() throws Exception {
        backend.signIn("a@b.c", "secret1");
        // The cache lists SECOND before FIRST, the reverse of the order used elsewhere, so the
        // asserted order shows the list came from the cache.
        Config.putString("trunk_info",
                "[{\"mac_address\":\"" + SECOND + "\"},{\"mac_address\":\"" + FIRST + "\"}]");
        // With the server stopped, the trunk request fails and only the cached list is left.
        backend.server.stop();

        MainActivity main = start().get();

        assertEquals(Arrays.asList(SECOND, FIRST), macs());
        assertEquals(SECOND, main.getCurrentMac().getValue());
    }

    @Test
    public void backTwiceExitsAndDestroyReleases() throws Exception {
        ActivityController<MainActivity> controller = signedInWithTwoTrunks();
        MainActivity main = controller.get();

        // The first back press only shows the toast; a second press finishes the screen.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Drives the lifecycle down to destroy. After that, AppManager reports no current
        // activity.
        controller.pause().stop().destroy();
        assertNull(AppManager.currentActivity());
        // A search started later no longer reaches the closed screen's trunk.
        List<String> switched = new ArrayList<>();
        // Records any trunk switch. After destroy, a successful search event must not produce one.
        RxBus.getDefault().receiveEvent(String.class, "key_switch_trunk").subscribe(switched::add);
        RxBus.getDefault().send("event_success", "key_searching");
        assertEquals(0, switched.size());
    }

    private ActivityController<MainActivity> signedInWithTwoTrunks() throws Exception {
        User user = backend.signIn("a@b.c", "secret1");
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + FIRST + "\"}");
        backend.post("devices/add", user.token, "{\"mac_address\":\"" + SECOND + "\"}");
        return start();
    }

    /**
     * Starts the main screen and waits until it has a current trunk.
     */
    private static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        long end = System.currentTimeMillis() + 5000;
        // Loops while the current MAC is still empty. Each round idles the main looper and sleeps
        // 20 ms so background requests can post back, and the loop gives up after 5000 ms.
        while ("".equals(controller.get().getCurrentMac().getValue()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs work posted on the way out, even when the wait timed
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Copies each trunk's MAC from TrunkManager's shared list, in that list's order.
     */
    private static List<String> macs() {
        List<String> macs = new ArrayList<>();
        for (Trunk trunk : TrunkManager.getInstance().getTrunks()) {
            macs.add(trunk.macAddress);
        }
        return macs;
    }

    /**
     * The one tab fragment that is visible.
     */
    private static Fragment shown(MainActivity main) {
        // Fails through assertNull if two fragments are visible at once, and returns null when
        // none is.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.isVisible()) {
                assertNull(shown);
                shown = fragment;
            }
        }
        return shown;
    }

    /**
     * Depth-first search of the view tree for the first TabLayout; returns null if there is none.
     */
    private static TabLayout tabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabs(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
