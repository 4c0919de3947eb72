package jobs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import start.StartApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives a screen as a user would: types into its inputs, taps its views and waits for the
 * server's answer while the main looper runs.
 */
final class Screen {

    private Screen() {
    }

    /**
     * Types the texts into the screen's visible inputs, top to bottom.
     */
    static void type(Activity activity, String... texts) {
        // Inputs come in tree order, visible ones only; more texts than inputs throws
        // IndexOutOfBoundsException, fewer texts leave the rest untouched.
        List<EditText> inputs = inputs(activity.getWindow().getDecorView());
        for (int i = 0; i < texts.length; i++) {
            inputs.get(i).setText(texts[i]);
        }
        // Runs what setText posted, such as text watchers, before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the last view on screen that shows the text (a button rather than the title above it),
     * as a finger would: a view that takes no clicks ignores it.
     */
    static void tap(Activity activity, String text) {
        View view = findTappable(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + texts(activity));
        }
        // A matching view that takes no clicks is left alone, but the looper still idles below.
        if (view.isClickable()) {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the last view that shows the text takes clicks.
     */
    static boolean canTap(Activity activity, String text) {
        View view = findTappable(activity, text);
        return view != null && view.isClickable();
    }

    static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /**
     * Runs the main looper until the condition holds; fails after five seconds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time; the condition is checked before the first sleep, so one
        // already true returns without idling.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until the screen shows the text (e.g. a snackbar).
     */
    static void awaitText(final Activity activity, final String text) throws Exception {
        try {
            await(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            // Replaces "timed out" with what the screen showed, which says more when a text never
            // appears.
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
    }

    private static List<EditText> inputs(View view) {
        List<EditText> inputs = new ArrayList<>();
        // A hidden view hides its whole subtree, inputs inside it included.
        if (view.getVisibility() != View.VISIBLE) {
            return inputs;
        }
        if (view instanceof EditText) {
            inputs.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inputs.addAll(inputs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return inputs;
    }

    private static View findTappable(Activity activity, String text) {
        return findTappable(activity.getWindow().getDecorView(), text);
    }

    private static View findTappable(View view, String text) {
        View found = null;
        // Unlike find, visibility is not checked, and only views with a click listener match;
        // children are searched after their parent, so the last match in tree order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = findTappable(((ViewGroup) view).getChildAt(i), text);
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /**
     * The first shown text view with the text, or null.
     */
    static TextView find(View view, String text) {
        // Depth-first, the first match wins, and hidden views and their subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
