/*
 * Checks all four routes out of the splash screen against a backend reset before every test:
 * letting its countdown run or tapping skip, each with and without a stored user. A stored user
 * comes from TestSupport.login before the splash is built, and the next screen is read from the
 * intents the splash starts.
 */
package com.wh.bk;

import static com.wh.bk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wh.bk.ui.activity.LoginActivity;
import com.wh.bk.ui.activity.MainActivity;
import com.wh.bk.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The splash counts to 100 or is skipped, then opens login or, with a stored user, main.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
    }

    @Test
    public void countdownWithoutUserOpensLogin() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity splash = shadowOf(activity);
        // Nothing is tapped here, so the login intent only appears once the countdown has run its
        // course.
        await(() -> splash.peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        await(activity::isFinishing);
    }

    @Test
    public void skipWithStoredUserOpensMain() throws Exception {
        TestSupport.login("zhangwei", "123456");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // tap idles the main looper after the click, so the started intent is already queued and
        // no wait is needed.
        LoginTest.tap(activity.findViewById(R.id.rl_skip));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The other two routes: skip without a user opens login, the countdown with one opens main. */
    @Test
    public void skipWithoutUserOpensLoginAndCountdownWithUserOpensMain() throws Exception {
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginTest.tap(skipped.findViewById(R.id.rl_skip));
        LoginTest.opens(skipped, LoginActivity.class);
        assertEquals(true, skipped.isFinishing());
        // Logging in after the first splash means only the second one finds a stored user.
        TestSupport.login("zhangwei", "123456");
        // Drops whatever the first splash left queued before the second splash is checked.
        shadowOf(skipped).clearNextStartedActivities();
        SplashActivity counted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginTest.opens(counted, MainActivity.class);
        await(counted::isFinishing);
    }
}
