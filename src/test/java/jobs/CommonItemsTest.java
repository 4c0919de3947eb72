/*
 * Walks the common items picker from a new list in the editor. It seeds one past list holding
 * Camera and adds Sunscreen by hand. It then opens common items for a result, checks the texts of
 * all three pages, picks one item on each page, and backs out. The result is handed back to the
 * editor, and the editor's rows and left count are checked. Views are found and tapped by their
 * visible text through the CheckListScreens and Screen helpers.
 */
package jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.echolac.app.R;
import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.CommonActivity;
import com.zenrevia.app.view.activity.InventoryDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import start.StartApp;

import static jobs.CheckListScreens.field;
import static jobs.CheckListScreens.find;
import static jobs.CheckListScreens.idle;
import static jobs.CheckListScreens.inDays;
import static jobs.CheckListScreens.putList;
import static jobs.CheckListScreens.returnResult;
import static jobs.CheckListScreens.startedForResult;
import static jobs.CheckListScreens.tap;
import static jobs.Screen.texts;
import static jobs.Screen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Common items: from a list being edited, pages of daily items, travel items and the user's
 * history; what the user picks there comes back onto the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonItemsTest {
    /**
     * The rule gives each test its own backend; signIn and putList write to it before any screen
     * opens.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void pickedItemsComeBackToTheList() throws Exception {
        User user = backend.signIn("anna@example.com", "secret1");
        // Dated five days back and holding only Camera; the History page is later expected to end
        // with Camera.
        putList(backend, user, "Last trip", inDays(-5), "Camera");
        // An intent built from the application alone opens the editor on a new, unsaved list.
        Activity edit = Robolectric.buildActivity(InventoryDetailActivity.class,
                InventoryDetailActivity.newIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        idle();
        EditText input = field(edit, "Add an item");
        input.setText("Sunscreen");
        // The done key on the add field puts the typed name on the list, the same way the add
        // helper in InventoryEditTest does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        tap(edit, "Common items");
        // The picker is built from what the editor started for a result, so returnResult can later
        // pass its answer back to the editor.
        Activity common = startedForResult(edit, CommonActivity.class);
        // Toothbrush comes first on the daily page and Camera last in history, yet both are
        // awaited before any tab is tapped, so every page's rows are in the view tree at once.
        await(() -> texts(common).contains("Camera") && texts(common).contains("Toothbrush"));
        // Joined into one string so a failing assertion prints every text in order: tab titles
        // first, then the daily, travel and history items.
        String pages = String.join(", ", texts(common));
        assertTrue(pages, pages.startsWith("Common items, Daily items, Travel items, History, Toothbrush, Toothpaste"));
        assertTrue(pages, pages.contains("Phone charger, Passport, ID card"));
        assertTrue(pages, pages.endsWith("First aid kit, Camera"));
        // What the list has already shows ticked.
        assertTrue(ticked(common, "Sunscreen"));
        // Toothbrush is not yet on the list, so it starts unticked.
        assertFalse(ticked(common, "Toothbrush"));
        tap(common, "Toothbrush");
        // A tab title is tapped first so that the next item is picked from that page.
        tap(common, "Travel items");
        tap(common, "Passport");
        tap(common, "History");
        tap(common, "Camera");
        assertTrue(ticked(common, "Camera"));
        StartApp.shot(common, "target/common_items.png");

        common.onBackPressed();
        assertTrue(common.isFinishing());
        returnResult(edit, common);
        // Four left: Sunscreen plus the three picks Toothbrush, Passport and Camera, none of them
        // checked.
        assertEquals("Select all (4 left)", texts(edit).get(0));
        // Every row shows its swipe menu's Delete before its name. New items go on top, so the
        // picks come back in reverse order of tapping, above Sunscreen.
        assertEquals(Arrays.asList("Common items", "Delete", "Camera", "Delete", "Passport", "Delete", "Toothbrush",
                "Delete", "Sunscreen"), texts(edit).subList(3, texts(edit).size()));
    }

    /**
     * Ticked means the second child of the row's rly_check box is visible. This depends on the
     * item's text sitting directly in the row that holds the box; any other layout makes the cast
     * or the lookup fail.
     */
    private static boolean ticked(Activity common, String item) {
        ViewGroup row = (ViewGroup) find(common, item).getParent();
        ViewGroup box = row.findViewById(R.id.rly_check);
        return box.getChildAt(1).getVisibility() == View.VISIBLE;
    }
}
