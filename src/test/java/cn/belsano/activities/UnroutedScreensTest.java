/*
 * Starts each screen that no other screen opens with Robolectric.setupActivity, which takes it
 * through create, start and resume. The test then checks one view or value of its layout. All
 * screens share one test, so the first failure stops the ones after it.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.belsano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that no other screen starts open with their layout when started. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest {

    @Test
    public void eachOpensWithItsLayout() {
        assertNotNull(Robolectric.setupActivity(SearchActivity.class).findViewById(R.id.search_view));
        assertEquals("设置", text(Robolectric.setupActivity(SettingsActivity.class), R.id.tv_top_bar));
        assertNotNull(Robolectric.setupActivity(AboutBelsaNoActivity.class).findViewById(R.id.back));
        assertNotNull(Robolectric.setupActivity(ContactUsActivity.class).findViewById(R.id.back));
        // The license screen must load its fixed page URL into its WebView as soon as it is set
        // up.
        WebLicenseActivity license = Robolectric.setupActivity(WebLicenseActivity.class);
        assertEquals("http://app.service.example/pages/license/add_license.html",
                shadowOf((WebView) license.findViewById(R.id.wvWeb)).getLastLoadedUrl());
    }
}
