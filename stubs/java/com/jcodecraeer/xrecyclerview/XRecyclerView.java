// Stand-in for XRecyclerView's (com.jcodecraeer:xrecyclerview, not served) LoadingListener; the list itself is the project's widget.recyclerview.XRecyclerView.
package com.jcodecraeer.xrecyclerview;

/**
 * Holds only the refresh / load-more callback the project's own XRecyclerView copy calls.
 */
public final class XRecyclerView {
    private XRecyclerView() {
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
