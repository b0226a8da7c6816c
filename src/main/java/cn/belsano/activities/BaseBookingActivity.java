/*
 * Base for screens that fill in a booking form and send it. onCreate inflates the shared form
 * layout, finds the row views and prefills the phone row with the shop admin's mobile when a shop
 * is loaded. A tapped row opens a text dialog, a date-time picker, the employee picker or a status
 * pop-up, and each choice is written into the matching view or into employeeId and bookingStatus.
 * Subclasses call readyToSubmit to check the rows in a fixed order, then getOrderParams to turn
 * the views' text and those two stored values into request parameters.
 */
package cn.belsano.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.BelsaNoApplication;

import com.loopj.android.http.RequestParams;

import lanronix.bmw.util.DialogManager;
import lanronix.bmw.util.Utility;
import lanronix.bmw.widget.ActionWindow;
import lanronix.bmw.widget.DateTimeDialog;

public abstract class BaseBookingActivity extends BelsaNoActivity {

    /**
     * Stays -1 until an employee is picked. After a pick it holds the id returned by the picker,
     * or 0 if that extra is missing.
     */
    protected long employeeId = -1;

    protected TextView bookingTimeView;
    protected TextView ownerView;
    protected TextView phoneView;
    protected TextView projectView;
    protected TextView serverView;
    protected TextView remarkView;
    protected TextView statusView;

    /**
     * These values are sent as bookingStatus; statusView shows the matching label.
     */
    public static final int BOOKING_STATUS_UNFINISHED = 0; //待完成
    public static final int BOOKING_STATUS_FINISHED = 1; //已完成
    public static final int BOOKING_STATUS_EXPIRED = 2; //已过期

