/*
 * Opens the forgotten password screen from the sign-in link. It swaps in a test clock for Rx's
 * computation scheduler, so the verify code countdown moves only when the test advances it. The
 * code is read back from the server and entered, and the reset screen is checked for a token the
 * server accepts. Two more tests cover an unregistered e-mail and a wrong code. The hooks are
 * reset after each test so the clock swap does not leak into later tests.
 */
package jobs;

import android.app.Activity;
import android.content.Intent;

import com.zenrevia.app.view.activity.ForgetPasswordActivity;
import com.zenrevia.app.view.activity.LoginAndRegisterActivity;
import com.zenrevia.app.view.activity.ResetPasswordActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forgotten password screen, opened from the sign-in screen's link: a verify code by e-mail,
 * then the reset token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgetPasswordTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void tearDown() {
        // Without the reset, later tests would get this test's clock for every computation
        // scheduler.
        RxJavaHooks.reset();
    }

    @Test
    public void codeOpensReset() throws Exception {
        // The countdown's clock.
        final TestScheduler clock = new TestScheduler();
        // Set before the screen starts counting; each request for a computation scheduler gets the
        // clock, so time passes only through advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        backend.register("ann@example.com", "secret1");
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.newIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        Screen.tap(login, "Forgot password");
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), opened.getComponent().getClassName());
        final Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, opened).setup().visible().get();

        Screen.type(forget, "ann@example.com");
        // With only the e-mail entered and no code, Next is disabled.
        assertFalse(Screen.canTap(forget, "Next"));
        Screen.tap(forget, "Get code");
        Screen.awaitText(forget, "60s");
        assertFalse(Screen.canTap(forget, "60s"));
        // Each one-second step counts the label down from 59s to 1s; the sixtieth step below
        // brings back Get code.
        for (int second = 59; second > 0; second--) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            Screen.awaitText(forget, second + "s");
        }
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Screen.awaitText(forget, "Get code");
        assertTrue(Screen.canTap(forget, "Get code"));

        // The code the server generated for that address, typed in after the e-mail.
        Screen.type(forget, "ann@example.com", backend.server.verifyCode("ann@example.com"));
        StartApp.shot(forget, "target/forget-password.png");
        Screen.tap(forget, "Next");
        Screen.await(forget::isFinishing);

        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The token lets the reset screen set a new password.
        assertEquals(0, backend.post("auth/savepsd", null,
                "{\"token\":\"" + reset.getStringExtra("data") + "\",\"password\":\"secret2\"}").get("code").getAsInt());
    }

    @Test
    public void unknownEmailGetsNoCode() throws Exception {
        // Built without an intent, so it opens without the sign-in screen.
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().visible().get();

        Screen.type(forget, "nobody@example.com");
        Screen.tap(forget, "Get code");
        Screen.awaitText(forget, "This e-mail is not registered");

        // No code was sent, so there is no countdown and the button stays tappable.
        assertTrue(Screen.canTap(forget, "Get code"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        backend.register("ann@example.com", "secret1");
        backend.post("auth/sendemail", null, "{\"email\":\"ann@example.com\"}");
        // Whatever code the server chose, this one differs from it.
        String wrong = backend.server.verifyCode("ann@example.com").equals("0000") ? "1111" : "0000";
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().visible().get();

        Screen.type(forget, "ann@example.com", wrong);
        Screen.tap(forget, "Next");
        Screen.awaitText(forget, "Wrong verify code");

        // A refused code keeps the screen open.
        assertFalse(forget.isFinishing());
    }
}
