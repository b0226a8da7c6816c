/*
 * Checks MainTabActivity's tab switching and double back to exit, the WebNativeInterface that the
 * home WebView exposes as "Android", and the shop and mine tabs. It also checks the web page
 * activities those tabs open and MyShopActivity. Expected figures come from a fresh login reply
 * (serverShop) rather than fixed values. Each tab click is followed by idle(), because the
 * fragment change is run from the main looper and must finish before shown, title or text read the
 * screen.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.next;
import static cn.belsano.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.belsano.Harness;
import cn.belsano.R;
import cn.belsano.fragments.HomeFragment;
import cn.belsano.fragments.MessageFragment;
import cn.belsano.fragments.MineFragment;
import cn.belsano.fragments.WebHomeFragment;
import cn.belsano.utils.WebNativeInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import lanronix.bmw.util.Preferences;
import lanronix.bmw.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tabs, the home page bridge, the shop tab, the mine tab, web pages and my shop. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The fragment that currently occupies fragment_container, which the tests use to tell which
     * tab is showing.
     */
    private static Fragment shown(MainTabActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(MainTabActivity tabs) {
        // The top bar belongs to the lanronix library, so its id comes from that library's R
        // class.
        return text(tabs, lanronix.android.R.id.tv_top_bar);
    }

    private static void idle() {
        // Runs every task queued on the main looper; tab clicks need this before their fragment
        // can be inspected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        // The home tab's web fragment is the start screen right after login.
        assertTrue(shown(tabs) instanceof WebHomeFragment);

        click(tabs, R.id.tv_tab_shop);
        idle();
        assertTrue(shown(tabs) instanceof HomeFragment);
        assertEquals("我的店铺", title(tabs));
        click(tabs, R.id.tv_tab_message);
        idle();
        assertTrue(shown(tabs) instanceof MessageFragment);
        click(tabs, R.id.tv_tab_mine);
        idle();
        assertTrue(shown(tabs) instanceof MineFragment);
        assertEquals("我的", title(tabs));
        assertTrue(tabs.findViewById(R.id.tv_tab_mine).isSelected());

        // the left top button brings back the home page
        View bar = tabs.findViewById(lanronix.android.R.id.navibar_layout);
        // The bar must be visible on the mine tab, because its first child, the left top button,
        // is clicked next.
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((ViewGroup) bar).getChildAt(0).performClick();
        idle();
        assertTrue(shown(tabs) instanceof WebHomeFragment);
        // Returning home through the bar also clears the mine tab's selected state.
        assertFalse(tabs.findViewById(R.id.tv_tab_mine).isSelected());

        click(tabs, R.id.tv_tab_home);
        idle();
        assertTrue(shown(tabs) instanceof WebHomeFragment);

        // The first press only shows the toast; the sleep then lets the exit window pass, so the
        // second press toasts again, and only a third press right after the second one finishes
        // the activity.
        tabs.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock
        // Clearing the toast makes the next assertion see a newly shown toast rather than the
        // earlier one.
        ShadowToast.reset();
        tabs.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    private static WebView web(Activity activity) {
        // Every web screen here uses a WebView with the id wvWeb, including the home tab's
        // fragment.
        return (WebView) activity.findViewById(R.id.wvWeb);
    }

    /** The shop as the server computes it at login (income from its turnover records). */
    private static JSONObject serverShop() throws Exception {
        // Logs in again with the MD5 of the password and returns the response whose shop fields
        // are the expected screen values.
        return Harness.server("/v2/restful/common/login", "mobile=" + Harness.MOBILE + "&password="
                + Utility.md5(Harness.PASSWORD)).getJSONObject("response");
    }

    @Test
    public void homePageLoadsWithBridge() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        WebView home = web(tabs);
        assertEquals("http://app.shopapp.example", shadowOf(home).getLastLoadedUrl());
        // The test calls the bridge's methods directly, in the way the page's JavaScript would
        // through the name "Android".
        WebNativeInterface bridge = (WebNativeInterface) shadowOf(home).getJavascriptInterface("Android");

        // getUserinfo returns a JSON string whose access_mobile and access_token must match the
        // logged-in account.
        JSONObject user = new JSONObject(bridge.getUserinfo());
        assertEquals(Harness.MOBILE, user.getString("access_mobile"));
        String token = Preferences.getInstance().getString("access_token", "");
        assertFalse(token.isEmpty()); // saved from the silent login
        assertEquals(token, user.getString("access_token"));

        // The new page must load in the same WebView; idle() lets the queued load run first.
        bridge.showURL("http://app.shopapp.example/pages/shop.html");
        idle();
        assertEquals("http://app.shopapp.example/pages/shop.html", shadowOf(home).getLastLoadedUrl());

        bridge.showCameraMenu();
        // The menu is found as the application's latest popup and dismissed after the check so
        // that it does not stay over later steps.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertNotNull(menu.getContentView().findViewById(R.id.btn_album));
        menu.dismiss();

        // On the home page, back from the bridge acts like the back key and shows the exit toast.
        bridge.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Harness.assertLinksKeepBridgeToAppPages(tabs, home);

        // showHomeTab must start a new MainTabActivity and finish the current one.
        bridge.showHomeTab();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void shopTabShowsIncomeAndOpensShortcuts() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_shop);
        idle();
        // screens and ids are paired by index: clicking ids[i] must start screens[i], and each
        // getNextStartedActivity call consumes that intent.
        Class<?>[] screens = {PetServiceActivity.class, ShopMembersActivity.class, EmployeeManageActivity.class,
                ShopStatisticsActivity.class, WebIndividualActivity.class};
        int[] ids = {R.id.home_pet_service, R.id.home_customer_manage, R.id.home_staff_manage,
                R.id.home_shop_tatistics, R.id.home_individual};
        for (int i = 0; i < ids.length; i++) {
            click(tabs, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        }
        JSONObject shop = serverShop();
        // The text is built from a double, so a total of 1200 must appear as "1200.0" after the
        // prefix.
        assertEquals("累计营业额总额（元）：￥" + shop.getDouble("totalIncome"), text(tabs, R.id.totalIncome));
        assertEquals("￥" + shop.getDouble("monthIncome"), text(tabs, R.id.income));
    }

    @Test
    public void mineTabShowsAdminAndAvatar() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_mine);
        idle();
        JSONObject shop = serverShop();
        assertEquals(shop.getString("adminName"), text(tabs, R.id.mine_shop_name));
        assertEquals(shop.getString("adminMobile"), text(tabs, R.id.mine_shop_mobile));
        assertEquals("￥" + shop.getDouble("totalIncome"), text(tabs, R.id.income));
        assertAvatar(shop, tabs.findViewById(R.id.mine_shop_avatar));
    }

    @Test
    public void mineTabOpensWebPagesWithBridge() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_mine);
        idle();
        // ids and types are paired by index; each order filter opens orders.html with its own type
        // parameter.
        int[] ids = {R.id.mine_orders_container, R.id.mine_orders_payment_pending, R.id.mine_orders_shipped_tobe,
                R.id.mine_orders_goods_receipt, R.id.mine_orders_evaluated_tobe};
        String[] types = {"all", "paymentPending", "shippedTobe", "goodsReceipt", "evaluatedTobe"};
        for (int i = 0; i < ids.length; i++) {
            click(tabs, ids[i]);
            assertPage(next(tabs, WebOrdersActivity.class), "orders.html?type=" + types[i]);
        }
        click(tabs, R.id.settings_bookmark);
        assertPage(next(tabs, WebBookmarkActivity.class), "orders.html");
        click(tabs, R.id.mine_use_help_container);
        assertPage(next(tabs, WebContactUsActivity.class), "help.html");
        click(tabs, R.id.mine_about_belsano_container);
        assertPage(next(tabs, WebAboutBelsaNoActivity.class), "about.html");
        // The individual page is reached from the shop tab, so the test switches tabs and idles
        // first.
        click(tabs, R.id.tv_tab_shop);
        idle();
        click(tabs, R.id.home_individual);
        assertPage(next(tabs, WebIndividualActivity.class), "pages/individual/individual_index.html");
    }

    /** The image loader was given the server's avatar URL (its key adds the view size). */
    private static void assertAvatar(JSONObject shop, View view) throws Exception {
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) view);
        assertTrue(key, key.startsWith("http://m.petapp.example" + shop.getString("adminIcon") + "_"));
    }

    private static void assertPage(Activity page, String path) {
        // Each web page is loaded from the service host plus path and must also expose the
        // "Android" bridge.
        assertEquals("http://app.service.example/" + path, shadowOf(web(page)).getLastLoadedUrl());
        assertNotNull(shadowOf(web(page)).getJavascriptInterface("Android"));
        Harness.assertLinksKeepBridgeToAppPages(page, web(page));
    }

    @Test
    public void myShopShowsShopAndOpensAddress() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_mine);
        idle();
        click(tabs, R.id.mine_shop);
        MyShopActivity myShop = next(tabs, MyShopActivity.class);
        JSONObject shop = serverShop();
        assertEquals(shop.getString("shopCode"), text(myShop, R.id.shop_number));
        assertEquals(shop.getString("shopName"), text(myShop, R.id.shop_name));
        assertEquals(shop.getString("adminMobile"), text(myShop, R.id.mobile));
        assertAvatar(shop, myShop.findViewById(R.id.shop_avatar));

        ArrayList<View> address = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // string, ignoring case; get(0) throws if no view matches.
        myShop.getWindow().getDecorView().findViewsWithText(address, "店铺地址", View.FIND_VIEWS_WITH_TEXT);
        address.get(0).performClick();
        assertPage(next(myShop, WebAddressActivity.class), "address.html");
    }
}
