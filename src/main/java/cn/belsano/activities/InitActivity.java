/*
 * Startup router with no screen of its own: it opens the main tab screen when LoginActivity
 * reports a valid account, otherwise the welcome screen, then finishes itself.
 */
package cn.belsano.activities;

import android.os.Bundle;

import cn.belsano.BelsaNoActivity;

public class InitActivity extends BelsaNoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LoginActivity.hasValidAccount()) {
            startActivity(MainTabActivity.class);
        } else {
            startActivity(WelcomeActivity.class);
        }

        finish();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

}
