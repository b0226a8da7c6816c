/*
 * Shows the settings screen. onCreate attaches the layout and sets the title, initEvents wires
 * nothing, and onClick ignores every click.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.view.View;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;

/**
 * 设置界面
 */
public class SettingsActivity extends BelsaNoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_settings);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("设置");
    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View view) {
    }
}
