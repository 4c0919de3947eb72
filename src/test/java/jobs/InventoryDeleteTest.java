/*
 * Seeds dated lists on the server and opens the list screen once its view model stops loading.
 * Each deletion goes through the row's swipe menu button, and the test waits until the server, the
 * toast, the screen's result and the visible names agree. One test empties a group so its header
 * must go; the other taps a second delete before the first is answered.
 */
package jobs;

import android.app.Activity;

import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.InventoryListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import inventory.InventoryListViewModel;

import static jobs.CheckListScreens.delete;
import static jobs.Screen.find;
import static jobs.CheckListScreens.inDays;
import static jobs.CheckListScreens.lists;
import static jobs.CheckListScreens.names;
import static jobs.CheckListScreens.putList;
import static jobs.CheckListScreens.viewModel;
import static jobs.Screen.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting a check list with its row's swipe menu button: the server drops it, the row goes, and
 * its group header goes with the group's last row.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryDeleteTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void deletesListAndEmptyGroupHeader() throws Exception {
        User user = backend.signIn("anna@example.com", "secret1");
        // Beach is due in one day, while Ski and Hike, at 20 and 25 days, share the Later group.
        putList(backend, user, "Beach", inDays(1), "Towel");
        putList(backend, user, "Ski", inDays(20));
        putList(backend, user, "Hike", inDays(25));
        Activity list = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        InventoryListViewModel viewModel = viewModel(list);
        // Rows exist only after loading ends.
        await(() -> !viewModel.getLoadingState().get());

        // A tap on the row's content edits; it does not delete.
        CheckListScreens.tap(list, "Beach");
        // Still three on the server after the tap.
        assertEquals(3, lists(backend, user).size());

        delete(list, "Beach");
        await(() -> find(list.getWindow().getDecorView(), "Beach") == null);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The list screen sets an OK result once a list is deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(2, lists(backend, user).size());
        // Beach's group header went with its only row, leaving the title and the Later group.
        assertEquals(Arrays.asList("Travel check lists", "Later", "Ski", "Hike"), names(list));

        delete(list, "Ski");
        // Awaited because the server call for this delete is still in flight.
        await(() -> lists(backend, user).size() == 1);
        await(() -> names(list).equals(Arrays.asList("Travel check lists", "Later", "Hike")));
    }

    @Test
    public void deletesTwoListsOneAfterTheOther() throws Exception {
        User user = backend.signIn("anna@example.com", "secret1");
        // All three lists fall in the Later group, so the header stays.
        putList(backend, user, "Beach", inDays(20));
        putList(backend, user, "Ski", inDays(25));
        putList(backend, user, "Hike", inDays(30));
        Activity list = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        InventoryListViewModel viewModel = viewModel(list);
        await(() -> !viewModel.getLoadingState().get());

        // The second delete is tapped before the first has its answer.
        delete(list, "Beach");
        delete(list, "Ski");
        // Both deletes must reach the server even though the second was tapped before the first
        // was answered.
        await(() -> lists(backend, user).size() == 1);
        await(() -> names(list).equals(Arrays.asList("Travel check lists", "Later", "Hike")));
    }
}
