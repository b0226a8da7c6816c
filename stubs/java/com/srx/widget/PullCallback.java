// Stand-in for the srx PullToLoadView library, which no registry serves: what the list screen
// answers to the widget.
package com.srx.widget;

public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
