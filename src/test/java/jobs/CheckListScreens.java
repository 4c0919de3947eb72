package jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.zenrevia.app.model.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.galvafen.library.viewmodel.ViewModelActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the check list tests do on the screens: find views by text, wait for the server's answers,
 * put lists on the server, and run a screen another one starts for a result.
 */
class CheckListScreens {
    /**
     * The format the app writes trip times in, in the default time zone. It is shared and not
     * thread-safe, so only one thread may use it at a time.
     */
    static final SimpleDateFormat TRIP = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * A trip time the given number of days from now, as the app writes it.
     */
    static String inDays(int days) {
        // The multiplication is done in long, so large counts don't overflow int; for example, 2
        // days is 172800000 ms.
        return TRIP.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Puts a check list on the server (check_lists/edit); items are "name" or "name:1" (checked).
     */
    static void putList(Backend backend, User user, String name, String tripTime, String... items) throws Exception {
        JsonArray checks = new JsonArray();
        for (String item : items) {
            JsonObject check = new JsonObject();
            // Only the part before the first colon is the name, so a name that has its own colon
            // is cut there.
            check.addProperty("name", item.split(":")[0]);
            // Only the exact suffix :1 marks an item checked. The server gets the flag as the
            // string "1" or "0".
            check.addProperty("checked", item.endsWith(":1") ? "1" : "0");
            checks.add(check);
        }
        JsonObject list = new JsonObject();
        list.addProperty("checklistname", name);
        list.addProperty("trip_time", tripTime);
        list.add("object", checks);
        // The server's answer is not checked; a refused list shows up only in later assertions.
        backend.post("check_lists/edit", user.token, list.toString());
    }

    /**
     * The user's check lists as the server holds them.
     */
    static JsonArray lists(Backend backend, User user) throws Exception {
        return backend.post("check_lists/check-list", user.token, null).getAsJsonArray("data");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list screen's group headers and list names, without the rows' times, counts and menu
     * buttons.
     */
    static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        for (String text : Screen.texts(list)) {
            // This drops the Delete buttons and every text that starts with a digit (times,
            // counts). An empty text would throw at charAt(0).
            if (!text.equals("Delete") && !Character.isDigit(text.charAt(0))) {
                names.add(text);
            }
        }
        return names;
    }

    /**
     * The shown view with the text; fails when there is none.
     */
    static TextView find(Activity activity, String text) {
        TextView view = Screen.find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /**
     * Taps the text as a user would: the view that takes the tap is the text or the nearest
     * view around it that has a click listener.
     */
    static void tap(Activity activity, String text) {
        View view = find(activity, text);
        // This climbs parents until one has a click listener. If none does up to the root, the
        // cast of the non-View root parent fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // long enough for what the tap animates (a page sliding in)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps the delete button in the row's swipe menu (the user swiped the row open).
     */
    static void delete(Activity activity, String name) {
        View row = find(activity, name);
        // The row is the swipe layout around the name. The first child of its right menu must be
        // the Delete button, which is clicked without any swipe.
        while (!(row instanceof com.tubb.smrv.SwipeHorizontalMenuLayout)) {
            row = (View) row.getParent();
        }
        ViewGroup menu = row.findViewById(com.echolac.app.R.id.smMenuViewRight);
        assertEquals("Delete", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
    }

    /**
     * The edit field with the hint.
     */
    static EditText field(Activity activity, String hint) {
        EditText field = field(activity.getWindow().getDecorView(), hint);
        assertNotNull("no field " + hint, field);
        return field;
    }

    private static EditText field(View view, String hint) {
        // The hint is compared as text, so a styled hint matches its plain string.
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks the trip's date, then its time, in the two picker dialogs the date row opens, as a
     * user's taps on a day, a time and OK would.
     */
    static void pickTripTime(Activity activity, Calendar day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("show_date_tag");
        // The day is selected directly, as a tap would select it; Calendar's zero-based month is
        // passed on as it is.
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Idling lets the date dialog close and the time dialog open before that dialog is looked
        // up by its tag.
        idle();
        TimePickerDialog time = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("show_time_tag");
        RadialPickerLayout clock = time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker);
        clock.setTime(new Timepoint(hour, minute));
        time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /**
     * The view model a screen shows.
     */
    @SuppressWarnings("unchecked")
    static <T> T viewModel(Activity activity) throws Exception {
        // The field is declared on ViewModelActivity, so it is read there whatever the screen's
        // own class.
        java.lang.reflect.Field field = ViewModelActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        // The cast is unchecked; a wrong T fails only where the caller uses the result.
        return (T) field.get(activity);
    }

    /**
     * Starts, as the system would, the screen the caller started for a result.
     */
    static <A extends Activity> A startedForResult(Activity caller, Class<A> type) {
        // Peeking leaves the start queued, so returnResult can still take it later.
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        assertTrue(type.getName().equals(started.intent.getComponent().getClassName()));
        A activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Hands the finished screen's result back to the caller, as the system would.
     */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // This takes the queued start that startedForResult peeked. The result is delivered under
        // its intent, so the caller can match it.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), result);
        idle();
    }
}
