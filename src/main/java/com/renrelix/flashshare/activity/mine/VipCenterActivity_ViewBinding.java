/*
 * Wires VipCenterActivity's fields to its layout views and sends clicks on the referral and renew
 * views to the activity's onClick. The two clickable views are also kept in fields of their own,
 * so unbind can detach their listeners after clearing the activity's fields. Every lookup throws
 * if the id is missing or the view has the wrong class. A second unbind throws as well.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views and clicks; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private VipCenterActivity target;
    /**
     * Kept only so unbind can remove the listener attached in the constructor.
     */
    private View viewTvReferral;
    private View viewTvRenew;

    public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are done separately so the untyped view can be stored and given
        // a listener, while the field receives the cast type.
        view = Utils.findRequiredView(source, R.id.tv_referral, "field 'tvReferral' and method 'onClick'");
        target.tvReferral = Utils.castView(view, R.id.tv_referral, "field 'tvReferral'", LoadingButton.class);
        viewTvReferral = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // processed, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Same pattern as the referral view: the plain view is stored for unbind and gets its own
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_renew, "field 'tvRenew' and method 'onClick'");
        target.tvRenew = Utils.castView(view, R.id.tv_renew, "field 'tvRenew'", TextView.class);
        viewTvRenew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    }

    @Override
    public void unbind() {
        VipCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvReferral = null;
        target.ivTop = null;
        target.tvHint = null;
        target.tvTime = null;
        target.tvRenew = null;
        target.layoutTop = null;
        target.layoutContent = null;
        target.layoutRoot = null;
        target.tvCountdown = null;

        // Removing the listeners stops the views from referencing the activity through the
        // anonymous listener objects.
        viewTvReferral.setOnClickListener(null);
        viewTvReferral = null;
        viewTvRenew.setOnClickListener(null);
        viewTvRenew = null;
    }
}
