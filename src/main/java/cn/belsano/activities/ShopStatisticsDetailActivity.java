/*
 * Shows week and month statistics under one title, which comes from the "title" intent extra. A
 * two-tab strip decides which fragment fills fragment_container. Both fragments are built once in
 * initViews and reused, so each tab switch only puts one of the two existing instances into the
 * container.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.fragments.MonthFragment;
import cn.belsano.fragments.WeekFragment;

/**
 * 本周/本月统计数据
 */
public class ShopStatisticsDetailActivity extends BelsaNoActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Built once in initViews. onTabSelected hands these same instances back to the container and
     * never creates new ones.
     */
    private WeekFragment mWeekFragment;
    private MonthFragment mMonthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_shop_statistics_detail);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");

        setTitle(title);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("本周"));
        tabLayout.addTab(tabLayout.newTab().setText("本月"));

        // The first tab added is already selected before this listener is set, so onTabSelected is
        // not called for it and initViews places the week fragment itself.
        tabLayout.setOnTabSelectedListener(this);

        mWeekFragment = new WeekFragment();
        mMonthFragment = new MonthFragment();

        // replace: a chart restored after the screen turned gives way to the week's, the selected tab
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mWeekFragment)
                .show(mWeekFragment).commit();
    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View view) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Tabs are told apart by their label text, which must match the literal passed to addTab.
        // Any other text falls through to the month branch.
        if (TextUtils.equals(tab.getText().toString(), "本周")) {
            ft.replace(R.id.fragment_container, mWeekFragment);
            ft.show(mWeekFragment);

        } else {
            ft.replace(R.id.fragment_container, mMonthFragment);
            ft.show(mMonthFragment);
        }

        // Commits even if the activity state was already saved; in that case this switch can be
        // lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
