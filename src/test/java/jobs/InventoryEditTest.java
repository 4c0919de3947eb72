/*
 * Signs a user in before each test, then drives the check list editor either from the list screen
 * or opened directly. The tests cover picking the trip date and time, adding, checking and
 * removing items, and refusing a duplicate item or an empty name. They also cover saving on Done
 * or on back, and the prompt on back with unsaved input. Saved lists are read back from the server
 * and flattened by the items helper. Edits are passed back to the list screen through
 * returnResult, and the list screen's group header, trip time and checked count are checked.
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.CreateInventoryActivity;
import com.zenrevia.app.view.activity.InventoryDetailActivity;
import com.zenrevia.app.view.activity.InventoryListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import start.StartApp;

import static jobs.CheckListScreens.delete;
import static jobs.CheckListScreens.field;
import static jobs.CheckListScreens.find;
import static jobs.CheckListScreens.idle;
import static jobs.CheckListScreens.inDays;
import static jobs.CheckListScreens.lists;
import static jobs.CheckListScreens.pickTripTime;
import static jobs.CheckListScreens.putList;
import static jobs.CheckListScreens.returnResult;
import static jobs.CheckListScreens.startedForResult;
import static jobs.CheckListScreens.tap;
import static jobs.Screen.texts;
import static jobs.CheckListScreens.viewModel;
import static jobs.Screen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Creating and editing a check list: name, trip date and time from the pickers, items added by
 * name and checked, the count of items left, saving to the server and back with unsaved changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryEditTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Set before each test by signIn.
     */
    private User user;

    @Before
    public void signIn() throws Exception {
        user = backend.signIn("anna@example.com", "secret1");
    }

    @Test
    public void createsListForTomorrow() throws Exception {
        Activity list = openList();
        tap(list, "Add a check list");
        Activity edit = startedForResult(list, InventoryDetailActivity.class);

        field(edit, "Check list name").setText("Beach");
        // The date row starts at the time the screen opened.
        String now = texts(edit).get(3);
        assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Tapping the date row opens the pickers that pickTripTime fills in.
        tap(edit, now);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickTripTime(edit, tomorrow, 9, 30);
        // The first ten characters of the TRIP format are the date, as in the pattern checked
        // above, with the picked 09:30 appended.
        String trip = CheckListScreens.TRIP.format(tomorrow.getTime()).substring(0, 10) + " 09:30";
        // The date row must now show the picked trip time.
        find(edit, trip);
        add(edit, "Hat");
        add(edit, "Sunscreen");
        // A duplicate name is refused with a toast, and the list keeps a single Hat.
        add(edit, "Hat");
        assertEquals("This item is already on the list", ShadowToast.getTextOfLatestToast());
        // Tapping Hat checks it, so one item is left.
        tap(edit, "Hat");
        // The bottom bar (name, save) comes first in the screen's views, then the list.
        assertEquals(Arrays.asList("Select all (1 left)", "Beach", "Done", trip, "Common items", "Delete", "Sunscreen",
                "Delete", "Hat"), texts(edit));
        StartApp.shot(edit, "target/inventory_edit.png");

        tap(edit, "Done");
        await(edit::isFinishing);
        JsonObject saved = lists(backend, user).get(0).getAsJsonObject();
        assertEquals("Beach", saved.get("name").getAsString());
        assertEquals(trip, saved.get("trip_time").getAsString());
        // Saved in the same order as shown, newest first, with Hat checked as 1.
        assertEquals("[Sunscreen:0, Hat:1]", items(saved));

        returnResult(list, edit);
        // The list row shows checked items over all items.
        await(() -> texts(list).contains("1/2"));
        // Skips the screen title; a trip due tomorrow is grouped under Tomorrow.
        assertEquals(Arrays.asList("Tomorrow", "Delete", "Beach", trip, "1/2"), texts(list).subList(1, 6));
    }

    @Test
    public void editsListAndSavesOnBack() throws Exception {
        String trip = inDays(3);
        // Towel:1 seeds Towel already checked, so the editor opens with one item left.
        putList(backend, user, "Beach", trip, "Towel:1", "Hat");
        Activity list = openList();
        tap(list, "Beach");
        Activity edit = startedForResult(list, InventoryDetailActivity.class);
        await(() -> texts(edit).contains("Hat"));
        assertEquals(Arrays.asList("Select all (1 left)", "Beach", trip, "Common items", "Delete", "Towel",
                "Delete", "Hat"), texts(edit));

        tap(edit, "Hat");
        // Back on a list that already exists saves it without asking.
        edit.onBackPressed();
        await(edit::isFinishing);
        assertEquals("[Towel:1, Hat:1]", items(lists(backend, user).get(0).getAsJsonObject()));
        returnResult(list, edit);
        await(() -> texts(list).contains("2/2"));

        // One item swapped for another: the count stays, and back still saves.
        tap(list, "Beach");
        Activity again = startedForResult(list, InventoryDetailActivity.class);
        await(() -> texts(again).contains("Hat"));
        delete(again, "Towel");
        // Cap replaces Towel, so the item count stays at two, and Cap goes first as the newest,
        // unchecked.
        add(again, "Cap");
        again.onBackPressed();
        await(again::isFinishing);
        assertEquals("[Cap:0, Hat:1]", items(lists(backend, user).get(0).getAsJsonObject()));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        Activity edit = Robolectric.buildActivity(InventoryDetailActivity.class,
                InventoryDetailActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        add(edit, "Hat");

        tap(edit, "Done");
        // An empty name shows a dialog, and nothing reaches the server.
        assertEquals("Please enter a name for the check list", content(ShadowDialog.getLatestDialog()));
        assertFalse(edit.isFinishing());
        assertEquals(0, lists(backend, user).size());
    }

    @Test
    public void backAsksBeforeDroppingWhatWasEntered() throws Exception {
        Activity blank = Robolectric.buildActivity(InventoryDetailActivity.class,
                InventoryDetailActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // With nothing entered, back finishes at once.
        blank.onBackPressed();
        assertTrue(blank.isFinishing());

        Activity edit = Robolectric.buildActivity(InventoryDetailActivity.class,
                InventoryDetailActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        field(edit, "Check list name").setText("Beach");
        edit.onBackPressed();
        // Idling lets the prompt show before it is read.
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without saving the check list?", content(dialog));
        assertFalse(edit.isFinishing());
        // Confirming leaves without saving.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(0, lists(backend, user).size());

        // The create screen also closes on back.
        Activity create = Robolectric.buildActivity(CreateInventoryActivity.class).setup().get();
        create.onBackPressed();
        assertTrue(create.isFinishing());
    }

    private Activity openList() throws Exception {
        // Returns only after the view model stops loading, so the rows can be tapped.
        Activity list = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        inventory.InventoryListViewModel viewModel = viewModel(list);
        await(() -> !viewModel.getLoadingState().get());
        return list;
    }

    /**
     * Types an item's name into the add field and presses the keyboard's done key.
     */
    private static void add(Activity edit, String name) {
        EditText input = field(edit, "Add an item");
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the work the done key posted before the next step reads the list.
        idle();
    }

    /**
     * Flattens check_details in server order into a string such as "[Sunscreen:0, Hat:1]"; an
     * empty array gives "[]".
     */
    private static String items(JsonObject list) {
        StringBuilder items = new StringBuilder();
        JsonArray checks = list.getAsJsonArray("check_details");
        for (int i = 0; i < checks.size(); i++) {
            JsonObject check = checks.get(i).getAsJsonObject();
            items.append(i == 0 ? "" : ", ").append(check.get("name").getAsString())
                    .append(':').append(check.get("checked").getAsString());
        }
        return "[" + items + "]";
    }

    private static String content(Dialog dialog) {
        // Throws ClassCastException if the dialog is not a MaterialDialog.
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }
}
