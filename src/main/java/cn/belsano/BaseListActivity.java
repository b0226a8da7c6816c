/*
 * Base list screen that connects a PullToLoadView's RecyclerView to an adapter supplied by a
 * subclass, and acts as the view's PullCallback. The view calls isLoading and hasLoadedAllItems
 * before it loads more, so subclasses must keep those flags current. They call resetLoadState
 * before reloading from page zero and onLoadfinished when each reply arrives.
 */
package cn.belsano;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;

public abstract class BaseListActivity extends BelsaNoActivity implements
		PullCallback {
	protected BaseRecyclerViewAdapter mAdapter;
	protected int mPageNumber;
	protected boolean isLoading;
	protected boolean isHasLoadedAll;
	/** Counts the resets, so a reply asked for before the last one is known and dropped. */
	protected int mResetCount;
	protected PullToLoadView mPullToLoadView;
	protected RecyclerView mRecyclerView;

	@Override
	protected void initViews() {
		mPullToLoadView = (PullToLoadView) findViewById(R.id.mPullToLoadView);
	}

	@Override
	protected void initEvents() {

		initPullLoadView();

	}

	@Override
	public boolean isLoading() {
		return isLoading;
	}

	@Override
	public boolean hasLoadedAllItems() {
		return isHasLoadedAll;
	}

	/**
	 * Runs from initEvents, after initViews has found mPullToLoadView; mAdapter must already be
	 * set, because it is attached here.
	 */
	protected void initPullLoadView() {

		mRecyclerView = mPullToLoadView.getRecyclerView();
		mPullToLoadView.isLoadMoreEnabled(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				OrientationHelper.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		// set the pull callback.
		mPullToLoadView.setPullCallback(this);
		mPullToLoadView.initLoad();
	}

	
	protected void onLoadfinished() {
		mPullToLoadView.setComplete();
		isLoading = false;
	}
	
	/**
	 * Sets isLoading to true so the view won't request another page while the refresh is running.
	 */
	protected void resetLoadState(){
		mPageNumber = 0;
		mResetCount++;
		mAdapter.clear();
		isLoading = true;
		isHasLoadedAll = false;
		hideLoadFailedUI();
	}
	
}
