/*
 * Checks the password change against the server. A session is signed in first, then the change
 * screen is opened directly and given the old, new and repeated password before Confirm. Success
 * is shown by the toast and by a direct server sign-in with the new password; with a wrong old
 * password the server's message is shown and the screen stays open.
 */
package jobs;

import android.app.Activity;

import com.zenrevia.app.view.activity.ModifyPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Changing the signed-in user's password (ModifyPasswordActivity, started directly).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePasswordTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void changedPasswordSignsIn() throws Exception {
        // The change screen needs a signed-in session to send its token.
        backend.signIn("ann@example.com", "secret1");
        Activity change = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().visible().get();
        StartApp.shot(change, "target/change-password.png");

        // Fields are filled in screen order: old password, new password, new password again.
        Screen.type(change, "secret1", "secret2", "secret2");
        Screen.tap(change, "Confirm");
        Screen.await(change::isFinishing);

        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        // The app is bypassed here, so code 0 from the server's sign-in proves the new password
        // was stored.
        assertEquals(0, backend.post("auth/signin", null,
                "{\"email\":\"ann@example.com\",\"password\":\"secret2\"}").get("code").getAsInt());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        backend.signIn("ann@example.com", "secret1");
        Activity change = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().visible().get();

        Screen.type(change, "secret9", "secret2", "secret2");
        Screen.tap(change, "Confirm");
        Screen.awaitText(change, "Wrong old password");

        // With the wrong old password the screen must stay open so the user can try again.
        assertFalse(change.isFinishing());
    }
}
