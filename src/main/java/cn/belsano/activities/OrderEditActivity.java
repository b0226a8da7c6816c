/*
 * Screen for editing an existing booking on the shared booking form. It hides the confirm button
 * and submits from the top bar's right-side text instead. initEvents() reads the query type and id
 * from the intent and asks the base class to load the detail. initDetailUI() then parses the reply
 * into orderDetailBean and fills the form. onRightClicked() validates with readyToSubmit() and
 * calls editOrder(), which posts the form parameters plus the stored id to the update endpoint; on
 * an OK reply it returns RESULT_OK and closes.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.models.OrderDetailBean;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.MessageEvent;
import cn.belsano.factories.AdapterFactory;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;

public class OrderEditActivity extends BaseBookingActivity {

    /**
     * Query type and id taken from the launching intent; the defaults are
     * AdapterFactory.QUERY_TYPE_ORDER and 0.
     */
    private int mQueryType;
    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        setTitle("编辑");
        mTopView.setRightText("完成");
        findViewById(R.id.order_confirm).setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        mQueryType = getIntent().getIntExtra("QUERY_TYPE", AdapterFactory.QUERY_TYPE_ORDER);
        mId = getIntent().getLongExtra("QUERY_ID", 0);
        queryDetail(mQueryType, mId);
    }

    @Override
    protected void onValidTokenGot() {
        super.onValidTokenGot();
        editOrder();
    }

    /**
     * Needs orderDetailBean to be set by initDetailUI() first; if this runs before the detail
     * arrives, the id lookup below throws NullPointerException.
     */
    private void editOrder() {

        RequestParams params= getOrderParams();
        params.put("id",orderDetailBean.id);
        HttpRequest.post(HttpConfig.getUrl("API_V2_UPDATE"), params, new HttpRequest.HttpResponseHandler(this, true) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("samplelog", "repsonse:" + response.toString());
                if (!((BelsaNoActivity) getActivity()).isInvalidToken(response)) {
                    if (HttpConfig.isResultOK(response)) {

                        showCustomToast("您已成功修改预约!");
                        // Scheduled 5000 ms ahead while finish() runs immediately, so the event is
                        // posted after this screen has begun closing.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MessageEvent("Edit one message!"));
                            }
                        }, 5 * 1000);
                        setResult(RESULT_OK);
                        OrderEditActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(String strResponse) {
                super.onFailure(strResponse);
            }
        });
    }

    private OrderDetailBean orderDetailBean;
    @Override
    protected void initDetailUI(JSONObject response) {
        super.initDetailUI(response);
        // The whole reply object is mapped onto OrderDetailBean, and employeeId is copied into the
        // inherited field alongside the visible texts.
        orderDetailBean = new Gson().fromJson(response.toString(), OrderDetailBean.class);
        employeeId = orderDetailBean.employeeId;
        bookingTimeView.setText(orderDetailBean.bookingTime);
        ownerView.setText(orderDetailBean.customer);
        phoneView.setText(orderDetailBean.mobile);
        projectView.setText(orderDetailBean.serviceItem);
        serverView.setText(orderDetailBean.employeeName);
        statusView.setText(getBookingNotice(orderDetailBean.bookingStatus));
        remarkView.setText(orderDetailBean.memo);
    }

    @Override
    public void onRightClicked(View v) {
        super.onRightClicked(v);
        if (readyToSubmit()) {
            editOrder();
        }
    }
}
