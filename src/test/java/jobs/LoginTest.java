/*
 * Tests signing in through LoginAndRegisterActivity started in mode 0 and checks what reaches the
 * Backend rule's server. A valid sign-in finishes both the login and welcome screens and opens the
 * main screen. Bad input is rejected with no request sent, a wrong password shows the server's
 * message, and a refused token later signs the user out. Each test builds the screen with open,
 * types and taps through Screen helpers, and waits with Screen.await or awaitText for the
 * asynchronous request to settle.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.ble.TrunkManager;
import app.remote.UserModule;
import app.services.UserSession;
import rx.observers.TestSubscriber;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in on the login screen (LoginAndRegisterActivity, mode 0) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Made visible as well as set up, so typed text and taps reach laid-out views.
     */
    private Activity open() {
        Intent intent = LoginAndRegisterActivity.newIntent(RuntimeEnvironment.getApplication(), 0);
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().visible().get();
    }

    @Test
    public void signInOpensMain() throws Exception {
        // Registers the account on the server only; the app has no session until the tap below.
        backend.register("ann@example.com", "secret1");
        // The welcome screen is built first so the test can check that a successful sign-in also
        // finishes it.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final Activity login = open();
        StartApp.shot(login, "target/login.png");

        Screen.type(login, "ann@example.com", "secret1");
        Screen.tap(login, "Log in");
        // The request completes asynchronously, so the test waits for the login screen to finish
        // instead of asserting at once.
        Screen.await(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The session holds the server's token, and the trunk list request carried it and the
        // app's language.
        String token = UserSession.getInstance().getToken().getValue();
        assertNotNull(token);
        // lastHeaders holds the headers of the server's most recent request, which after sign-in
        // is the trunk list request.
        assertEquals(token, backend.server.lastHeaders.getFirst("token"));
        assertEquals("en", backend.server.lastHeaders.getFirst("lang"));
    }

    @Test
    public void inputChecksStopBeforeTheServer() throws Exception {
        Activity login = open();

        // With no @ the email is invalid. The next attempt fixes the email but uses a
        // five-character password, one short of the six-character minimum.
        Screen.type(login, "ann.example.com", "secret1");
        Screen.tap(login, "Log in");
        Screen.awaitText(login, "Please enter a valid email address");

        Screen.type(login, "ann@example.com", "12345");
        Screen.tap(login, "Log in");
        Screen.awaitText(login, "The password must have 6 to 16 characters");
        // lastHeaders stays null only if no request reached the server, which shows that both
        // checks stopped the attempt before sending.
        assertNull(backend.server.lastHeaders);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        backend.register("ann@example.com", "secret1");
        Activity login = open();

        Screen.type(login, "ann@example.com", "secret2");
        Screen.tap(login, "Log in");
        Screen.awaitText(login, "Wrong e-mail or password");
        StartApp.shot(login, "target/login-error.png");

        // A failed sign-in leaves the login screen open for another try and stores no user in the
        // session.
        assertFalse(login.isFinishing());
        assertNull(UserSession.getInstance().getUser().getValue());
    }

    @Test
    public void failureWithNoScreenReachesTheCallerAsItIs() throws Exception {
        backend.register("ann@example.com", "secret1");
        // TestSubscriber records error events, so the test can read the failure that the login
        // observable emits.
        TestSubscriber<User> caller = new TestSubscriber<>();

        // No screen is running, e.g. the last one was closed while the request was on its way.
        UserModule.getInstance().login("ann@example.com", "secret2").subscribe(caller);
        // Polls until the error arrives, since the request completes off the calling thread.
        Screen.await(() -> !caller.getOnErrorEvents().isEmpty());

        // The message is the server's own text, passed through without a screen to show it.
        assertEquals("Wrong e-mail or password", caller.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        // The post below signs in a second time directly on the server, outside the app's session.
        backend.signIn("ann@example.com", "secret1");
        // The account signs in elsewhere, so the app's token is no longer valid.
        backend.post("auth/signin", null, "{\"email\":\"ann@example.com\",\"password\":\"secret1\"}");
        // A running screen is needed here to be finished and to start the welcome screen when the
        // session ends.
        Activity login = open();

        // This request carries the app's old token, which the server now refuses.
        TrunkManager.getInstance().requestTrunkList();
        Screen.await(login::isFinishing);

        assertNull(UserSession.getInstance().getUser().getValue());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
