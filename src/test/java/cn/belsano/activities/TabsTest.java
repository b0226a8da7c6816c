package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.next;
import static cn.belsano.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import cn.belsano.Harness;
import cn.belsano.R;
import cn.belsano.fragments.HomeFragment;
import cn.belsano.fragments.MessageFragment;
import cn.belsano.fragments.MineFragment;
import cn.belsano.fragments.WebHomeFragment;

import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.belsano.BelsaNoApplication;
import cn.belsano.utils.WebNativeInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8 tabs, J9 home page bridge, J10 shop tab, J13 mine tab, J15 web pages, J16 my shop. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static Fragment shown(MainTabActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(MainTabActivity tabs) {
        return text(tabs, lanronix.android.R.id.tv_top_bar);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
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
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((android.view.ViewGroup) bar).getChildAt(0).performClick();
        idle();
        assertTrue(shown(tabs) instanceof WebHomeFragment);
        assertFalse(tabs.findViewById(R.id.tv_tab_mine).isSelected());

        click(tabs, R.id.tv_tab_home);
        idle();
        assertTrue(shown(tabs) instanceof WebHomeFragment);

        tabs.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock
        ShadowToast.reset();
        tabs.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    private static WebView web(android.app.Activity activity) {
        return (WebView) activity.findViewById(R.id.wvWeb);
    }

    /** The shop as the server computes it at login (income from its turnover records). */
    private static JSONObject serverShop() throws Exception {
        return Harness.server("/v2/restful/common/login", "mobile=" + Harness.MOBILE + "&password="
                + lanronix.bmw.util.Utility.md5(Harness.PASSWORD)).getJSONObject("response");
    }

    @Test
    public void homePageLoadsWithBridge() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        WebView home = web(tabs);
        assertEquals("http://app.shopapp.example", shadowOf(home).getLastLoadedUrl());
        WebNativeInterface bridge = (WebNativeInterface) shadowOf(home).getJavascriptInterface("Android");

        // the page calls the server with the user info the bridge hands it
        JSONObject user = new JSONObject(bridge.getUserinfo());
        assertEquals(Harness.MOBILE, user.getString("access_mobile"));
        JSONObject reply = post("/v2/restful/query/find/13/" + BelsaNoApplication.getInstance().mineShop.id,
                "access_mobile=" + Harness.MOBILE + "&access_token=" + user.getString("access_token"));
        assertEquals("1", reply.getString("result"));

        bridge.showURL("http://app.shopapp.example/pages/shop.html");
        idle();
        assertEquals("http://app.shopapp.example/pages/shop.html", shadowOf(home).getLastLoadedUrl());

        bridge.showCameraMenu();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertNotNull(menu.getContentView().findViewById(R.id.btn_album));
        menu.dismiss();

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
        Class<?>[] screens = {PetServiceActivity.class, ShopMembersActivity.class, EmployeeManageActivity.class,
                ShopStatisticsActivity.class, WebIndividualActivity.class};
        int[] ids = {R.id.home_pet_service, R.id.home_customer_manage, R.id.home_staff_manage,
                R.id.home_shop_tatistics, R.id.home_individual};
        for (int i = 0; i < ids.length; i++) {
            click(tabs, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        }
        JSONObject shop = serverShop();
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

    private static void assertPage(android.app.Activity page, String path) {
        assertEquals("http://app.service.example/" + path, shadowOf(web(page)).getLastLoadedUrl());
        assertNotNull(shadowOf(web(page)).getJavascriptInterface("Android"));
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
        myShop.getWindow().getDecorView().findViewsWithText(address, "店铺地址", View.FIND_VIEWS_WITH_TEXT);
        address.get(0).performClick();
        assertPage(next(myShop, WebAddressActivity.class), "address.html");
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
