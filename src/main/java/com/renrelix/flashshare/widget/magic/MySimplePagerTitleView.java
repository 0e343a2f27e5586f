package com.renrelix.flashshare.widget.magic;

import android.content.Context;

import com.renrelix.flashshare.common.FontManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MySimplePagerTitleView extends ColorTransitionPagerTitleView
{


    public MySimplePagerTitleView(Context context)
    {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Each override runs the parent first and then sets a typeface: regular here, semibold in
        // onSelected below.
        super.onDeselected(index, totalCount);
        setTypeface(FontManager.getInstance().getRegularTypeface());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(FontManager.getInstance().getSemiBoldTypeface());
    }

}
