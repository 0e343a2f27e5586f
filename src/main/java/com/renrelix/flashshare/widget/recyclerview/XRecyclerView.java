/*
 * A RecyclerView that wraps the caller's adapter in WrapAdapter. Position 0 becomes a
 * pull-to-refresh header, the next positions hold the added header views, then come the caller's
 * items, and last comes a load-more footer while load-more is enabled. onTouchEvent feeds vertical
 * drags to the refresh header and calls the loading listener's onRefresh on release, while
 * onScrollStateChanged calls onLoadMore when scrolling stops at the last row. The loading and
 * noMore flags are shared by these two paths and are cleared by refreshComplete,
 * resetLoadingState, setNoMoreState and setLoadError. DataObserver passes the inner adapter's
 * changes on to the wrapper and reports emptiness to the EmptyStateListener, so setInterface must
 * be called before setAdapter.
 */
package com.renrelix.flashshare.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renrelix.flashshare.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    /**
     * True from the moment onLoadMore is fired until refreshComplete, resetLoadingState,
     * setNoMoreState, setNoMore or setLoadError clears it; while true, onScrollStateChanged starts
     * no further load.
     */
    private boolean loading = false;
    private com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    /**
     * While true, the end-of-list check in onScrollStateChanged never calls onLoadMore; a refresh
     * release and refreshComplete set it back to false.
     */
    private boolean noMore = false;
    /**
     * Added header views in insertion order; the view at index i sits at wrapper position i + 1,
     * right after the refresh header.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    /**
     * Screen Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float lastRawY = -1;
    /**
     * Divisor applied to finger movement before it reaches the refresh header; with the default 2,
     * a 100 px drag grows the header by 50 px.
     */
    private float dragRate = 2;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private ArrowRefreshHeader refreshHeader;
    private View footView;
    private AVLoadingIndicatorView refreshProgress;
    /**
     * View types given to headers, each one 10002 plus the header count at the moment it was
     * added; read by index alongside headerViews.
     */
    private List<Integer> headerViewTypes = new ArrayList<>();
    private EmptyStateListener emptyStateListener;
    /**
     * Registered on the caller's adapter in setAdapter, not on the wrapper.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new DataObserver();
    /**
     * Last state reported by the watched AppBarLayout. Pull-to-refresh acts only while this is
     * EXPANDED, and it stays EXPANDED when no AppBarLayout is found.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private View emptyView;
    /**
     * Kept with appBarListener so the listener can be removed again on detach.
     */
    private AppBarLayout watchedAppBar;
    private AppBarStateChangeListener appBarListener;

    /**
     * Every constructor leads to the three-argument one, which builds the refresh header and the
     * footer.
     */
    public XRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor, while pullRefreshEnabled still holds its initial true, so the
     * refresh header is created there in every case. The footer starts as a LoadingMoreFooter that
     * setFootView can replace.
     */
    private void initHeaderAndFooter() {

        if (pullRefreshEnabled) {
            refreshHeader = new ArrowRefreshHeader(getContext());
        }

        footView = new LoadingMoreFooter(getContext());
    }

    /**
     * The refresh header has a parent only while RecyclerView has it laid out as a child, so touch
     * handling leaves it alone before first layout or after it is recycled.
     */
    private boolean isRefreshHeaderAttached() {
        return refreshHeader.getParent() != null;
    }

    /**
     * Returns the caller's adapter rather than the wrapper, so callers see only their own items
     * and counts; it is null until setAdapter runs.
     */
    @Override
    public Adapter getAdapter() {
        if (wrapAdapter != null) {
            return wrapAdapter.getInnerAdapter();
        } else {
            return null;
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Ends a refresh and any load-more: it clears both flags, collapses the header and hides the
     * spinner given to setRefreshProgress, which must have been supplied.
     */
    public void refreshComplete() {
        loading = false;
        noMore = false;
        refreshHeader.onRefreshComplete();
        refreshProgress.hide();
    }

    /**
     * A LoadingMoreFooter is switched to its no-data state; any other footer view is simply
     * hidden.
     */
    public void hideFootView() {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_NODATA);
        } else {
            footView.setVisibility(GONE);
        }
    }

    /**
     * Walks up the parents to the nearest CoordinatorLayout, takes an AppBarLayout among its
     * direct children, and tracks that bar's collapse state so pulls become refreshes only while
     * it is fully expanded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = null;
        ViewParent view = this.getParent();
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                parent = view;
                break;
            } else {
                view = view.getParent();
            }
        }

        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            int count = coordinatorLayout.getChildCount();
            AppBarLayout appBarLayout = null;
            // Scans from the last child to the first, so the last AppBarLayout in child order is
            // the one watched.
            for (int i = count - 1; i >= 0; i--) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof AppBarLayout) {
                    appBarLayout = (AppBarLayout) child;
                    break;
                }
            }

            if (appBarLayout != null) {
                appBarListener = new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state) {
                        appBarState = state;
                    }
                };
                watchedAppBar = appBarLayout;
                appBarLayout.addOnOffsetChangedListener(appBarListener);
            }
        }
    }

    /**
     * Removes the offset listener added on attach; a later attach searches again and adds a fresh
     * one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (watchedAppBar != null && appBarListener != null) {
            watchedAppBar.removeOnOffsetChangedListener(appBarListener);
        }
        watchedAppBar = null;
        appBarListener = null;
    }

    /**
     * Becomes true once the posted task in onMeasure has given the footer its height; header add
     * and remove re-size the footer only after that.
     */
    boolean measured = false;

    /**
     * The size work is posted so that getHeight and the first header's height are final. The
     * footer receives the list height minus the first header's height, e.g. 1200 - 300 = 900.
     * Until the posted task has run, each measure pass may post another one.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (!measured) {
            post(() -> {
                if (footView instanceof LoadingMoreFooter) {
                    if (footView != null) {
                        int footerHeight = getHeight();
                        if (headerViews.size() > 0) {
                            footerHeight -= headerViews.get(0).getHeight();
                        }
                        ((LoadingMoreFooter) footView).setRecyclerviewHeight(footerHeight);
                        measured = true;
                    }
                }
            });
        }
    }

    /**
     * Largest of the per-span last-visible positions, e.g. {7, 9, 8} gives 9; the array needs at
     * least one element.
     */
    private int findMax(int[] staggeredOut) {
        int max = staggeredOut[0];
        for (int value : staggeredOut) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Load-more is checked only once scrolling has come to rest, a listener is set, no load is
     * running and load-more is enabled.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();

        if (state == SCROLL_STATE_IDLE && loadingListener != null && !loading && loadMoreEnabled) {
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Positions count the wrapper's refresh header, headers and footer. With 1 header, 10
            // items and the footer there are 13 rows, so the load starts once position 12 is
            // visible. It is skipped after noMore, and while the refresh header's state is at or
            // above STATE_REFRESHING.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && !noMore
                    && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                // Set before onLoadMore is called so that another idle event cannot start a second
                // load while this one runs.
                loading = true;
                if (footView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_LOADING);
                } else {
                    footView.setVisibility(VISIBLE); // 显示fooderview
                }
                loadingListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers a gesture whose ACTION_DOWN this view never received, so the first delta is zero
        // rather than measured from -1.
        if (lastRawY == -1) {
            lastRawY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();

                // The header follows the finger only while it is laid out, pull-refresh is on and
                // the app bar is expanded; the delta is scaled down by dragRate.
                if (isRefreshHeaderAttached() && pullRefreshEnabled && appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    refreshHeader.onMove(deltaY / dragRate);

                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // Returning false while the header is partly pulled and not yet refreshing
                        // stops RecyclerView from also scrolling the list under the finger.
                        return false;
                    }
                }
                break;

            // Up, cancel and every other action end the gesture. When releaseRefresh returns true
            // and a listener is set, the spinner is shown, noMore is cleared so load-more can run
            // again, and onRefresh is called.
            default:
                lastRawY = -1;

                if (isRefreshHeaderAttached() && pullRefreshEnabled && appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    if (refreshHeader.releaseRefresh()) {
                        if (loadingListener != null) {
                            refreshProgress.show();
                            noMore = false;
                            loadingListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The wrapper is always built and dataObserver is always registered on the caller's adapter,
     * even when useWrapAdapter is false and the raw adapter is set directly. setUseWrapAdapter
     * therefore has to be called before this method.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        if (useWrapAdapter) {
            super.setAdapter(wrapAdapter);
        } else {
            super.setAdapter(adapter);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        // Runs onChanged at once so the initial empty state is reported; this throws if
        // setInterface has not been called.
        dataObserver.onChanged();
    }

    public void setArrowImageView(int resId) {
        if (refreshHeader != null) {
            refreshHeader.setArrowImageView(resId);
        }
    }

    /**
     * Larger values make the header follow the finger more slowly.
     */
    public void setDragRate(float v) {
        dragRate = v;
    }

    /**
     * Runs onChanged so the empty-state listener is updated; the stored view itself is only handed
     * back by getEmptyView.
     */
    public void setEmptyView(View v) {
        emptyView = v;
        dataObserver.onChanged();
    }

    /**
     * The footer holder is created from whatever footView holds when onCreateViewHolder runs, so
     * set it before the list first creates the footer row.
     */
    public void setFootView(View v) {
        footView = v;
    }

    /**
     * The view must implement EmptyStateListener, or the cast throws ClassCastException.
     */
    public void setInterface(View view) {
        emptyStateListener = (EmptyStateListener) view;
    }

    /**
     * Receives true when the caller's adapter has items and false when it has none.
     */
    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean hasItem);
    }

    /**
     * Grid managers get a span lookup that makes the refresh header, header rows and footer fill
     * the whole row; with 3 columns those rows take 3 spans and items take 1. This happens only
     * when an adapter was set first. Otherwise WrapAdapter.onAttachedToRecyclerView installs the
     * same lookup.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapAdapter != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layout);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderOrFooterOrRefresh =
                                wrapAdapter.isHeaderPosition(position)
                                        || wrapAdapter.isFooterPosition(position)
                                        || wrapAdapter.isRefreshPosition(position);
                        return isHeaderOrFooterOrRefresh ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    /**
     * Casts the footer, so this throws if setFootView replaced it with another view type.
     */
    public void setListener(View.OnClickListener listener) {
        ((LoadingMoreFooter) footView).setListener(listener);
    }

    public void setLoadingListener(com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Also changes WrapAdapter's item count, because the footer row exists only while load-more is
     * enabled; the footer gets state -1 when disabled and STATE_COMPLETE when enabled.
     */
    public void setLoadingMoreEnabled(boolean v) {
        loadMoreEnabled = v;
        if (!v) {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(-1);
            }
        } else {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_COMPLETE);
            }
        }
    }

    public void setLoadingMoreProgress(View v) {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setProgressView(v);
        }
    }

    /**
     * Ends a load-more and sets noMore as given; the footer shows STATE_NOMORE or STATE_COMPLETE
     * to match.
     */
    @Deprecated
    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        } else {
            footView.setVisibility(GONE);
        }
    }

    public void setPullRefreshEnabled(boolean v) {
        pullRefreshEnabled = v;
    }

    /**
     * The spinner is stored only when a refresh header exists; it is the view that refreshComplete
     * hides and a refresh release shows.
     */
    public void setRefreshProgress(AVLoadingIndicatorView refreshProgress) {
        if (refreshHeader != null) {
            refreshHeader.setProgressView(refreshProgress);
            this.refreshProgress = refreshProgress;
        }
    }

    /**
     * Read only in setAdapter.
     */
    private boolean useWrapAdapter = true;

    public void setUseWrapAdapter(boolean value) {
        useWrapAdapter = value;
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does nothing; the refresh spinner comes from setRefreshProgress.
     */
    @Deprecated
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Does nothing; the footer's progress view comes from setLoadingMoreProgress.
     */
    @Deprecated
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Ends a load-more without touching noMore. The footer shows STATE_NOMORE when the caller's
     * adapter is empty and STATE_COMPLETE otherwise. Needs setAdapter to have run.
     */
    public void resetLoadingState() {
        loading = false;
        boolean recyclerEmpty = wrapAdapter.innerAdapter.getItemCount() == 0;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(recyclerEmpty ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        } else {
            footView.setVisibility(GONE);
        }
    }

    /**
     * noMore is set to true first, so the footer always ends up in STATE_NOMORE.
     */
    public void setNoMoreState() {
        loading = false;
        noMore = true;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        } else {
            footView.setVisibility(GONE);
        }
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderAndFooter();
    }

    /**
     * Replaces the header used for touch handling and new holders; the spinner from
     * setRefreshProgress is not attached to the new header.
     */
    public void setRefreshHeader(ArrowRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public boolean hasHeaders() {
        return headerViews.size() > 0;
    }

    /**
     * Maps a header view type back to its list index, e.g. type 10003 gives index 1.
     */
    private View getHeaderView(int headerTypeKey) {
        if (isHeaderViewType(headerTypeKey)) {
            int positionInHeader = headerTypeKey - 10002;
            return headerViews.get(positionInHeader);
        }

        return null;
    }

    /**
     * The new type is 10002 plus the header count before adding, so the first header gets 10002
     * and the second 10003.
     */
    public void addHeaderView(View view) {
        headerViewTypes.add(headerViews.size() + 10002);
        headerViews.add(view);
        // 动态添加header的时候也要更新footerView 的布局
        if (measured) {
            post(() -> {
                if (footView instanceof LoadingMoreFooter) {
                    if (footView != null) {
                        int footerHeight = getHeight();
                        if (headerViews.size() > 0) {
                            footerHeight -= headerViews.get(0).getHeight();
                        }
                        ((LoadingMoreFooter) footView).setFooterHeight(footerHeight);
                    }
                }
            });
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean isHeaderViewType(int type) {
        return headerViews.size() > 0 && headerViewTypes.contains(type);
    }

    /**
     * Types the wrapper keeps for itself: 10000 for the refresh header, 10001 for the footer, plus
     * every header type. getItemViewType throws if the caller's adapter returns one of them.
     */
    private boolean isReservedViewType(int type) {
        return type == 10000 || type == 10001 || headerViewTypes.contains(type);
    }

    /**
     * The index counts from the first added header; an index out of range makes ArrayList.remove
     * throw.
     */
    public void removeHeaderView(int index) {
        headerViews.remove(index);
        // 动态删除header的时候也要更新footerView 的布局
        if (measured) {
            post(() -> {
                if (footView instanceof LoadingMoreFooter) {
                    if (footView != null) {
                        int footerHeight = getHeight();
                        if (headerViews.size() > 0) {
                            footerHeight -= headerViews.get(0).getHeight();
                        }
                        ((LoadingMoreFooter) footView).setFooterHeight(footerHeight);
                    }
                }
            });
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a load-more with an error, and error must not be null. setNoNetwork gets false only
     * when the message equals the app's check-network string. With hasNoMore true, the footer
     * shows STATE_HAVEMORE and load-more stays possible. With false, noMore is set and the footer
     * shows STATE_ERROR, so no load starts until a refresh release or refreshComplete clears
     * noMore.
     */
    public void setLoadError(boolean hasNoMore, String error) {
        loading = false;
        noMore = false;
        if (footView instanceof LoadingMoreFooter) {
            LoadingMoreFooter footer = (LoadingMoreFooter) footView;
            footer.setNoNetwork(!error.equals(getResources().getString(R.string.toast_please_check_network)));
            if (hasNoMore) {
                footer.setState(LoadingMoreFooter.STATE_HAVEMORE);
            } else {
                noMore = true;
                footer.setState(LoadingMoreFooter.STATE_ERROR);
            }
        } else {
            footView.setVisibility(GONE);
        }
    }

    /**
     * Has no body; ZLoadingXRecyclerView calls it on detach.
     */
    public void release() {
    }

    /**
     * Passes every change reported by the caller's adapter on to the wrapper, which is what the
     * RecyclerView displays.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {

            // Refreshes the whole wrapper, then tells the empty-state listener whether the
            // caller's adapter has any items.
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }

            if (wrapAdapter != null) {
                boolean header = (wrapAdapter.getHeaderCount() > 0);
                boolean loadMore = loadMoreEnabled;
                boolean empty = wrapAdapter.innerAdapter.getItemCount() == 0;
                if (empty) {
                    emptyStateListener.onEmptyStateChanged(false);
                } else {
                    emptyStateListener.onEmptyStateChanged(true);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    /**
     * Row layout: 0 is the refresh header, 1..H are the H header views, then come the caller's
     * items, then the footer while load-more is on. With 2 headers and 5 items, the refresh header
     * is at 0, headers at 1-2, items at 3-7, the footer at 8, and the count is 9.
     */
    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Adapter innerAdapter;

        public WrapAdapter(Adapter adapter) {
            innerAdapter = adapter;
        }

        /**
         * 刷新头、HeaderView和FooterView使用的ViewHolder
         */
        private class SpecialViewHolder extends ViewHolder {
            public SpecialViewHolder(View view) {
                super(view);
            }
        }

        public boolean isHeaderPosition(int position) {
            return position >= 1 && (position < headerViews.size() + 1);
        }

        public boolean isRefreshPosition(int position) {
            return position == 0;
        }

        /**
         * Only the last row, and only while load-more is enabled; otherwise the last row is the
         * last item.
         */
        public boolean isFooterPosition(int position) {
            return loadMoreEnabled && (position == getItemCount() - 1);
        }

        public Adapter getInnerAdapter() {
            return innerAdapter;
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        /**
         * The +2 covers the refresh header and the footer; the +1 covers the refresh header alone.
         */
        @Override
        public int getItemCount() {
            if (loadMoreEnabled) {
                if (innerAdapter != null) {
                    return getHeaderCount() + innerAdapter.getItemCount() + 2;
                } else {
                    return getHeaderCount() + 2;
                }
            } else {
                if (innerAdapter != null) {
                    return getHeaderCount() + innerAdapter.getItemCount() + 1;
                } else {
                    return getHeaderCount() + 1;
                }
            }
        }

        /**
         * Wrapper rows get -1, the value RecyclerView uses for NO_ID.
         */
        @Override
        public long getItemId(int position) {
            if (innerAdapter != null && position >= getHeaderCount() + 1) {
                int adjustPosition = position - (getHeaderCount() + 1);
                if (adjustPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(adjustPosition);
                }
            }
            return -1;
        }

        /**
         * The refresh check comes first, so position 0 is the refresh header even with no headers.
         * Header types are read from headerViewTypes at position - 1, and item positions are
         * shifted back by H + 1 before asking the caller's adapter.
         */
        @Override
        public int getItemViewType(int position) {
            int adjPosition = position - (getHeaderCount() + 1);
            if (isRefreshPosition(position)) {
                return 10000;
            }
            if (isHeaderPosition(position)) {
                return headerViewTypes.get(position - 1);
            }
            if (isFooterPosition(position)) {
                return 10001;
            }

            if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
                int type = innerAdapter.getItemViewType(adjPosition);
                if (isReservedViewType(type)) {
                    throw new IllegalStateException(
                            "XRecyclerView require itemViewType in adapter should be less than 10000 "
                    );
                }
                return type;
            }
            return 0;
        }

        /**
         * Installs the full-row span lookup for grids here too, covering the case where the layout
         * manager was set before the adapter.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderOrFooterOrRefresh =
                                isHeaderPosition(position)
                                        || isFooterPosition(position)
                                        || isRefreshPosition(position);
                        return isHeaderOrFooterOrRefresh ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Refresh and header rows are fixed views that need no binding. The footer's shifted
         * position equals the item count, so the range check skips it too.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (isHeaderPosition(position) || isRefreshPosition(position)) {
                return;
            }
            int adjPosition = position - (getHeaderCount() + 1);
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    innerAdapter.onBindViewHolder(viewHolder, adjPosition);
                }
            }
        }

        /**
         * Special rows wrap the existing refreshHeader, header and footView instances instead of
         * inflating new views; other types go to the caller's adapter.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            if (type == 10000) {
                return new SpecialViewHolder(refreshHeader);
            }
            if (isHeaderViewType(type)) {
                View headerView = getHeaderView(type);
                return new SpecialViewHolder(headerView);
            }
            if (type == 10001) {
                return new SpecialViewHolder(footView);
            }
            return innerAdapter.onCreateViewHolder(viewGroup, type);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return innerAdapter.onFailedToRecycleView(holder);
        }

        /**
         * In a staggered grid, the refresh, header and footer rows are made full span so they
         * stretch across every column.
         */
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            innerAdapter.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderPosition(holder.getLayoutPosition()) ||
                    isRefreshPosition(holder.getLayoutPosition()) ||
                    isFooterPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            innerAdapter.onViewRecycled(holder);
        }

        /**
         * Observers registered on the wrapper are registered on the caller's adapter instead, so
         * RecyclerView's own observer listens to that adapter directly, alongside dataObserver.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            innerAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeaderPosition(position) || isRefreshPosition(position)) {
                return;
            }
            int adjPosition = position - (getHeaderCount() + 1);
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    // Empty payloads mean a full bind, so the plain overload is used.
                    if (payloads.isEmpty()) {
                        innerAdapter.onBindViewHolder(holder, adjPosition);
                    } else {
                        innerAdapter.onBindViewHolder(holder, adjPosition, payloads);
                    }
                }
            }
        }
    }
}
