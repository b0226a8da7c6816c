/*
 * Bottom-tab host. Each tab TextView carries a numeric string tag; tapping a tab swaps the
 * matching fragment from mFragments into fragment_container and sets the title from mTabTexts.
 * Subclasses call init and supply mFragments, mHomeFragment and mTabTexts. pushFragment and
 * popupFragment lay one extra fragment over the current tab, and back needs two presses within two
 * seconds to exit.
 */
package cn.belsano;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

public abstract class BaseTabActivity extends BelsaNoActivity {

	protected static final int TAB_0 = 0;
	protected static final int TAB_1 = TAB_0 + 1;
	protected static final int TAB_2 = TAB_1 + 1;
	protected static final int TAB_3 = TAB_2 + 1;
	protected static final int TAB_4 = TAB_3 + 1;
	protected static final int DEFAULT_TAB_INDEX = 0;
	protected static final int INVALID_TAB_INDEX = -1;

	private int[] mTabIds = new int[] { R.id.tv_tab_home, R.id.tv_tab_shop,
			R.id.tv_tab_message, R.id.tv_tab_mine };

	protected int mCurrentTabIndex = DEFAULT_TAB_INDEX;
	protected int mPreviousTabIndex = DEFAULT_TAB_INDEX;
	private int mNewIndex;

	public TextView[] mTabs;

	public BelsaNoFragment[] mFragments;

	protected BelsaNoFragment mHomeFragment;

	protected String[] mTabTexts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Order matters: initTabs reads the mTabs array built by initViews, and initEvents adds
	 * mHomeFragment, so it must be set before that call.
	 */
	protected void init() {
		initViews();
		initTabFragments();
		initTabs();
		initEvents();
		initAppUpdate();
	}

	protected void initTabs() {
		// mTabTexts needs at least as many entries as mTabs, or this loop throws.
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setText(mTabTexts[i]);
		}
		mTopView.clearActionBar();

	}

	private void initAppUpdate() {
		UmengUpdateAgent.update(this);
	}

	protected abstract void initTabFragments();

	@Override
	protected void initViews() {
		mTabs = new TextView[mTabIds.length];

		int index = 0;
		for (int id : mTabIds) {
			mTabs[index++] = (TextView) findViewById(id);
		}

		mTabs[mCurrentTabIndex].setSelected(true);
	}

	@Override
	protected void initEvents() {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mHomeFragment)
				.show(mHomeFragment).commit();
		mTopView.hideActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			break;
		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	/*
	 * Tab选项卡点击监听器
	 */
	public void onTabSelect(View v) {
		// The tag string is parsed as the tab index, so a tag of 2 selects mFragments[2] and
		// mTabs[2].
		mNewIndex = Integer.valueOf(((String) v.getTag()));
		// Set before the change check, so tapping the current tab leaves both indexes equal.
		mPreviousTabIndex = mCurrentTabIndex;

		if (mCurrentTabIndex != mNewIndex) {
			if (mCurrentTabIndex != INVALID_TAB_INDEX) {
				mTabs[mCurrentTabIndex].setSelected(false);
			}
			mCurrentTabIndex = mNewIndex;

			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.replace(R.id.fragment_container, mFragments[mCurrentTabIndex]);
			trx.show(mFragments[mCurrentTabIndex]);
			trx.commitAllowingStateLoss();

			mTabs[mCurrentTabIndex].setSelected(true);
		}

		setTitle(mTabTexts[mCurrentTabIndex]);

		Log.d("zheng", "onTabSelect mCurrentTabIndex:" + mCurrentTabIndex
				+ " mPreviousTabIndex:" + mPreviousTabIndex);
	}

	private long mFirstPressBackTime;

	private BelsaNoFragment mCurrentFragment;

	@Override
	public void onBackPressed() {
		// Example: if the last press was stored at 10000 ms, a press at 11500 is under the 12000
		// limit and exits, while one at 13000 only shows the toast. The time is stored on every
		// press.
		if (mFirstPressBackTime + 2000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			showCustomToast("再按一次退出程序");
		mFirstPressBackTime = System.currentTimeMillis();
	}

	public void pushFragment(Fragment fragment){
		getSupportFragmentManager().beginTransaction()
		.hide(mFragments[mCurrentTabIndex])
		.add(R.id.fragment_container, fragment).show(fragment).commit();
		// Only one pushed fragment is tracked at a time, and the cast requires it to be a
		// BelsaNoFragment.
		mCurrentFragment = (BelsaNoFragment) fragment;
	}
	
	public void popupFragment(){
		getSupportFragmentManager().beginTransaction().remove(mCurrentFragment)
		.show(mFragments[mCurrentTabIndex]).commit();
		mCurrentFragment = null;
	}

}
