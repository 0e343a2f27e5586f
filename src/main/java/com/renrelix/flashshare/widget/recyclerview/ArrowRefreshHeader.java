/*
 * Pull-to-refresh header whose visible height is the height stored in its inner container's layout
 * params. onMove grows or shrinks that height while the finger drags, and switches between the
 * pull hint and the release hint around headerHeight. releaseRefresh either snaps back to zero or
 * enters refreshing and rests at headerHeight. onRefreshComplete shows the done text and the
 * refresh time, then reset collapses the header and returns to the normal state. Height changes
 * after release run through a 300 ms ValueAnimator, and the delayed steps use a Handler on the
 * calling thread's looper, so these calls belong on the UI thread.
 */
package com.renrelix.flashshare.widget.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;

import java.util.Date;

/**
 * 自定义下拉刷新header
 */
public class ArrowRefreshHeader extends LinearLayout {
    /**
     * header
     */
    private LinearLayout headerContainer;
    /**
     * 圆圈加载进度条
     */
    private SimpleViewSwitcher progressSwitcher;
    /**
     * 下拉提示箭头
     */
    private ImageView arrowImage;
    /**
     * 刷新状态显示字段
     */
    private TextView statusText;
    /**
     * 上次刷新时间
     */
    private TextView lastRefreshText;
    /**
     * Holds one of the STATE_ constants below and changes only in setState; onMove and
     * releaseRefresh compare it numerically, so the order of those constants matters.
     */
    private int state = 0;
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    /**
     * Measured once in initView; a pull past it arms the refresh, and the refreshing state rests
     * at this height.
     */
    public int headerHeight;
    private Context context;

