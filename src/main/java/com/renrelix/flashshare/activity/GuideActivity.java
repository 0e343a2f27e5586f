/*
 * Runs a three-step onboarding pager made of a ViewPager filled by GuidePagerAdapter, a row of
 * three indicator images and a bottom button container. The page-change listener records the
 * current page, lights the matching indicator and picks which button is shown. Clicks on the
 * bottom container move the pager forward; on the last page they store the first-run flag, open
 * MainActivity and close this screen. initData builds the layout params that the listener
 * reapplies on every page change.
 */
package com.renrelix.flashshare.activity;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.GuidePagerAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;

public class GuideActivity extends BaseActivity{

    @BindView(R.id.vp_g)
    ViewPager vp;
    @BindView(R.id.img_bottom1_g)
    ImageView img_bottom1;
    @BindView(R.id.img_bottom2_g)
    ImageView img_bottom2;
    @BindView(R.id.img_bottom3_g)
    ImageView img_bottom3;

    @BindView(R.id.layout_bottom_g)
    LinearLayout layout_bottom;

    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.iv_button)
    ImageView ivButton;

    @BindView(R.id.layout_bottom)
    FrameLayout layoutBottom;

    /**
     * Index of the page on screen. Both onClick and onPageSelected write it: a click sets it ahead
     * of the pager, and the listener then sets the same value again.
     */
    private int currentPage = 0;

    /**
     * Built once in initData as wrap_content, pinned to the parent's bottom, centred horizontally,
     * with a bottom margin of the qb_px_100 dimension; every page change reapplies it to
     * layoutBottom.
     */
    private RelativeLayout.LayoutParams bottomLayoutParams;
    private GuidePagerAdapter pagerAdapter;

    private void setupViewPager() {
        pagerAdapter = new GuidePagerAdapter(this);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                switch (i) {
                    case 0:
                        // Starts a transition on the bottom container so the visibility and layout
                        // changes below animate instead of jumping.
                        TransitionManager.beginDelayedTransition(layoutBottom);
                        img_bottom1.setImageResource(R.drawable.shape_rectangle_37d6b7);
                        img_bottom2.setImageResource(R.drawable.shape_rectangle_e6);
                        img_bottom3.setImageResource(R.drawable.shape_rectangle_e6);
                        ivButton.setVisibility(View.VISIBLE);
                        tvButton.setVisibility(View.GONE);
                        layoutBottom.setLayoutParams(bottomLayoutParams);
                        break;
                    case 1:
                        TransitionManager.beginDelayedTransition(layoutBottom);
                        img_bottom1.setImageResource(R.drawable.shape_rectangle_e6);
                        img_bottom2.setImageResource(R.drawable.shape_rectangle_37d6b7);
                        img_bottom3.setImageResource(R.drawable.shape_rectangle_e6);
                        ivButton.setVisibility(View.VISIBLE);
                        tvButton.setVisibility(View.GONE);
                        layoutBottom.setLayoutParams(bottomLayoutParams);
                        break;
                    case 2:
                        TransitionManager.beginDelayedTransition(layoutBottom);
                        img_bottom1.setImageResource(R.drawable.shape_rectangle_e6);
                        img_bottom2.setImageResource(R.drawable.shape_rectangle_e6);
                        img_bottom3.setImageResource(R.drawable.shape_rectangle_37d6b7);
                        ivButton.setVisibility(View.GONE);
                        tvButton.setVisibility(View.VISIBLE);
                        layoutBottom.setLayoutParams(bottomLayoutParams);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Keeps up to two pages on each side of the current one alive, so none of the three pages
        // handled above is torn down while swiping.
        vp.setOffscreenPageLimit(2);
    }

    /**
     * The binding class wires this to clicks on layoutBottom. Example: on page 1, currentPage
     * becomes 2 and the pager moves to the last page; the next click then takes the else branch.
     */
    @OnClick
    public void onClick() {
        if (currentPage <= 1) {
            currentPage += 1;
            vp.setCurrentItem(currentPage);
        } else {
            // 第一次
            PrefsHelper.getInstance(0).put("isFirst", "1");
            AppUtils.startActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Only delegates to setupViewPager.
     */
    public void initViewPager() {
        setupViewPager();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSlideAnimEnabled(false);
        applyStatusBarTheme();
        initViewPager();
        // Built after initViewPager, because the listener reads these params only when a page is
        // selected.
        bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.setMargins(0, 0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_100));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }
}
