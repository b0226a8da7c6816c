/*
 * Shows a fixed screen built from a single layout: onCreate adds the layout to the base activity's
 * content area, then calls initViews, which only sets the title, and initEvents, which registers
 * nothing.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.view.View;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;

public class ContactUsActivity extends BelsaNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_contact_us);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("联系我们");
    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                break;
            default:
                break;
        }
    }
}
