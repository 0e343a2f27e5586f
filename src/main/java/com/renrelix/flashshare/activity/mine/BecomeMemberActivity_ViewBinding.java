/*
 * Connects BecomeMemberActivity's annotated fields to views in the given layout and routes taps on
 * tv_to_pay to its onClick. Each lookup uses ButterKnife's required-view helpers, which throw with
 * the quoted field description when an id is missing or the view has the wrong type. unbind nulls
 * every field and removes the click listener, and it may be called only once.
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

public class BecomeMemberActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private BecomeMemberActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewToPay;

    public BecomeMemberActivity_ViewBinding(final BecomeMemberActivity target, View source) {
        this.target = target;

        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvCouponUsed = Utils.findRequiredViewAsType(source, R.id.tv_coupon_used, "field 'tvCouponUsed'", TextView.class);
        View viewToPay = Utils.findRequiredView(source, R.id.tv_to_pay, "field 'tvToPay' and method 'onClick'");
        target.tvToPay = Utils.castView(viewToPay, R.id.tv_to_pay, "field 'tvToPay'", TextView.class);
        this.viewToPay = viewToPay;
        // The debouncing listener ignores taps that come in quick succession, so a fast double tap
        // does not start two pay-info requests.
        viewToPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onClick();
            }
        });
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.icVip = Utils.findRequiredViewAsType(source, R.id.ic_vip, "field 'icVip'", ImageView.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
        target.tvMonthsMembership = Utils.findRequiredViewAsType(source, R.id.tv_months_membership, "field 'tvMonthsMembership'", TextView.class);
        target.tvDaysFreeCharging = Utils.findRequiredViewAsType(source, R.id.tv_days_free_charging, "field 'tvDaysFreeCharging'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tvPrice1'", TextView.class);
        target.tvExclusiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_title, "field 'tvExclusiveTitle'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BecomeMemberActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;
        target.tvCouponUsed = null;
        target.tvToPay = null;
        target.layoutBottom = null;
        target.tvTitle = null;
        target.icVip = null;
        target.layoutTop = null;
        target.tvHint1 = null;
        target.tvHint2 = null;
        target.tvMonthsMembership = null;
        target.tvDaysFreeCharging = null;
        target.tvPrice = null;
        target.tvPrice1 = null;
        target.tvExclusiveTitle = null;
        target.layoutContent = null;

        // Removing the listener stops later taps from reaching the released activity.
        this.viewToPay.setOnClickListener(null);
        this.viewToPay = null;
    }
}
