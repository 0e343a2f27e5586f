/*
 * A RelativeLayout that inflates a layout holding an XRecyclerView, a ZLoadingView spinner and a
 * NestedScrollView. It starts with the spinner shown and the list hidden, and only setErrorNoMore
 * reveals the list, through showRecycler. setParameter, run from init, registers this view as the
 * list's empty-state listener and installs the refresh spinner and a configured LoadingMoreFooter,
 * so the list is ready before any adapter is set. Most other public methods forward to the inner
 * list or to that footer.
 */
package com.renrelix.flashshare.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.AppConfig;
import com.wang.avi.AVLoadingIndicatorView;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * 带加载动画的上拉下拉刷新Recyler
 */
public class ZLoadingXRecyclerView extends RelativeLayout implements XRecyclerView.EmptyStateListener {

    private XRecyclerView recyclerView;
    private ZLoadingView loadingView;    //动画加载布局
    /**
     * Latest empty-state report from the list: true when the adapter has items. setErrorNoMore
     * passes it on to setLoadError.
     */
    private boolean hasMore = true;
    private LinearLayout loadingLayout;
    private Context context;
    private int loadingColor;
    private Z_TYPE loadingType;
    /**
     * Touch-down position used to tell horizontal drags from vertical ones in
     * onInterceptTouchEvent.
     */
    private float lastX = 0;
    private float lastY = 0;
    private NestedScrollView nestedScrollView;
    private AVLoadingIndicatorView refreshProgress;
    private LoadingMoreFooter footer;

    public ZLoadingXRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ZLoadingXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZLoadingXRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts in the loading state: the list is gone while the spinner and its layout are visible.
     */
    private void init(Context context) {
        loadingColor = getResources().getColor(R.color.color_app);
        loadingType = AppConfig.DEFAULT_LOADING_TYPE;
        this.context = context;
        inflate(context, R.layout.z_loading_recyclerview, this);
        recyclerView = findViewById(R.id.recyclerview_common);
        loadingView = findViewById(R.id.z_loading_view);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingView.setLoadingBuilder(loadingType);
        loadingView.setColorFilter(loadingColor);
        nestedScrollView = findViewById(R.id.nested);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);//动画
        loadingLayout.setVisibility(View.VISIBLE);
        setParameter(context);
    }

    /**
     * Stores whether the adapter has items; setErrorNoMore uses it to pick the footer state.
     */
    @Override
    public void onEmptyStateChanged(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Besides showing the list and hiding the spinner, this hides the NestedScrollView.
     */
    private void showRecycler() {  //关闭加载动画
        recyclerView.setVisibility(View.VISIBLE);
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingLayout.setVisibility(GONE);
            }
        } catch (Exception e) {

        }
        nestedScrollView.setVisibility(View.GONE);
    }

    /**
     * The cast assumes the list's item animator is a SimpleItemAnimator.
     */
    public void getItemAnimator() {   //防止局部刷新闪烁
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public int getStatus() {   //获得当前RecyclerView加载状态
        return footer.getNowStatus();
    }

    public XRecyclerView getXRecyclerView() {
        return recyclerView;
    }

    public ImageView getmImageView() {
        return loadingView;
    }

    /**
     * Hides the spinner and then drops it. After this, hideLoadingView and showRecycler skip the
     * spinner because loadingView is null, and attaching again does not recreate it.
     */
    @Override
    protected void onDetachedFromWindow() {
        hideLoadingView();
        if (null != refreshProgress) {
            refreshProgress = null;
        }
        recyclerView.release();
        loadingView = null;
        super.onDetachedFromWindow();
    }

    public void hideLoadingView() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingLayout.setVisibility(GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * During a move, a mostly horizontal drag is never intercepted; 30 px across and 10 px down
     * stays with the child. Otherwise RelativeLayout's default decision applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if (dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Order matters: resetLoadingState and refreshComplete end loading and collapse the header
     * first, then setLoadError sets the final footer state and noMore, which refreshComplete would
     * otherwise reset to false.
     */
    public void setErrorNoMore(String errorString) {  //错误处理
        recyclerView.resetLoadingState();
        recyclerView.refreshComplete();
        recyclerView.setLoadError(hasMore, errorString);
        showRecycler();
    }

    public  void setLayoutManager(RecyclerView.LayoutManager layout)  //设置排列
    {
        recyclerView.setLayoutManager(layout);
    }

    /**
     * Switches the footer's no-data text to the tap prompt before the click listener is attached.
     */
    public void setListener(OnClickListener listener)  //设置点击监听
    {
        footer.setNoDataTv(context.getString(R.string.text_onclick));
        recyclerView.setListener(listener);
    }

    public void setLoadingListener(com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener listener)  //设置加载更多监听
    {
        recyclerView.setLoadingListener(listener);

    }

    public void setMinHeight(int height) {  //设置暂无数据的height
        footer.setMinHeight(height);
    }

    /**
     * setInterface must come before any setAdapter, because setAdapter makes the list's data
     * observer call this listener at once.
     */
    public void setParameter(Context context) {    //设置下拉刷新以及上拉加载
        recyclerView.setInterface(this);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);  //设置刷新图片

        refreshProgress = new AVLoadingIndicatorView(context);
        refreshProgress.setIndicator("LineSpinFadeLoaderIndicator");
        refreshProgress.setIndicatorColor(getResources().getColor(R.color.color_app));
        // A square spinner whose width and height both come from the same dimension resource.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.qb_px_40), getResources().getDimensionPixelOffset(R.dimen.qb_px_40));
        refreshProgress.setLayoutParams(params);
        recyclerView.setRefreshProgress(refreshProgress);

        // Replaces the footer the list built in its constructor, so view holders created
        // afterwards show this configured one.
        footer = new LoadingMoreFooter(context);
        footer.setLoadingDoneHint(context.getString(R.string.pullToMore));
        recyclerView.setFootView(footer);
        footer.setNoDataTv(context.getString(R.string.noMore));
        footer.setNoDataIv(R.mipmap.img_pic_nothing);
        footer.setLoadFailurePic(R.mipmap.ic_load_failure);
        footer.setLoadFailureStr(getResources().getString(R.string.loadFailed));
        footer.setLoadingHint(getContext().getString(R.string.loadingInRecycle));
        footer.setNoMoreHint(getContext().getString(R.string.loadMoreComplete));
    }

    public void setPullRefreshEnabled(boolean enableRefresh)   //设置是否允许下拉刷新
    {
        recyclerView.setPullRefreshEnabled(enableRefresh);
    }

    public void setUseWrapAdapter(boolean useWrapAdapter) {  //设置Wrapadapte
        recyclerView.setUseWrapAdapter(useWrapAdapter);
    }

    public void setmTop(int top) {  //设置footer的top
        footer.setmTop(top);
    }
}
