/*
 * Footer for a recycler list with two areas inside one LinearLayout. contentLayout is a row with a
 * spinner and a hint line for load-more progress. footerLayout is a tall white block with an image
 * and a text for an empty or failed list. setState stores the status, chooses which area, spinner
 * and text show, and decides whether the texts respond to clicks. The strings and images it shows
 * come from setters that only store values, so they must be set before the state that uses them.
 * The block starts at footerMinHeight; setRecyclerviewHeight can stretch it once to the list's
 * height, or setmTop can lock it.
 */
package com.renrelix.flashshare.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 加载更多footer
 */
public class LoadingMoreFooter extends LinearLayout {

    private LinearLayout footerLayout;
    private LinearLayout contentLayout;
    private SimpleViewSwitcher loadingSwitcher;
    private TextView hintText;
    private TextView statusText;
    private ImageView statusImage;

    /**
     * Field initializers run after the LinearLayout constructor, so getResources is already usable
     * here.
     */
    private int footerMinHeight = getResources().getDimensionPixelOffset(R.dimen.qb_px_700);
    /**
     * Becomes nonzero through setmTop, which blocks the stretching in setRecyclerviewHeight and
     * setFooterHeight.
     */
    private int footerTop = 0;
    private int noNetworkPic;
    /**
     * Holds the last value passed to setState and is returned by getNowStatus.
     */
    private int status = 0;
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;
    private String noNetworkText;
    private int loadFailurePic;
    private String loadFailureText;
    private int noDataPic;
    private String noDataText;
    private int recyclerHeight;
    /**
     * When true, the error states show the load-failure image and text; when false, they show the
     * no-network ones.
     */
    private boolean noNetwork = true;
    /**
     * Set by the first effective setRecyclerviewHeight or by setmTop. Until then, NODATA and ERROR
     * leave the block INVISIBLE, so it keeps its space but is not drawn.
     */
    private boolean heightFixed = false;


    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Disabled TextViews do not fire click listeners, so listeners from setListener only respond
     * in NOMORE, NODATA and HAVEMORE.
     */
    private void setClick(boolean clickable) {
        hintText.setEnabled(clickable);
        statusText.setEnabled(clickable);
    }

