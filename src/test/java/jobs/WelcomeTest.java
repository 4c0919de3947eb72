/*
 * Checks the welcome screen under Robolectric. With no user set, each button starts
 * LoginAndRegisterActivity, and its int extra "data" tells which form opens: 0 for log in, 1 for
 * sign up. With a user put in the UserSession singleton before the activity is built, the screen
 * starts MainActivity and finishes itself.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.zenrevia.app.model.User;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.services.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen: its two buttons open sign-in and registration; a saved session skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void tearDown() {
        // The session singleton outlives each test, so the user set in savedSessionGoesToMain
        // would otherwise still be there when the next test builds the welcome screen.
        UserSession.getInstance().release();
    }

    @Test
    public void buttonsOpenLoginAndRegister() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Screen.find(welcome.getWindow().getDecorView(), "Log in").performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of reading as 0.
        assertEquals(0, login.getIntExtra("data", -1));

        Screen.find(welcome.getWindow().getDecorView(), "Sign up").performClick();
        Intent register = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(1, register.getIntExtra("data", -1));
    }

    @Test
    public void savedSessionGoesToMain() {
        User user = new User();
        user.email = "a@b.c";
        user.token = "token";
        // This must come before setup(), because the test expects the redirect to have happened
        // once setup() returns.
        UserSession.getInstance().setUser(user);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