    /**
     * An int field starts at 0, which equals BOOKING_STATUS_UNFINISHED, until a status option is
     * tapped.
     */
    private int bookingStatus;
    /**
     * A new window is built each time the status pop-up opens. The three status option cases
     * dismiss the current one.
     */
    private ActionWindow actionWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_order_add);

        ownerView = (TextView) findViewById(R.id.order_owner);
        phoneView = (TextView) findViewById(R.id.order_phone);
        projectView = (TextView) findViewById(R.id.order_project);
        serverView = (TextView) findViewById(R.id.order_server);
        remarkView = (TextView) findViewById(R.id.order_remark);

        bookingTimeView = (TextView) findViewById(R.id.order_time);
        statusView = (TextView) findViewById(R.id.order_status);

        // Prefilling is skipped when no shop is loaded, so the phone row keeps its layout text.
        if (BelsaNoApplication.getInstance().mineShop != null) {
            phoneView.setText(BelsaNoApplication.getInstance().mineShop.adminMobile);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so backing out of the picker leaves the server row
        // and employeeId unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 100 is the request code that onClick uses to start EmployeesActivity; the
                    // extra keys match the ones that activity puts in its result.
                    case 100:
                        serverView.setText(data.getStringExtra("employee_name"));
                        employeeId = data.getLongExtra("employee_id", 0);
                        Log.d("appdebug", "receive id:" + employeeId);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rows that open their own picker return early. The four plain text rows set a hint and fall
     * through to the shared edit dialog below.
     */
    public void onClick(View v) {
        String hint = "";

        switch (v.getId()) {
            case R.id.order_time_container:
                showDateTime();
                return;
            case R.id.order_owner_container:
                hint = "请输入您的名字";
                break;
            case R.id.order_remark_container:
                hint = "请输入备注";
                break;
            case R.id.order_phone_container:
                hint = "请输入手机号";
                break;
            case R.id.order_project_container:
                hint = "请输入服务项目";
                break;
            case R.id.order_server_container:
                Intent intent = new Intent(this, EmployeesActivity.class);
                startActivityForResult(intent, 100);
                return;
            case R.id.order_status_container:
                showBookingStatusSelectionUI();
                return;
            // The status options live inside the pop-up: each one stores its constant, closes the
            // window and shows its label.
            case R.id.complete:
                bookingStatus = BOOKING_STATUS_FINISHED;
                actionWindow.dismiss();
                statusView.setText("已完成");
                return;
            case R.id.unfinished:
                bookingStatus = BOOKING_STATUS_UNFINISHED;
                actionWindow.dismiss();
                statusView.setText("待完成");
                return;
            case R.id.expired:
                bookingStatus = BOOKING_STATUS_EXPIRED;
                actionWindow.dismiss();
                statusView.setText("已过期");
                return;
            default:
                break;
        }

        // The clicked row's id goes in as the dialog type and comes back in onEditDone to pick the
        // target view. Empty input leaves the row unchanged.
        EditText editText = DialogManager.showEditDialog(this, R.layout.dialog_edittext, "提示", hint, v.getId(), null, null, new DialogManager.IEditDialogListener() {
            @Override
            public void onEditDone(String content, int type) {
                if (!TextUtils.isEmpty(content)) {
                    switch (type) {
                        case R.id.order_owner_container:
                            ownerView.setText(content);
                            break;
                        case R.id.order_remark_container:
                            remarkView.setText(content);
                            break;
                        case R.id.order_phone_container:
                            phoneView.setText(content);
                            break;
                        case R.id.order_project_container:
                            projectView.setText(content);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The phone row also gets a numeric keyboard and starts from the current phone text. The
        // other rows open empty.
        switch (v.getId()) {
            case R.id.order_phone_container:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (!TextUtils.isEmpty(phoneView.getText())) {
                    editText.setText(phoneView.getText());
                }
                break;
            default:
                break;
        }
    }

    /**
     * excuteType is fixed at 107. Each row's displayed text is sent as it stands. employeeId is -1
     * when no employee was picked.
     */
    protected RequestParams getOrderParams() {
        RequestParams params = new RequestParams();

        params.put("excuteType", 107);
        params.put("bookingTime", bookingTimeView.getText());
        params.put("customer", ownerView.getText());
        params.put("mobile", phoneView.getText());
        params.put("serviceItems", projectView.getText());

        params.put("employeeName", serverView.getText());
        params.put("employeeId", employeeId);

        params.put("bookingStatus", bookingStatus);
        params.put("memo", remarkView.getText());

        return params;
    }

    /**
     * Each change in the picker writes its formatted date-time string straight into the booking
     * time row.
     */
    private void showDateTime() {
        DateTimeDialog dateTimeDialog = new DateTimeDialog(this);
        dateTimeDialog.init(null);

        dateTimeDialog.setOnDateTimeChanged(new DateTimeDialog.DateTimeChange() {
            @Override
            public void onDateTimeChange(String dateTime) {
                bookingTimeView.setText(dateTime);
            }
        });
    }

    /**
     * Also treats the literal text 未填写 as blank, so a row still showing that label fails the
     * check.
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals("未填写", str);
    }

    /**
     * Checks the rows in order and shows a toast for the first one that fails, returning false.
     * The phone must be non-blank and also pass Utility.matchPhone. Status is judged by
     * statusView's text, not by the bookingStatus field.
     */
    protected boolean readyToSubmit() {
        boolean result = false;
        Log.d("appdebug", "serverView:" + serverView.getText());
        if (isEmpty(bookingTimeView.getText().toString())) {
            showCustomToast("请输入预约时间!");
        } else if (isEmpty(ownerView.getText().toString())) {
            showCustomToast("请设置主人!");
        } else if (isEmpty(phoneView.getText().toString())) {
            showCustomToast("请输入手机号!");
        } else if (!Utility.matchPhone(phoneView.getText().toString())) {
            showCustomToast("请输入正确手机号!");
        } else if (isEmpty(projectView.getText().toString())) {
            showCustomToast("请设置服务项目!");
        } else if (isEmpty(serverView.getText().toString())) {
            showCustomToast("请选择服务人员!");
        } else if (isEmpty(statusView.getText().toString())) {
            showCustomToast("请设置状态!");
        } else {
            result = true;
        }

        return result;
    }

    private void showBookingStatusSelectionUI() {
        // The pop-up view is inflated without a parent, then shown full width and full height and
        // anchored to root_view.
        ViewGroup actionView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_window_booking_status, null);
        actionWindow = new ActionWindow(this, findViewById(R.id.root_view), actionView);
        actionWindow.setWindowHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        actionWindow.setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        actionWindow.popup();
    }

}
