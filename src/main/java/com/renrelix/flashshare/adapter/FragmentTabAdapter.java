/*
 * Feeds a ViewPager from a list of fragments supplied by the caller, one page per element.
 */
package com.renrelix.flashshare.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter{
    /**
     * The caller's list is stored as given, so getItem and getCount read whatever it holds at the
     * time of the call.
     */
    private List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0..size-1; List.get throws otherwise.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE for every object makes the pager drop and recreate all pages on
     * notifyDataSetChanged, even pages that did not change.
     */
    @Override
    public int getItemPosition(Object object) {
        //重写此函数防止刷新数据时不会刷新适配器
        return POSITION_NONE;
    }
}
