/*
 * Robolectric tests for the shop-member and staff screens. Each test logs in, opens a screen,
 * waits for its RecyclerView to show the expected names, then sorts, searches or switches tabs,
 * and taps a row to check the PeopleDetailActivity it opens. rows reads only the child views
 * attached to the list, not adapter items. The h1200dp qualifier matters for that reason: a
 * shorter screen would bind fewer rows, and the counts would fail. One test also checks that the
 * delayed-work threads started while a search is typed end when the activity is destroyed.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.next;
import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.belsano.Harness;
import cn.belsano.R;

import com.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Shop members, and staff and salaries, on a screen tall enough to show every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PeopleTest {

    /** The text of one view in each row the list shows. */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Walks attached children in layout order, so rows scrolled off or recycled are not seen.
        // A child without the given view id is skipped, so a list of mixed row types yields only
        // the rows that carry that id.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The RecyclerView is nested inside the PullToLoadView. The cast fails if that id names
     * another kind of view.
     */
    static RecyclerView list(android.app.Activity activity) {
        return ((PullToLoadView) activity.findViewById(R.id.mPullToLoadView)).getRecyclerView();
    }

    /** Clicks a view of the popup window the screen opened last. */
    static void clickInPopup(int id) {
        // Uses the most recent popup the application recorded, so it must run after the tap that
        // opens the popup. With no popup shown, the chain fails before the click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
    }

    private static ShopMembersActivity openMembers() throws Exception {
        return Harness.fromShopTab(Harness.loggedIn(), R.id.home_customer_manage, ShopMembersActivity.class);
    }

    @Test
    public void membersListSortedBySearchedAndOpened() throws Exception {
        ShopMembersActivity members = openMembers();
        RecyclerView list = list(members);
        // The list fills asynchronously, so the row count is awaited before its order is asserted.
        waitFor(() -> rows(list, R.id.name).size() == 4);
        assertEquals(Arrays.asList("李明", "陈静", "王芳", "赵强"), rows(list, R.id.name));
        // The first row's date view holds the relative label rather than a formatted date.
        assertEquals("今天", rows(list, R.id.date).get(0));

        // Tapping the top-bar title opens the sort popup. Choosing the amount entry both renames
        // the bar and reorders the rows.
        members.findViewById(R.id.tv_top_bar).performClick();
        clickInPopup(R.id.moneySort_container);
        assertEquals("金额排序", text(members, R.id.tv_top_bar));
        waitFor(() -> rows(list, R.id.name).equals(Arrays.asList("王芳", "陈静", "李明", "赵强")));

        members.onRightClicked(members.findViewById(R.id.tv_top_bar));
        // A mobile prefix narrows the sorted list to a single member, so child 0 below is that
        // member's row.
        Harness.search(members, "1392");
        waitFor(() -> rows(list, R.id.name).equals(Arrays.asList("王芳")));

        list.getChildAt(0).performClick();
        // next takes the activity the tap started. The detail fields fill in later, hence the wait
        // on the name before the other fields are checked.
        PeopleDetailActivity detail = next(members, PeopleDetailActivity.class);
        waitFor(() -> "王芳".equals(text(detail, R.id.name)));
        assertEquals("13922220002", text(detail, R.id.mobile));
        assertEquals("2600", text(detail, R.id.totalCost));
        assertEquals("查看客户详情", text(detail, R.id.tv_top_bar));
    }

    @Test
    public void searchPagesThroughEveryMatch() throws Exception {
        Harness.loggedIn("13800000002"); // the second shop: 100 customers, mobiles 13977770000..99
        ShopMembersActivity members = Robolectric.buildActivity(ShopMembersActivity.class).setup().get();
        RecyclerView.Adapter<?> customers = list(members).getAdapter();
        // All 100 customers must have arrived, with no load still running, before the refresh
        // starts; otherwise a page from the first load could mix in.
        waitFor(() -> !members.isLoading() && customers.getItemCount() == 100);
        // pulled down, then searched before the reloaded page came: the 10 matches alone show
        members.onRefresh();
        // The search opens while the refreshed page is still pending. The prefix below matches the
        // ten mobiles ending 0 through 9 in the 13977770000 decade.
        members.onRightClicked(null);
        Harness.search(members, "1397777000");
        waitFor(() -> !members.isLoading() && customers.getItemCount() >= 10);
        // The wall-clock sleep and the looper idle give a late refresh page time to land. The list
        // must still hold exactly the 10 matches, not 10 plus the reloaded page.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, customers.getItemCount());
        // The shorter prefix matches all 100 mobiles, and paging past them must bring nothing
        // more.
        Harness.search(members, "1397777");
        waitFor(() -> !members.isLoading() && customers.getItemCount() == 100);
        Harness.assertNextPageEmpty(members, customers);
    }

    @Test
    public void typingASearchShowsItsTipUntilTheScreenCloses() throws Exception {
        Harness.loggedIn();
        // Threads alive before the screen exists are noted so that only threads it starts are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ShopMembersActivity> screen = Robolectric.buildActivity(ShopMembersActivity.class).setup();
        screen.get().onRightClicked(null);
        ((SearchView) screen.get().findViewById(R.id.search_view)).setQuery("139", false);
        waitFor(() -> "139 search tip".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the threads that timed the tip end with the screen
        List<Thread> timers = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // DelayedWorkQueue is the queue of ScheduledThreadPoolExecutor, so a new thread
            // blocked in it is a scheduled-executor worker.
            if (!before.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains("DelayedWorkQueue")) {
                timers.add(thread.getKey());
            }
        }
        // Without at least one such thread, the final check would pass trivially.
        assertFalse(timers.isEmpty());
        screen.pause().stop().destroy();
        // The workers must stop once the activity has been paused, stopped and destroyed.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void staffAndSalariesListedSearchedAndOpened() throws Exception {
        EmployeeManageActivity staff = Harness.fromShopTab(Harness.loggedIn(), R.id.home_staff_manage,
                EmployeeManageActivity.class);
        RecyclerView list = list(staff);
        waitFor(() -> rows(list, R.id.employeeName).size() == 4);
        assertTrue(rows(list, R.id.employeeName).contains("刘洋"));

        // indexOf gives the child position only because every staff row carries employeeName, so
        // no child is skipped by rows.
        list.getChildAt(rows(list, R.id.employeeName).indexOf("刘洋")).performClick();
        PeopleDetailActivity employee = next(staff, PeopleDetailActivity.class);
        waitFor(() -> "刘洋".equals(text(employee, R.id.name)));
        assertEquals("刘洋的信息", text(employee, R.id.tv_top_bar));
        assertEquals("E001", text(employee, R.id.number));

        TabLayout tabLayout = (TabLayout) staff.findViewById(R.id.tab_layout);
        // Tab 1 switches the same RecyclerView to salary rows, which carry both a salary and an
        // employee name.
        tabLayout.getTabAt(1).select();
        waitFor(() -> rows(list, R.id.salary).size() == 3);
        list.getChildAt(0).performClick();
        PeopleDetailActivity salary = next(staff, PeopleDetailActivity.class);
        waitFor(() -> text(salary, R.id.base_salary).startsWith("￥"));
        assertEquals("工资信息", text(salary, R.id.tv_top_bar));
        // The salary detail belongs to the employee of the tapped first row.
        assertEquals(rows(list, R.id.employeeName).get(0), text(salary, R.id.name));

        tabLayout.getTabAt(0).select();
        // Returning to tab 0 must drop every salary view; the staff rows have none.
        waitFor(() -> rows(list, R.id.employeeName).size() == 4 && rows(list, R.id.salary).isEmpty());
        staff.onRightClicked(null);
        // a new hire with no title: her row shows none, not the title its view showed before
        Harness.search(staff, "18700000004");
        waitFor(() -> rows(list, R.id.employeeName).equals(Arrays.asList("吴敏")));
        // The row view may be reused from one that showed a title, so an empty title proves the
        // view was cleared when it was bound.
        assertEquals(Arrays.asList(""), rows(list, R.id.title));
        Harness.search(staff, "18700000002");
        waitFor(() -> rows(list, R.id.employeeName).equals(Arrays.asList("孙丽")));
        // on 工资管理 the same search finds the salary of the employee with that mobile
        tabLayout.getTabAt(1).select();
        // The search text still applies after the tab switch, so the salary tab lists only the
        // matching employee's salary.
        waitFor(() -> rows(list, R.id.employeeName).equals(Arrays.asList("孙丽")) && rows(list, R.id.salary).size() == 1);
    }
}
