/*
 * Exercises each row of the Me tab in MainActivity, plus the welcome screen's website link, under
 * Robolectric with the Backend rule. Most tests sign in, open the tab with openMeTab and tap a row
 * through clickRow. They then check the dialog shown, the settings stored in AppContext and
 * UserSession, or the next activity the screen started. Started intents are read through
 * nextStarted, which skips the weather tab's permission requests. Asynchronous work is drained by
 * idle, and waitForStart and the polling loops repeat idle up to 250 times.
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.google.gson.JsonObject;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.view.activity.AboutActivity;
import com.zenrevia.app.view.activity.DirectionActivity;
import com.zenrevia.app.view.activity.FaqActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.ModifyPasswordActivity;
import com.zenrevia.app.view.activity.WebActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.services.UserSession;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab of the main screen: each row's job, its dialogs' cancel paths, sign out and deleting
 * the account, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * JUnit builds a new test object per method, so each test gets its own rule instance.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void accountRowShowsTheEmailAndOpensChangePassword() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();
        // The account row shows the signed-in address, so finding that text shows the row was
        // filled from the session.
        assertNotNull(Screen.find(main.getWindow().getDecorView(), "me@example.com"));

        clickRow(main, "Account");

        assertEquals(ModifyPasswordActivity.class.getName(),
                nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void languageRestartsTheMainScreenInThatLanguage() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "Language");
        Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Français").performClick();
        // The 100 ms idle lets work the pick delayed on the main looper run, including the
        // restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("fr", AppContext.getInstance().getLanguage());
        assertTrue(main.isFinishing());
        Intent restart = nextStarted(main);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Builds the new main screen from the very intent the old one started, as a restart would.
        Activity french = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        clickTab(french, "Moi");
        // The screen's full French text list, from the Me tab's rows down to the three tab labels
        // at the end.
        assertEquals("[Moi, Compte, me@example.com, Langue, Français, Alerte d'éloignement, Moyenne, "
                        + "Service après-vente, FAQ, Guide d'utilisation, À propos, Supprimer le compte, "
                        + "Se déconnecter, Météo, Valise, Moi]",
                StartApp.texts(french.getWindow().getDecorView()).toString());
        // The sign-out dialog must follow the new language too.
        Screen.find(french.getWindow().getDecorView(), "Se déconnecter").performClick();
        idle();
        assertEquals("[Avis, Se déconnecter de ce compte ?, Annuler, OK]",
                StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
    }

    @Test
    public void languageDialogCancelledOrSameLanguageChangesNothing() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "Language");
        // A cancelled dialog changes nothing. Picking the current language afterwards must not
        // restart the screen either.
        ShadowDialog.getLatestDialog().cancel();
        clickRow(main, "Language");
        Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The dialog closes on the pick, but with English already set nothing is saved or started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("en", AppContext.getInstance().getLanguage());
        assertNull(nextStarted(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void distanceNearIsShownAndHeldAndCancelKeepsIt() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "Separation alert");
        // Picks Near, then reopens the dialog and cancels it; the cancel must keep Near.
        Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Near").performClick();
        idle();
        clickRow(main, "Separation alert");
        ShadowDialog.getLatestDialog().cancel();
        idle();

        assertEquals("Near", rowValue(main, "Separation alert"));
        AppContext app = AppContext.getInstance();
        // All four stored distance settings read 2 after Near, so the choice sets them together.
        assertEquals(2, app.getDistanceUnit());
        assertEquals(2, app.getAlertDistance());
        assertEquals(2, app.getMaxDistance());
        assertEquals(2, app.getDistance());
    }

    @Test
    public void contactOpensAnEmailToTheServersAddress() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "After-sales service");
        // The mail intent is started only after the server answers with the address, so the test
        // waits rather than reading at once.
        Intent mail = waitForStart(main);

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void contactWithoutAnAddressShowsTheNetworkError() throws Exception {
        backend.signIn("me@example.com", "secret1");
        // With an empty contact address, the row ends in the network error instead of a mail
        // intent.
        backend.server.setContactEmail("");
        Activity main = openMeTab();

        clickRow(main, "After-sales service");
        // Polls until a toast appears, up to 250 idles. Each idle sleeps 20 ms, so a timeout takes
        // at least five seconds.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }

        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
    }

    @Test
    public void faqRowShowsTheServersFaq() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "FAQ");
        // Builds the FAQ screen from the intent the row started, after checking that intent's
        // class.
        Activity faq = Robolectric.buildActivity(FaqActivity.class, started(main, FaqActivity.class)).setup().get();
        // Polls until the server's FAQ text has added at least one text past the screen title.
        for (int i = 0; i < 250 && StartApp.texts(faq.getWindow().getDecorView()).size() < 2; i++) {
            idle();
        }

        String text = StartApp.texts(faq.getWindow().getDecorView()).toString();
        assertTrue(text, text.startsWith("[FAQ, How do I bind my trunk?"));
        assertTrue(text, text.contains("The battery is low. What now?"));
        // The first child of the recycler view holds the FAQ text. Having more than ten lines
        // shows the whole document was laid out.
        TextView doc = (TextView) ((ViewGroup) faq.findViewById(R.id.recycler_view)).getChildAt(0);
        assertTrue("the whole FAQ is shown, not its first line", doc.getLineCount() > 10);
    }

    @Test
    public void userGuideAndAboutRowsOpenTheirPages() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "User guide");
        // Each row's started intent is checked and turned into its screen before the next row is
        // tapped.
        Activity guide = Robolectric.buildActivity(DirectionActivity.class, started(main, DirectionActivity.class))
                .setup().get();
        clickRow(main, "About");
        Activity about = Robolectric.buildActivity(AboutActivity.class, started(main, AboutActivity.class))
                .setup().get();
        idle();

        // The guide screen shows only its title text, and its list holds exactly one item.
        assertEquals("[User guide]", StartApp.texts(guide.getWindow().getDecorView()).toString());
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The about screen's only texts are its title and a version label.
        assertEquals("[About, v1.7.1]", StartApp.texts(about.getWindow().getDecorView()).toString());
    }

    @Test
    public void websiteLinkLoadsTheWebPage() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The website link lives on the welcome screen, so this test needs no sign-in.
        Screen.find(welcome.getWindow().getDecorView(), "Trunk").performClick();
        Activity web = Robolectric.buildActivity(WebActivity.class, started(welcome, WebActivity.class)).setup().get();
        idle();

        WebView page = findWebView(web.getWindow().getDecorView());
        // The WebView shadow records the last URL that WebActivity asked it to load.
        assertEquals("http://www.company.example/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void signOutAsksFirstThenClearsTheSessionAndOpensWelcome() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        // The log out text is tapped directly, not through clickRow.
        Screen.find(main.getWindow().getDecorView(), "Log out").performClick();
        // The negative action must leave the token in place and start nothing; only the positive
        // one signs out.
        confirm(DialogAction.NEGATIVE);
        assertNotNull(UserSession.getInstance().getToken().getValue());
        assertNull(nextStarted(main));

        Screen.find(main.getWindow().getDecorView(), "Log out").performClick();
        confirm(DialogAction.POSITIVE);

        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(UserSession.getInstance().getToken().getValue());
    }

    @Test
    public void deleteAccountAsksFirstThenRemovesItOnTheServer() throws Exception {
        backend.signIn("me@example.com", "secret1");
        Activity main = openMeTab();

        clickRow(main, "Delete account");
        confirm(DialogAction.NEGATIVE);
        assertNull(nextStarted(main));
        assertNotNull(UserSession.getInstance().getToken().getValue());

        clickRow(main, "Delete account");
        confirm(DialogAction.POSITIVE);
        // Deleting the account waits for the server call, so the welcome screen starts later than
        // for sign-out.
        Intent welcome = waitForStart(main);

        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(UserSession.getInstance().getToken().getValue());
        // Signing in again on the server with the same details now gets a response code other than
        // 0.
        assertNotEquals(0, signIn().get("code").getAsInt());
    }

    /**
     * The main screen as the app starts it for a signed-in user, switched to its Me tab.
     */
    private static Activity openMeTab() throws Exception {
        // Idles once so the screen's startup work runs before the tab is clicked.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        clickTab(main, "Me");
        return main;
    }

    private static void clickTab(Activity activity, String title) throws Exception {
        View tab = Screen.find(activity.getWindow().getDecorView(), title);
        // Climbs from the title text to the first ancestor whose class name ends in TabView, the
        // view that takes the tab click.
        while (!tab.getClass().getName().endsWith("TabView")) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        idle();
    }

    /**
     * Taps the Me row with the title, as a user taps the whole row.
     */
    private static void clickRow(Activity activity, String title) throws Exception {
        ((View) Screen.find(activity.getWindow().getDecorView(), title).getParent()).performClick();
        idle();
    }

    /**
     * The value shown at the right of the row with the title.
     */
    private static String rowValue(Activity activity, String title) {
        // The row is the title's parent, and its second child, at index 1, is the value text.
        View row = (View) Screen.find(activity.getWindow().getDecorView(), title).getParent();
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    private static void confirm(DialogAction action) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(action).performClick();
        idle();
    }

    private static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent intent = nextStarted(activity);
        // The started intent must be explicit, with a component, for this class check.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The next screen the activity started, past the weather tab's request for location
     * permissions.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Drops queued permission request intents and returns the first other start, or null when
        // the queue is empty.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Waits for the activity to start another one after a request to the server.
     */
    private static Intent waitForStart(Activity activity) throws Exception {
        // Up to 250 rounds of idle, each at least 20 ms, so about five seconds before the
        // AssertionError.
        for (int i = 0; i < 250; i++) {
            Intent intent = nextStarted(activity);
            if (intent != null) {
                return intent;
            }
            idle();
        }
        throw new AssertionError("nothing was started");
    }

    private JsonObject signIn() throws Exception {
        // Posts a sign-in straight to the server with the test account, without the app, and
        // returns the parsed JSON reply.
        return backend.post("auth/signin", null, "{\"email\":\"me@example.com\",\"password\":\"secret1\"}");
    }

    /**
     * Depth-first search for the first WebView in the tree; returns null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first idle runs queued main-thread work. The 20 ms sleep gives background threads time
     * to post results, and the second idle runs what they posted.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
