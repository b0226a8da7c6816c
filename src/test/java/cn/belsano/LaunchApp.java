package cn.belsano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.belsano.activities.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would (the host's part only): opens InitActivity in Robolectric
 * and reports the screen it opened. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        Intent opened = shadowOf(init).getNextStartedActivity();
        System.out.println("InitActivity opened " + opened.getComponent().getClassName());
    }
}
