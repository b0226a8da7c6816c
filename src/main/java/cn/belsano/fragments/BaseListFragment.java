/*
 * Base for paged list screens that load into a pull-to-load RecyclerView. initViews finds the
 * PullToLoadView and initEvents wires it to the adapter a subclass supplies. The subclass fetches
 * pages in onRefresh and onLoadMore. It calls resetLoadState before a refresh and onLoadfinished
 * after each reply.
 */
package cn.belsano.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.belsano.R;
import cn.belsano.BelsaNoFragment;
import cn.belsano.utils.MessageEvent;

import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import de.greenrobot.event.EventBus;

import helper.RecyclerListAdapter;

public abstract class BaseListFragment extends BelsaNoFragment implements
        PullCallback {

    /**
     * Zero-based index of the next page to ask for; resetLoadState sets it back to 0.
     */
    protected int mPageNumber;

    protected PullToLoadView mPullToLoadView;

    protected RecyclerView mRecyclerView;

    /**
     * Reported to the pull view through isLoading(); set by a reset or by the subclass and cleared
     * by onLoadfinished.
     */
    protected boolean isLoading;

    protected RecyclerListAdapter mAdapter;

    protected boolean isHasLoadedAll;

    /** Counts the resets, so a reply asked for before the last one is known and dropped. */
    protected int mResetCount;
    
    @Override
    public void initViews() {
        mPullToLoadView = (PullToLoadView) mView.findViewById(R.id.mPullToLoadView);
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
     * mAdapter and mPullToLoadView must already be assigned, since both are used here without a
     * null check.
     */
    protected void initPullLoadView() {
        mRecyclerView = mPullToLoadView.getRecyclerView();
        mPullToLoadView.isLoadMoreEnabled(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mPullToLoadView.setPullCallback(this);
        mPullToLoadView.initLoad();
    }
    
    protected void onLoadfinished() {
        mPullToLoadView.setComplete();
        isLoading = false;
        EventBus.getDefault().post(new MessageEvent("onLoadfinished!"));
    }

    /**
     * Bumping mResetCount here lets replies still in flight from before the reset be recognised as
     * stale.
     */
    protected void resetLoadState() {
        mPageNumber = 0;
        mResetCount++;
        mAdapter.clear();
        isLoading = true;
        isHasLoadedAll = false;
        hideLoadFailedUI(R.id.mPullToLoadView);
    }
}
