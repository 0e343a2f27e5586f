/*
 * Shows the invitation screen: a reward total and an invite count at the top, and a two-title tab
 * strip over a ViewPager of fragments. initData reads the starting numbers from the launch intent
 * extras, fills titles from a string array and builds one fragment for each of the first two
 * titles. It then creates the title adapter and the pager adapter, attaches the indicator and
 * finally attaches the page listener. The titles list is shared: the inner adapter reads it
 * whenever the strip lays out, so it must be filled before initIndicator runs. Both fragments get
 * this activity as their PairListener, so either one can replace the header numbers through
 * onPair.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.FragmentTabAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.listener.PairListener;
import com.renrelix.flashshare.fragment.ActivatedFragment;
import com.renrelix.flashshare.fragment.ValidInvitationFragment;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.widget.magic.MySimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyInviteActivity extends BaseActivity implements PairListener {
    @BindView(R.id.tv_rewards) TextView tvRewards;
    @BindView(R.id.tv_rewards_num) TextView tvRewardsNum;
    @BindView(R.id.tv_invite) TextView tvInvite;
    @BindView(R.id.tv_invite_num) TextView tvInviteNum;
    @BindView(R.id.magic_indicator) MagicIndicator magicIndicator;
    @BindView(R.id.view_pager) ViewPager viewPager;
    private InviteTitleAdapter titleAdapter;
    private List<String> titles = new ArrayList<>();
    /**
     * Index of the shown tab, set both by title clicks and by page selection; value 1 hides the
     * toolbar's right text.
     */
    private int currentPage = 0;
    private FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    
    private void initPageListener() {
        // Forwards every ViewPager event to the MagicIndicator so the title strip and its line
        // follow swipes; this replaces any earlier listener on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The right toolbar text is hidden on the second tab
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

    /**
     * Builds the tab strip from the activity's titles list, so getCount follows however many
     * titles initData added.
     */
    private class InviteTitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            MySimplePagerTitleView simplePagerTitleView = new MySimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
            // Giving each title at least half the screen width splits two titles evenly across the
            // strip.
            simplePagerTitleView.setMinWidth(AppConfig.screenWidth / 2);
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_32));
            simplePagerTitleView.setText(titles.get(index));
                // A tap only moves the pager; onPageSelected then runs for the new page and
                // updates the toolbar and the indicator.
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
                // The X offset insets the underline from both edges of the selected title.
                indicator.setXOffset(getResources().getDimensionPixelOffset(R.dimen.qb_px_100));
                indicator.setLineHeight(4f);
            return indicator;
        }
    }

    /* -------------------------------------------------------------------------- */
    /*                                  Data / UI                                 */
    /* -------------------------------------------------------------------------- */
    private void initIndicator() {
            // A transparent background lets the layout behind the strip show through.
            magicIndicator.setBackgroundColor(getResources().getColor(R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // titleAdapter must already be assigned here, which is why initData creates it before
        // calling this method.
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    private void initFonts() {
        FontManager.getInstance().applyRegular(tvRewards, tvInvite);
        FontManager.getInstance().applyMedium(tvRewardsNum, tvInviteNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // No presenter: this screen sends no requests itself, and its numbers come only from the
        // intent and from onPair.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initFonts();
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and this line would then throw.
        tvRewardsNum.setText(getIntent().getExtras().getString("rewards"));
        tvInviteNum.setText(getIntent().getExtras().getString("invite"));
        String[] ss = getResources().getStringArray(R.array.invite);
        for (int i = 0; i < ss.length; i++) {
            titles.add(ss[i]);
            // Only indices 0 and 1 get a fragment: index 0 gets ActivatedFragment and index 1 gets
            // ValidInvitationFragment, so fragments follows the order of the string array.
            if (i == 1) {
                ValidInvitationFragment fragment = ValidInvitationFragment.newInstance();
                fragment.setStatsListener(this);
                fragments.add(fragment);
            } else if (i == 0) {
                ActivatedFragment fragment = ActivatedFragment.newInstance();
                fragment.setCallback(this);
                fragments.add(fragment);
            }
        }
        titleAdapter = new InviteTitleAdapter();
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        // Runs after titleAdapter is set and after titles is filled, so the navigator receives a
        // usable adapter.
        initIndicator();
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(2);
        initPageListener();
    }

    @Override
    public void onPair(String rewards, String inviteCount) {
        // Fragment updates get a "$ " prefix, but the value shown from the intent extra does not;
        // for example rewards "5" becomes "$ 5".
        tvRewardsNum.setText("$ " + rewards);
        tvInviteNum.setText(inviteCount);
    }
}
