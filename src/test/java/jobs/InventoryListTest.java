/*
 * Drives the check lists screen under Robolectric against the Backend rule. Each test seeds lists
 * for the signed-in user with putList and builds InventoryListActivity through open, which blocks
 * until the view model's loading flag drops. The test then reads the shown texts or the intents
 * the screen started for InventoryDetailActivity. The clock-change test swaps the JVM's default
 * time zone and restores it in a finally block.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.InventoryDetailActivity;
import com.zenrevia.app.view.activity.InventoryListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import start.StartApp;

import static jobs.CheckListScreens.tap;
import static jobs.CheckListScreens.inDays;
import static jobs.CheckListScreens.putList;
import static jobs.Screen.texts;
import static jobs.Screen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check lists screen: the user's lists from the server, grouped by trip date under headers;
 * its add icon and its empty card open a new list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryListTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own Backend
     * instance, which the rule wraps around that test.
     */
    @Rule
    public Backend backend = new Backend();
    private User user;

    /**
     * Runs before each test, so every list the tests put belongs to this one user.
     */
    @Before
    public void signIn() throws Exception {
        user = backend.signIn("anna@example.com", "secret1");
    }

    @Test
    public void showsListsAndOpensThem() throws Exception {
        // The same trip string must appear in the row, so it is kept and reused in the expected
        // texts.
        String trip = inDays(1);
        putList(backend, user, "Beach", trip, "Towel:1", "Hat");
        Activity list = open();

        // The row: its swipe menu's button, then name, trip time and checked/total.
        assertEquals(Arrays.asList("Travel check lists", "Tomorrow", "Delete", "Beach", trip, "1/2"),
                texts(list));
        // Saves an image of the screen under target. The NATIVE graphics mode and the fixed screen
        // qualifiers on the class make the views render at a set size.
        StartApp.shot(list, "target/inventory_list.png");

        tap(list, "Beach");
        // getNextStartedActivityForResult removes the oldest unread start from the shadow's queue.
        // The read after the add click therefore sees only that click's start.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InventoryDetailActivity.class.getName(), edit.getComponent().getClassName());
        // An existing list travels as the parcelable "data" extra. A new list carries none, as the
        // asserts below check.
        assertEquals("Beach", ((InventoryDetail) edit.getParcelableExtra("data")).name);

        // The toolbar's add icon, at its right end.
        List<View> buttons = clickables(((InventoryListActivity) list).getBinding().headerLayout);
        buttons.get(buttons.size() - 1).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InventoryDetailActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getParcelableExtra("data"));
    }

    @Test
    public void emptyCardOpensNewList() throws Exception {
        // No putList call here, so the user has no lists and the screen shows its empty card.
        Activity list = open();
        StartApp.shot(list, "target/inventory_list_empty.png");

        tap(list, "Add a check list");
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InventoryDetailActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getParcelableExtra("data"));
    }

    @Test
    public void groupsByTripDate() throws Exception {
        // Lists are put out of display order, so the asserted order comes from the screen's
        // grouping, not from insertion order.
        putList(backend, user, "Past trip", inDays(-2));
        putList(backend, user, "Far trip", inDays(30));
        putList(backend, user, "Soon trip", inDays(3));
        putList(backend, user, "Next trip", inDays(1));
        putList(backend, user, "Now trip", inDays(0));
        // Earlier today is today, not past: only the date counts.
        putList(backend, user, "Dawn trip", inDays(0).substring(0, 10) + " 00:00");
        Activity list = open();

        // names yields headers interleaved with list names. A trip 3 days off lands in Within 7
        // days and one 30 days off in Later, so the boundary falls between them.
        assertEquals(Arrays.asList("Travel check lists", "Today", "Now trip", "Dawn trip",
                "Tomorrow", "Next trip", "Within 7 days", "Soon trip", "Later", "Far trip", "Past", "Past trip"),
                CheckListScreens.names(list));
    }

    @Test
    public void countsWholeDaysAcrossAClockChange() throws Exception {
        // Kept because TimeZone.setDefault changes the zone for the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The phone's clocks go forward an hour tomorrow at 2:00, back half a year later.
        TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset(), "Spring", day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH), 0, 7200000, (day.get(Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
        try {
            // A new Calendar is taken after setDefault so it uses the replaced zone. Two days
            // ahead puts the trip past tomorrow's 23-hour day. The expected header is Within 7
            // days, not Tomorrow, so days must be counted by calendar date rather than by elapsed
            // hours.
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 2);
            putList(backend, user, "Weekend trip", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00");
            assertEquals(Arrays.asList("Travel check lists", "Within 7 days", "Weekend trip"),
                    CheckListScreens.names(open()));
        } finally {
            // Restored even when the assert fails, so no later test runs in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Checks the view first, then each child recursively in child order, and keeps every view that
     * has a click listener. A leaf without a listener gives an empty list.
     */
    private static List<View> clickables(View view) {
        List<View> clickables = new ArrayList<>();
        if (view.hasOnClickListeners()) {
            clickables.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickables.addAll(clickables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return clickables;
    }

    /**
     * setup runs create, start and resume. The wait on the view model means the server's lists are
     * on screen before any assertion runs.
     */
    private Activity open() throws Exception {
        Activity list = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        await(() -> !isLoading(list));
        return list;
    }

    /**
     * Reads the loading flag of the screen's view model; open polls this until it returns false.
     */
    private static boolean isLoading(Activity list) throws Exception {
        inventory.InventoryListViewModel viewModel = CheckListScreens.viewModel(list);
        return viewModel.getLoadingState().get();
    }
}
