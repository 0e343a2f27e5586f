/*
 * Wraps an XRecyclerView behind a looping GIF placeholder. The list starts hidden with the loading
 * image shown, and refreshComplete, loadMoreComplete or setErrorNoMore swap to the list and stop
 * and clear the GIF through showContent. showLoading reverses that swap and reloads the GIF.
 * setParameter, run during construction, installs the refresh arrow and spinner, builds the
 * LoadingMoreFooter that the other setters edit, and registers this view as the list's empty-state
 * listener, which keeps hasMore current. Most other methods forward directly to the inner list or
 * the footer.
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

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.glide.GlideUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Gif加载图 + XRecyclerView组件
 */
public class GifXRecyclerView extends RelativeLayout implements XRecyclerView.EmptyStateListener {

    /**
     * Mirrors the hasItem flag from onEmptyStateChanged and stays true until the list reports
     * otherwise.
     */
    private boolean hasMore = true;
    private RequestOptions requestOptions;
    private LinearLayout loadingLayout;

    private Context context;
    private AVLoadingIndicatorView loadingIndicator;
    private XRecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private ImageView loadingImage;
    private LoadingMoreFooter loadingFooter;

    public GifXRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public GifXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GifXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search it.
        View view = View.inflate(context, R.layout.gif_recyclerview, this);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview_common);
        this.loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        loadingLayout = view.findViewById(R.id.layout_loading);

        // Keeps the loading GIF out of Glide's memory cache.
        requestOptions = new RequestOptions().skipMemoryCache(true);
        if (this.context != null) {
            //使用ImageView显示gif
            GlideUtils.getAppRequestManager(this.context).asGif().load(R.mipmap.ic_loading).apply(requestOptions).into(loadingImage);
        }
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested);
        // The initial state is loading: the list is hidden and the placeholder is visible until a
        // completion call runs showContent.
        recyclerView.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        // Must run after recyclerView is found, because it configures it and creates
        // loadingFooter, which getStatus, setListener, setMinHeight, setmTop and setNoData
        // dereference.
        setParameter(context);
    }

    /**
     * Shows the list, stops the GIF if it is running, and clears the Glide request on the image.
     * Any exception in that release step is swallowed, and the nested scroll view is still hidden
     * afterwards.
     */
    private void showContent() {
        recyclerView.setVisibility(VISIBLE);
        try {
            if (loadingImage != null) {
                loadingImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                if (loadingImage.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) loadingImage.getDrawable();
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
                GlideUtils.getAppRequestManager(MyApplication.getAppContext()).clear(loadingImage);
            }
        } catch (Exception e) {

        }

        nestedScrollView.setVisibility(GONE);
    }

    public boolean hasHeaders() {
        return recyclerView.hasHeaders();
    }

    /**
     * Scrolls to the top first, so the list starts at its first item when content returns. The GIF
     * is loaded again because showContent cleared it.
     */
    public void showLoading() {
        try {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(GONE);
            loadingImage.setVisibility(VISIBLE);
            loadingLayout.setVisibility(VISIBLE);
            if (this.context != null && loadingImage != null) {
                GlideUtils.getAppRequestManager(this.context).asGif().load(R.mipmap.ic_loading).apply(requestOptions).into(loadingImage);
            }
            nestedScrollView.setVisibility(VISIBLE);
        } catch (Exception e) {

        }
    }

    public void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    /**
     * After resetting the load and refresh state, this always sets the no-more state. It then
     * hides the footer when the last empty-state report said the list has no items.
     */
    public void loadMoreComplete() {
        recyclerView.resetLoadingState();
        recyclerView.refreshComplete();
        recyclerView.setNoMoreState();
        if (hasMore == false) {
            recyclerView.hideFootView();
        }
        showContent();
    }

    /**
     * Ends a pull refresh without touching the footer's no-more state.
     */
    public void refreshComplete() {
        recyclerView.resetLoadingState();
        recyclerView.refreshComplete();
        showContent();
    }

    /**
     * Turns off change animations; the cast throws ClassCastException unless the list's animator
     * is a SimpleItemAnimator.
     */
    public void getItemAnimator() {
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }



    /**
     * Returns the footer's last state, which is one of LoadingMoreFooter's STATE_ constants or -1.
     */
    public int getStatus() {
        return loadingFooter.getNowStatus();
    }

    public XRecyclerView getXRecyclerView() {
        return recyclerView;
    }

    public ImageView getmImageView() {
        return loadingImage;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The GIF and the inner list are released before the view detaches.
        releaseLoadingImage();
        if (loadingIndicator != null) {
            loadingIndicator=null;
        }
        recyclerView.release();
        super.onDetachedFromWindow();
    }

    //横向滑动时不拦截触摸事件
    private float downX = 0.0F;
    private float downY = 0.0F;

    /**
     * Records the down point. On a move that is more horizontal than vertical, it returns false so
     * the touched child keeps the gesture; e.g. down at (100,100) and move to (140,110) compares
     * 40 > 10 and returns false. Other moves and actions fall through to RelativeLayout's default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes hasMore with the message, then shows content like the other completion calls.
     */
    public void setErrorNoMore(String errorNoMoreStr) {
        recyclerView.resetLoadingState();
        recyclerView.refreshComplete();
        recyclerView.setLoadError(hasMore, errorNoMoreStr);
        showContent();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    /**
     * Replaces the footer's no-data text with the tap prompt; a later setNoData call overwrites
     * it.
     */
    public void setListener(View.OnClickListener listener) {
        loadingFooter.setNoDataTv(context
                .getString(R.string.text_onclick));
        recyclerView.setListener(listener);

    }

    public void setLoadingListener(com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener listener) {
        recyclerView.setLoadingListener(listener);
    }

    /**
     * LayoutParams here is RelativeLayout's nested class because this view extends RelativeLayout.
     * The loading block becomes a fixed qb_px_200 square, centered horizontally, with margin as
     * its top offset.
     */
    public void setLoadingLocation(int margin) {
        LayoutParams params = new LayoutParams(AppUtils
                .dimenToPixels(R.dimen.qb_px_200),
                AppUtils.dimenToPixels(R.dimen.qb_px_200));
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.setMargins(0, margin, 0, 0);
        loadingLayout.setLayoutParams(params);
    }

    public void setMinHeight(int minHeight) {
        loadingFooter.setMinHeight(minHeight);
    }

    public void setParameter(Context context) {
        // Registering this view is what makes onEmptyStateChanged receive updates.
        recyclerView.setInterface(this);
        // 设置下拉刷新箭头图片
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        // 下拉刷新进度指示器
        loadingIndicator = new AVLoadingIndicatorView(context);
        loadingIndicator.setIndicator("LineSpinFadeLoaderIndicator");
        loadingIndicator.setIndicatorColor(getResources().getColor(R.color.color_app));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.qb_px_40),
                getResources().getDimensionPixelOffset(R.dimen.qb_px_40));
        loadingIndicator.setLayoutParams(layoutParams);
        recyclerView.setRefreshProgress(loadingIndicator);
        // The footer setters called after setFootView only store values that the footer's setState
        // reads later, so calling them after attaching the footer is fine.
        loadingFooter = new LoadingMoreFooter(context);
        // 设置加载更多显示内容
        loadingFooter.setLoadingDoneHint(context
                .getString(R.string.pullToMore));
        recyclerView.setFootView(loadingFooter);
        loadingFooter.setNoDataTv(context
                .getString(R.string.noMore));
        loadingFooter.setNoDataIv(R.mipmap.img_pic_nothing);
        loadingFooter.setLoadFailurePic(R.mipmap.ic_load_failure);
        loadingFooter.setLoadFailureStr(getResources().getString(
                R.string.loadFailed));
        loadingFooter.setLoadingHint(getContext().getString(
                R.string.loadingInRecycle));
        loadingFooter.setNoMoreHint(getContext().getString(
                R.string.loadMoreComplete));
    }


    public void setPullRefreshEnabled(boolean enabled) {
        recyclerView.setPullRefreshEnabled(enabled);
    }

    public void setUseWrapAdapter(boolean enabled) {
        recyclerView.setUseWrapAdapter(enabled);
    }

    /**
     * LoadingMoreFooter.setmTop fixes the footer height, which stops later automatic stretching.
     */
    public void setmTop(int margin) {
        loadingFooter.setmTop(margin);
    }

    public void removeHeaderView(int pos) {
        recyclerView.removeHeaderView(pos);
    }

    public void setNoData(String nodataStr, int resId) {
        loadingFooter.setNoDataTv(nodataStr);
        loadingFooter.setNoDataIv(resId);
    }

    /**
     * Stores hasItem as hasMore, which loadMoreComplete and setErrorNoMore read.
     */
    @Override
    public void onEmptyStateChanged(boolean hasItem) {
        hasMore = hasItem;
    }

    /**
     * Runs the same release steps as showContent but does not show the list; called on detach.
     */
    public void releaseLoadingImage(){
        try {
            if (loadingImage != null) {
                loadingImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                if (loadingImage.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) loadingImage.getDrawable();
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
                GlideUtils.getAppRequestManager(MyApplication.getAppContext()).clear(loadingImage);
            }
        } catch (Exception e) {

        }
    }
}
