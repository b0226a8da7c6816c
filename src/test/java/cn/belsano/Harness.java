package cn.belsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SearchView;
import android.widget.TextView;

import cn.belsano.activities.LoginActivity;
import cn.belsano.activities.MainTabActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import lanronix.bmw.util.Utility;

/**
 * What the tests share: the data file's account, waiting for the server's replies on the main
 * looper, following the screen an activity opened, and asking the stand-in server directly.
 */
public final class Harness {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    private Harness() {
    }

    /** Runs the main looper (and its delayed messages) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for the app");
    }

    /** Submits a search and waits for its tip, due 500 ms after typing: it shows in this test, not the next. */
    public static void search(Activity screen, String query) throws Exception {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, true);
        waitFor(() -> ShadowToast.showedToast(query + " search tip"));
    }

    /** The activity that {@code from} started, created from the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The tab screen, logged in silently with the saved account of the data file. */
    public static MainTabActivity loggedIn() throws Exception {
        return loggedIn(MOBILE);
    }

    /** The same with another shop of the data file (its password is the same). */
    public static MainTabActivity loggedIn(String mobile) throws Exception {
        LoginActivity.saveAccountInfo(mobile, PASSWORD);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> BelsaNoApplication.getInstance().mineShop != null);
        return tabs;
    }

    /** Opens the screen of one of the shop tab's shortcuts, as the user does from the tabs. */
    public static <T extends Activity> T fromShopTab(MainTabActivity tabs, int shortcut, Class<T> cls)
            throws Exception {
        click(tabs, R.id.tv_tab_shop);
        waitFor(() -> tabs.findViewById(shortcut) != null);
        click(tabs, shortcut);
        return next(tabs, cls);
    }

    /**
     * A link in the page: another page of the app opens in the WebView, another site opens in the
     * browser, away from the page's bridge.
     */
    public static void assertLinksKeepBridgeToAppPages(Activity screen, WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = "http://app.service.example/help.html", site = "http://www.example.com/";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, site));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(site, browser.getDataString());
    }

    /**
     * Scrolled to the end of a full page whose next page is empty: the list keeps its rows and does
     * not take that page for a first one (no hint to add data).
     */
    public static void assertNextPageEmpty(BaseListActivity screen, RecyclerView.Adapter<?> rows) throws Exception {
        int count = rows.getItemCount();
        screen.onLoadMore();
        waitFor(screen::hasLoadedAllItems);
        assertEquals(count, rows.getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.load_failed_container).getVisibility());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether some TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts a form to the stand-in server as the app would, with a fresh login of its own. */
    public static JSONObject server(String path, String form) throws Exception {
        JSONObject login = post("/v2/restful/common/login", "mobile=" + MOBILE + "&password=" + Utility.md5(PASSWORD));
        String token = login.getJSONObject("params").getString("access_token");
        return post(path, form + "&access_mobile=" + MOBILE + "&access_token=" + token);
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.petapp.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }
}