    public ArrowRefreshHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    //设置下拉刷新动画
    private void initView() {

        // Inflated without a parent so this view can add it itself with height 0, which keeps the
        // header hidden until it is dragged.
        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xrecyclerview_pull_refresh, null);

        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0,0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        this.addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT,0));
        this.setGravity(Gravity.BOTTOM);

        // These lookups search this view's own tree, so they only work after the addView above.
        arrowImage = (ImageView) findViewById(R.id.listview_header_arrow);
        statusText = (TextView) findViewById(R.id.refresh_status_textview);
        statusText.setTextColor(Color.parseColor("#333333"));
        progressSwitcher = (SimpleViewSwitcher) findViewById(R.id.listview_header_progressbar);
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        // 30 dp is converted with dpToPx, e.g. 90 px on a 480 dpi screen.
        progressBar.setLayoutParams(new LayoutParams((int) dpToPx(30,getContext()), (int) dpToPx(30,getContext())));
        progressSwitcher.setView(progressBar);

        // Both rotations pivot on the arrow's center over 180 ms and keep their end angle, so the
        // arrow stays flipped until the opposite animation runs or clearAnimation is called.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(180);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(180);
        rotateDownAnim.setFillAfter(true);

        lastRefreshText = (TextView) findViewById(R.id.last_refresh_time);
        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = this.getMeasuredHeight();

        FontManager.getInstance().applyRegular(statusText,lastRefreshText);
    }

    /**
     * The time is computed against the moment of this call, so the elapsed time is under a second
     * and the recycleView_just string is shown.
     */
    public void onRefreshComplete() {
        //最后一次刷新时间
        lastRefreshText.setText(formatRelativeTime(new Date()));
        setState(STATE_DONE);
        // The done text stays for 200 ms before reset starts the collapse.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    /**
     * Called on finger release. Returns true only when this call enters refreshing, which needs a
     * visible height above headerHeight while the state is NORMAL or RELEASE_TO_REFRESH; e.g.
     * headerHeight 100, visible 130, state 1 gives refreshing and true. If the header is already
     * refreshing, it returns false but still settles at headerHeight; in every other case it
     * collapses to 0.
     */
    public boolean releaseRefresh() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height > headerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        int destHeight = 0;
        if (state != STATE_REFRESHING)
            smoothScrollTo(destHeight);
        if (state == STATE_REFRESHING) {
            destHeight = headerHeight;
            smoothScrollTo(destHeight);
        }
        return isOnRefresh;
    }

    /**
     * The 500 ms delay outlasts the 300 ms collapse, so the arrow and text switch back to normal
     * only after the header is hidden.
     */
    public void reset() {
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }


    /**
     * densityDpi / 160 gives pixels per dp; e.g. 30 dp at 320 dpi is 60 px.
     */
    public static float dpToPx(float dp, Context context){
        return dp * (getScreenMetrics(context).densityDpi / 160f);
    }

    public static DisplayMetrics getScreenMetrics(Context context){
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 显示箭头图片
     */
    public void setArrowImageView(int resid) {
        arrowImage.setImageResource(resid);
    }

    /**
     * 设置进度样式
     */
    public void setProgressView(View view) {
        progressSwitcher.setView(view);
    }

    public int getState() {
        return state;
    }

    /**
     * The pulling states (0, 1) sort below the active states (2, 3), which the checks state <
     * STATE_REFRESHING and state <= STATE_RELEASE_TO_REFRESH rely on.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_RELEASE_TO_REFRESH = 1;
    protected static final int STATE_REFRESHING = 2;
    protected static final int STATE_DONE = 3;


    /**
     * A repeated state is ignored, so repeated onMove calls do not restart the arrow animation.
     * The switch reads the old this.state, which is only overwritten at the end; assigning it
     * earlier would break the rotate-back choices.
     */
    public void setState(int state) {
        if (state == this.state)
            return;

        if (state == STATE_REFRESHING) {    // 显示进度
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.VISIBLE);
            // Entering refreshing animates the height to headerHeight here as well, whoever the
            // caller is.
            smoothScrollTo(headerHeight);
        } else if (state == STATE_DONE) {
            arrowImage.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        } else {    // 显示箭头图片
            arrowImage.setVisibility(View.VISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Only a return from the release hint flips the arrow back down; leaving
                // refreshing just drops the kept rotation.
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    arrowImage.startAnimation(rotateDownAnim);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                statusText.setText(R.string.listview_header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnim);
                    statusText.setText(R.string.listview_header_hint_release);
                }
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.refreshing);
                break;
            case STATE_DONE:
                statusText.setText(R.string.refresh_done);
                break;
            default:
        }

        this.state = state;
    }

    /**
     * Negative heights are clamped to 0, so an upward over-drag leaves the header collapsed.
     */
    public void setVisibleHeight(int height) {
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        return lp.height;
    }

    /**
     * An upward drag is ignored while the header is collapsed. Otherwise delta is added to the
     * height; e.g. headerHeight 100, height 80, delta 30 gives 110 and the release hint.
     */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // During refreshing or done, the height still follows the finger, but the state and
            // text stay as they are.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                //未处于刷新状态，更新箭头
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }


    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * Animates from the current height to destHeight over 300 ms, feeding each frame's value into
     * setVisibleHeight.
     */
    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Buckets the elapsed whole seconds: seconds under a minute, then minutes, hours, days under
     * 30, months of 30 days under 360 days, and otherwise years of 360 days. For example, 7200 s
     * gives "2" plus the hours suffix, and 40 days gives 1 month. A future date makes delta
     * negative, which misses every range and reaches the year line, giving 0 for gaps under 360
     * days.
     */
    public String formatRelativeTime(Date date) {
        int delta = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
        if (delta == 0) {
            return context.getResources().getString(R.string.recycleView_just);
        }

        if (delta > 0 && delta < 60) {
            return delta + context.getResources().getString(R.string.recycleView_seconds_ago);
        }

        if (delta >= 60 && delta < 60 * 60) {       // 超过60秒，按分钟算
            return Math.max(delta / 60, 1) + context.getResources().getString(R.string.recycleView_minutes_ago);
        }

        if (delta >= 60 * 60 && delta < 24 * 60 * 60) {      // 超过60分钟，按小时算
            return delta / (60 * 60) + context.getResources().getString(R.string.recycleView_hours_ago);
        }

        if (delta >= 24 * 60 * 60 && delta < 30 * 24 * 60 * 60) {    // 超过1天，按天算
            return delta / (24 * 60 * 60) + context.getResources().getString(R.string.recycleView_days_ago);
        }

        if (delta >= 30 * 24 * 60 * 60 && delta < 12 * 30 * 24 * 60 * 60) {    // 超过30天，按月算
            return delta / (30 * 24 * 60 * 60) + context.getResources().getString(R.string.recycleView_months_ago);
        }

        return delta / (12 * 30 * 24 * 60 * 60) + context.getResources().getString(R.string.recycleView_years_ago);     // 按年算
    }


}
