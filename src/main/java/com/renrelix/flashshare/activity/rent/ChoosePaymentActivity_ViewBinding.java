/*
 * Wires the views of ChoosePaymentActivity's layout into its fields, sends clicks on the hot
 * layout, the tourist layout and the pay button to its single onClick, and reverses all of it in
 * unbind. The constructor needs the inflated layout, because every lookup is required and fails on
 * a missing id or a view of another class. unbind may be called only once; a second call throws
 * because target is already null.
 */
package com.renrelix.flashshare.activity.rent;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class ChoosePaymentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between construction and unbind; null afterwards marks the bindings as
     * cleared.
     */
    private ChoosePaymentActivity target;

    /**
     * The three clickable views are kept here so unbind can take their listeners off after the
     * activity's own fields are nulled.
     */
    private View layoutHotView;
    private View layoutTouristView;
    private View tvPayView;

    public ChoosePaymentActivity_ViewBinding(final ChoosePaymentActivity target, View sourceView) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(sourceView, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNoDeposit = Utils.findRequiredViewAsType(sourceView, R.id.tv_no_deposit, "field 'tvNoDeposit'", TextView.class);
        target.tvHot = Utils.findRequiredViewAsType(sourceView, R.id.tv_hot, "field 'tvHot'", TextView.class);
        target.tvMembership = Utils.findRequiredViewAsType(sourceView, R.id.tv_membership, "field 'tvMembership'", TextView.class);
        target.tvHotPrice = Utils.findRequiredViewAsType(sourceView, R.id.tv_hot_price, "field 'tvHotPrice'", TextView.class);
        target.tvHotOriginalPrice = Utils.findRequiredViewAsType(sourceView, R.id.tv_hot_original_price, "field 'tvHotOriginalPrice'", TextView.class);
        // Each clickable view is looked up as a plain View, given to castView for the typed field,
        // and kept as a View for listener handling.
        View layoutHotView = Utils.findRequiredView(sourceView, R.id.layout_hot, "field 'layoutHot' and method 'onClick'");
        target.layoutHot = Utils.castView(layoutHotView, R.id.layout_hot, "field 'layoutHot'", RelativeLayout.class);
        this.layoutHotView = layoutHotView;
        // Each debounced listener forwards to the activity's onClick, which switches on the view
        // id to choose hot, tourist or pay handling; a repeat click that arrives before the
        // debounce resets is dropped.
        layoutHotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clicked) {
                target.onClick(p_clicked);
            }
        });
        target.tvTourist = Utils.findRequiredViewAsType(sourceView, R.id.tv_tourist, "field 'tvTourist'", TextView.class);
        target.tvTouristPrice = Utils.findRequiredViewAsType(sourceView, R.id.tv_tourist_price, "field 'tvTouristPrice'", TextView.class);
        View layoutTouristView = Utils.findRequiredView(sourceView, R.id.layout_tourist, "field 'layoutTourist' and method 'onClick'");
        target.layoutTourist = Utils.castView(layoutTouristView, R.id.layout_tourist, "field 'layoutTourist'", RelativeLayout.class);
        this.layoutTouristView = layoutTouristView;
        layoutTouristView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clicked) {
                target.onClick(p_clicked);
            }
        });
        // The pay button is cast to LoadingButton; if the layout declares it as another class, the
        // cast check fails at bind time.
        View tvPayView = Utils.findRequiredView(sourceView, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(tvPayView, R.id.tv_pay, "field 'tvPay'", LoadingButton.class);
        this.tvPayView = tvPayView;
        tvPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clicked) {
                target.onClick(p_clicked);
            }
        });
        // The remaining views are display only and get no listener.
        target.tvPricingRule = Utils.findRequiredViewAsType(sourceView, R.id.tv_pricing_rule, "field 'tvPricingRule'", TextView.class);
        target.tvTimeSharingBilling = Utils.findRequiredViewAsType(sourceView, R.id.tv_time_sharing_billing, "field 'tvTimeSharingBilling'", TextView.class);
        target.tvTimeSharingBillingContent = Utils.findRequiredViewAsType(sourceView, R.id.tv_time_sharing_billing_content, "field 'tvTimeSharingBillingContent'", TextView.class);
        target.tvDepositRules = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit_rules, "field 'tvDepositRules'", TextView.class);
        target.tvDepositRulesContent = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit_rules_content, "field 'tvDepositRulesContent'", TextView.class);
        target.tvDepositWithdrawal = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit_withdrawal, "field 'tvDepositWithdrawal'", TextView.class);
        target.tvDepositWithdrawalContent = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit_withdrawal_content, "field 'tvDepositWithdrawalContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ChoosePaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind is rejected at the null check above.
        this.target = null;

        target.tvTitle = null;
        target.tvNoDeposit = null;
        target.tvHot = null;
        target.tvMembership = null;
        target.tvHotPrice = null;
        target.tvHotOriginalPrice = null;
        target.layoutHot = null;
        target.tvTourist = null;
        target.tvTouristPrice = null;
        target.layoutTourist = null;
        target.tvPay = null;
        target.tvPricingRule = null;
        target.tvTimeSharingBilling = null;
        target.tvTimeSharingBillingContent = null;
        target.tvDepositRules = null;
        target.tvDepositRulesContent = null;
        target.tvDepositWithdrawal = null;
        target.tvDepositWithdrawalContent = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        layoutHotView.setOnClickListener(null);
        layoutHotView = null;
        layoutTouristView.setOnClickListener(null);
        layoutTouristView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
