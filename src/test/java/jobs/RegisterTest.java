/*
 * Drives the sign-up form of LoginAndRegisterActivity under Robolectric by filling it with
 * Screen.type and tapping "Sign up", then checks the result on screen and on the server behind the
 * Backend rule. A valid form must finish the screen, start BindActivity, finish a WelcomeActivity
 * opened first and store the e-mail in UserSession, and the account must then sign in. Mismatched
 * passwords must show a message and send nothing.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.services.UserSession;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering on the same screen in mode 1 against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {
    /**
     * A JUnit rule, so each test gets its own Backend; the mismatch test takes its server's
     * lastHeaders being null as proof that no request was sent.
     */
    @Rule
    public Backend backend = new Backend();

    private Activity open() {
        Intent intent = LoginAndRegisterActivity.newIntent(RuntimeEnvironment.getApplication(), 1);
        // visible() attaches the window, which Screen needs because it reads inputs and tappable
        // views from the decor view and skips views that are not visible.
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().visible().get();
    }

    @Test
    public void registerOpensBind() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity register = open();
        StartApp.shot(register, "target/register.png");

        // Screen.type fills the visible inputs top to bottom: e-mail, password, then the repeated
        // password.
        Screen.type(register, "bob@example.com", "secret1", "secret1");
        Screen.tap(register, "Sign up");
        Screen.await(register::isFinishing);

        assertEquals(BindActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals("bob@example.com", UserSession.getInstance().getEmail().getValue());
        // The server has the account: it signs in with the password.
        assertEquals(0, backend.post("auth/signin", null,
                "{\"email\":\"bob@example.com\",\"password\":\"secret1\"}").get("code").getAsInt());
    }

    @Test
    public void differentPasswordsStopBeforeTheServer() throws Exception {
        Activity register = open();

        Screen.type(register, "bob@example.com", "secret1", "secret2");
        Screen.tap(register, "Sign up");
        Screen.awaitText(register, "The two passwords do not match");
        assertNull(backend.server.lastHeaders);
    }
}
