/*
 * Shows notices in a tabbed pager. initData makes one NewsFragment per entry of the news string
 * array, hands them to FragmentTabAdapter for the ViewPager, and builds a CommonNavigator over the
 * same titles for the MagicIndicator. The pager's page listener forwards scroll events to the
 * indicator and shows the right toolbar text on every page except index 1. Fragments report
 * through onHasDataChanged whether notices exist; only then does the toolbar action open a confirm
 * dialog that calls markAllNoticesRead, and on success the first fragment reloads.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.FragmentTabAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.fragment.NewsFragment;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.ProfileRequests;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.widget.magic.MySimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Serves both as the ProfileRequests callback and as the listener that each NewsFragment reports
 * its data state to.
 */
public class NewsActivity extends BaseActivity<ProfileRequests> implements RequestCallback, NewsFragment.OnDataStateListener {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<String> titles = new ArrayList<>();
    private TitleAdapter titleAdapter;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Index of the selected page, set by page selection and by title taps.
     */
    private int currentPage = 0;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the last value reported by any fragment. All fragments share this listener, so the
     * flag reflects whichever fragment reported most recently.
     */
    private boolean hasNews = false;
    /**
     * Built on first use and reused afterwards.
     */
    private NoticeDialogBuilder clearDialog;

    private void setupPageChangeListener() {
        // The indicator is not linked to the pager here, so each callback is relayed to it by
        // hand. This setter replaces any earlier listener rather than adding one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page index 1 hides the right toolbar text, and every other page shows it.
                if (currentPage == 1) {
                    getToolBar().setTxtRightVisibility(View.GONE);
                } else {
                    getToolBar().setTxtRightVisibility(View.VISIBLE);
                }
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Bound to the toolbar's right text. Nothing happens while hasNews is false.
     */
    @OnClick
    public void onClick() {
        if (!hasNews) {
            return;
        }
        if (clearDialog == null) {
            NoticeDialogBuilder builder = new NoticeDialogBuilder(this);
            builder.build();
            builder.setContent(getString(R.string.dialog_title_news_clear));
            builder.setLeftText(getString(R.string.tv_cancel));
            builder.setRightText(getString(R.string.tv_confirm));
            // Both lambdas read clearDialog only when clicked, which is after the field is
            // assigned below, so they dismiss this same builder.
            builder.setLeftClickListener(view -> {
                clearDialog.dismiss();
            });
            builder.setRightClickListener(view -> {
                clearDialog.dismiss();
                showLoadingDialogNoCancel();
                // The result arrives in onSuccess or onFailure, and both close the loading dialog
                // shown just before.
                presenter.markAllNoticesRead();
            });
            this.clearDialog = builder;
        }
        clearDialog.show();
    }

    @Override
    protected ProfileRequests createPresenter() {
        return new ProfileRequests(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Titles and fragments must be filled before the adapters are built, since
        // TitleAdapter.getCount reads titles and FragmentTabAdapter receives the fragment list.
        // Each fragment gets its index as a string, for example "0" and "1" for two entries.
        String[] news = getResources().getStringArray(R.array.news);
        for (int i = 0; i < news.length; i++) {
            titles.add(news[i]);
            NewsFragment fragment = NewsFragment.newInstance("" + i);
            fragment.setOnDataStateListener(this);
            fragments.add(fragment);
        }
        titleAdapter = new TitleAdapter();
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        initMagicIndicator();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so with two tabs neither
        // fragment is torn down when switching.
        viewPager.setOffscreenPageLimit(2);
        setupPageChangeListener();
    }

    @Override
    public void onHasDataChanged(boolean hasNews) {
        this.hasNews = hasNews;
    }

    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object object) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                // Only when there are exactly two fragments is the first asked to reload through
                // lazyLoadIfReady; the second is left as is.
                if (fragments != null && fragments.size() == 2) {
                    if (fragments.get(0) != null) {
                        ((NewsFragment) fragments.get(0)).lazyLoadIfReady();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS status, Object object) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Supplies one title view per entry in titles, plus a line indicator. Tapping a title moves
     * the pager, which in turn fires onPageSelected.
     */
    private class TitleAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            MySimplePagerTitleView simplePagerTitleView = new MySimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
            simplePagerTitleView.setPadding(AppUtils.dimenToPixels(R.dimen.qb_px_30), 0, AppUtils.dimenToPixels(R.dimen.qb_px_30), 0);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_36));
            simplePagerTitleView.setText(titles.get(index));
            simplePagerTitleView.setOnClickListener(view -> {
                currentPage = index;
                viewPager.setCurrentItem(currentPage);
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(getResources().getColor(R.color.color_app));
            indicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.qb_px_75));
            // The line height is a raw pixel value, unlike the dimen-based x offset above it.
            indicator.setLineHeight(4);
            return indicator;
        }
    }


}
