/*
 * Screen for creating a booking on the inherited booking form. A tap on the confirm button is
 * checked with readyToSubmit(), then addOrder() posts getOrderParams() to the save endpoint. A
 * reply that passes both the token check and the result check shows a toast, returns RESULT_OK to
 * the caller and closes the screen.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.MessageEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;

public class OrderAddActivity extends BaseBookingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("添加预约");
    }


    @Override
    protected void initEvents() {
    }

    @Override
    protected void onValidTokenGot() {
        super.onValidTokenGot();
        addOrder();
    }

    /**
     * 添加预约
     */
    private void addOrder() {
        // A reply flagged as an invalid token, or one that fails isResultOK, ends here with no
        // toast, no result and no finish.
        HttpRequest.post(HttpConfig.getUrl("API_V2_SAVE"), getOrderParams(), new HttpRequest.HttpResponseHandler(this, true) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("samplelog", "repsonse:" + response.toString());
                if (!((BelsaNoActivity) getActivity()).isInvalidToken(response)) {
                    if (HttpConfig.isResultOK(response)) {
                        showCustomToast("您已预约成功!");
                        // The event is posted 5 * 1000 = 5000 ms later, but finish() below runs at
                        // once, so the post comes after this screen has been asked to close.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MessageEvent("Add one message!"));
                            }
                        }, 5 * 1000);
                        setResult(RESULT_OK);
                        OrderAddActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(String strResponse) {
                super.onFailure(strResponse);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm:
                if (readyToSubmit()) {
                    addOrder();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}
