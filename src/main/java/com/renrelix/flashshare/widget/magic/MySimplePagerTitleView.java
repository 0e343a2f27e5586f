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
    public void a(int index, int totalCount) {
        // Each override runs the parent first and then sets a typeface: regular here, semibold in
        // b below.
        super.a(index, totalCount);
        setTypeface(FontManager.getInstance().getRegularTypeface());
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);
        setTypeface(FontManager.getInstance().getSemiBoldTypeface());
    }

}
