/*
 * Drives MainTabActivity under Robolectric and checks the messages tab against the JSON that
 * Harness.server returns. The first test checks that rows show each message's title and content
 * and that the badge counts the unread ones. It then checks that tapping a row opens
 * PetDetailActivity for the message's contentId and that reading clears the server's unread total.
 * The second test checks that a swipe removes the first row on screen and on the server. The third
 * checks that PushIntentService brings the tab forward and reloads it. Each test reads the
 * expected list first, because earlier tests may already have marked messages read or deleted one.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.next;
import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belsano.BelsaNoApplication;
import cn.belsano.Harness;
import cn.belsano.R;

import com.srx.widget.PullToLoadView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import umeng.message.PushIntentService;

/** The messages tab and push, and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class TabMessagesTest {

    /**
     * Returns response.content for the first page of up to 100 messages; every test compares the
     * on-screen row count with this array's length.
     */
    private static JSONArray serverMessages() throws Exception {
        return Harness.server("/v2/restful/query/list", "queryType=12&pageNumber=0&pageSize=100")
                .getJSONObject("response").getJSONArray("content");
    }

    /**
     * Reads response.total for queryType 13; the first test expects 0 once every unread message
     * has been opened.
     */
    private static long serverUnread() throws Exception {
        return Harness.server("/v2/restful/query/find/13/1", "queryType=13").getJSONObject("response").getLong("total");
    }

    @Test
    public void messagesListedTapOpensBookingReadOnlyAndMarksRead() throws Exception {
        // Read before the screen is opened, so the expected list still holds the read flags as
        // they were before any tap.
        JSONArray messages = serverMessages();
        int n = messages.length();
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_message);
        RecyclerView rv = recycler(tabs);
        TextView badge = (TextView) tabs.findViewById(R.id.message_count);
        // The loop below indexes rows by message position, so it needs exactly one row view per
        // message, in server order.
        waitFor(() -> rv.getChildCount() == n);
        long unread = 0;
        for (int i = 0; i < n; i++) {
            JSONObject m = messages.getJSONObject(i);
            assertTrue(Harness.shows(rv.getChildAt(i), m.getString("title")));
            assertTrue(Harness.shows(rv.getChildAt(i), m.getString("content")));
            // For example, isAppRead values false, true, false give 2, the text the badge must
            // show.
            unread += m.getBoolean("isAppRead") ? 0 : 1;
        }
        // With nothing unread the badge is not checked here; only the final INVISIBLE check
        // applies to it.
        if (unread > 0) {
            waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals(String.valueOf(unread), badge.getText().toString());
        }
        // read every unread message (and the first one if none is unread)
        PetDetailActivity detail = null;
        // Needs at least one message, because getJSONObject(0) throws on an empty array; the loop
        // always overwrites this, since row 0 is always opened.
        long contentId = messages.getJSONObject(0).getLong("contentId");
        for (int i = 0; i < n; i++) {
            // Row 0 is opened even when it is already read, so that detail is never null after the
            // loop; with isAppRead values true, false, true, rows 0 and 1 are opened.
            if (i > 0 && messages.getJSONObject(i).getBoolean("isAppRead")) {
                continue;
            }
            // The lambda below needs an effectively final copy of i.
            final int row = i;
            rv.getChildAt(i).performClick();
            detail = next(tabs, PetDetailActivity.class);
            // contentId and detail keep only the last opened message, and only that booking is
            // checked after the loop.
            contentId = messages.getJSONObject(i).getLong("contentId");
            // The default of 0 makes a missing QUERY_ID extra fail unless contentId itself is 0.
            assertEquals(contentId, detail.getIntent().getLongExtra("QUERY_ID", 0));
            // The row count is checked again before row is indexed, in case the list is rebuilt
            // after the tap.
            waitFor(() -> rv.getChildCount() == n
                    && rv.getChildAt(row).findViewById(R.id.ic_unread).getVisibility() == View.GONE);
        }
        final PetDetailActivity shown = detail;
        // order_owner fills in once the booking has loaded, and a hidden cancel_order means the
        // booking opened read-only.
        waitFor(() -> !text(shown, R.id.order_owner).isEmpty());
        assertEquals(View.GONE, shown.findViewById(R.id.cancel_order).getVisibility());
        // The badge must end INVISIBLE, not GONE, once no message is unread.
        waitFor(() -> badge.getVisibility() == View.INVISIBLE);

        // Fetches the booking for the last opened message so the detail fields can be compared
        // with it.
        JSONObject booking = Harness.server("/v2/restful/query/find/7/" + contentId, "").getJSONObject("response");
        assertEquals(booking.getString("customer"), text(shown, R.id.order_owner));
        assertEquals(booking.getString("serviceItem"), text(shown, R.id.order_project));
        // A total of 0 shows that opening the messages changed the server, not only the local row
        // icons.
        assertEquals(0, serverUnread());
    }

    @Test
    public void swipeDeletesMessageOnServer() throws Exception {
        // Needs at least one message to swipe; with ids 5, 8 and 9 the server must afterwards list
        // 8 and 9 in that order.
        JSONArray messages = serverMessages();
        int n = messages.length();
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_message);
        RecyclerView rv = recycler(tabs);
        waitFor(() -> rv.getChildCount() == n);
        swipe(rv, rv.getChildAt(0));
        waitFor(() -> rv.getChildCount() == n - 1);

        JSONArray left = serverMessages();
        assertEquals(n - 1, left.length());
        for (int i = 0; i < n - 1; i++) {
            assertEquals(messages.getJSONObject(i + 1).getLong("id"), left.getJSONObject(i).getLong("id"));
            // The holder view must stay GONE on every remaining row once the delete has finished.
            assertEquals("删除中... only on a row being deleted", View.GONE,
                    rv.getChildAt(i).findViewById(R.id.holder).getVisibility());
        }
    }

    /** A finger moved across the row from left to right. */
    private static void swipe(RecyclerView rv, View row) {
        // Row coordinates are relative to the RecyclerView, so y, the middle of the row, is the
        // right position for events sent to rv.
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share t as their down time, and their event times grow in 10 ms steps so that
        // the gesture has a speed.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves of 40 px each, from x = 50 at t + 10 to x = 410 at t + 100, give a 400 px drag
        // to the right.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 40, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 410, y, 0));
    }

    @Test
    public void pushOpensMessageTabRefreshed() throws Exception {
        // Read first, so the list is the one the app will load after the push.
        JSONArray messages = serverMessages();
        // Saved credentials let the activity log itself in, since Harness.loggedIn is not used
        // here.
        LoginActivity.saveAccountInfo(Harness.MOBILE, Harness.PASSWORD);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = controller.get();
        // The push is sent only after mineShop is set, so the app has finished its startup load
        // before the service runs.
        waitFor(() -> BelsaNoApplication.getInstance().mineShop != null);

        // startCommand(0, 1) passes flags 0 and start id 1 to the service created with an empty
        // intent.
        Robolectric.buildService(PushIntentService.class, new Intent()).create().startCommand(0, 1);
        // The service's reaction is seen as an activity started from tabs; getNextStartedActivity
        // then consumes that intent.
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        // newIntent hands the intent to the existing instance instead of building a second
        // activity.
        controller.newIntent(open);

        RecyclerView rv = recycler(tabs);
        int n = messages.length();
        waitFor(() -> rv.getChildCount() == n);
        settle();
        // If the push caused two loads that both appended rows, the adapter would hold 2n items
        // here.
        assertEquals(n, rv.getAdapter().getItemCount()); // loaded once
        assertTrue(tabs.findViewById(R.id.tv_tab_message).isSelected());
        // Opening the tab from the push must reset the static notification counter.
        assertEquals(0, PushIntentService.sNotificationCount);

        // a push while the list is shown reloads it: emptied at once, then filled again from the server
        controller.newIntent(open);
        // Checked with no waiting, so the list must be cleared synchronously inside the intent
        // handling.
        assertEquals(0, rv.getAdapter().getItemCount());
        waitFor(() -> rv.getChildCount() == n);
        settle();
        assertEquals(n, rv.getAdapter().getItemCount());
    }

    /** Lets any further reply of the server arrive. */
    private static void settle() throws Exception {
        // The condition is already true, so the loop always ends after twenty waitFor calls; those
        // rounds give a late second reply time to land before the item count is checked.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
    }

    private static RecyclerView recycler(MainTabActivity tabs) {
        // Runs the work queued on the main looper, such as the fragment change from a tab click,
        // so that mPullToLoadView exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToLoadView) tabs.findViewById(R.id.mPullToLoadView)).getRecyclerView();
    }
}
