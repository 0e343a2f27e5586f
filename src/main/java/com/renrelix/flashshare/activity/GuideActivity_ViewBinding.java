/*
 * Connects GuideActivity's annotated fields to views found in the given source view, and routes
 * clicks on the bottom container to GuideActivity.onClick. The constructor does every lookup and
 * the listener wiring. unbind undoes this once, nulling the target's view fields and removing the
 * click listener so the views can be released.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class GuideActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private GuideActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was attached to.
     */
    private View layoutBottomView;

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted field name goes into the error message.
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp_g, "field 'vp'", ViewPager.class);
        target.img_bottom1 = Utils.findRequiredViewAsType(source, R.id.img_bottom1_g, "field 'img_bottom1'", ImageView.class);
        target.img_bottom2 = Utils.findRequiredViewAsType(source, R.id.img_bottom2_g, "field 'img_bottom2'", ImageView.class);
        target.img_bottom3 = Utils.findRequiredViewAsType(source, R.id.img_bottom3_g, "field 'img_bottom3'", ImageView.class);
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom_g, "field 'layout_bottom'", LinearLayout.class);
        target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
        target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'ivButton'", ImageView.class);
        // One lookup serves both the layoutBottom field and the onClick handler, hence the
        // combined description in the message.
        view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom' and method 'onClick'");
        target.layoutBottom = Utils.castView(view, R.id.layout_bottom, "field 'layoutBottom'", FrameLayout.class);
        layoutBottomView = view;
        // The debouncing listener ignores further clicks until an earlier one has been handled, so
        // a fast double tap does not run onClick twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
        target.img_bottom1 = null;
        target.img_bottom2 = null;
        target.img_bottom3 = null;
        target.layout_bottom = null;
        target.tvButton = null;
        target.ivButton = null;
        target.layoutBottom = null;

        layoutBottomView.setOnClickListener(null);
        layoutBottomView = null;
    }
}
