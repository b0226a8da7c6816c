/*
 * Adds, edits and cancels bookings through the form, list and detail screens of
 * PetServiceActivity, and checks what the server stored afterwards. Bookings are seeded on the
 * server with saved() and read back with ServiceTest.served: code 7 returns bookings and code 3
 * returns staff. Each test uses a random mobile and a name taken from its last digits, so a search
 * by mobile lists only that test's booking. Screens started for a result are built from the
 * recorded intent, and their result is handed back with receiveResult. The next step then runs on
 * the screen that sent the request.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.loggedIn;
import static cn.belsano.Harness.server;
import static cn.belsano.Harness.shows;
import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static cn.belsano.activities.ServiceTest.countStatus;
import static cn.belsano.activities.ServiceTest.list;
import static cn.belsano.activities.ServiceTest.rows;
import static cn.belsano.activities.ServiceTest.served;
import static cn.belsano.activities.ServiceTest.services;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.belsano.BelsaNoActivity;
import cn.belsano.Harness;
import cn.belsano.R;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add, edit and cancel a booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Zero-padded to 8 digits, so any draw gives 11 digits: 42 gives 13900000042.
     */
    static String freshMobile() {
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** A booking saved on the server for the given mobile. */
    static void saved(String mobile, String customer, int status) throws Exception {
        String form = "excuteType=107&bookingTime=2030-01-02 10:00&customer=" + customer + "&mobile=" + mobile
                + "&serviceItems=洗澡&employeeName=刘洋&employeeId=1&memo=&bookingStatus=" + status;
        // Encodes the whole form, then restores "=" and "&" so that only the values stay encoded.
        // For example, 2030-01-02 10:00 is sent as 2030-01-02+10%3A00.
        server("/v2/post/save", URLEncoder.encode(form, "UTF-8").replace("%3D", "=").replace("%26", "&"));
    }

    /**
     * Runs the pending main-looper tasks without advancing the clock, so a dialog click takes
     * effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Accepts the time dialog as it opens; later tests check only the format of the stored time.
     */
    static void pickTime(Activity form) {
        click(form, R.id.order_time_container);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types a value into the edit dialog that a form row opens. */
    static void edit(Activity form, int row, String value) {
        click(form, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void confirm(Activity form) {
        click(form, R.id.order_confirm);
        idle();
    }

    /** The bookings screen on a tab, listing only the one booking of this mobile. */
    static PetServiceActivity bookingsOf(String mobile, int tab) throws Exception {
        // The list holds one row more than it has bookings. Two rows after the search therefore
        // mean the one booking of this mobile.
        PetServiceActivity screen = services();
        click(screen, R.id.orderService);
        ServiceTest.loaded(screen);
        ((TabLayout) list(screen).findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ServiceTest.search(screen, mobile);
        waitFor(() -> rows(screen) == 2);
        return screen;
    }

    static PetDetailActivity detail(PetServiceActivity screen, String customer) throws Exception {
        // Opens position 1, the booking row of that two-row list, then waits until the detail has
        // loaded its owner.
        PetDetailActivity detail = ServiceTest.detail(screen, 1);
        waitFor(() -> text(detail, R.id.order_owner).equals(customer));
        return detail;
    }

    @Test
    public void addsBookingThroughTheFormAndListsIt() throws Exception {
        String mobile = freshMobile(), owner = "添加" + mobile.substring(7);
        // Reads the staff and the count of status-0 bookings before adding, so the list's expected
        // size can be derived.
        JSONArray staff = served(3, null);
        int open = countStatus(served(7, null), 0);
        PetServiceActivity screen = services();
        ServiceTest.category(screen, R.id.orderService, open);
        list(screen).findViewById(R.id.add_order).performClick();
        // The add form is started for a result; its intent builds the form and later carries the
        // result back.
        Intent addIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        OrderAddActivity add = Robolectric.buildActivity(OrderAddActivity.class, addIntent).setup().get();
        // The phone field starts with the logged-in account's mobile.
        assertEquals(Harness.MOBILE, text(add, R.id.order_phone));

        pickTime(add);
        edit(add, R.id.order_owner_container, owner);
        edit(add, R.id.order_phone_container, mobile);
        edit(add, R.id.order_project_container, "洗澡+剪毛");
        edit(add, R.id.order_remark_container, "带牵引绳");

        click(add, R.id.order_server_container);
        Intent staffIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        EmployeesActivity employees = Robolectric.buildActivity(EmployeesActivity.class, staffIntent).setup().get();
        ListView names = (ListView) employees.findViewById(R.id.listview);
        // Waits until the list shows as many names as the server returned staff.
        waitFor(() -> names.getChildCount() == staff.length());
        names.getChildAt(1).performClick();
        // Passes the picker's result code and intent back to the form, which shows the chosen
        // name.
        shadowOf(add).receiveResult(staffIntent, shadowOf(employees).getResultCode(), shadowOf(employees).getResultIntent());
        assertEquals(staff.getJSONObject(1).getString("name"), text(add, R.id.order_server));

        click(add, R.id.order_status_container);
        // The status choice shows in a popup; clicking a choice closes it and fills the field.
        PopupWindow status = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        status.getContentView().findViewById(R.id.unfinished).performClick();
        assertFalse(status.isShowing());
        assertEquals("待完成", text(add, R.id.order_status));

        confirm(add);
        waitFor(add::isFinishing);
        assertEquals("您已预约成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // open + 2 counts the old open bookings, the new one and the extra row.
        waitFor(() -> rows(screen) == open + 2);
        assertTrue(shows(list(screen), owner));

        JSONObject booking = served(7, mobile).getJSONObject(0);
        assertEquals(owner, booking.getString("customer"));
        assertEquals("洗澡+剪毛", booking.getString("serviceItems"));
        assertEquals("带牵引绳", booking.getString("memo"));
        assertEquals(staff.getJSONObject(1).getLong("id"), booking.getLong("employeeId"));
        // The "待完成" choice is stored as status 0.
        assertEquals(0, booking.getInt("bookingStatus"));
        // The stored time must have the form yyyy-MM-dd HH:mm.
        assertTrue(booking.getString("bookingTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    /**
     * Each confirm reports the first field still missing, in order: time, owner, phone, items,
     * employee, status.
     */
    @Test
    public void emptyOrPlaceholderFieldsAreRefusedWithoutRequest() throws Exception {
        String owner = "无效" + freshMobile().substring(7);
        loggedIn();
        OrderAddActivity add = Robolectric.buildActivity(OrderAddActivity.class).setup().get();
        confirm(add);
        assertEquals("请输入预约时间!", ShadowToast.getTextOfLatestToast());
        pickTime(add);
        confirm(add);
        assertEquals("请设置主人!", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.order_owner_container, owner);
        // The number has 11 digits but starts with 12, so the phone check is not only a length
        // check.
        edit(add, R.id.order_phone_container, "12345678901");
        confirm(add);
        assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.order_phone_container, freshMobile());
        confirm(add);
        assertEquals("请设置服务项目!", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.order_project_container, "洗澡");
        confirm(add);
        assertEquals("请选择服务人员!", ShadowToast.getTextOfLatestToast());
        // The employee picker's result is supplied directly, with a name and an id as extras.
        Intent picked = new Intent().putExtra("employee_name", "刘洋").putExtra("employee_id", 1L);
        click(add, R.id.order_server_container);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        confirm(add);
        assertEquals("请设置状态!", ShadowToast.getTextOfLatestToast());

        assertFalse(add.isFinishing());
        // No ProgressDialog was ever shown, so no save request was made.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
        // The server holds no booking with this owner.
        JSONArray bookings = served(7, null);
        for (int i = 0; i < bookings.length(); i++) {
            assertFalse(owner.equals(bookings.getJSONObject(i).getString("customer")));
        }
    }

    @Test
    public void editsBookingFromItsDetail() throws Exception {
        String mobile = freshMobile(), owner = "编辑" + mobile.substring(7);
        saved(mobile, owner, 0);
        PetServiceActivity screen = bookingsOf(mobile, 0);
        PetDetailActivity detail = detail(screen, owner);
        assertEquals("洗澡", text(detail, R.id.order_project));

        // The top-right button of the detail opens the edit form for a result.
        ServiceTest.topRight(detail);
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderEditActivity edit = Robolectric.buildActivity(OrderEditActivity.class, editIntent).setup().get();
        // The edit form loads the booking asynchronously, so the test waits for the owner before
        // editing.
        waitFor(() -> text(edit, R.id.order_owner).equals(owner));
        assertEquals("刘洋", text(edit, R.id.order_server));
        edit(edit, R.id.order_project_container, "全套美容");
        ServiceTest.topRight(edit);
        waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("您已成功修改预约!"));
        // Handing on the edit's result finishes the detail; the detail's result then makes the
        // list reload.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitFor(() -> rows(screen) == 2);
        // Reopening the detail shows the changed items, read again from the server.
        assertEquals("全套美容", text(detail(screen, owner), R.id.order_project));

        JSONObject booking = served(7, mobile).getJSONObject(0);
        assertEquals("全套美容", booking.getString("serviceItems"));
        assertEquals(owner, booking.getString("customer"));
    }

    @Test
    public void cancelsBookingAndItLeavesTheList() throws Exception {
        String mobile = freshMobile(), owner = "取消" + mobile.substring(7);
        saved(mobile, owner, 0);
        PetServiceActivity screen = bookingsOf(mobile, 0);
        PetDetailActivity detail = detail(screen, owner);
        click(detail, R.id.cancel_order);
        waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("您已成功取消预约!"));
        shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        // After the reload only the extra row remains, and the empty notice is shown.
        waitFor(() -> screen.findViewById(R.id.load_failed_container).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(screen));
        assertEquals(BelsaNoActivity.LOAD_NO_DATA, text(screen, R.id.fail_notice));
        assertEquals(0, served(7, mobile).length());
    }

    /**
     * A finished booking is listed on tab 1; its detail hides cancel and disables the top-right
     * edit button.
     */
    @Test
    public void finishedBookingOffersNeitherEditNorCancel() throws Exception {
        String mobile = freshMobile(), owner = "完成" + mobile.substring(7);
        saved(mobile, owner, 1);
        PetServiceActivity screen = bookingsOf(mobile, 1);
        PetDetailActivity detail = detail(screen, owner);
        assertEquals("已完成", text(detail, R.id.order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
        assertFalse(ServiceTest.right(detail).isEnabled());
    }
}
