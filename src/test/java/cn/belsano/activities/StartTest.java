/*
 * Checks launch routing and the welcome pages. InitActivity starts WelcomeActivity, or
 * MainTabActivity once LoginActivity.saveAccountInfo has stored an account, and finishes in both
 * cases. WelcomeActivity shows four pager pages, starts sign-up and sign-in for a result, and
 * moves on to the tabs after a successful sign-in.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.belsano.Harness;
import cn.belsano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch routing and the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensWelcomeWithoutSavedAccount() {
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void launcherOpensTabsWithSavedAccount() {
        // The account is saved before the launcher is created, because the launcher routes in its
        // setup.
        LoginActivity.saveAccountInfo(Harness.MOBILE, Harness.PASSWORD);
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void welcomeShowsFourPagesAndOpensSignInAndSignUp() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals(4, ((ViewPager) welcome.findViewById(R.id.v_pager)).getAdapter().getCount());

        // Each getNextStartedActivityForResult call takes one intent, so the sign-up intent is
        // checked before sign-in's.
        click(welcome, R.id.btn_signup);
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(welcome, R.id.btn_signin);
        Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        // An OK result from sign-in makes the welcome screen open the tabs and finish.
        shadowOf(welcome).receiveResult(signIn, Activity.RESULT_OK, null);
        next(welcome, MainTabActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
