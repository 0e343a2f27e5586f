/*
 * Binds the pager and indicator fields of NewsActivity from the root view and attaches a debounced
 * click listener on txt_right_bar that calls the activity's no-argument onClick. That view is kept
 * so unbind can remove its listener; unbind also clears both fields and throws if called twice.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;
    private View txtRightBarView;

    public NewsActivity_ViewBinding(final NewsActivity target, View source) {
        this.target = target;

        View view;
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // This view has no field in the activity and is looked up only to receive the click; the
        // lookup throws if the id is missing.
        view = Utils.findRequiredView(source, R.id.txt_right_bar, "method 'onClick'");
        txtRightBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;

        // The listener captures the activity, so it is removed before the view reference is
        // dropped.
        txtRightBarView.setOnClickListener(null);
        txtRightBarView = null;
    }
}