    //初始化View
    public void initView() {
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        noNetworkPic = R.mipmap.img_pic_no_internet;
        noNetworkText = getResources().getString(R.string.no_network);
        contentLayout = new LinearLayout(getContext());
        addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setGravity(Gravity.CENTER);
        // 8 dp of padding above and below the row, converted by dpToPx.
        contentLayout.setPadding(0, (int) dpToPx(8, getContext()), 0, (int) dpToPx(8, getContext()));

        loadingSwitcher = new SimpleViewSwitcher(getContext());
        loadingSwitcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
        progressView.setIndicator("BallRotateIndicator");
        progressView.setIndicatorColor(getResources().getColor(R.color.color_app));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.qb_px_40),
                getResources().getDimensionPixelOffset(R.dimen.qb_px_40));
        progressView.setLayoutParams(layoutParams);
        loadingSwitcher.setView(progressView);
        contentLayout.addView(loadingSwitcher);

        hintText = new TextView(getContext());
        hintText.setText(R.string.loadingInRecycle);
        // 50 dp of padding on the sides and 10 dp above and below the hint.
        hintText.setPadding((int) dpToPx(50, getContext()), (int) dpToPx(10, getContext()), (int) dpToPx(50, getContext()), (int) dpToPx(10, getContext()));
        hintText.setTextColor(Color.parseColor("#999999"));
        // Reset here; setLoadingHint, setNoMoreHint and setLoadingDoneHint supply what LOADING,
        // NOMORE and COMPLETE show.
        loadingHint = "";
        noMoreHint = "";
        loadingDoneHint = "";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        hintText.setLayoutParams(params);
        contentLayout.addView(hintText);

        // The block starts full width and footerMinHeight tall.
        LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerMinHeight);
        footerLayout = new LinearLayout(getContext());
        addView(footerLayout);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setBackgroundColor(Color.WHITE);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setLayoutParams(layoutParameter);
        statusImage = new ImageView(getContext());
        statusText = new TextView(getContext());
        LinearLayout.LayoutParams statusTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusTextParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.qb_px_30), 0, 0);
        statusText.setLayoutParams(statusTextParams);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(getResources().getColor(R.color.color_999));
        LinearLayout.LayoutParams statusImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusImageParams.setMargins(0, 0, 0, 0);
        statusImage.setLayoutParams(statusImageParams);
        footerLayout.addView(statusImage);
        footerLayout.addView(statusText);
        // The block stays hidden until NODATA or ERROR, and setState(NORMAL) right after also
        // hides the whole footer.
        footerLayout.setVisibility(GONE);
        setState(STATE_NORMAL);

        FontManager.getInstance().applyRegular(statusText, hintText);
    }

    public int getNowStatus() {
        return status;
    }

    public void setListener(View.OnClickListener listener) {
        this.hintText.setOnClickListener(listener);
        statusText.setOnClickListener(listener);
    }

    public void setLoadFailurePic(int loadFailurePic) {
        this.loadFailurePic = loadFailurePic;
    }

    public void setLoadFailureStr(String loadFailureStr) {
        this.loadFailureText = loadFailureStr;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    /**
     * Replaces the block's params with the new minimum height; setRecyclerviewHeight later
     * compares against this value.
     */
    public void setMinHeight(int height) {
        footerMinHeight = height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerMinHeight);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setLayoutParams(params);

    }

    public void setNoDataIv(int pic) {
        noDataPic = pic;

    }

    public void setNoDataTv(String txt) {
        noDataText = txt;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setNoNetwork(boolean bool) {
        noNetwork = bool;
    }

    /**
     * 设置进度样式
     */
    public void setProgressView(View view) {
        loadingSwitcher.setView(view);
    }

    /**
     * recyclerHeight is stored on every call, but only the first call made while no top margin is
     * set does anything else. That call marks heightFixed, and if the list is taller than the
     * minimum it stretches the block to the list height; e.g. minimum 700 and list 1200 gives
     * 1200, while a shorter list keeps the minimum. It also reveals the block if NODATA or ERROR
     * left it INVISIBLE.
     */
    public void setRecyclerviewHeight(int height) {
        recyclerHeight = height;
        // 已设定,不再修改
        if (heightFixed == false && footerTop == 0) {
            heightFixed = true;
            if (footerMinHeight < height) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                footerLayout.setGravity(Gravity.CENTER);
                params.height = recyclerHeight;
                footerLayout.setLayoutParams(params);
            }
            if (footerLayout.getVisibility() == View.INVISIBLE) {
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //最原始状态
    public static final int STATE_NORMAL = 0;
    //加载
    public static final int STATE_LOADING = 1;
    //完成
    public static final int STATE_COMPLETE = 2;
    //没有更多数据
    public static final int STATE_NOMORE = 3;
    //没有数据
    public static final int STATE_NODATA = 4;
    //加载出错
    public static final int STATE_ERROR = 5;
    //加载更多失败，可点击重试
    public static final int STATE_HAVEMORE = 6;

    /**
     * Every case sets the visibility of this view, contentLayout and footerLayout. -1 hides
     * everything and is not one of the STATE_ constants; any other unknown value is stored but
     * changes nothing.
     */
    public void setState(int state) {
        status = state;
        switch (state) {
            case -1:
                setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                footerLayout.setVisibility(GONE);
                setClick(false);
                break;
            // The spinner is INVISIBLE here, so it keeps its space; NOMORE and HAVEMORE use GONE,
            // so the hint sits alone.
            case STATE_COMPLETE:
                hintText.setText(loadingDoneHint);
                loadingSwitcher.setVisibility(INVISIBLE);
                setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                setClick(false);
                break;
            case STATE_LOADING:
                loadingSwitcher.setVisibility(VISIBLE);
                hintText.setText(loadingHint);
                setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                setClick(false);
                break;
            case STATE_NOMORE:
                hintText.setText(noMoreHint);
                loadingSwitcher.setVisibility(GONE);
                setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                setClick(true);
                break;
            // Swaps the row for the block with the no-data image and text; the block is VISIBLE
            // only once the height is fixed.
            case STATE_NODATA:
                statusImage.setImageResource(noDataPic);
                statusText.setText(noDataText);
                loadingSwitcher.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (heightFixed) {
                    footerLayout.setVisibility(VISIBLE);
                } else {
                    footerLayout.setVisibility(INVISIBLE);
                }

                setClick(true);
                break;

            // Hides the whole footer but leaves contentLayout VISIBLE inside it.
            case STATE_NORMAL:
                setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                setClick(false);
                break;

            case STATE_ERROR:
                // Same image and text choice as STATE_HAVEMORE, but shown in the block and not
                // clickable.
                if (noNetwork) {
                    statusImage.setImageResource(loadFailurePic);
                    statusText.setText(loadFailureText);
                } else {
                    statusImage.setImageResource(noNetworkPic);
                    statusText.setText(noNetworkText);
                }
                loadingSwitcher.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (heightFixed) {
                    footerLayout.setVisibility(VISIBLE);
                } else {
                    footerLayout.setVisibility(INVISIBLE);
                }
                setClick(false);
                break;

            // A failed load-more is shown in the row with a clickable hint, so the listener can
            // retry.
            case STATE_HAVEMORE:
                if (noNetwork) {
                    hintText.setText(loadFailureText);
                } else {
                    hintText.setText(noNetworkText);
                }
                loadingSwitcher.setVisibility(GONE);
                setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                footerLayout.setVisibility(GONE);
                setClick(true);
                break;

        }
    }

    /**
     * Sets heightFixed, so setRecyclerviewHeight stops acting, and a nonzero md also blocks
     * setFooterHeight. The block becomes wrap height and is centered only horizontally, so its
     * content starts at the top. md is the margin above the image and below the text; e.g. md 100
     * puts 100 px above the image and 100 px below the text.
     */
    public void setmTop(int md) {
        heightFixed = true;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        footerTop = md;
        footerLayout.setLayoutParams(params);
        LinearLayout.LayoutParams statusTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusTextParams.setMargins(0, getResources().getDimensionPixelOffset(
                R.dimen.qb_px_30), 0, footerTop);
        statusText.setLayoutParams(statusTextParams);
        statusText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams statusImageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusImageParams.setMargins(0, footerTop, 0, 0);
        statusImage.setLayoutParams(statusImageParams);
    }

    /**
     * Unlike setRecyclerviewHeight, this acts on every call: it stretches the block when the list
     * is taller than the minimum and no top margin is set, without touching heightFixed or
     * visibility.
     */
    public void setFooterHeight(int height) {
        recyclerHeight = height;
        if (footerMinHeight < height && footerTop == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            footerLayout.setGravity(Gravity.CENTER);
            params.height = recyclerHeight;
            footerLayout.setLayoutParams(params);
        }
    }

    /**
     * Uses the same conversion as ArrowRefreshHeader.dpToPx; e.g. 8 dp at 240 dpi is 12 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (getScreenMetrics(context).densityDpi / 160f);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }


}
