/*
 * Shows a full-screen welcome screen whose sign-in and sign-up buttons fade in while a ViewPager
 * pages through four inflated intro layouts. onCreate runs initViews, which finds the pager and
 * starts the fade, and then initEvents, which builds the pages and the adapter. A RESULT_OK from
 * the login or sign-up screen opens MainTabActivity and closes this screen with RESULT_OK.
 */
package cn.belsano.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;

import java.util.ArrayList;
import java.util.List;

import lanronix.bmw.util.Utility;

public class WelcomeActivity extends BelsaNoActivity {
    private static final String TAG = Utility.getTAG(WelcomeActivity.class);
    private List<View> mPageViewList;
    private ViewPager mViewPager;


    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private int[] mIntroduceLayoutRes = {
            R.layout.layout_start_1,
            R.layout.layout_start_2,
            R.layout.layout_start_3,
            R.layout.layout_start_4
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);


        // initViews must run first, because initEvents uses the mViewPager field that initViews
        // assigns.
        initViews();
        initEvents();
    }

    private void getWelcomePages() {
        // The Handler binds to the calling thread's looper, and initIntroduceUI runs 2000 ms after
        // this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initIntroduceUI();
            }
        }, 2000);
    }

    private void initIntroduceUI() {

        mViewPager.setVisibility(View.VISIBLE);
        mPageViewList = new ArrayList<>();

        // Each layout is inflated once with no parent, and the adapter reuses these same view
        // instances.
        for (int layoutRes : mIntroduceLayoutRes) {
            ViewGroup view = (ViewGroup) View.inflate(this, layoutRes, null);
            mPageViewList.add(view);
        }

        MyPagerAdapter mAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 默认显示第一页
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.v_pager);
        // init signin & signup
        View actionContainer = findViewById(R.id.action_container);
        // The container starts fully transparent, waits 800 ms and then fades in over 2000 ms, so
        // it is fully visible about 2.8 s later. The animation starts by itself without a start()
        // call.
        actionContainer.setAlpha(0f);
        actionContainer.animate()
                .setInterpolator(INTERPOLATOR)
                .alpha(1.0f)
                .setDuration(2000)
                .setStartDelay(800);
    }

    @Override
    protected void initEvents() {
        //init viewpager
        initIntroduceUI();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signin:
                Intent signinIntent = new Intent(this, LoginActivity.class);
                startActivityForResult(signinIntent, 100);
                break;
            case R.id.btn_signup:
                Intent signupIntent = new Intent(this, SignUpActivity.class);
                startActivityForResult(signupIntent, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a success from either login (100) or sign-up (200) leads
        // to the main tab screen; a cancel keeps this screen open.
        if (RESULT_OK == resultCode) {
            startActivity(MainTabActivity.class);
            setResult(RESULT_OK);
            finish();
        }
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the cached view for the position, which stays in mPageViewList for later
            // reuse.
            container.removeView(mPageViewList.get(position));
        }

        @Override
        public int getCount() {
            return mPageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            container.addView(mPageViewList.get(position), 0);
            return mPageViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }
}
