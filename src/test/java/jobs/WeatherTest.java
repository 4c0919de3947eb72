package jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.echolac.app.R;
import com.google.gson.JsonObject;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.bean.Constants;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.InventoryListActivity;
import com.zenrevia.app.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.galvafen.library.rx.bus.RxBus;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather tab of the main screen, signed in: the weather where the phone is (a GPS fix at one
 * of the stand-in's places), the check lists due now beside it, the login info it uploads, and what
 * it shows when the place or the weather cannot be had.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest {
    /**
     * Both are prefixes, matched with startsWith against the request lines the server served.
     */
    private static final String UPLOAD = "POST /auth/update-login-info";
    private static final String WEATHER = "GET /api.openweathermap.org/";

    @Rule
    public Backend backend = new Backend();

    /**
     * Every opened screen is kept so close can destroy it; tearDown closes them so no location
     * service outlives a test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    private User user;

    @Before
    public void setUp() throws Exception {
        // Signed in before any screen opens.
        user = backend.signIn("traveller@example.com", "secret1");
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void showsTheWeatherOfThePlaceAndFollowsIt() throws Exception {
        grantLocation();
        // The fix is set before the screen opens, so the first location asked for is already
        // there.
        at(22.5431, 114.0579);

        Activity main = open();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())
                + " " + new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        await(main, "Shenzhen", "27º", "broken clouds", today);
        // No list is due: the empty card, and the weather in its largest size.
        await(main, "No check list yet, plan what to pack", "Add a check list");
        // The largest weather text size, used when no list is due.
        assertEquals(dimen(R.dimen.font_144), view(main, "27º").getTextSize(), 0.5f);
        StartApp.shot(main, "target/weather.png");

        // The phone moves; the app is closed and opened again there.
        close();
        at(39.9042, 116.4074);
        await(open(), "Beijing", "18º", "clear sky", today);
    }

    @Test
    public void showsUpToThreeDueListsAndReloadsAfterTheListScreen() throws Exception {
        grantLocation();
        at(51.5074, -0.1278);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Lists for today, in 1 and in 3 days come before the one in 9 days; the one 30 days ago
        // is past.
        String id = checkList("Weekend in Brighton", today + " 18:00", "1", "0");
        checkList("Office trip", day(1) + " 09:00", "1", "1", "0");
        checkList("Hiking", day(3) + " 07:30", "0");
        checkList("Beach week", day(9) + " 10:00", "1");
        checkList("Last summer", day(-30) + " 10:00", "1");

        Activity main = open();
        // "1/2" is checked items over all items.
        await(main, "London", "12º", "light rain",
                "Weekend in Brighton", today + " 18:00", "1/2",
                "Office trip", "2/3", "Hiking", "0/1");
        List<String> texts = StartApp.texts(main.getWindow().getDecorView());
        assertFalse(texts.contains("Beach week"));
        assertFalse(texts.contains("Last summer"));
        // Three lists or more: the smallest weather text.
        assertEquals(dimen(R.dimen.font_100), view(main, "12º").getTextSize(), 0.5f);
        assertEquals(dimen(R.dimen.font_30), view(main, "London").getTextSize(), 0.5f);
        // Each list is followed by a divider whose line takes the divider's color.
        ViewGroup panel = (ViewGroup) view(main, "Hiking").getParent().getParent();
        Drawable line = ((ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildAt(0).getBackground();
        assertTrue(String.valueOf(line), line instanceof ColorDrawable && ((ColorDrawable) line).getColor() == Color.TRANSPARENT);
        StartApp.shot(main, "target/weather_lists.png");

        // A tap on the lists (their panel) opens the check-list screen; a list is deleted there.
        ((View) view(main, "Hiking").getParent().getParent()).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(InventoryListActivity.class.getName(), next.intent.getComponent().getClassName());
        // Deleted on the server while the list screen is open; the result then makes the tab
        // reload.
        backend.post("check_lists/del", user.token, "{\"checklistid\":\"" + id + "\"}");
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, null);
        // With one list gone, Beach week is now among the first three.
        await(main, "Office trip", "Hiking", "Beach week");
        assertFalse(StartApp.texts(main.getWindow().getDecorView()).contains("Weekend in Brighton"));
    }

    @Test
    public void uploadsTheLoginInfoOncePerCity() throws Exception {
        grantLocation();
        at(48.8566, 2.3522);
        Activity main = open();
        await(main, "Paris");
        awaitRequests(UPLOAD, 1);

        // A refresh at the same place asks the weather again but uploads nothing.
        int weather = count(WEATHER);
        RxBus.getDefault().send("refresh", Constants.REFRESH_WEATHER);
        awaitRequests(WEATHER, weather + 1);
        // Gives a stray upload time to reach the server before the count is checked.
        idle(500);
        assertEquals(1, count(UPLOAD));

        // A refresh at another place uploads again.
        at(52.52, 13.405);
        RxBus.getDefault().send("refresh", Constants.REFRESH_WEATHER);
        await(main, "Berlin", "10º");
        awaitRequests(UPLOAD, 2);
        // awaitRequests only proves at least two; this proves exactly two.
        assertEquals(2, count(UPLOAD));
    }

    @Test
    public void namesTheCityInTheAppLanguage() throws Exception {
        grantLocation();
        at(39.9042, 116.4074);

        // French: the weather service's English name is translated.
        AppContext.getInstance().setLanguage("fr");
        await(open(), "Pékin", "ciel dégagé");
        close();
        // A name with a comma is translated whole.
        at(38.8977, -77.0365);
        await(open(), "Washington, D.C.", "peu nuageux");
        close();
        at(39.9042, 116.4074);

        // Chinese: the name comes from the located address, asked in Chinese.
        AppContext.getInstance().setLanguage("zh");
        await(open(), "北京", "晴");
        // The address is asked with accept-language=zh.
        awaitRequests("GET /nominatim.openstreetmap.org/reverse?accept-language=zh", 1);
    }

    @Test
    public void withoutLocationTheWeatherStaysUnknown() throws Exception {
        // Location is not granted here, so the tab asks for it.
        at(22.5431, 114.0579);

        Activity main = open();
        // The user refuses the location permission the tab asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // One PERMISSION_DENIED per permission asked, coarse and fine.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(1000);

        assertEquals("Location service is off, please turn it on", ShadowToast.getTextOfLatestToast());
        List<String> texts = StartApp.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Location unknown"));
        assertTrue(texts.toString(), texts.contains("No weather data"));
        // No place, so the weather is never asked for.
        assertEquals(0, count(WEATHER));
    }

    @Test
    public void keepsTheCachedWeatherWhenTheServiceFails() throws Exception {
        grantLocation();
        at(40.7128, -74.006);
        await(open(), "New York", "-1º", "light snow");
        close();

        // Offline, somewhere else: the app opened again shows the weather it had.
        backend.server.stop();
        at(51.5074, -0.1278);
        Activity main = open();
        await(main, "New York", "-1º", "light snow");
        // Lets the failed requests settle, so the check below sees what stays after them.
        idle(1000);
        List<String> texts = StartApp.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New York"));
        assertFalse(texts.toString(), texts.contains("No weather data"));
    }

    // ------------------------------------------------------------------ helpers

    private Activity open() {
        // Opened without a position extra, unlike the trunk tests.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the main screens opened so far; the app then releases its location service.
     */
    private void close() {
        for (ActivityController<MainActivity> controller : opened) {
            // Pause, stop and destroy run in lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The phone's GPS has a fix here.
     */
    private static void at(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /**
     * A check list of the signed-in user on the server, with items checked ("1") or not ("0");
     * returns its id.
     */
    private String checkList(String name, String tripTime, String... checked) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < checked.length; i++) {
            // Items are named item0, item1 and so on, joined by commas; no flags give an empty
            // array.
            items.append(i == 0 ? "" : ",").append("{\"name\":\"item").append(i)
                    .append("\",\"checked\":\"").append(checked[i]).append("\"}");
        }
        JsonObject reply = backend.post("check_lists/edit", user.token, "{\"checklistname\":\"" + name
                + "\",\"trip_time\":\"" + tripTime + "\",\"object\":[" + items + "]}");
        // The new list's id is at data.id in the reply.
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * 0 is today, negatives are past days; Calendar carries over month and year ends.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private int count(String request) {
        int count = 0;
        // The server adds requests from its own thread, so the list is read under its lock.
        synchronized (backend.server.requests) {
            for (String served : backend.server.requests) {
                count += served.startsWith(request) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Waits until the server has served the request at least count times.
     */
    private void awaitRequests(String request, int count) throws InterruptedException {
        // Up to 100 rounds of at least 100 ms each, about ten seconds.
        for (int i = 0; i < 100 && count(request) < count; i++) {
            idle(100);
        }
        assertTrue(request + " " + count(request), count(request) >= count);
    }

    /**
     * Waits until the screen shows all the texts.
     */
    private static void await(Activity activity, String... texts) throws InterruptedException {
        List<String> shown = null;
        for (int i = 0; i < 100; i++) {
            shown = StartApp.texts(activity.getWindow().getDecorView());
            boolean all = true;
            for (String text : texts) {
                // All texts must be shown in the same pass.
                all &= shown.contains(text);
            }
            if (all) {
                return;
            }
            idle(100);
        }
        throw new AssertionError("not shown: " + Arrays.toString(texts) + " in " + shown);
    }

    private static void idle(long millis) throws InterruptedException {
        // Runs posted work, lets background threads answer, then delivers what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView view(Activity activity, String text) {
        return Screen.find(activity.getWindow().getDecorView(), text);
    }

    private static float dimen(int id) {
        // Truncated to whole pixels, hence the 0.5 tolerance when compared with a text size.
        return RuntimeEnvironment.getApplication().getResources().getDimensionPixelOffset(id);
    }
}
