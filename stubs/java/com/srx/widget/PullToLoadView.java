// Stand-in for the srx PullToLoadView library, which no registry serves: a working widget built
// in code. A SwipeRefreshLayout holds a RecyclerView; pull-to-refresh calls
// PullCallback.onRefresh(), and scrolling to the last item calls PullCallback.onLoadMore().
package com.srx.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private PullCallback mCallback;
    private boolean mLoadMoreEnabled;
    /** Set when onLoadMore() is called, cleared by setComplete(): one load-more at a time. */
    private boolean mLoadingMore;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCallback != null) {
                    mCallback.onRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                maybeLoadMore();
            }
        });
    }

    private void maybeLoadMore() {
        if (!mLoadMoreEnabled || mCallback == null || mLoadingMore) {
            return;
        }
        if (mCallback.isLoading() || mCallback.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = lm.getItemCount();
        int lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            mLoadingMore = true;
            mCallback.onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** Sets whether load-more at the end of the list is on. */
    public void isLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setPullCallback(PullCallback callback) {
        mCallback = callback;
    }

    /** Starts the first load: shows the refreshing indicator and calls onRefresh(). */
    public void initLoad() {
        if (mCallback != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mCallback.onRefresh();
        }
    }

    /** A load finished (or failed): stops the refreshing indicator. */
    public void setComplete() {
        mLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
