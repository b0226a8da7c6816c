/*
 * Tests PetServiceActivity's categories by comparing what the screen lists with what served
 * fetches from the same server endpoint. Each list starts with one header row, so a category with
 * n records shows n + 1 adapter items, and adapter position 1 is the first record. list measures
 * and lays the RecyclerView out at 1000 by 20000 px so every row is bound and
 * findViewHolderForAdapterPosition finds each one. Tapping a row or the header's add button starts
 * PetDetailActivity or WebServiceActivity. The test builds those from the captured intents and
 * checks their loaded URLs, the JavaScript bridge and their fields.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.loggedIn;
import static cn.belsano.Harness.server;
import static cn.belsano.Harness.shows;
import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belsano.Harness;
import cn.belsano.R;
import cn.belsano.utils.WebNativeInterface;

import com.srx.widget.PullToLoadView;

import java.time.LocalDate;
import java.time.Period;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists, details and add pages of the pet services screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** What the server lists for a query type (and a mobile searched for). */
    static JSONArray served(int type, String mobile) throws Exception {
        // With a null mobile, no search parameters are added. The page size of 100 bounds how many
        // records the expectations cover.
        String search = mobile == null ? "" : "&searchProperty=mobile&searchValue=" + mobile;
        return server("/v2/restful/query/list/", "queryType=" + type + "&pageNumber=0&pageSize=100" + search)
                .getJSONObject("response").getJSONArray("content");
    }

    /**
     * The booking tabs filter by bookingStatus, so this count gives a tab's record count.
     */
    static int countStatus(JSONArray bookings, int status) throws Exception {
        int n = 0;
        for (int i = 0; i < bookings.length(); i++) {
            if (bookings.getJSONObject(i).getInt("bookingStatus") == status) n++;
        }
        return n;
    }

    static PetServiceActivity services() throws Exception {
        loggedIn();
        // The screen is built only after login; services then waits for the first load, so tests
        // start with a filled list.
        PetServiceActivity screen = Robolectric.buildActivity(PetServiceActivity.class).setup().get();
        loaded(screen);
        return screen;
    }

    /** Waits until the list's first load has come back. */
    static void loaded(Activity screen) throws Exception {
        // The PullToLoadView's first child is its SwipeRefreshLayout. A finished refresh means the
        // load has returned.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((PullToLoadView) screen.findViewById(R.id.mPullToLoadView)).getChildAt(0);
        waitFor(() -> !pull.isRefreshing());
    }

    /** The list of the screen, laid out in full. */
    static RecyclerView list(Activity screen) {
        RecyclerView list = ((PullToLoadView) screen.findViewById(R.id.mPullToLoadView)).getRecyclerView();
        // A height exactly large enough for every row keeps them all bound. Rows off a
        // normal-height screen would be recycled, and findViewHolderForAdapterPosition would
        // return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    /** Shows a category and waits for its header and one row per record. */
    static void category(PetServiceActivity screen, int id, int records) throws Exception {
        click(screen, id);
        // Waits for header plus records: for example, 3 records means 4 items.
        waitFor(() -> rows(screen) == records + 1);
    }

    /** The right button of the top bar. */
    static View right(Activity screen) {
        // The right button is the navibar's third child, so this depends on the bar's child order.
        return ((ViewGroup) screen.findViewById(lanronix.android.R.id.navibar_layout)).getChildAt(2);
    }

    static void topRight(Activity screen) {
        right(screen).performClick();
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(PetServiceActivity screen, String mobile) throws Exception {
        topRight(screen);
        // The search view must be showing before the query is typed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_view).getVisibility());
        Harness.search(screen, mobile);
    }

    /** The detail screen that a tap on a row opened. */
    static PetDetailActivity detail(Activity screen, int position) {
        // Positions count the header, so position 1 opens the first record. The tap goes to
        // root_view, which starts the detail for a result.
        list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root_view).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PetDetailActivity.class, intent).setup().get();
    }

    static WebView web(Activity screen) {
        return (WebView) screen.findViewById(R.id.wvWeb);
    }

    @Test
    public void listsEachKindWithBookingTabsRefreshAndSearch() throws Exception {
        // Expected data is fetched before the screen opens.
        JSONArray pets = served(4, null), beauty = served(8, null), foster = served(5, null);
        JSONArray train = served(6, null), bookings = served(7, null);
        String mobile = pets.getJSONObject(0).getString("mobile");
        JSONArray found = served(4, mobile);
        PetServiceActivity screen = services();

        assertEquals(pets.length() + 1, rows(screen));
        assertTrue(shows(list(screen), pets.getJSONObject(pets.length() - 1).getString("petName")));
        for (int i = 0; i < pets.length(); i++) {
            TextView age = (TextView) list(screen).findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.age);
            // i + 1 skips the header, so row i + 1 shows the age of record i.
            assertEquals(age(pets.getJSONObject(i).getString("petBirthday")), age.getText().toString());
        }
        category(screen, R.id.beautyManage, beauty.length());
        assertTrue(shows(list(screen), beauty.getJSONObject(0).getString("petBeautyType")));
        category(screen, R.id.adoptManage, foster.length());
        assertTrue(shows(list(screen), foster.getJSONObject(0).getString("petMaster")));
        category(screen, R.id.trainManage, train.length());
        assertEquals("训练管理", text(screen, lanronix.android.R.id.tv_top_bar));

        // The bookings category opens on tab 0, which lists status-0 bookings only.
        category(screen, R.id.orderService, countStatus(bookings, 0));
        TabLayout tabs = (TabLayout) list(screen).findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertEquals(countStatus(bookings, 1) + 1, rows(screen));
        tabs.getTabAt(2).select();
        // Tab 1 lists status-1 bookings, and tab 2 lists every booking.
        assertEquals(bookings.length() + 1, rows(screen));
        assertTrue(shows(list(screen), bookings.getJSONObject(0).getString("transactionId")));
        // pull to refresh: page 0 again, the bookings are not added twice
        screen.onRefresh();
        // A refresh first empties the list to its header, then reloads page 0. The final count
        // equals the booking total, not twice it.
        assertEquals(1, rows(screen));
        waitFor(() -> rows(screen) == bookings.length() + 1);
        // back on 预约 after another category: the new header selects 待完成 and lists its bookings
        category(screen, R.id.petManage, pets.length());
        // Leaving and re-entering bookings selects the first tab again, so the status-0 count
        // returns.
        category(screen, R.id.orderService, countStatus(bookings, 0));

        category(screen, R.id.petManage, pets.length());
        search(screen, mobile);
        // A search by the first pet's mobile lists only the server's matches for that mobile.
        waitFor(() -> rows(screen) == found.length() + 1);
        assertTrue(shows(list(screen), found.getJSONObject(0).getString("petName")));
    }

    /** A pet's age as the calendar counts it: a birthday day still ahead this month is not a month yet. */
    static String age(String birthday) {
        // Days are shown only under one month. Months are dropped at zero, and days are ignored
        // once months or years count. For example, 0 years 0 months 12 days gives 12天, 0y 3m 5d
        // gives 3个月, 2y 0m gives 2岁, and 1y 3m gives 1岁3个月.
        Period age = Period.between(LocalDate.parse(birthday), LocalDate.now());
        if (age.getYears() == 0) {
            return age.getMonths() == 0 ? age.getDays() + "天" : age.getMonths() + "个月";
        }
        return age.getYears() + "岁" + (age.getMonths() == 0 ? "" : age.getMonths() + "个月");
    }

    @Test
    public void searchPagesThroughEveryMatch() throws Exception {
        Harness.loggedIn("13800000002"); // the second shop: 100 pets, mobiles 13977770000..99
        PetServiceActivity screen = Robolectric.buildActivity(PetServiceActivity.class).setup().get();
        loaded(screen);
        // Opening the search empties the list, which keeps loading; the test waits for that load
        // to finish before typing.
        topRight(screen); // the emptied list loads on while the user types
        waitFor(() -> !screen.isLoading());
        Harness.search(screen, "1397777");
        RecyclerView.Adapter<?> pets = ((PullToLoadView) screen.findViewById(R.id.mPullToLoadView)).getRecyclerView().getAdapter();
        // The prefix matches all 100 pets, so 101 items with the header.
        waitFor(() -> !screen.isLoading() && pets.getItemCount() == 101);
        Harness.assertNextPageEmpty(screen, pets);
    }

    @Test
    public void rowsOpenTheirDetailPages() throws Exception {
        JSONArray pets = served(4, null), beauty = served(8, null), bookings = served(7, null);
        JSONObject booking = bookings.getJSONObject(0);
        // Takes the first status-0 booking, which is the first row of the default bookings tab.
        // With no such booking, getJSONObject runs past the end and throws.
        for (int i = 1; booking.getInt("bookingStatus") != 0; i++) booking = bookings.getJSONObject(i);
        PetServiceActivity screen = services();

        // Position 2 is the second pet, index 1 in the served array, because of the header.
        PetDetailActivity pet = detail(screen, 2);
        assertEquals("http://app.petservice.example/pages/pet_service/see_pet_details.html?id="
                + pets.getJSONObject(1).getLong("id"), shadowOf(web(pet)).getLastLoadedUrl());
        assertTrue(shadowOf(web(pet)).getJavascriptInterface("Android") instanceof WebNativeInterface);
        // The page must keep its bridge after following links to the app's own pages.
        Harness.assertLinksKeepBridgeToAppPages(pet, web(pet));
        category(screen, R.id.beautyManage, beauty.length());
        assertEquals("http://app.petservice.example/pages/pet_service/see_beauty_details.html?id="
                + beauty.getJSONObject(0).getLong("id"), shadowOf(web(detail(screen, 1))).getLastLoadedUrl());

        category(screen, R.id.orderService, countStatus(bookings, 0));
        PetDetailActivity order = detail(screen, 1);
        // The order fields fill asynchronously; a non-empty status marks them loaded.
        waitFor(() -> text(order, R.id.order_status).length() > 0);
        assertEquals(booking.getString("customer"), text(order, R.id.order_owner));
        assertEquals(booking.getString("serviceItems"), text(order, R.id.order_project));
        assertEquals("待完成", text(order, R.id.order_status));
        // A status-0 (pending) order offers cancelling.
        assertEquals(View.VISIBLE, order.findViewById(R.id.cancel_order).getVisibility());
    }

    @Test
    public void headerOpensAddPageAndItsBackReloads() throws Exception {
        JSONArray pets = served(4, null), foster = served(5, null);
        PetServiceActivity screen = services();
        // The add button sits in the list's header row.
        list(screen).findViewById(R.id.tvAdd).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        WebServiceActivity add = Robolectric.buildActivity(WebServiceActivity.class, intent).setup().get();
        assertEquals("http://app.shop-service.example/pages/pet_service/pet_sevice_add.html?page=add",
                shadowOf(web(add)).getLastLoadedUrl());
        Harness.assertLinksKeepBridgeToAppPages(add, web(add));

        ((WebNativeInterface) shadowOf(web(add)).getJavascriptInterface("Android")).back();
        // The page's back call through the bridge finishes the add screen.
        assertTrue(add.isFinishing());
        // The add screen's result is handed back to the list, which reloads: first just the
        // header, then every pet.
        shadowOf(screen).receiveResult(intent, shadowOf(add).getResultCode(), null);
        assertEquals(1, rows(screen));
        waitFor(() -> rows(screen) == pets.length() + 1);

        category(screen, R.id.adoptManage, foster.length());
        list(screen).findViewById(R.id.tvAdd).performClick();
        add = Robolectric.buildActivity(WebServiceActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The foster category's add button loads a different page from the pets category.
        assertEquals("http://app.shop-service.example/pages/pet_service/chioice_isnew.html?service=jiyang",
                shadowOf(web(add)).getLastLoadedUrl());
    }
}
