/*
 * Tests the password reset screen, opened the way the forgotten-password flow opens it. open()
 * asks the server to mail a code, reads that code back from the server, trades it at
 * auth/validemail for a token and hands the token to ResetPasswordActivity.newIntent. Each test
 * registers the account first. A valid new password must finish the screen with a toast and then
 * sign in; a password that is too short or not repeated the same must leave the screen open with a
 * message.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.zenrevia.app.view.activity.ResetPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Setting a new password with the token the verify code gave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The reset screen as the forgotten password screen opens it, with a token for the e-mail.
     */
    private Activity open(String email) throws Exception {
        // Runs first so that the server holds a code for the e-mail that verifyCode can return.
        backend.post("auth/sendemail", null, "{\"email\":\"" + email + "\"}");
        String token = backend.post("auth/validemail", null, "{\"email\":\"" + email + "\",\"code\":\""
                + backend.server.verifyCode(email) + "\"}").getAsJsonObject("data").get("token").getAsString();
        Intent intent = ResetPasswordActivity.newIntent(RuntimeEnvironment.getApplication(), token);
        return Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().visible().get();
    }

    @Test
    public void newPasswordSignsIn() throws Exception {
        backend.register("ann@example.com", "secret1");
        Activity reset = open("ann@example.com");
        StartApp.shot(reset, "target/reset-password.png");

        // There are two inputs, top to bottom: the new password and its repeat.
        Screen.type(reset, "secret2", "secret2");
        Screen.tap(reset, "Confirm");
        Screen.await(reset::isFinishing);

        assertEquals("Your password was reset", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.post("auth/signin", null,
                "{\"email\":\"ann@example.com\",\"password\":\"secret2\"}").get("code").getAsInt());
    }

    @Test
    public void passwordChecksStopBeforeTheServer() throws Exception {
        backend.register("ann@example.com", "secret1");
        Activity reset = open("ann@example.com");

        // Five characters, one below the shortest length the message allows.
        Screen.type(reset, "12345", "12345");
        Screen.tap(reset, "Confirm");
        Screen.awaitText(reset, "The password must have 6 to 16 characters");

        // setText replaces the earlier texts, so this round tests the mismatch on its own on the
        // same screen.
        Screen.type(reset, "secret2", "secret3");
        Screen.tap(reset, "Confirm");
        Screen.awaitText(reset, "The two passwords do not match");
        assertFalse(reset.isFinishing());
    }
}
